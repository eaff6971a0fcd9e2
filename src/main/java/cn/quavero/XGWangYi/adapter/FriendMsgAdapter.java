/*
 * Binds a chat history between the current user and one friend into item_msg_friends rows. A
 * message is drawn in the right-hand group when its sender id equals the current user's id, and in
 * the left-hand group when it equals the friend's. In both groups an empty text body marks an
 * image message, which loadImage draws with a capped height. Friend messages of type 4 show a
 * fixed prompt, and unread ones show only a notice naming the friend. Every row also gets a print
 * or re-print label and registers child click and long-click ids; onViewRecycled cancels image
 * loads.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageDetail;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FriendMsgAdapter extends BaseQuickAdapter<MessageDetail, BaseViewHolder> {
    private User currentUser;
    private Friend friend;
    private Context context;


    /**
     * currentUser and friend are fixed for the adapter's life; convert compares each message's
     * sender id against their ids to pick a side.
     */
    public FriendMsgAdapter(Context context, List<MessageDetail> list, User currentUser, Friend friend) {
        super(R.layout.item_msg_friends, list);
        this.currentUser = currentUser;
        this.friend = friend;
        DensityUtils.dip2px(context, 20.0F);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDetail item) {

        DebugLog.logInfo("  msg " + item.toJson());

        // Only messages flagged to show time get the time label; the others hide it with GONE, so
        // it takes no space.
        if (item.isShowTime()) {
            helper.setText(R.id.tv_msg_time, item.getParseTime()).setVisible(R.id.tv_msg_time, true);
        } else {
            helper.getView(R.id.tv_msg_time).setVisibility(View.GONE);
        }


        //判断是不是自己 发出的
        if (item.getFromUserId().equals(currentUser.getUserId())) {
            // Own message: show the right group and hide the left one, because rows are recycled
            // between both kinds.
            DebugLog.logInfo("enter1  ");
            helper.getView(R.id.ll_left).setVisibility(View.GONE);
            helper.getView(R.id.ll_right).setVisibility(View.VISIBLE);
            // The text is set even when empty, because an empty body marks an image message.
            String msgContent = item.getMsgContent().getMsgContent();
            helper.setText(R.id.tv_mine_msg, msgContent);
            //如果msg  为空   判断为图片   显示 iv_mine_msg   否则 显示tv_mine_msg
            if (TextUtils.isEmpty(msgContent)) {
                DebugLog.logInfo(" enter1  ---------");
                helper.setVisible(R.id.iv_mine_msg, true);
                helper.getView(R.id.tv_mine_msg).setVisibility(View.GONE);
                ImageView imageView = helper.getView(R.id.iv_mine_msg);
                loadImage(item, imageView);
            } else {
                //gone iv_mine_msg    显示tv_mine_msg
                helper.setVisible(R.id.iv_mine_msg, false);
                helper.getView(R.id.tv_mine_msg).setVisibility(View.VISIBLE);
            }

            //用户 头像
            RequestBuilder<Drawable> load = Glide.with(context).asDrawable();

            // The avatar comes from currentUser, not from the message, so every own row shows the
            // same photo, circle-cropped, with the default head image shown while loading and on
            // error.
            load.load(currentUser.getUserPhoto());
            load.apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head));
            ImageView mHead = helper.getView(R.id.iv_mine_head);
            load.into(mHead);
        } else if (item.getFromUserId().equals(friend.getUserId())) {//判断是不是朋友 发出的
            DebugLog.logInfo("enter 2");
            helper.getView(R.id.ll_left).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_right).setVisibility(View.GONE);
            String msgContent = item.getMsgContent().getMsgContent();

            RequestBuilder<Drawable> load = Glide.with(context).asDrawable();
            load.load(friend.getUserPhoto());
            load.apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head));
            ImageView mHeadF = helper.getView(R.id.iv_friend_head);
            load.into(mHeadF);
            DebugLog.logInfo(" isVisibility " + item.getMsgFlag());

            DebugLog.logInfo(" enter  2 " + item.isLook());

            // Type 4 messages always show the str_trips_msg text and never the body, whatever
            // their read state.
            if (item.getMsgType()==4){
                helper.setVisible(R.id.iv_friend_msg, false);
                helper.setVisible(R.id.tv_friend_msg, true);
                helper.setText(R.id.tv_friend_msg, context.getString(R.string.str_trips_msg));
            }else {
                // A read message shows its content: as an image when the body is empty, as text
                // otherwise.
                if (item.isLook()) {
                    if (TextUtils.isEmpty(msgContent)) {
                        helper.setVisible(R.id.tv_friend_msg, false);
                        helper.setVisible(R.id.iv_friend_msg, true);
                        ImageView imageView = helper.getView(R.id.iv_friend_msg);
                        loadImage(item, imageView);
                    } else {
                        helper.setVisible(R.id.iv_friend_msg, false);
                        helper.setVisible(R.id.tv_friend_msg, true);
                        helper.setText(R.id.tv_friend_msg, msgContent);
                    }

                } else {
                    //未查看的消息
                    helper.setVisible(R.id.iv_friend_msg, false);
                    helper.setVisible(R.id.tv_friend_msg, true);
                    // An unread message hides its content and shows the sender instead: the
                    // friend's remark when it is set, else the user name, followed by
                    // send_msg_to_you.
                    if (TextUtils.isEmpty(friend.getRemark())) {
                        helper.setText(R.id.tv_friend_msg, friend.getUserName() + context.getResources().getString(R.string.send_msg_to_you));
                    } else {

                        helper.setText(R.id.tv_friend_msg, friend.getRemark() + context.getResources().getString(R.string.send_msg_to_you));

                    }

                }
            }
        }


        DebugLog.logInfo(" item " + item.isPrintFlag());

        // The label reads print until the message's print flag is set, then re-print.
        if (!item.isPrintFlag()) {
            helper.setText(R.id.tv_print, R.string.print);
        } else {
            helper.setText(R.id.tv_print, R.string.re_print);
        }
        //设置点击事件  点击头像
        helper.addOnClickListener(R.id.iv_friend_head)
                //替换为打印的点击监听
                .addOnClickListener(R.id.tv_print)
                .addOnClickListener(R.id.tv_reprint);
        // The ids are only registered here; the library forwards taps on them to the item child
        // click and long-click listeners that the adapter's owner sets.
        helper.addOnLongClickListener(R.id.iv_mine_msg)
                .addOnLongClickListener(R.id.iv_friend_msg)
                .addOnLongClickListener(R.id.tv_mine_msg)
                .addOnLongClickListener(R.id.tv_friend_msg);

    }

    /**
     * Sizes the image view from the stored image size before loading the URL. Height becomes 500
     * px when it is zero or negative and is capped at 500; width is used as stored. For example,
     * 800x1200 becomes 800 wide by 500 high, and 300x0 becomes 300 by 500.
     */
    private void loadImage(MessageDetail item, ImageView imageView) {
        int widthPic = item.getMsgContent().getImgWidth();
        int heightPic = item.getMsgContent().getImgHeight();
        if (heightPic <= 0) {
            heightPic = 500;
        }
        int maxHeight = 500;
        if (heightPic > maxHeight) {
            heightPic = maxHeight;
        }
        // The cast requires the image view's parent in item_msg_friends to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = heightPic;
        layoutParams.width = widthPic;
        imageView.setLayoutParams(layoutParams);
        Glide.with(context).load(item.getMsgContent().getMsgImgUrl()).into(imageView);
    }

    /**
     * Clears any pending or finished Glide load on both message images when a row is recycled, so
     * a late image cannot land in a row now showing another message; avatars are not cleared here.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView iv_friend_msg = holder.getView(R.id.iv_friend_msg);
        ImageView iv_mine_msg = holder.getView(R.id.iv_mine_msg);
        if (context != null) {
            if (iv_friend_msg != null) {
                Glide.with(context).clear(iv_friend_msg);
            }
            if (iv_mine_msg != null) {
                Glide.with(context).clear(iv_mine_msg);
            }
        }
    }
}
