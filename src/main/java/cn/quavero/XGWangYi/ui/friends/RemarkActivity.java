/*
 * Edits the note that the current user keeps for one friend. The friend arrives as JSON in the
 * launching intent, and the editor starts with the existing note or, when that is empty, the
 * friend's user name. A length label tracks the text. Save sends an UpdateRemark request through
 * the presenter. The presenter reports success through onDeviceBound, which stores the new note on
 * the friend and hands the friend back to the caller as JSON. The back button ends the screen with
 * RESULT_OK but without data.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.callback.DeviceListener2;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.social.FriendRemarkPresenter;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.LineEditText;

public class RemarkActivity extends BaseActivity implements DeviceListener2 {
    View tvLine;
    TextView tvTile;
    LineEditText mEditRemark;
    TextView tvContentLength;
    TextView tvSave;
    ImageView ivFinish;

    Friend friend;
    private Dialog loadingDialog;
    FriendRemarkPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        loadingDialog = DialogFactory.createLoadingDialog(mContext);
        ButterKnife.bind(this);
        // reLayout and the listeners use bound views, so both must run after ButterKnife.bind.
        reLayout();
        setListener();
        // init runs after setListener, so setting the starting text in init already triggers the
        // text watcher and fills the length label. The click handlers read presenter and friend,
        // which init assigns before any click can happen.
        init();

        PropertiesUtil.saveProperty(mContext, "GoodFriend4", "SetTheNote", "设置备注的频率");
    }

    @Override
    protected void findViewById() {


    }

    @Override
    protected void reLayout() {
        tvLine.setVisibility(View.INVISIBLE);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.save);
    }

    @Override
    protected void init() {
        presenter = new FriendRemarkPresenter();
        presenter.attachView(this);
        // The extra must hold JSON for a Friend; the lines below read from the parsed object
        // without a null check.
        friend = JsonUtils.jsonStrToObject(getIntent().getStringExtra("remark_content"),Friend.class);

        tvTile.setText(R.string.str_set_remark);

        String remarkContent = friend.getRemark();
        if (TextUtils.isEmpty(remarkContent)){
            remarkContent = friend.getUserName();
        }
        // An empty note falls back to the friend's user name, so the editor starts with that name.
        mEditRemark.setText(remarkContent);
        if (!TextUtils.isEmpty(remarkContent)) {
            try {
                // Places the cursor after the starting text.
                mEditRemark.setSelection(remarkContent.length());
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void setListener() {

        mEditRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable content) {
                mEditRemark.updateClearIcon(content);
                // The label is updated only for lengths up to 10. For example, 7 characters show
                // "7/10", while 11 or more characters leave the label at its last value.
                if (content.length() < 11) {
                    tvContentLength.setText(content.length() + "/10");
                }
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
                parameter.datatype = "UpdateRemark";
                parameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
                parameter.friendUserId = friend.getUserId();
                // The note is sent exactly as typed, without trimming; an empty text is sent as an
                // empty note.
                parameter.friendRemark = mEditRemark.getText().toString();
                presenter.setFriendRemark(parameter);
            }
        });

        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives RESULT_OK here with no intent, so it cannot tell this path
                // from a save by the result code alone.
                setResult(RESULT_OK,null);
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onDeviceBound(int requestId, String deviceId, String responseDate) {
        if (requestId > 0) {
            // A request id above zero counts as success. The note is copied from the editor as it
            // reads now, not as it was sent, and the updated friend is returned under
            // "friend_info".
            friend.setRemark(mEditRemark.getText().toString());
            showLongToast("备注成功");
            Intent intent = new Intent();
            intent.putExtra("friend_info",friend.toJson());
            setResult(RESULT_OK,intent);
            finish();
        }

    }

    @Override
    public void error(Throwable e) {
        // A failure only cancels the loading dialog; the screen stays open so the user can try
        // again.
        if (null != loadingDialog) {
            loadingDialog.cancel();
        }

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
