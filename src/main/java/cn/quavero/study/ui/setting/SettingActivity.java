/*
 * Shows the settings screen. It loads the note-time switch and version text, saves switch changes
 * to preferences, and handles row clicks. Those clicks open SettingModifyActivity pages or a web
 * page, clear caches, or show the logout popup. Most actions are also reported to Analytics after
 * they run.
 */
package cn.quavero.study.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.PopupDialog;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.ui.WebActivity;
import cn.quavero.study.view.SwitchMain;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 便签的设置界面
 */
public class SettingActivity extends BaseActivity {

    /**
     * Filled by SettingActivity_ViewBinding during ButterKnife.bind in onCreate.
     */
    ImageView ivBack;
    TextView tvTitle;
    TextView tvCurAppVersion;
    SwitchMain switchTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before initViews, initListeners and loadSettings, which all use the
        // bound views.
        ButterKnife.bind(this);
        initViews();

        initListeners();

        loadSettings();
    }

    protected void initViews() {
        tvTitle.setText(R.string.setting);
    }

    /**
     * Reads the stored note-time flag into the switch and shows the app's version name from
     * ActivityHelper.
     */
    protected void loadSettings() {
        //时间标签
        switchTime.setCheck(PreferenceUtils.isNoteTimeEnabled(context));
        tvCurAppVersion.setText(ActivityHelper.getVersionName(context));
    }

    protected void initListeners() {
        //ivLeft返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //开启时间标签
        switchTime.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // Saves the new value immediately on each toggle, then shows a success toast and
                // reports the click; there is no separate save step.
                PreferenceUtils.setNoteTimeEnabled(context, isChecked);
                showToast(R.string.modify_success);

                Analytics.trackClick(SettingActivity.this, "Setting3", "SettingNotesTime", "\u7eb8\u6761\u65f6\u95f4\u6807\u7b7e\u8bbe\u7f6e");
            }
        });


    }

    public void OnClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_safe: {

                // fragment_type 0 makes SettingModifyActivity show AccountFragment; any value it
                // does not map closes that activity at once.
                Intent intent = new Intent(this, SettingModifyActivity.class);
                intent.putExtra("fragment_type", 0);
                startActivity(intent);

                Analytics.trackClick(this, "Setting2", "Account&Security", "\u8d26\u53f7\u4e0e\u5b89\u5168");
            }
            break;
            case R.id.rl_setting_clear: {
                clearCache();
                Analytics.trackClick(this, "Setting4", "ClearCache", "\u6e05\u9664\u7f13\u5b58");
            }
            break;
            case R.id.rl_setting_common_problems: {
                // Opens WebActivity with this class's simple name, the page title and a fixed
                // address as extras.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("from_activity", SettingActivity.class.getSimpleName());
                intent.putExtra("name", getString(R.string.common_problems));
                intent.putExtra("url", "https://www.baidu.com/");
                startActivity(intent);
            }
            break;
            case R.id.rl_setting_about_app: {
                Intent intent = new Intent(this, SettingModifyActivity.class);
                // fragment_type 3 selects AboutFragment in SettingModifyActivity.
                intent.putExtra("fragment_type", 3);
                startActivity(intent);

                Analytics.trackClick(this, "Setting5", "AboutUs", "\u5173\u4e8e\u6211\u4eec");
            }
            break;
            case R.id.tv_exit: {
                exit();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void exit() {
        // Logout is handed to PopupDialog, created with a null second argument; this method does
        // nothing after showing it.
        PopupDialog popupDialog = new PopupDialog(this, null);
        popupDialog.showDialog();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        //加载图片清除缓存
        new Thread(new Runnable() {
            // Glide requires disk cache clearing off the main thread, so it runs on a new thread.
            // clearMemory must run on the main thread and is called right after, without waiting
            // for the disk work.
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
        Glide.get(context).clearMemory();

        //清除文件缓存
        FileUtils.deleteFile(new File(FileUtils.getFilePath(StoragePaths.CACHE_DIR)));

        //提示
        showToast(R.string.clear_memory_success);
    }


}
