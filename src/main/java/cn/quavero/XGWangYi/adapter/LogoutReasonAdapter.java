/*
 * Lists logout reasons; each row shows the reason text and a checked or unchecked oval taken from
 * the item's own check flag.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.LogoutReason;

import java.util.List;

public class LogoutReasonAdapter extends BaseQuickAdapter<LogoutReason,BaseViewHolder> {

    public LogoutReasonAdapter(Context context, List<LogoutReason> data) {
        super(R.layout.item_reason,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogoutReason item) {
        helper.setText(R.id.tv_content,item.getContent());

        // Both images are set explicitly, so a reused row never keeps the previous reason's check
        // state.
        if (item.isCheck()){
            helper.setImageResource(R.id.iv_check,R.mipmap.ico_oval_checked);
        }else {
            helper.setImageResource(R.id.iv_check,R.mipmap.ico_oval_check);
        }
    }
}
