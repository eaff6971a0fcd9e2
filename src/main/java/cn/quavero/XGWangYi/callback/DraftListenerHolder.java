package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpParameterData;

/**
 * What DraftPresenter offers its screen: attach the screen, then send one request.
 */
public interface DraftListenerHolder {
    void attachView(DecryptionValidateListener view);

    void fetchData(HttpParameterData.InputParameter inputParameter);
}
