/*
 * Binds each DraftScrip to an item_my_draft_scrip row that shows the sender's name, a title, a
 * relative time, a level badge and a round avatar. A single action button switches on isFriend():
 * it opens a chat screen for friends or an add-friend screen otherwise. Both screens get the
 * sender as a Friend serialized to JSON under "friend_info".
 */
package cn.quavero.app.draftbottle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.DraftScrip;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.ui.friends.AddFriendsActivity;
import cn.quavero.XGWangYi.ui.friends.ScriptMessageActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyDraftScripAdapter extends BaseQuickAdapter<DraftScrip, BaseViewHolder> {


    public MyDraftScripAdapter(List<DraftScrip> data) {
        // Every row inflates item_my_draft_scrip; the given list becomes the adapter's data.
        super(R.layout.item_my_draft_scrip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DraftScrip item) {
        DebugLog.logMessage("convert item:" + item.toJson());
        helper.setText(R.id.tv_user_name, item.getFromUserName())
                .addOnClickListener(R.id.iv_user_pic);
        helper.setText(R.id.tv_title, mContext.getString(R.string.shoot) + item.getFromUserName() + mContext.getString(R.string.draftscrip));
        helper.setText(R.id.tv_datetime, CommonUtils.formatRelativeTime(item.getGetSlipTime(), mContext));

        // An empty level name leaves tv_grand's text untouched; the grade style below is still
        // applied from the level id alone.
        if (!TextUtils.isEmpty(item.getLevelName())) {
            helper.setText(R.id.tv_grand, item.getLevelName());
        }
        CommonUtils.applyGradeStyle((ImageView) helper.getView(R.id.iv_grand),
                (TextView) helper.getView(R.id.tv_grand), item.getLevelId(), mContext);

        ImageView ivUserPic = helper.getView(R.id.iv_user_pic);
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(item.getFromUserPic());

        // Avatars are circle-cropped, and the default head icon shows both while loading and when
        // the load fails.
        requestBuilder.apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.icon_default_head)
                .error(R.drawable.icon_default_head));
        requestBuilder.into(ivUserPic);


        final TextView addFriendView = (TextView) helper.getView(R.id.tv_add_friend);
        if (item.isFriend()) {
            addFriendView.setText(R.string.send_scrip);
            addFriendView.setBackgroundResource(R.mipmap.ico_receive);
        } else {
            addFriendView.setText(R.string.add);
            addFriendView.setBackgroundResource(R.mipmap.ico_action);
        }
        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a tap always acts on the item now shown.
        addFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Friend friend = new Friend(item.getFromStrUserId(), item.getFromUserName());
                DebugLog.logMessage("friend:" + friend.toJson());

                // isFriend() is read again at tap time, so the screen opened follows the item's
                // state at the moment of the tap.
                if (item.isFriend()) {
                    // If the service check fails, the tap does nothing at all; the add-friend
                    // branch below has no such check.
                    if (CommonUtils.isServiceAvailable(mContext)) {
                        Intent intent = new Intent(mContext, ScriptMessageActivity.class);
                        intent.putExtra("friend_info", friend.toJson());
                        mContext.startActivity(intent);
                    }
                } else {
                    Intent addintent = new Intent(mContext, AddFriendsActivity.class);
                    addintent.putExtra("friend_info", friend.toJson());
                    mContext.startActivity(addintent);
                }
            }
        });
    }
}
