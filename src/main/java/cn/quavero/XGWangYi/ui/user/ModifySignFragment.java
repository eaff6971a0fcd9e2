/*
 * Lets the user edit their signature and saves it once the server accepts it. onCreateView binds
 * the views, creates the GroupPresenter and loading dialog in initView, installs the listeners,
 * then fills the edit field from the current session user. Tapping the confirm text sends an
 * "UpdateUserInfo" request with type 4 through the presenter, and the result code comes back in
 * onClassGroupFailed. On code 1 the signature kept in the userSign field is written to the session
 * user and to PreferenceStore, and the activity closes. A text watcher keeps an "n/30" counter and
 * the confirm text's colour in step with the field.
 */
package cn.quavero.XGWangYi.ui.user;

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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.callback.ClassGroupListener;
import cn.quavero.XGWangYi.entity.ClassGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.mvp.presenter.GroupPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.LineEditText;

import java.util.List;

public class ModifySignFragment extends BaseFragment implements ClassGroupListener {

    /**
     * These views are set by ModifySignFragment_ViewBinding during ButterKnife.bind in
     * onCreateView and set back to null on unbind, so they are usable only between those two
     * calls.
     */
    TextView tvTitle;
    TextView tvSure;
    LineEditText lineUserSign;
    TextView tvInputHint;
    ImageView ivBack;
    /**
     * Created and attached in initView, detached in onDestroyView.
     */
    GroupPresenter presenter;
    /**
     * The whitespace-stripped text sent in the latest update request, kept so saveSign stores
     * exactly what the server received.
     */
    private String userSign;
    private Unbinder unbinder;
    /**
     * Created in initView, so showProgress and hideProgress need initView to have run first.
     */
    Dialog progressDialog;

    /**
     * Left empty: the result of the signature update is handled in onClassGroupFailed.
     */
    @Override
    public void onClassGroupsLoaded(List<ClassGroup> classGroups) {

    }

    @Override
    public void onClassGroupFailed(int code) {
        // The dialog is dismissed before either outcome so it never stays up after a reply.
        hideProgress();
        // Code 1 is treated as success and goes to saveSign, which also closes the screen; any
        // other code only shows a failure toast and leaves the edit open.
        if (code == 1) {
            saveSign();
        } else
            showShortToast(R.string.modify_fail);
        // This is recorded whether the save succeeded or not.
        PropertiesUtil.saveProperty(getActivity(), "PersonalInfo5", "SaveSignature", "保存个性签名更改");

    }

    @Override
    public void error(Throwable error) {
        // The dialog is also closed on a request error, so the user can tap confirm again.
        CommonUtils.showRequestError(getActivity(), error);
        hideProgress();
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_modify_sign, container, false);
        // Binding has to come before initView, which writes to the bound title and confirm views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        bindListeners();
        // initData runs after bindListeners so its setText fires the watcher: a stored sign "abc"
        // shows "3/30" and a black confirm text straight away.
        initData();
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and detaching the presenter keeps late replies from
        // reaching this destroyed view.
        unbinder.unbind();
        presenter.detachView();
    }

    protected void initView() {
        tvTitle.setText(R.string.user_sign);
        tvSure.setText(R.string.complete);
        tvSure.setVisibility(View.VISIBLE);
        presenter = new GroupPresenter();
        presenter.attachView(this);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
    }

    protected void initData() {
        // This local hides the userSign field; the field is only set when confirm is tapped.
        String userSign = UserSession.getInstance().getCurrentUser(mContext).getUserSign();
        lineUserSign.setText(userSign);
        DebugLog.logInfo("user SignIn" + userSign);
        // Puts the cursor after the loaded text; for a 5-character sign the selection goes to
        // index 5. An empty sign skips this.
        if (!TextUtils.isEmpty(userSign))
            lineUserSign.setSelection(userSign.length());
    }

    protected void bindListeners() {
        lineUserSign.addTextChangedListener(signTextWatcher);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is finished first, and the keyboard is then hidden using the
                // still-bound edit view.
                getActivity().finish();
                CommonUtils.hideSoftKeyboard(mContext, lineUserSign);

            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of whitespace sends nothing, since its trimmed length is 0.
                if (lineUserSign.getText().toString().trim().length() > 0) {
                    // Returns silently when the service check fails; no request or dialog is
                    // shown.
                    if (!CommonUtils.isServiceAvailable(getActivity())) return;
                    HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                    inputParameter.datatype = "UpdateUserInfo";
                    inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
                    inputParameter.type = 4;
                    // The untrimmed text is read again here and passed through removeWhitespace
                    // before it is sent and kept for saveSign.
                    userSign = lineUserSign.getText().toString();
                    userSign = CommonUtils.removeWhitespace(userSign);
                    inputParameter.updateContent = userSign;
                    presenter.sendInput(inputParameter);
                }

            }
        });

    }

    private void saveSign() {
        // Changes the in-memory session user first, then persists that same user object so the new
        // sign survives a restart.
        UserSession.getInstance().getCurrentUser(mContext).setUserSign(userSign);
        PreferenceStore.saveRecentUser(mContext, UserSession.getInstance().getCurrentUser(mContext));
        getActivity().finish();
        CommonUtils.hideSoftKeyboard(mContext, lineUserSign);
    }

    private TextWatcher signTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter only reports the length: 12 characters show "12/30", and nothing here
            // stops input past 30.
            int length = s.length();
            tvInputHint.setText(length + "/30");
            // An empty field greys out the confirm text. The click handler separately refuses
            // empty or whitespace-only input.
            if (length == 0) {
                tvSure.setTextColor(getResources().getColor(R.color.mainTextHint));
            } else {
                tvSure.setTextColor(getResources().getColor(R.color.mainTextBlack));
            }
        }
    };
}
