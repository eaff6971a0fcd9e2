package cn.quavero.XGWangYi.listener;

/**
 * テキストサイズの変化の監視。
 */

public interface TextSizeListener {
    /**
     * Called with the new width and height after a size change.
     */
    void onSizeChanged(int width, int height);
    void onTextEdited(String content, int position);
}
