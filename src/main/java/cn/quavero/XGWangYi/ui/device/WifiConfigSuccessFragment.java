/*
 * Last screen of the network setup flow, opened by WifiConfigThreeFragment after a success.
 * onCreateView inflates the layout and binds btNext through ButterKnife, then enables the button
 * and attaches its click handler, in that order. A tap returns RESULT_OK to the caller of the
 * hosting activity and closes that activity. onDestroyView releases the binding.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.view.ButtonMain;

public class WifiConfigSuccessFragment extends BaseFragment {

    ButtonMain btNext;
    private Unbinder unbinder;

    protected void enableNextButton() {

        // Enabled unconditionally, because nothing on this screen gates it.
        btNext.setBtnEnable(true);
    }

    protected void bindListeners() {

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Intent redirectIntent = new Intent();

                WifiConfigActivity activity = ((WifiConfigActivity) getActivity());
                redirectIntent.putExtra("mac", WifiConfigActivity.currentDevice.getSmartGuid());
                // The intent naming MainActivity with FLAG_ACTIVITY_REORDER_TO_FRONT goes back
                // only as result data; nothing is started here before the activity finishes.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_config_success, container, false);
        // Binding fills btNext, so enableNextButton and bindListeners must run after it or they
        // hit a null field.
        unbinder = ButterKnife.bind(this, rootView);
        enableNextButton();
        bindListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls btNext, so nothing may touch the button after this.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    protected void initData() {

    }
}
