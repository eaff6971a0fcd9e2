/*
 * Shows a friend's profile card with a circle-cropped photo, the name, an optional remark and the
 * sign. The Friend given to the constructor is read only in onCreate, so the card reflects its
 * values at the moment the dialog is first shown. tvClose dismisses and reports index 0 to the
 * listener from setOnDialogClickListener, while llClose only dismisses. The window spans the full
 * display width and keeps the Dialog's default cancel behaviour.
 */
package cn.quavero.XGWangYi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class FriendInfoDialog extends Dialog {
    private TextView tvClose;
    private Context context;
    private Friend friend;

    public FriendInfoDialog(Context context, Friend friend) {
        super(context);
        this.context = context;
        this.friend = friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_friend_info);
        tvClose = (TextView) findViewById(R.id.tv_close);
        TextView tvNickName = (TextView) findViewById(R.id.tv_nickname);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        ImageView ivBigHead = (ImageView) findViewById(R.id.iv_friend_big_head);
        llClose = (LinearLayout) findViewById(R.id.ll_dialog_close);
        // Glide loads the photo as a bitmap with a circle crop; the default head icon shows while
        // loading and when the load fails.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(friend.getUserPhoto());
        requestBuilder.apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head));
        requestBuilder.into(ivBigHead);
        tvNickName.setText(friend.getUserName());
        // The remark line appears only when the remark is non-empty and differs from the user
        // name, and then it carries the str_remark1 prefix. A remark equal to the name stays
        // hidden.
        if (!TextUtils.isEmpty(friend.getRemark())){
            if (friend.getRemark().equals(friend.getUserName())){
                tvRemark.setVisibility(View.GONE);
            }else {
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(context.getResources().getString(R.string.str_remark1)+friend.getRemark());
            }
        }else {
            tvRemark.setVisibility(View.GONE);
        }

        tvContent.setText(friend.getUserSign(context));
        setListeners();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LayoutParams p = this.getWindow().getAttributes();
        // Uses the whole display width, with no side margin.
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
        this.getWindow().setGravity(Gravity.CENTER);

    }

    private OnIndexChangedListener listener;

    public void setOnDialogClickListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    private void setListeners() {
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only tvClose notifies the listener, and only after the dialog has been
                // dismissed.
                if (listener != null) {
                    listener.onIndexChanged(0);
                }
            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Set in onCreate before setListeners runs, which attaches its click handler.
     */
    private LinearLayout llClose;
}
