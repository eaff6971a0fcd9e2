/*
 * Extends BasePresenter typed to ProfileListener, not LoadingView, and adds accept and reject
 * methods that each take an InputParameter.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter;
import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface InputValidationListener extends BasePresenter<ProfileListener> {
    void onInputAccepted(InputParameter inputParam);
    void onInputRejected(InputParameter inputParam);
}
