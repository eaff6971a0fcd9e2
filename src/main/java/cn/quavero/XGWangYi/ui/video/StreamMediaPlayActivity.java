/*
 * Plays one stream, whose address comes from the "data" intent extra, in a full-screen IJK player
 * view, with optional looping background audio from the "custom_bgm" extra. onCreate sets the
 * layout and then runs init, setListener and checkAndPlay in that order. init loads the native
 * player, binds the views, starts preparing the audio and registers a connectivity receiver that
 * posts to a weakly held handler. The loading dialog is shown when playback is requested. It is
 * cancelled on prepare, on error or by the handler's network messages. onDestroy releases both
 * players, ends profiling and unregisters the receiver.
 */
package cn.quavero.XGWangYi.ui.video;

import android.app.Dialog;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.NetworkConnectChangedReceiver;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.NetworkUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class StreamMediaPlayActivity extends BaseActivity {

    VideoPlayerIJK videoPlayer;
    ImageView ivCover;

    Dialog loadingDialog;

    private ActivityHandler playerHandler;
    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * Flips the back image between GONE and VISIBLE; any other state, such as INVISIBLE, goes to
     * GONE.
     */
    private void toggleCover(){
        if(ivCover.getVisibility() == View.GONE){
            ivCover.setVisibility(View.VISIBLE);
        }else {
            ivCover.setVisibility(View.GONE);
        }
    }

    private MediaPlayer bgmPlayer;
    /**
     * Builds a new MediaPlayer on each call. If the "custom_bgm" extra is missing or empty, no
     * source is set and prepareAsync never runs, so this onPrepared never fires. Exceptions from
     * setDataSource or prepareAsync are printed and swallowed.
     */
    public void playBgm() {
        bgmPlayer = new MediaPlayer();
        bgmPlayer.setLooping(true);
        bgmPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // The video is started here as well as in its own onPrepared, so whichever
                // finishes preparing calls start on the player.
                videoPlayer.start();
            }
        });
        try {
            final String bgmPath = this.getIntent().getStringExtra("custom_bgm");
            if (!TextUtils.isEmpty(bgmPath)) {
                bgmPlayer.setDataSource(bgmPath);
                bgmPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        // finish() only schedules closing, so the setup below still runs after a failed library
        // load.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {
            this.finish();
        }
        // Both lookups need the layout set by setContentView, which onCreate calls before init.
        videoPlayer = (VideoPlayerIJK) findViewById(R.id.ijk_player);
        ivCover= (ImageView) findViewById(R.id.iv_back);
        IntentFilter filter = new IntentFilter();
        playBgm();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Created before the handler and receiver exist, because the handler's network messages
        // cancel it and playVideo shows it.
        loadingDialog = DialogFactory.createLoadingDialog(mContext);
        playerHandler = new ActivityHandler(this);
        // The receiver reports through the handler, and the handler holds the activity only
        // weakly. It is registered here and unregistered in onDestroy.
        networkReceiver = new NetworkConnectChangedReceiver(playerHandler);
        registerReceiver(networkReceiver,filter);

    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void setListener() {
        videoPlayer.setListener(new VideoPlayerListener() {

            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                DebugLog.logError("onBufferingUpdate");
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                DebugLog.logError("onCompletion");
                finish();
            }

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                DebugLog.logError("onError:" + what + ";extra:" + extra);
                // Both error and completion close the activity, so playback is never retried here.
                loadingDialog.cancel();
                finish();
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                DebugLog.logError("onInfo:" + what + ";extra:" + extra);
                return false;
            }

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                DebugLog.logError("onPrepared");
                videoPlayer.start();
                loadingDialog.cancel();
            }

            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                DebugLog.logError("onSeekComplete");
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                DebugLog.logError("onVideoSizeChanged");
            }
        });
        // Keeps the display awake while the player view is on screen.
        videoPlayer.setKeepScreenOn(true);
    }

    /**
     * R.id.iv_back is the view stored in ivCover, so tapping the player shows or hides the back
     * button, and tapping the button closes the screen.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ijk_player:
                toggleCover();
                break;
        }
    }

    /**
     * The plain assignment replaces every existing window flag with FLAG_FULLSCREEN alone. Only
     * then is FLAG_LAYOUT_NO_LIMITS added or cleared.
     */
    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * The order matters. init must follow setContentView, setListener needs the videoPlayer bound
     * in init, and checkAndPlay needs loadingDialog. A missing or empty "data" extra closes the
     * screen before anything plays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_media_play);
        setFullscreen(true);
        init();
        setListener();
        String playUri = this.getIntent().getStringExtra("data");
        if (playUri == null || playUri.isEmpty()) {
            this.finish();
        }
        else {
            checkAndPlay(playUri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.stop();
        videoPlayer.release();
        bgmPlayer.release();
        IjkMediaPlayer.native_profileEnd();
        // playerHandler and networkReceiver are null if onCreate stopped before init assigned
        // them.
        if(playerHandler!=null){
            playerHandler.removeCallbacksAndMessages(null);
        }
        if(networkReceiver!=null){
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * The dialog stays up until onPrepared, onError or a network message from the handler cancels
     * it.
     */
    public void playVideo(String playUri) {
        loadingDialog.show();
        videoPlayer.setVideoPath(playUri);
    }

    /**
     * If the service check fails, it returns without finishing, so the screen stays open with
     * nothing playing. Off Wi‑Fi, the user confirms first. The left button cancels and closes the
     * screen, and the right button plays.
     */
    void checkAndPlay(String playUri) {
        if(!CommonUtils.isServiceAvailable(this)){
            return;
        }
        if (NetworkUtil.isWifiConnected(mContext)) {
            playVideo(playUri);
        }
        else{
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.dialog_two_button, null);
            TextView tvTitle = layout.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
            TextView leftButton = layout.findViewById(R.id.tv_left);
            TextView rightButton = layout.findViewById(R.id.tv_right);

            leftButton.setText(R.string.cancle_play_video);
            rightButton.setText(R.string.play_video_hint);


            tvTitle.setText(R.string.paly_video_wifi_hint);
            final Dialog dialog = DialogFactory.createCenteredDialogWithMargin(this, layout, false, 500);
            //显示dialog
            dialog.show();
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这里的Dialog应设为final
                    dialog.cancel();
                    finish();
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这里的Dialog应设为final
                    dialog.cancel();
                    playVideo(playUri);
                }
            });
        }
    }


    /**
     * Static, with only a weak reference, so queued messages do not keep a destroyed activity
     * alive. Messages that arrive after it is collected are dropped.
     */
    static class ActivityHandler extends Handler{
        private WeakReference<StreamMediaPlayActivity> activityRef;

        public ActivityHandler(StreamMediaPlayActivity activity) {
            activityRef = new WeakReference<StreamMediaPlayActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final StreamMediaPlayActivity activity = activityRef.get();
            if(activity != null){
                switch (msg.what){

                    // msg.obj must be an Integer. At -1 the network_error toast is shown, at 0 the
                    // mobile-network tip is shown, and both cancel the loading dialog. Other
                    // values do nothing, and playback is not stopped in any case.
                    case 2:
                        int netType = (Integer)msg.obj;
                        if(netType == -1){
                            activity.showShortToast(R.string.network_error);
                            activity.loadingDialog.cancel();
                        }else if(netType == 0){
                            activity.showShortToast( R.string.moible_network_tip);
                            activity.loadingDialog.cancel();
                        }
                        break;
                }

            }
        }
    }


}
