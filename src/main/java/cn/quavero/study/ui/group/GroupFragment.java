/*
 * Inflates the learning layout, binds it with ButterKnife, then runs the three setup hooks (all
 * empty) in a fixed order. The binding made in onCreateView is released in onDestroyView.
 */
package cn.quavero.study.ui.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseApplication;
import cn.quavero.study.base.BaseFragment;

public class GroupFragment extends BaseFragment {
    private Unbinder binder;

    public GroupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_learning, container, false);
        // The hooks below run only after this bind, so any view fields they touch are already set.
        binder = ButterKnife.bind(this, rootView);
        initView();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; an Unbinder may be used once per bind, so this
        // relies on onCreateView having run first.
        binder.unbind();
    }

    @SuppressLint("ValidFragment")
    public GroupFragment(BaseApplication application, Activity activity, Context context) {
        super(application, activity, context);
    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected void initListeners() {

    }
}
