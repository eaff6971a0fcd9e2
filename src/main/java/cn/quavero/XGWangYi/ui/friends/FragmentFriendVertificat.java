/*
 * Second step of adding a friend: composes a verification message and sends it as a SendMsg
 * request through SendMsgPresenter. initView reads the target Friend from the "friendStr" argument
 * and prefills the message with the current user's name. The send click builds the request, and
 * onIntStringExpired receives the outcome, closing the whole activity on success. The loading
 * dialog follows the presenter's showProgress and hideProgress calls.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.presenter.SendMsgPresenter;
import cn.quavero.XGWangYi.callback.IntStringExpiredListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.LineEditText;

public class FragmentFriendVertificat extends BaseFragment implements IntStringExpiredListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvSend;
    @BindView(R.id.tv_user_input_hint)
    TextView tvInputHint;
    @BindView(R.id.edt_verification)
    LineEditText edtVerification;

    /**
     * Kept from the bind in onCreateView so that onDestroy can release the views.
     */
    private Unbinder unbinder;
    /*
     * 用户申请好友验证信息
     */
    Friend friend;
    SendMsgPresenter presenter;
    private Dialog loadingDialog;

    public FragmentFriendVertificat() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_friend_verificat, null);

        // Binding comes before presenter setup and initView, which reads the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new SendMsgPresenter();
        presenter.attachView(this);
        loadingDialog = DialogFactory.createLoadingDialog(mActivity);
        this.initView();
        this.bindListeners();
        return rootView;
    }

    protected void initView() {
        // Both callers, AddFriendsActivity and FindFriendFragment, put the friend JSON under this
        // key before showing the fragment.
        friend = JsonUtils.jsonStrToObject(getArguments().getString("friendStr"), Friend.class);
        tvTitle.setText(getString(R.string.add_friends));
        tvSend.setVisibility(View.VISIBLE);
        tvSend.setText(getString(R.string.send));
        edtVerification.setText("我是" + UserSession.getInstance().getCurrentUser(mActivity).getUserName());
        // The cursor moves to the end of the prefilled text. The clear icon and the n/15 counter
        // are then brought in line with that text.
        edtVerification.setSelection(edtVerification.length());
        edtVerification.setClearShow(true);
        edtVerification.updateClearIcon(edtVerification.getText());
        tvInputHint.setText(edtVerification.length() + "/15");
    }

    protected void bindListeners() {
        tvSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HttpParameterData.InputParameter mFriend = new HttpParameterData.InputParameter();
                mFriend.datatype = "SendMsg";
                mFriend.userId = UserSession.getInstance().getCurrentUser(mActivity).getUserId();
                // The recipient is the friend's friendUserId, falling back to its userId when that
                // is empty.
                if (TextUtils.isEmpty(friend.getFriendUserId())) {
                    mFriend.friendUserId = friend.getUserId();
                } else
                    mFriend.friendUserId = friend.getFriendUserId();
                mFriend.type = 2;
                mFriend.msgContent = edtVerification.getText().toString();
                presenter.sendMsg(mFriend);
                // Records one send click under these property keys, after the request has been
                // handed to the presenter.
                PropertiesUtil.saveProperty(mActivity, "GoodFriend3", "SendFriendValidation", "点击好友验证发送的次数");
                DebugLog.logMessage("mFriend:" + mFriend.toJson());
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a back-stack entry, back returns to the previous fragment; with none, the
                // activity closes.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });

        edtVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit refreshes the clear icon and rewrites the counter as the current
                // length over 15, for example "8/15".
                edtVerification.updateClearIcon(editable);
                int historylen = editable.length();
                tvInputHint.setText(historylen + "/15");

            }
        });
    }


    @Override
    public void error(Throwable e) {

        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    @Override
    public void hideProgress() {

        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    @Override
    public void showProgress() {

        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void onIntStringExpired(int arg, String msg) {
        DebugLog.logMessage("sendMessageResult:" + msg);
        // Only an arg of 1 counts as success. Any other value shows the message the presenter
        // supplied.
        if (arg != 1) {
            showMessage(msg);
        } else {
            showMessage("发送成功");
            // Finishing the activity also closes any search screen beneath, ending the flow.
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Views are released before the superclass teardown.
        unbinder.unbind();
        super.onDestroy();
    }

}
