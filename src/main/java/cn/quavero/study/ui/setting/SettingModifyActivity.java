/*
 * Hosts one settings page chosen by the fragment_type extra: 0 shows AccountFragment, 3 shows
 * AboutFragment, and any other value closes the activity without showing anything.
 */
package cn.quavero.study.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.BaseFragment;

/**
 * 设置子页面的容器
 */
public class SettingModifyActivity extends BaseActivity {

    /**
     * Stays 0 if getIntent returns null, which selects AccountFragment; a missing extra gives -1,
     * which selects nothing.
     */
    int fragmentType;

    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_setting);
        ButterKnife.bind(this);

        // readIntent must run before showFragment, which reads fragmentType.
        readIntent();
        initListeners();
        showFragment();
    }


    protected void initListeners() {

    }

    protected void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fragmentType = intent.getIntExtra("fragment_type", -1);
        }
    }

    /**
     * 根据类型创建不同的Fragment
     */
    private void createFragment() {
        switch (fragmentType) {
            case 0://帐号与安全
                fragment = new AccountFragment();
                break;
            case 1:
                break;
            case 2:
                break;
            case 3://关于
                fragment = new AboutFragment();
                break;
            default:
                break;
        }
    }

    /**
     * 显示Fragment
     */
    protected void showFragment() {
        createFragment();

        if (fragment == null) {
            //Fragment为空则退出
            finish();
        } else {
            FragmentManager fManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fManager.beginTransaction();
            // Adds rather than replaces the page in layout_content, and records it as
            // currentFragment once the transaction is committed.
            fTransaction.add(R.id.layout_content, fragment);
            fTransaction.commit();
            currentFragment = fragment;
        }
    }

}
