/*
 * Shows a launch advert image loaded from local storage and counts down three seconds before
 * opening MainActivity. onCreate must run initData before setListeners and the schedule call,
 * since initData creates the timer and task they use. The skip button leaves at once; tapping the
 * image stops the countdown and opens WebActivity for a result, and returning from it also leads
 * to MainActivity.
 */
package cn.quavero.study.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.entity.AdvInfo;
import cn.quavero.study.utils.FileUtils;
import cn.quavero.study.utils.StoragePaths;
import cn.quavero.study.ui.MainActivity;
import cn.quavero.study.ui.WebActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

public class AdvLauncherActivity extends BaseActivity {

    public static int REQUEST_CODE_ADV = 21;
    Button btnJump;
    ImageView ivAdv;

    Timer timer = null;
    TimerTask timerTask = null;
    private AdvInfo advInfo;

    int countdown = 3;

    protected void initViews() {
        btnJump = (Button) findViewById(R.id.btn_jump_go);
        ivAdv = (ImageView) findViewById(R.id.adv_iv);
    }


    // 加载广告的图片
    protected void initData() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread once a second; on the third tick countdown reaches 0,
                // so the timer is cancelled and MainActivity opened.
                countdown--;
                if (countdown == 0) {
                    timer.cancel();
                    finish();
                    openActivity(MainActivity.class);
                }
                // Label changes must happen on the UI thread; the three ticks show "2 跳过", "1 跳过"
                // and "0 跳过".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnJump.setText(countdown + " 跳过");
                    }
                });
            }
        };
        advInfo = (AdvInfo) JsonUtils.jsonStrToObject(getIntent().getStringExtra("advInfo"), AdvInfo.class);

        File file = null;
        // Takes the part of the URL after "/ggstudy/", so ".../ggstudy/a/b.png" becomes "a/b.png"
        // under the local image directory; the URL must contain that segment.
        String path = advInfo.getAndroidImageUrl().split("/ggstudy/")[1];
        file = new File(FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + path);
        // 从本地加载图片

        FileInputStream fis = null;
        // A missing file is only logged, leaving fis null.
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        }
        Bitmap bitmap  = BitmapFactory.decodeStream(fis);
        ivAdv.setImageBitmap(bitmap);
    }

    protected void setListeners() {
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps a pending tick from opening MainActivity a second time.
                timer.cancel();
                finish();
                openActivity(MainActivity.class);
            }
        });
        ivAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdvLauncherActivity.this, WebActivity.class);
                intent.putExtra("url",advInfo.getImageLink());
                startActivityForResult(intent, REQUEST_CODE_ADV);
                // Stops the countdown so it cannot leave for MainActivity while the page is shown.
                timer.cancel();
            }
        });
    }


    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, whatever its codes, moves on to MainActivity.
        super.onActivityResult(requestCode, resultCode, data);
        // 查看文章并回来
        finish();
        openActivity(MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adv_launch_activity);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            initStatusBar();
        }
        initViews();
        initData();
        setListeners();
        // First tick after one second, then one per second.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving before the countdown ends; cancelling an already cancelled Timer has no
        // effect.
        if (timer != null) {
            timer.cancel();
        }
    }

}
