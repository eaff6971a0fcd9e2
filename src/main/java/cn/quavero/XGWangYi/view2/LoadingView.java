package cn.quavero.XGWangYi.view2;

/**
 * A view that has no progress to show leaves showProgress and hideProgress out; error is its own.
 */
public interface LoadingView {
    default void showProgress() {
    }

    default void hideProgress() {
    }

    void error(Throwable throwable);
}
