/*
 * Two LoadingView callbacks, named for adding a report and for a report list, and each is given a
 * HttpReturnData.DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface ReportResultListener extends LoadingView {
    void addReportResult(HttpReturnData.DecryptionData decryptionData);
    void reportListResult(HttpReturnData.DecryptionData decryptionData);
}
