package cn.quavero.XGWangYi.adapter.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.friendsMsg.Msg;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of the message list: one conversation each, with its last message, time and unread count.
 * Taps on the row, its remove button and its pin button go to the item click listener with that
 * view, which tells them apart by id.
 */
public class MsgListAdapter extends BaseQuickAdapter<Msg, BaseViewHolder> {

    public MsgListAdapter(List<Msg> list) {
        super(R.layout.item_msg_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Msg item) {
        helper.setText(R.id.tv_friend_name, TextUtils.isEmpty(item.getRemark()) ? item.getUserName() : item.getRemark());
        helper.setText(R.id.tv_msg_content, item.getMsgContent());
        helper.setText(R.id.tv_msg_time, item.getLastMsgTime());
        helper.setText(R.id.tv_unread_count, String.valueOf(item.getUnreadMsgCount()));
        helper.setGone(R.id.tv_unread_count, item.getUnreadMsgCount() > 0);
        helper.setText(R.id.tv_top, item.isStick() ? R.string.msg_unstick : R.string.msg_stick);
        Glide.with(mContext).load(item.getUserPhoto())
                .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head).error(R.mipmap.icon_default_head))
                .into((ImageView) helper.getView(R.id.iv_friend_head));
        routeToItemClick(helper, R.id.layout_msg_content);
        routeToItemClick(helper, R.id.tv_remove);
        routeToItemClick(helper, R.id.tv_top);
    }

    private void routeToItemClick(BaseViewHolder helper, int viewId) {
        helper.getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(MsgListAdapter.this, v, helper.getAdapterPosition());
                }
            }
        });
    }
}
