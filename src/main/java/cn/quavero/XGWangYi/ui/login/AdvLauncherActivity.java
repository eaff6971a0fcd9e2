/*
 * Shows a launch-screen ad with a five-second countdown, then opens MainActivity. onCreate binds
 * the views and init parses the "advInfo" intent extra. init then loads the image whose aspect
 * ratio best fits the screen. A CountdownHandler message ticks once a second and updates the skip
 * button until the count reaches zero. Tapping skip, reaching zero, or returning from the
 * WebActivity opened by tapping the image each finish this screen and start MainActivity. The two
 * tap paths first remove the pending tick, so the countdown cannot also fire.
 */
package cn.quavero.XGWangYi.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.AdvImages;
import cn.quavero.XGWangYi.entity.AdvInfo;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdvLauncherActivity extends BaseActivity {

    ImageView advIv;
    Button btnJump;
    private CountdownHandler countdownHandler;
    /**
     * Holds the activity weakly so a queued tick does not keep a finished activity alive; a tick
     * that arrives after the activity is collected does nothing.
     */
    static class CountdownHandler extends Handler {
        private WeakReference<AdvLauncherActivity> activityRef;


        public CountdownHandler(AdvLauncherActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AdvLauncherActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message 0 is the only tick. Starting from 5, the ticks show 4, 3, 2, 1, 0 at
            // one-second intervals. The fifth tick, five seconds after onCreate posts the first,
            // finishes the screen instead of posting another.
            if (msg.what == 0) {
                activity.countdown--;
                activity.btnJump.setText(activity.getResources().getString(R.string.jump_adv, activity.countdown));
                if (activity.countdown == 0) {
                    activity.finish();
                    activity.startActivity(MainActivity.class);
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }

    /**
     * Seconds left; only CountdownHandler decrements it.
     */
    int countdown = 5;

    private AdvInfo advInfo;
    /**
     * Request code passed with the WebActivity launch. onActivityResult does not compare it, so
     * any returning result leads on to MainActivity.
     */
    public static int advRequestCode = 0x15;

    @Override
    protected void findViewById() {


    }

    @Override
    protected void init() {
        countdownHandler = new CountdownHandler(this);

        String advInfoStr = getIntent().getStringExtra("advInfo");
        advInfo = JsonUtils.jsonStrToObject(advInfoStr, AdvInfo.class);
        // When parsing yields null, no image request is made.
        if (advInfo != null) {
            String imageUrl = pickBestImageUrl(advInfo.getImages());
            RequestBuilder<Drawable> drawableRequestBuilder
                    = Glide.with(mContext).load(imageUrl);
            // The same drawable shows while loading and replaces a failed load.
            drawableRequestBuilder.apply(new RequestOptions()
                    .placeholder(R.drawable.adv_default)
                    .error(R.drawable.adv_default));
            drawableRequestBuilder.into(advIv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reached after any activity started for a result returns, whatever its codes.
        finish();
        startActivity(MainActivity.class);
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adv_launch_activity);
        // Views must be bound before init and setListener touch advIv and btnJump. init must also
        // create the handler before the first tick is posted below.
        ButterKnife.bind(this);
        setStatusBar(this);
        init();
        setListener();
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so it cannot finish the screen or launch MainActivity after
        // destruction.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Cancels the countdown so its zero tick does not start MainActivity a second
                // time.
                countdownHandler.removeMessages(0);
                PropertiesUtil.saveProperty(AdvLauncherActivity.this, "Advertisement2", "Clickontheskip", "点击启动页广告跳过的次数");
                startActivity(MainActivity.class);
            }
        });

        advIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PropertiesUtil.saveProperty(AdvLauncherActivity.this, "Advertisement1", "Clickontheads", "点击启动页广告的次数");
                // Stopping the countdown keeps this screen under the web page; coming back from
                // WebActivity goes on to MainActivity through onActivityResult.
                countdownHandler.removeMessages(0);
                Intent intent = new Intent(AdvLauncherActivity.this, WebActivity.class);
                intent.putExtra("url", advInfo.getImageLink());
                startActivityForResult(intent, advRequestCode);
            }
        });
    }

    /**
     * 选择接口返回图片中最适合当前屏幕的图
     */
    private String pickBestImageUrl(List<AdvImages> images) {
        // A null or empty list gives an empty string. Otherwise the image whose height-to-width
        // ratio is nearest the screen's wins. For example, a 1080-wide screen with 1920 plus an 80
        // status bar gives 1.85. A 720x1280 image (1.78, off by 0.07) then beats a 1080x2160 one
        // (2.0, off by 0.15).
        if (images != null && images.size() > 0) {
            //   屏幕高宽比
            double phoneRatio = (double) (CommonUtils.getScreenHeight(this) + CommonUtils.getStatusBarHeight(this))
                    / CommonUtils.getScreenWidth(this);
            double min = 0;
            int index = 0;
            for (int i = 0; i < images.size(); i++) {
                AdvImages advImages = images.get(i);
                double v = (double) advImages.getImageHeight() / advImages.getImageWidth() - phoneRatio;
                v = Math.abs(v);
                // Index 0 seeds the minimum; strict less-than keeps the earliest image on a tie.
                if ((i == 0) || (v < min)) {
                    min = v;
                    index = i;
                }
            }

            DebugLog.logInfo("index  " + index + "  min  " + min);

            return images.get(index).getUrl();
        }

        return "";
    }
}
