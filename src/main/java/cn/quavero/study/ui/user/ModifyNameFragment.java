/*
 * Edits the user's display name. It attaches a ClassModifyPresenter, fills the field from the
 * stored user, and a text watcher updates an "n/10" counter and the colour of the confirm text.
 * Confirm sends an UpdateUserInfo request of type 1 when the trimmed text is not empty; a result
 * of 1 stores the field text on the cached user, saves it, finishes the activity and hides the
 * keyboard. An analytics event is logged for every result.
 */
package cn.quavero.study.ui.user;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.entity.ClassGroup;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.mvp.presenter.ClassModifyPresenter;
import cn.quavero.study.mvp.view.ClassModifyView;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.view.LineEditText;

import java.util.List;

public class ModifyNameFragment extends BaseFragment implements ClassModifyView {

    private Unbinder unbinder;

    ImageView ivBack;

    TextView tvTitle;

    TextView tvSure;

    LineEditText lineUserName;

    TextView tvInputHint;

    ClassModifyPresenter presenter;
    Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are bound before initView, which uses them.
        rootView = inflater.inflate(R.layout.fragment_modify_name, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initListener();
        // initListener adds the watcher before loadUserName sets the text, so the prefill fires
        // afterTextChanged and sets up the counter and colour.
        loadUserName();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * 保存用户名
     */
    private void saveUserName() {
        // Saves the field's text as it is when the result arrives, which is the text that was sent
        // unless it was edited while waiting.
        AppState.getInstance().getUser(context).setUserName(lineUserName.getText().toString());
        PreferenceUtils.saveUser(context, AppState.getInstance().getUser(context));
        getActivity().finish();
        ActivityHelper.hideKeyboard(context, lineUserName);
    }

    /**
     * 显示加载进度条
     */
    @Override
    public void showLoading() {
        // There is no null check, so this depends on initView having created the dialog.
        loadingDialog.show();
    }

    /**
     * 隐藏加载进度条
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 初始化控件
     */
    protected void initView() {
        tvTitle.setText(R.string.user_name);
        tvSure.setText(R.string.complete);
        tvSure.setVisibility(View.VISIBLE);
        presenter = new ClassModifyPresenter();
        presenter.attachView(this);
        loadingDialog = DialogUtils.createLoadingDialog(context);
    }

    /**
     * 加载数据
     */
    protected void loadUserName() {
        lineUserName.setText(AppState.getInstance().getUser(context).getUserName());
    }

    /**
     * 初始化监听器
     */
    protected void initListener() {
        lineUserName.addTextChangedListener(textWatcher);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                ActivityHelper.hideKeyboard(context, lineUserName);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the trimmed text but the request sends the raw text, so "  Tom "
                // passes and is sent with its spaces; text made only of spaces sends nothing.
                if (lineUserName.getText().toString().trim().length() > 0) {
                    HttpParameterData.InputParameter input = new HttpParameterData.InputParameter();
                    input.datatype = "UpdateUserInfo";
                    input.userId = AppState.getInstance().getUser(context).getUserId();
                    input.type = 1;
                    input.updateContent = lineUserName.getText().toString();
                    presenter.updateUserInfo(input);
                }
            }
        });
    }

    @Override
    public void onModifyResult(int type) {
        hideLoading();
        if (type == 1) {
            saveUserName();
        } else {
            showToast(R.string.modify_fail);
        }
        // Logged on both success and failure.
        Analytics.onEvent(getActivity(), "PersonalInfo3", "SaveNickName", "保存昵称修改");
    }

    /**
     * This screen does not load class groups, so this callback does nothing.
     */
    @Override
    public void onClassGroupsLoaded(List<ClassGroup> classGroupList) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Only the dialog is hidden; no message is shown.
        hideLoading();
    }

    /**
     * getResources inside the callbacks needs the fragment to be attached.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // "Tom" shows "3/10" and turns the confirm text black; an empty field shows "0/10" in
            // the hint colour.
            int inputCount = s.length();
            tvInputHint.setText(inputCount + "/10");
            if (inputCount == 0) {
                tvSure.setTextColor(getResources().getColor(R.color.mainTextHint));
            } else {
                tvSure.setTextColor(getResources().getColor(R.color.mainTextBlack));
            }
        }
    };

}
