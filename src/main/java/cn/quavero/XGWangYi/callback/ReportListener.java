/*
 * Three LoadingView callbacks for reports: one takes a HttpReturnData.DecryptionData, and the
 * other two take separate codes, lengths and message strings instead of an object.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface ReportListener extends LoadingView {
    void onReportHandled(HttpReturnData.DecryptionData decryptionData);
    void onReportFields(int httpCode, int statusCode, int length, String message, String drawStatus);
    void onReportCounted(int statusCode, String resultMessage, int length, int remaining);
}
