/*
 * Lists recorded voices with title and duration, showing a pause icon for the checked item and a
 * play icon otherwise; item and delete taps go through the base adapter's child-click listener.
 */
package cn.quavero.XGWangYi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.WrongVoice;

import java.util.List;

public class WrongVoiceAdapter extends BaseQuickAdapter<WrongVoice, BaseViewHolder> {

    public WrongVoiceAdapter(List<WrongVoice> data) {
        super(R.layout.item_history_voice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WrongVoice item) {
        // e.g. title "Lesson" with time 12 shows "Lesson · 12S".
        helper.setText(R.id.tv_name, item.getVoiceTitle() + " · " + item.getVoiceTime() + "S");
        helper.getView(R.id.tv_name).setSelected(true);
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.ll_item);
        // Both icons are set explicitly, so a reused row reflects only this item's flag.
        if (item.isChecked()) {
            helper.setImageResource(R.id.iv_play, R.mipmap.ico_voice_pause);
        } else {
            helper.setImageResource(R.id.iv_play, R.mipmap.ico_voice_play);
        }
    }
}
