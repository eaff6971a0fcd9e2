package cn.quavero.XGWangYi.listener2;

/**
 * Toggle事件监听
 */
public interface OnToggleListener {
    /** Reset*/
    void onReset();

    /** Toggle*/
    void onToggle(boolean isOn);

    /**Default*/
    abstract class DefaultToggleListener implements OnToggleListener {
        /**
         * Empty by default, subclass can override this method.
         */
        @Override
        public void onReset() {}
    }
}
