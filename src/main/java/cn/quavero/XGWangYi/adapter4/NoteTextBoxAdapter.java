/*
 * Shows each EditorPanel as a grid cell in the note text-box layout: its image resource id is
 * loaded into the cell with Glide, tied to the context given at construction, and a tap on the
 * image is reported to the child-click listener.
 */
package cn.quavero.XGWangYi.adapter4;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.ui.editor.EditorPanel;

import java.util.List;

import com.bumptech.glide.Glide;

public class NoteTextBoxAdapter extends BaseQuickAdapter<EditorPanel,BaseViewHolder> {

    private Context context;

    public NoteTextBoxAdapter(Context context,List<EditorPanel> iconGroups){
        super(R.layout.item_gv_note_textbox,iconGroups);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EditorPanel item) {
        Glide.with(context).load(item.getImageResId()).into((ImageView) helper.getView(R.id.iv_note_textbox));
        helper.addOnClickListener(R.id.iv_note_textbox);
    }
}
