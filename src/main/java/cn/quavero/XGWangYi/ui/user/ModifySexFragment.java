/*
 * Lets the user pick male or female with a radio group. Each change of selection immediately sends
 * an update of type 2 whose content is the chosen code, 1 for male and 2 for female. selectedSex
 * carries that code from the listener to the presenter's callback. There, code 1 stores it in the
 * session user, saves the user and closes the activity.
 */
package cn.quavero.XGWangYi.ui.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import java.util.List;

public class ModifySexFragment extends BaseFragment implements ClassGroupListener {

  private Unbinder binder;
  ImageView ivBack;
  TextView tvTitle;
  RadioGroup radioGroup;
  RadioButton rbMale;
  RadioButton rbFemale;

  GroupPresenter presenter;
  Dialog progressDialog;
  /**
   * Stays 0 until a button is checked; it is the value saveUserSex stores.
   */
  int selectedSex = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_modify_sex, container, false);
    binder = ButterKnife.bind(this, rootView);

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
    tvTitle.setText(R.string.user_sex);

    presenter = new GroupPresenter();
    presenter.setView(this);
    progressDialog = DialogFactory.createLoadingDialog(context);

    // Preselects from the stored sex, and any value other than 1 or 2 leaves both buttons
    // unchecked. This runs before initListener registers the listener, so the preselection sends
    // no request.
    if (UserSession.getInstance().getCurrentUser(context).getUserSex() == 1) {
      rbMale.setChecked(true);
    } else if (UserSession.getInstance().getCurrentUser(context).getUserSex() == 2) {
      rbFemale.setChecked(true);
    }
  }

  protected void initListener() {
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!CommonUtils.isServiceAvailable(getActivity())) {
          return;
        }

        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "UpdateUserInfo";
        parameter.userId = UserSession.getInstance().getCurrentUser(context).getUserId();
        parameter.type = 2;

        // An id that matches neither button keeps the previous value, which is still 0 if nothing
        // was chosen yet.
        if(checkedId == R.id.rb_male){
          selectedSex = 1;
        }else if(checkedId == R.id.rb_female){
          selectedSex = 2;
        }
        // Sent as a string, so female becomes "2".
        parameter.updateContent = "" + selectedSex;

        presenter.sendInput(parameter);
      }
    });
  }

  protected void initData() {
  }

  @Override
  public void onClassGroupsLoaded(List<ClassGroup> list) {

  }

  @Override
  public void onClassGroupFailed(int code) {
    hideProgress();
    // Code 1 is the success case; the property entry below is written for both outcomes.
    if (code == 1) {
      saveUserSex();
    } else {
      showToast(R.string.modify_fail);
    }
    PropertiesUtil.saveProperty(getActivity(), "PersonalInfo4","SaveGender","保存性别修改");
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


  private void saveUserSex() {
    // Writes the last selected code to the cached user and saves it through PreferenceStore before
    // closing.
    UserSession.getInstance().getCurrentUser(context).setUserSex(selectedSex);
    PreferenceStore.saveRecentUser(context, UserSession.getInstance().getCurrentUser(context));
    getActivity().finish();
  }


}
