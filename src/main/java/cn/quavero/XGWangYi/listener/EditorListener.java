package cn.quavero.XGWangYi.listener;

import cn.quavero.XGWangYi.ui.editor.EditorPanel;

/**
 * Editorが選択された時のイベント。
 */

public interface EditorListener {
    /**
     * Editorが選択された時に呼ばれる。
     * @param editor 選択されたEditorPanel
     */
    void onEditorSelected(EditorPanel editor);
}
