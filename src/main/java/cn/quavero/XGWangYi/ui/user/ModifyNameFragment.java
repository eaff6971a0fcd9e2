/*
 * Lets the user edit the display name. initData fills the field with the current name, and a text
 * watcher keeps a length counter and the confirm button's colour in step. The confirm button sends
 * an update of type 1 through the presenter, together with platform, device id, IP and version
 * code. When the presenter reports code 1, the new name is stored in the session user and
 * persisted, the update flag is set and the activity closes; any other code shows a failure toast.
 * A property entry is recorded in both cases.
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
import cn.quavero.XGWangYi.entity.ClassGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.callback.ClassGroupListener;
import cn.quavero.XGWangYi.mvp.presenter.GroupPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.LineEditText;

import java.util.List;

public class ModifyNameFragment extends BaseFragment implements ClassGroupListener {

  private Unbinder binder;
  ImageView ivBack;
  TextView tvTitle;
  TextView tvSure;
  LineEditText lineUserName;
  TextView tvInputHint;

  GroupPresenter presenter;
  Dialog progressDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_modify_name, container, false);
    binder = ButterKnife.bind(this, rootView);

    // initListener adds the watcher before initData sets the text, so the counter and button
    // colour already match the loaded name when the screen appears.
    initView();
    initListener();
    initData();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binder.unbind();
    presenter.detachView();
  }

  protected void initView() {
    tvTitle.setText(R.string.user_name);
    tvSure.setText(R.string.complete);
    tvSure.setVisibility(View.VISIBLE);

    presenter = new GroupPresenter();
    presenter.setView(this);
    progressDialog = DialogFactory.createLoadingDialog(context);
  }

  protected void initData() {
    String str_name = UserSession.getInstance().getCurrentUser(context).getUserName();
    lineUserName.setText(str_name);
    Editable editable = lineUserName.getEditableText();
    // The cursor moves to the end of a non-empty name; an empty or null name skips setSelection.
    if (!TextUtils.isEmpty(editable)) {
      lineUserName.setSelection(editable.length());
    }
  }

  protected void initListener() {

    lineUserName.addTextChangedListener(textWatcher);

    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
        CommonUtils.hideSoftKeyboard(context, lineUserName);
      }
    });
    tvSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!CommonUtils.isServiceAvailable(getActivity())) {
          return;
        }
        // Only whitespace counts as empty, so "  " sends nothing. The untrimmed text is what gets
        // sent and later saved.
        if (lineUserName.getText().toString().trim().length() > 0) {
          HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
          parameter.datatype = "UpdateUserInfo";
          parameter.userId = UserSession.getInstance().getCurrentUser(context).getUserId();
          parameter.type = 1;
          parameter.updateContent = lineUserName.getText().toString();
          parameter.platform = CommonUtils.getPlatformName(getActivity());
          parameter.machineCode = CommonUtils.getDeviceId(getActivity());
          parameter.IP = IpUtils.getIpAddress(getActivity());
          parameter.versionCode = CommonUtils.getVersionCode(getActivity());
          // Logs the full request as JSON before sending.
          DebugLog.logInfo("  modifyUser "+parameter.toJson());
          presenter.sendInput(parameter);

        }
      }
    });
  }

  /**
   * This screen only sends updates, so a loaded group list is ignored.
   */
  @Override
  public void onClassGroupsLoaded(List<ClassGroup> list) {

  }

  @Override
  public void onClassGroupFailed(int code) {
    hideProgress();
    // Code 1 is the success case; the property entry below is written whether or not the update
    // succeeded.
    if (code == 1) {
      saveUserName();
    } else {
      showToast(R.string.modify_fail);
    }
    PropertiesUtil.saveProperty(getActivity(), "PersonalInfo3","SaveNickName","保存昵称修改");
  }

  @Override
  public void error(Throwable throwable) {
    CommonUtils.showRequestError(getActivity(), throwable);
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


  /**
   * The initialiser runs when the fragment is constructed, but getResources is only called from
   * afterTextChanged, once the view exists.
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
      // The counter shows the raw length, spaces included, so "Tom" gives "3/10". This watcher
      // only displays the limit and does not shorten longer input.
      int count = s.length();
      tvInputHint.setText(String.valueOf(count) + "/10");
      // An empty field greys the confirm text and any other length shows it in the normal colour,
      // though a click still checks the trimmed length.
      if (count == 0) {
        tvSure.setTextColor(getResources().getColor(R.color.mainTextHint));
      } else {
        tvSure.setTextColor(getResources().getColor(R.color.mainTextBlack));
      }
    }

  };


  private void saveUserName() {
    // Rereads the field rather than the sent value, then saves the user and sets the
    // user-info-update flag in PreferenceStore before closing.
    UserSession.getInstance().getCurrentUser(context).setUserName(lineUserName.getText().toString());
    PreferenceStore.saveRecentUser(context, UserSession.getInstance().getCurrentUser(context));
    PreferenceStore.setUserInfoUpdate(context,true);
    getActivity().finish();
    CommonUtils.hideSoftKeyboard(context, lineUserName);
  }
}
