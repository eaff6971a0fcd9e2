package cn.quavero.XGWangYi.adapter.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of the friend list. Row 0 is the "add friends" entry. A tap on the row or on its remove
 * button goes to the item click listener with that view, which tells them apart by id; a tap on
 * a friend's head goes to the child click listener.
 */
public class FriendAdapter extends BaseQuickAdapter<Friend, BaseViewHolder> {

    public FriendAdapter(List<Friend> list) {
        super(R.layout.item_friend_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Friend item) {
        boolean addRow = helper.getAdapterPosition() == 0;
        helper.setText(R.id.tv_friend_name, addRow || TextUtils.isEmpty(item.getRemark()) ? item.getUserName() : item.getRemark());
        helper.setGone(R.id.tv_remove_friend, !addRow);
        Glide.with(mContext).load(addRow ? null : item.getUserPhoto())
                .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head).error(R.mipmap.icon_default_head))
                .into((ImageView) helper.getView(R.id.iv_friend_head));
        helper.addOnClickListener(R.id.iv_friend_head);
        routeToItemClick(helper, R.id.layout_friend_content);
        routeToItemClick(helper, R.id.tv_remove_friend);
    }

    private void routeToItemClick(BaseViewHolder helper, int viewId) {
        helper.getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(FriendAdapter.this, v, helper.getAdapterPosition());
                }
            }
        });
    }
}
