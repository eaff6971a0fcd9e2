/*
 * Lets the signed-in user pick a class group. A presenter fetches the groups, and buildClassList
 * turns them into titled sections shown in a RecyclerView with a FlowLayoutManager. Tapping an
 * entry sends an update request of type 3 carrying that group's id. The presenter answers through
 * the ClassGroupListener callbacks, where a code of 1 stores the chosen group name as the session
 * user's grade, saves the user and closes the activity. selectedGroupName is the state that
 * carries the choice from the click handler to that callback.
 */
package cn.quavero.XGWangYi.ui.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.ClassGroupAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.ClassGroup;
import cn.quavero.XGWangYi.entity.ClassGroupSection;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.listener2.OnIndexSelectedListener;
import cn.quavero.XGWangYi.callback.ClassGroupListener;
import cn.quavero.XGWangYi.mvp.presenter.GroupPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ModifyClassFragment extends BaseFragment implements ClassGroupListener {

  private Unbinder binder;
  ImageView ivBack;
  TextView tvTitle;
  RecyclerView rcvUserClass;
  LinearLayout llLayoutHead;
  TextView tvUserClassHint;

  /**
   * Name of the group last tapped; saveUserClass writes it as the user's grade once the presenter
   * reports code 1.
   */
  String selectedGroupName;

  GroupPresenter presenter;
  Dialog progressDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_modify_class, container, false);
    binder = ButterKnife.bind(this, rootView);

    // Views must be bound before initView touches them, and initView creates the presenter that
    // initData calls, so this order has to stay.
    initView();
    initListener();
    initData();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the view fields, and detaching the presenter keeps its callbacks away from a
    // fragment whose views are gone.
    binder.unbind();
    presenter.detachView();
  }

  protected void initData() {
    presenter.fetchGroups();
  }

  protected void initView() {
    tvTitle.setText(R.string.user_class);
    presenter = new GroupPresenter();
    presenter.setView(this);
    progressDialog = DialogFactory.createLoadingDialog(context);

    // The header shows only when the user already has a non-empty grade; a null or empty grade
    // shows the hint text instead.
    if (UserSession.getInstance().getCurrentUser(context).getUserGrad() == null ||
        UserSession.getInstance().getCurrentUser(context).getUserGrad().length() == 0) {
      llLayoutHead.setVisibility(View.GONE);
      tvUserClassHint.setVisibility(View.VISIBLE);
    } else {
      llLayoutHead.setVisibility(View.VISIBLE);
      tvUserClassHint.setVisibility(View.GONE);
    }
  }

  protected void initListener() {
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

  @Override
  public void onClassGroupsLoaded(List<ClassGroup> list) {
    buildClassList(list);
    hideProgress();
  }

  @Override
  public void onClassGroupFailed(int code) {
    hideProgress();
    // A code of 1 is this screen's success case, -4 shows a dedicated class hint, and any other
    // code shows the generic failure toast.
    if (code == 1) {
      saveUserClass();
    } else if (code == -4) {
      showToast(R.string.modify_class_hint);
    } else {
      showToast(R.string.modify_fail);
    }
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

  private void saveUserClass() {
    // Updates the cached session user, saves it through PreferenceStore as the recent user, then
    // closes the host activity.
    UserSession.getInstance().getCurrentUser(context).setUserGrad(selectedGroupName);
    PreferenceStore.saveRecentUser(context, UserSession.getInstance().getCurrentUser(context));
    getActivity().finish();
  }

  private void buildClassList(List<ClassGroup> list) {
    final List<ClassGroupSection> sections = new ArrayList<>();
    // A null or empty list returns before any adapter is set, so the RecyclerView stays empty.
    if (list == null || list.size() <= 0) {
      return;
    }
    // a title section is inserted each time the label id changes
    int labelId = -1;
    // Starting from -1 gives the first item a title unless its own label id is -1. For example,
    // label ids 2, 2, 5 yield title, item, item, title, item, which is five sections. An id that
    // comes back after a different one gets a second title.
    for (ClassGroup item : list) {
      if (item.getLabelId() != labelId) {
        labelId = item.getLabelId();
        sections.add(new ClassGroupSection(true, CommonUtils.getUserClassName(context, labelId)));
      }
      sections.add(new ClassGroupSection(item));
    }

    if (sections.size() > 0) {
      FlowLayoutManager layoutManager = new FlowLayoutManager(context, true);
      rcvUserClass.setLayoutManager(layoutManager);

      ClassGroupAdapter adapter = new ClassGroupAdapter(R.layout.item_user_class_content,
          R.layout.item_user_class_title, sections);
      rcvUserClass.setAdapter(adapter);
      // The reported position counts title rows too, which is why it indexes the same sections
      // list the adapter was built from.
      adapter.setOnClickPositionListener(new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int position) {
          // The group id goes out now, but the name is only kept, so the user's grade changes only
          // when the success callback runs.
          HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
          parameter.datatype = "UpdateUserInfo";
          parameter.userId = UserSession.getInstance().getCurrentUser(context).getUserId();
          parameter.type = 3;
          parameter.updateContent = sections.get(position).getClassGroup().getGroupId();
          presenter.sendInput(parameter);
          selectedGroupName = sections.get(position).getClassGroup().getGroupName();
        }
      });
    }
  }

}
