/*
 * Final setup screen, where Next is enabled from the start; tapping it brings MainActivity forward
 * and closes the hosting activity. onCreateView binds the button, enables it and sets its
 * listener, and onDestroyView releases the bindings.
 */
package cn.quavero.study.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.ui.MainActivity;
import cn.quavero.study.view.ButtonMain;

/**
 * 配置wifi成功后的页面
 */
public class WifiConfigSuccessFragment extends BaseFragment {

    ButtonMain btNext;
    /**
     * From ButterKnife.bind in onCreateView; onDestroyView calls unbind, so btNext is null once
     * the view is destroyed.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_config_success, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initButton();
        setListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void initData() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initButton() {
        btNext.setBtnEnable(true);
    }

    protected void setListeners() {
        btNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                // REORDER_TO_FRONT moves an existing MainActivity in the task to the top and
                // creates a new one only if none exists.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                // Finishing the host removes this setup activity, so pressing back in MainActivity
                // does not return to it.
                getActivity().finish();
            }
        });
    }
}
