// Stand-in for ByRichEditor's SimpleRichEditor (me.jingbin, not served): the editor view the layout
// places.
package me.jingbin.richeditor.editrichview;

import android.content.Context;
import android.util.AttributeSet;

import me.jingbin.richeditor.editrichview.base.RichEditor;

public class SimpleRichEditor extends RichEditor {
    public SimpleRichEditor(Context context) {
        super(context);
    }

    public SimpleRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
