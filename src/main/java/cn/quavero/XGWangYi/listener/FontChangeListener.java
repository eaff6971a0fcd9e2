package cn.quavero.XGWangYi.listener;

import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo;

/**
 * Receives a changed pixel range, whether the height changed, the font attributes and a resize
 * ratio.
 */
public interface FontChangeListener {
    /**
     * @param startPx        開始位置
     * @param endPx          終了位置
     * @param isHeightChange 【true】 フォントの高さが変わる ; 【false】 変わらない <br/>
     * @param mNewFontInfo   このフォントの属性
     * @param aspectRatio    サイズ変更率
     */
    void onFontChanged(int startPx, int endPx, boolean isHeightChange, NewFontInfo mNewFontInfo, double aspectRatio);
}
