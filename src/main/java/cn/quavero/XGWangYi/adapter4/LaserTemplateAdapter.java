/*
 * Shows each LaserTemplateObj as a grid cell in the note text-box layout, loading its template
 * image with Glide and reporting taps on the image to the child-click listener.
 */
package cn.quavero.XGWangYi.adapter4;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.LaserTemplateObj;

import java.util.List;

import com.bumptech.glide.Glide;

public class LaserTemplateAdapter extends BaseQuickAdapter<LaserTemplateObj,BaseViewHolder> {

    private Context context;

    public LaserTemplateAdapter(Context context, List<LaserTemplateObj> iconGroups){
        super(R.layout.item_gv_note_textbox,iconGroups);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LaserTemplateObj item) {
        // Glide is tied to the context given at construction, so loads follow that context's
        // lifecycle.
        Glide.with(context).load(item.getTemplateImage()).into((ImageView) helper.getView(R.id.iv_note_textbox));
        helper.addOnClickListener(R.id.iv_note_textbox);
    }
}
