/*
 * Lets the user search for another user by the number typed into edtNumber and then start a friend
 * request. A search click sends a SearchFriend request through FindFriendPresenter. The reply
 * arrives in onDecryptionOpened, which fills the result card and stores the found Friend. The add
 * button later serializes that stored friend into a FragmentFriendVertificat, so adding always
 * works on the latest successful search. Emptying the input hides the card.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.social.FindFriendPresenter;
import cn.quavero.XGWangYi.callback.DecryptionOpenListener;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class FindFriendFragment extends BaseFragment implements DecryptionOpenListener {
    @BindView(R.id.tv_search_friend)
    TextView searchTv;
    @BindView(R.id.layout_friend)
    LinearLayout layoutFriend;
    @BindView(R.id.tv_name)
    TextView tvName;    //好友昵称
    @BindView(R.id.tv_gg_number)
    TextView tvGGNumber; //好友GG号码
    @BindView(R.id.iv_user)
    ImageView ivUser;   //好友头像
    @BindView(R.id.edt_number)
    EditText edtNumber;

    @BindView(R.id.tv_add)
    TextView tvAdd;

    Friend friend;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The presenter is attached before binding. initView and bindListeners run after
        // ButterKnife.bind because both touch the bound views.
        rootView = inflater.inflate(R.layout.fragment_find_firends, container, false);
        searchPresenter = new FindFriendPresenter();
        searchPresenter.attachView(this);
        ButterKnife.bind(this, rootView);
        initView();
        bindListeners();
        return rootView;
    }

    protected void initView() {
        loadingDialog = DialogFactory.createLoadingDialog(mActivity);
        tvTitle.setText(getString(R.string.add_friends));
    }


    protected void bindListeners() {

        searchTv.setOnClickListener(v -> {
            // Empty input only shows a tip, and no request is sent.
            if (TextUtils.isEmpty(edtNumber.getText())) {
                showTip("手机号码或口袋号不能为空");
            } else {
                HttpParameterData.InputParameter mFriend = new HttpParameterData.InputParameter();
                // The request carries the current user's id, the typed text as searchNumber and
                // the SearchFriend datatype.
                mFriend.userId = UserSession.getInstance().getCurrentUser(mActivity).getUserId();
                mFriend.searchNumber = edtNumber.getText().toString();
                mFriend.datatype = "SearchFriend";
                searchPresenter.findFriend(mFriend);
            }
        });
        tvAdd.setOnClickListener(v -> {
            // Uses the friend from the most recent successful search. If its friendUserId matches
            // the current user's id, the request is blocked with a tip.
            if (UserSession.getInstance().getCurrentUser(mActivity).getUserId().equals(friend.getFriendUserId())) {
                showTip("不能添加自己为好友哦");
            } else {
                // The found friend travels to the verification screen as JSON under "friendStr",
                // the same key AddFriendsActivity uses.
                FragmentFriendVertificat friendFragment = new FragmentFriendVertificat();
                Bundle bundle = new Bundle();
                bundle.putString("friendStr", friend.toJson());
                friendFragment.setArguments(bundle);
                ((AddFriendsActivity) mActivity).replaceFragment(friendFragment, "", true);
            }

        });

        ivBack.setOnClickListener(v -> {
            getActivity().finish();
        });
        edtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the result card is hidden when the input becomes empty; the stored friend
                // is kept.
                if (editable.toString().length() < 1) {
                    layoutFriend.setVisibility(View.GONE);
                }
            }
        });

    }

    FindFriendPresenter searchPresenter;

    @Override
    public void onDecryptionOpened(HttpReturnData.DecryptionData data) {
        // A null reply, or a code of zero or below, counts as failure. The server's result text is
        // shown only when a reply exists.
        if (data == null || data.code <= 0) {
            if (data != null)
                showMessage(data.result);

        } else {
            // The add button is shown first and then hidden again by either check below. It stays
            // visible only for a found user who is neither already a friend nor the current user.
            tvAdd.setVisibility(View.VISIBLE);
            friend = data.friendUserInfo;
            if (friend != null) {
                layoutFriend.setVisibility(View.VISIBLE);
                tvName.setText(friend.getUserName());
                tvGGNumber.setText(friend.getGgNumber());
                RequestBuilder builder = Glide.with(mActivity).asBitmap();
                // The avatar URL is the host-derived base followed by the friend's userPhoto. It
                // is drawn circle-cropped, with the default head as placeholder.
                builder.load(ApiUrls.host("https://storage.example/avatars/") + friend.getUserPhoto());
                builder.apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_default_head));
                builder.into(ivUser);
                // An isFriend value of 1 marks an existing friend.
                if (1 == friend.getIsFriend()) {
                    showTip("已添加过这位好友哦");
                    tvAdd.setVisibility(View.GONE);
                }
                if (UserSession.getInstance().getCurrentUser(mActivity).getUserId().equals(friend.getFriendUserId())) {
                    showTip("不能添加自己为好友哦");
                    tvAdd.setVisibility(View.GONE);
                }
            } else {
                // A successful reply with no user hides both the card and the add button.
                tvAdd.setVisibility(View.GONE);
                layoutFriend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void error(Throwable t) {
        // Cancels the loading dialog if one was created, then hands the failure to CommonUtils for
        // display.
        if (loadingDialog != null)
            loadingDialog.cancel();
        CommonUtils.showRequestError(mActivity, t);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
