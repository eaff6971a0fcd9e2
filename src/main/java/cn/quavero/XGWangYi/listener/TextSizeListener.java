package cn.quavero.XGWangYi.listener;

/**
 * テキストサイズの変化の監視。
 */

public interface TextSizeListener {
    /**
     * Called with the chosen text box style: the index of its background and its subtype.
     */
    void onSizeChanged(int textBgIndex, int textSubType);
    void onTextEdited(String content, int position);
}
