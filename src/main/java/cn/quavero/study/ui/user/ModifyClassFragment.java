/*
 * Lets the user pick a class group. On creation it binds the views, attaches a
 * ClassModifyPresenter, shows either the current-class header or a hint depending on whether the
 * stored user has a class, and asks the presenter for the class groups. Loaded groups are
 * flattened into a list where a title entry comes before each run of equal label ids, and the list
 * is shown in a flow layout. Tapping an entry sends an UpdateUserInfo request of type 3 with the
 * group id; when onModifyResult reports 1, the group name is stored on the cached user, saved, and
 * the activity finishes.
 */
package cn.quavero.study.ui.user;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.adapter.UserClassAdapter;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.entity.ClassGroup;
import cn.quavero.study.entity.ClassGroupSection;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.listener.DeleteListener;
import cn.quavero.study.mvp.presenter.ClassModifyPresenter;
import cn.quavero.study.mvp.view.ClassModifyView;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.view.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ModifyClassFragment extends BaseFragment implements ClassModifyView {

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;

    ImageView ivBack;

    TextView tvTitle;

    RecyclerView rcvUserClass;

    LinearLayout llLayoutHead;

    TextView tvUserClassHint;

    ClassModifyPresenter presenter;
    Dialog loadingDialog;
    /**
     * Set when the request is sent and read only by saveUserClass on success; if two taps come
     * before a result, the last tapped name is the one saved.
     */
    String className;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_modify_class, container, false);
        // Binding comes before initView, which uses the views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initListener();
        // Loading has to come after initView, because the presenter is created there.
        loadClassList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The presenter only exists once onCreateView has run initView.
        presenter.detachView();
    }

    /**
     * 保存用户班级
     */
    private void saveUserClass() {
        // The same cached user object is changed and then saved, and finish ends the activity that
        // hosts this fragment.
        AppState.getInstance().getUser(context).setUserGrad(className);
        PreferenceUtils.saveUser(context, AppState.getInstance().getUser(context));
        getActivity().finish();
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
        tvTitle.setText(R.string.user_class);
        presenter = new ClassModifyPresenter();
        presenter.attachView(this);
        loadingDialog = DialogUtils.createLoadingDialog(context);

        String userClass = AppState.getInstance().getUser(context).getUserGrad();
        // A null or empty class hides the header and shows the hint instead.
        if (userClass == null || userClass.length() == 0) {
            llLayoutHead.setVisibility(View.GONE);
            tvUserClassHint.setVisibility(View.VISIBLE);
        } else {
            llLayoutHead.setVisibility(View.VISIBLE);
            tvUserClassHint.setVisibility(View.GONE);
        }
    }

    /**
     * 加载班级列表
     */
    protected void loadClassList() {
        presenter.loadClassGroups();
    }

    /**
     * 初始化监听器
     */
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onModifyResult(int type) {
        hideLoading();
        // Code 1 saves and closes, -4 shows the modify_class_hint message, and any other value
        // shows the generic failure toast.
        if (type == 1) {
            saveUserClass();
        } else if (type == -4) {
            showToast(R.string.modify_class_hint);
        } else {
            showToast(R.string.modify_fail);
        }
    }

    @Override
    public void onClassGroupsLoaded(List<ClassGroup> classGroupList) {
        showClassGroups(classGroupList);
        hideLoading();
    }

    @Override
    public void onError(Throwable throwable) {
        // Only the dialog is hidden; no message is shown for the error.
        hideLoading();
    }

    /**
     * 展示当前的班级列表
     *
     * @param classGroupList 班级列表
     */
    private void showClassGroups(List<ClassGroup> classGroupList) {
        // Groups with label ids 1, 1, 2 become [title 1, group, group, title 2, group]. A title is
        // added only when the label differs from the one before it, so equal labels that are not
        // next to each other each get their own title. The list is final so the click listener can
        // index into it.
        final List<ClassGroupSection> sections = new ArrayList<>();
        if (classGroupList != null && classGroupList.size() > 0) {
            // The -1 start value makes the first group open a title unless its own label id is -1.
            int cacheLabelId = -1;
            for (ClassGroup classGroup : classGroupList) {
                if (classGroup.getLabelId() != cacheLabelId) {
                    cacheLabelId = classGroup.getLabelId();
                    ClassGroupSection section = new ClassGroupSection(true, ActivityHelper.getLabelName(context, cacheLabelId));
                    sections.add(section);
                }
                ClassGroupSection groupSection = new ClassGroupSection(classGroup);
                sections.add(groupSection);
            }
            // When the incoming list is null or empty, no layout manager or adapter is set and the
            // RecyclerView is left as it was.
            if (sections.size() > 0) {
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager(context, true);
                rcvUserClass.setLayoutManager(flowLayoutManager);
                final UserClassAdapter adapter = new UserClassAdapter(R.layout.item_user_class_content, R.layout.item_user_class_title, sections);
                rcvUserClass.setAdapter(adapter);
                adapter.setOnClickPositionListener(new DeleteListener() {
                    @Override
                    public void onClickPosition(int pos) {
                        HttpParameterData.InputParameter input = new HttpParameterData.InputParameter();
                        input.datatype = "UpdateUserInfo";
                        input.userId = AppState.getInstance().getUser(context).getUserId();
                        input.type = 3;
                        // pos is an index into sections, and sections also holds the title
                        // entries.
                        input.updateContent = sections.get(pos).getClassGroup().getGroupId();
                        presenter.updateUserInfo(input);
                        // The name is recorded after the request is issued and is used only if the
                        // result is 1.
                        className = sections.get(pos).getClassGroup().getGroupName();
                    }
                });
            }
        }
    }

}
