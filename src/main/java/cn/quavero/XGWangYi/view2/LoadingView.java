package cn.quavero.XGWangYi.view2;

/**
 * hideProgress is left to the implementer; the presenters here call only showProgress and error.
 */
public interface LoadingView {
    void showProgress();

    void hideProgress();

    void error(Throwable throwable);
}
