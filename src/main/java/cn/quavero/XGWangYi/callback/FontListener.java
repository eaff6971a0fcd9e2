/*
 * One LoadingView callback that passes a font id together with its Font object.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.NotebookEditText.Font;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface FontListener extends LoadingView {
    void onFontChanged(int fontId, Font font);
}
