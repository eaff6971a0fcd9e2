package cn.quavero.XGWangYi.listener;

import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo;

/**
 * Receives a change of the text style from the word tools.
 */
public interface FontChangeListener {
    /**
     * @param type      0 a text action, 1 the size, 2 the typeface, 3 the line spacing
     * @param value     the action (type 0) or the size (type 1); -1 otherwise
     * @param isChecked whether the action's switch is on (type 0)
     * @param fontInfo  the chosen font (type 2), else null
     * @param spacing   the line spacing (type 3); -1.0 otherwise
     */
    void onFontChanged(int type, int value, boolean isChecked, NewFontInfo fontInfo, double spacing);
}
