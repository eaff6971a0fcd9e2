/*
 * Hosts one device setting screen chosen by the "fragment_type" extra: 6 gives the naming fragment
 * and 10 the Bluetooth power fragment. findViewById reads the type, the device JSON in "position"
 * and an int "value" that defaults to 0. init forwards both values as fragment arguments and adds
 * the fragment to layout_content. When the type matches neither case, init closes the activity
 * instead.
 */
package cn.quavero.XGWangYi.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.BaseFragment;

public class DeviceSettingActivity extends BaseActivity {

    int     fragmentType;
    String  position;
    int value;
    private BaseFragment fragment;


    @Override
    protected void findViewById() {
        Intent intent = getIntent();
        if (intent != null) {
            fragmentType = intent.getIntExtra("fragment_type", -1);
            position = intent.getStringExtra("position");
            value = intent.getIntExtra("value", 0);
        }
    }

    @Override
    protected void init() {
        initFragment();
        if (fragment == null) {
            finish();
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.layout_content, fragment);
        ft.commit();
        currentFragment = fragment;
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void setListener() {

    }

    private void initFragment() {
        switch (fragmentType) {
            case 6:
                fragment = new SettingNameFragment();
                break;
            case 10:
                fragment = new SettingBluePowerFragment();
                break;
            // Returning here skips setArguments and leaves fragment null, which init checks before
            // finishing the activity.
            default:
                return;
        }
        Bundle args = new Bundle();
        args.putString("position", position);
        args.putInt("value", value);
        fragment.setArguments(args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void OnClicked(View v) {
        int vId = v.getId();
    }
}
