package cn.quavero.XGWangYi.view2;

/**
 * A view whose presenter never shows or hides progress keeps the empty ones.
 */
public interface LoadingView {
    default void showProgress() {
    }

    default void hideProgress() {
    }

    void error(Throwable throwable);
}
