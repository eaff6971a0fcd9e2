/*
 * View callback receiving one wrongBook ResponseData object through onWrongBookLoaded.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.entity.wrongBook.ResponseData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface WrongBookCallback extends LoadingView {
    void onWrongBookLoaded(ResponseData data);

}
