/*
 * Inserts clipboard text into a landscape text page at the editor's cursor, or at the end when the
 * editor is not focused, then posts a PasteRunnable to reapply font and style after the editor
 * takes the new text.
 */
package cn.quavero.XGWangYi.adapter;

import android.view.View;

import cn.quavero.XGWangYi.entity.NotebookEditText.LandscapeText;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.view.LandscapeEditText;

class PasteClickListener implements View.OnClickListener {

    final LandscapeTextAdapter adapter;
    final LandscapeText text;
    final LandscapeEditText editText;

    PasteClickListener(LandscapeTextAdapter adapter, LandscapeText text, LandscapeEditText editText) {
        this.adapter = adapter;
        this.text = text;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Inserts into the item's stored content, not the editor's current text.
        String content = text.getContent();
        // This local shadows the text field for the rest of the method.
        String text = CommonUtils.getClipboardText(adapter.getAdapterContext());
        int index = editText.getSelectionStart();
        // e.g. content "abc", cursor at 1: focused gives "a" + clip + "bc"; unfocused appends to
        // give "abc" + clip.
        if (!editText.isFocused()) {
            index = content.length();
        }

        editText.setCursorUpdateFlag(0);
        editText.setWaitInputText(content.substring(0, index) + text + content.substring(index));
        editText.post(new PasteRunnable(this));
    }
}
