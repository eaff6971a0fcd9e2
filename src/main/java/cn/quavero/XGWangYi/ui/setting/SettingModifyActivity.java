/*
 * Hosts a single settings sub-page chosen by the integer extra "fragment_type". onCreate reads
 * that extra first, then builds the matching fragment and adds it to the content container. If the
 * type has no mapping, the activity closes right away.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.BaseFragment;

public class SettingModifyActivity extends BaseActivity {
    private BaseFragment fragment;
    /**
     * The value is -1 when the intent lacks the extra. It stays at the int default 0, which
     * selects the account page, when there is no intent at all.
     */
    int fragmentType;

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViewById() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        fragmentType = intent.getIntExtra("fragment_type", -1);
    }

    /**
     * Only types 0 and 3 produce a fragment. Any other value leaves fragment null, and init treats
     * that as a reason to close.
     */
    private void createFragment() {
        switch (fragmentType) {
            case 0: {
                // 用户账户信息
                fragment = new AccountFragment();
                break;
            }
            case 3: {
                // 关于我们
                fragment = new AboutFragment();
                break;
            }
        }
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
        createFragment();
        if (fragment == null) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_content, fragment);
        transaction.commit();
        // The fragment is recorded in BaseActivity's currentFragment so the base class can reach
        // the page being shown.
        currentFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_public);
        ButterKnife.bind(this);
        // This must run before init, because createFragment reads the fragmentType that this step
        // sets.
        findViewById();
        setListener();
        init();
    }
}
