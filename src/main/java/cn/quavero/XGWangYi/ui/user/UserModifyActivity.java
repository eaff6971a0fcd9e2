/*
 * Hosts one profile-editing fragment chosen by the "user_modify_type" intent extra: 1 name, 2 sex,
 * 3 class, 4 sign. onCreate reads the extra in findViewById and adds the matching fragment in
 * init. If no fragment matches, the activity finishes at once. On the class screen, the back key
 * is held while the user has no grade.
 */
package cn.quavero.XGWangYi.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.utils.UserSession;

public class UserModifyActivity extends BaseActivity {

    //修改的类型
    int modifyType;

    /**
     * Stays null when modifyType matches no case; init checks for this.
     */
    private BaseFragment modifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves -1, which matches no fragment.
            modifyType = intent.getIntExtra("user_modify_type", -1);
        }
    }

    @Override
    protected void init() {
        createModifyFragment();
        // For 0, -1 or any other value with no fragment, the activity closes before any
        // transaction starts.
        if (modifyFragment == null) {
            finish();
            return;
        }
        FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
        fr.add(R.id.layout_content, modifyFragment);
        fr.commit();
        // Recorded in the base class's currentFragment field.
        currentFragment = modifyFragment;

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void reLayout() {

    }

    /**
     * Type 0 and every value other than 1 to 4 leave modifyFragment null.
     */
    private void createModifyFragment() {
        switch (modifyType) {
            case 1:
                modifyFragment = new ModifyNameFragment();
                break;
            case 2:
                modifyFragment = new ModifySexFragment();
                break;
            case 3:
                modifyFragment = new ModifyClassFragment();
                break;
            case 4:
                modifyFragment = new ModifySignFragment();
                break;
            case 0:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the class fragment is shown and the session user's grade is null or empty, the
        // back key is consumed and nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && modifyType == 3 && (UserSession.getInstance().getCurrentUser(mContext).getUserGrad() == null ||
                UserSession.getInstance().getCurrentUser(mContext).getUserGrad().length() == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
