/*
 * Dictation screen: it creates a speech recognizer once record-audio permission is available,
 * starts a listening session when the microphone image is tapped, and writes recognized text into
 * an editable box that can be sent to a print preview. The recognizer listener drives the UI: the
 * begin-of-speech callback starts a once-a-second countdown from 60 that swaps the microphone for
 * an animated image, and end of speech, errors and countdown expiry stop it. The isListening flag
 * is set only by startTimer and cleared by stopTimer, and the click handlers use it to avoid a
 * second start. The chosen language is stored in preferences and pushed to the recognizer.
 */
package cn.quavero.study.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.DimenUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.ResultParser;
import cn.quavero.study.util.ui.DialogUtils;
import cn.quavero.study.util.ui.WindowUtils;
import cn.quavero.study.ui.print.PreviewActivity;

import com.bumptech.glide.Glide;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.sunflower.FlowerCollector;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizActivity extends BaseActivity {


    ImageView ivBack;

    ImageView ivPrint;

    LinearLayout layoutSwitchLaunge;

    TextView tvLanguage;

    ImageView ivStartVoice;

    ImageView ivVoiceGif;

    EditText edtVoiceRecg;

    TextView tvTimer;

    /**
     * Set only by startTimer and cleared by stopTimer, so it follows the visible session state
     * rather than the recognizer's own state.
     */
    boolean isListening = false;

    /**
     * Null until initRecognizer succeeds; the start tap checks it, while the stop paths rely on
     * isListening, which only becomes true after a session began on it.
     */
    private SpeechRecognizer recognizer;

    /**
     * Keyed by each result's "sn" field in arrival order; cleared every time the microphone is
     * tapped.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();

    /**
     * Either "zh_cn" or "en_us" as written by this screen; read from preferences in initViews and
     * sent as both LANGUAGE and ACCENT.
     */
    private String language;

    private boolean translateMode = false;

    private String engineType = SpeechConstant.TYPE_CLOUD;

    Dialog permissionDialog;

    /**
     * Recreated by startTimer after stopTimer cancels it, because a cancelled java.util.Timer
     * cannot take new tasks.
     */
    Timer timer = new Timer();

    TimerTask timerTask;

    /**
     * Seconds left in a session; each timer tick lowers it by one, and the session is stopped when
     * it reaches zero.
     */
    int countdown = 60;

    /**
     * Reports the outcome of the recognizer's asynchronous setup; a failure code is only shown to
     * the user, and the recognizer field stays set.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                showNotice("初始化失败，错误码：" + code);
            } else {
                Logger.log("SpeechRecognizer init() 成功 " + code);
            }
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // The countdown and listening UI start only when the engine reports that speech has
            // begun, not when startListening is called.
            startTimer();
        }

        @Override
        public void onError(SpeechError error) {
            // Every error path first returns the UI to idle; stopTimer shows its own "stopped"
            // toast before the error message below.
            stopTimer();
            // Codes are matched as raw numbers: the first branch applies only in translate mode,
            // one code maps to the voice_empty string, three map to the network error notice, and
            // all other codes show the SDK's plain description.
            if (translateMode && error.getErrorCode() == 14002) {
                showToast( error.getPlainDescription(true)
                        +"\n请确认是否已开通翻译功能");
            } else if(error.getErrorCode() == 10118 ){
                showToast(getString(R.string.voice_empty));
            }else if(error.getErrorCode() == 20001 || error.getErrorCode() == 10205|| error.getErrorCode() == 12404) {
                showNoticeRes(R.string.network_error);
            }else {
                showToast( "出错了："+error.getPlainDescription(true));
            }
        }

        @Override
        public void onEndOfSpeech() {
            stopTimer();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every result reaches the text box, including the final one with isLast true.
            if (translateMode) {
                // Translate results replace the whole text box, while dictation results are
                // inserted at the cursor.
                showTranslateResult(results);
            } else {
                appendResult(results);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(R.color.gary_bkg);
        setContentView(R.layout.activity_voice_recogniz);
        ButterKnife.bind(this);
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the countdown so no tick touches views after destroy, then cancel
        // and destroy the recognizer, then release the shared utility before the superclass call.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (null != recognizer) {
            recognizer.cancel();
            recognizer.destroy();
        }
        releaseSpeechUtility();
        super.onDestroy();

    }

    /**
     * Release {@link com.iflytek.cloud.SpeechUtility}
     */
    private void releaseSpeechUtility() {
        // Releases the process-wide SDK utility created in initRecognizer; the calling thread then
        // sleeps 40 ms, and an interruption is only logged.
        if (SpeechUtility.getUtility() != null) {
            SpeechUtility.getUtility().destroy();
            try {
                new Thread();
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Log.w("SpeechRecognizActivity", "msc uninit failed" + e.toString());
            }
        }
    }

    @Override
    protected void onPause() {
        // Page start and end use the same page name so the analytics library can pair them.
        FlowerCollector.onPageEnd("SpeechRecognizActivity");
        FlowerCollector.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart("SpeechRecognizActivity");
        super.onResume();
    }

    private void checkPermissionAndStart(){
        try {
            // Below API 23 permissions are granted at install time, so the recognizer is created
            // directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    AndPermission
                            .with(this)
                            .runtime()
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // The recognizer is created only if the granted list actually
                                    // contains RECORD_AUDIO.
                                    if (permissions.contains(Manifest.permission.RECORD_AUDIO))
                                        initRecognizer(null);
                                    Logger.log("onGranted onAction");
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // A denial leaves the recognizer unset and shows a dialog that
                                    // either finishes the screen or opens system settings.
                                    showPermissionDialog();
                                }
                            })
                            .start();
                } else {
                    initRecognizer(null);
                }
            } else {
                initRecognizer(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void onClickView(View view) {

        switch (view.getId()) {
            case R.id.iv_voice:
                // Results from an earlier session are dropped before a new one may start.
                resultMap.clear();
                Logger.log("isShowDialog:" + isListening + " mIat:" + recognizer);
                // Starting needs no active session and a created recognizer; otherwise the tap is
                // ignored.
                if (!isListening && null != recognizer) {
                    int code = recognizer.startListening(recognizerListener);
                    if (code != ErrorCode.SUCCESS) {
                        showToast("听写失败,错误码：" + code);
                    }
                }
                break;
            case R.id.iv_voice_gif:
                // The animated image is visible only while listening, so this tap ends the
                // session; stopTimer resets the UI at once instead of waiting for onEndOfSpeech.
                recognizer.stopListening();
                stopTimer();
                break;
                default:
                break;
        }
    }


    public void showSwitchLaung(View v) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_switch_laug, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable is needed for outside touches to dismiss the popup on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Centres the 100 dp popup under the anchor: with a 300 px popup and a 60 px anchor,
        // offsetX = -(300 - 60) / 2 = -120 px.
        int offsetX = -(DimenUtils.dp2px(100) - v.getWidth()) / 2;
        popupWindow.showAsDropDown(v, offsetX, 0);
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // alpha.
        WindowUtils.setBackgroundAlpha(0.8f, this);
        final TextView chineseText = (TextView) dialogView.findViewById(R.id.tv1);
        final TextView englishText = (TextView) dialogView.findViewById(R.id.tv2);

        // The current language is drawn in mainText colour and the other option in mainTextBlack.
        if ("zh_cn".equals(language)) {
            chineseText.setTextColor(context.getResources().getColor(R.color.mainText));
            englishText.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
        } else {
            chineseText.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
            englishText.setTextColor(context.getResources().getColor(R.color.mainText));
        }

        chineseText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                language="zh_cn";
                // The choice is saved and applied to the live recognizer, if any, at once, so the
                // next session uses it without re-creating anything.
                PreferenceUtils.saveVoiceLanguage(context,language);
                chineseText.setTextColor(context.getResources().getColor(R.color.mainText));
                englishText.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
                if (null != recognizer) {
                    recognizer.setParameter(SpeechConstant.LANGUAGE, language);
                    recognizer.setParameter(SpeechConstant.ACCENT, language);
                }
                tvLanguage.setText(R.string.language_chinese);
                popupWindow.dismiss();
                Analytics.onEvent(SpeechRecognizActivity.this, "VoiceRecognition2", "ChineseRecognition", "普通话识别");
            }
        });
        englishText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the Chinese handler with "en_us", the opposite highlighting and the
                // English label.
                language= "en_us";
                PreferenceUtils.saveVoiceLanguage(context,language);
                chineseText.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
                englishText.setTextColor(context.getResources().getColor(R.color.mainText));
                if (null != recognizer) {
                    recognizer.setParameter(SpeechConstant.LANGUAGE, language);
                    recognizer.setParameter(SpeechConstant.ACCENT, language);
                }
                tvLanguage.setText(R.string.language_english);
                popupWindow.dismiss();
                Analytics.onEvent(SpeechRecognizActivity.this, "VoiceRecognition3", "EnglishRecognition", "英语识别");
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(1f, SpeechRecognizActivity.this);
            }
        });
    }

    private void initRecognizer(String appid){
        // Builds a comma-separated key=value string for the utility, such as
        // "appid=...,server_url=...,"; the server entry is added only when the URL is non-empty.
        String server_url="http://sdk.openspeech.cn/msp.do";
        String params = "appid=YOUR_IFLYTEK_APPID";

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(params);
        strBuffer.append(",");
        if (!TextUtils.isEmpty(server_url)) {
            strBuffer.append(SpeechConstant.SERVER_URL + "=" + server_url);
            strBuffer.append(",");
        }
        // The utility is created first because createRecognizer depends on it; a null recognizer
        // returns early, leaving parameters unset and the field null, so onClickView ignores taps.
        SpeechUtility.createUtility(SpeechRecognizActivity.this,
                strBuffer.toString());
        // Setup completion is reported asynchronously through initListener.
        recognizer = SpeechRecognizer.createRecognizer(
                getApplicationContext(), initListener);
        if ( recognizer == null) {
            showToast("语音初始化失败，请与官方开发人员联系");
            return;
        }
        setRecognizerParameters();
    }
    protected void initViews() {

        // The language is read before checkPermissionAndStart runs at the end of this method,
        // because setRecognizerParameters sends it to the recognizer.
        language= PreferenceUtils.getVoiceLanguage(context);
        if ("zh_cn".equals(language)) {
            tvLanguage.setText(R.string.language_chinese);
        } else {
            tvLanguage.setText(R.string.language_english);
        }

        // Idle state: static microphone shown, animation and countdown hidden; startTimer and
        // stopTimer toggle these same three views.
        ivStartVoice.setVisibility(View.VISIBLE);
        ivVoiceGif.setVisibility(View.INVISIBLE);
        tvTimer.setVisibility(View.INVISIBLE);

        Glide
                .with(context)
                .load(R.drawable.speech_recognition_gif_voice)
                .into(ivVoiceGif);

        checkPermissionAndStart();

    }

    @Override
    protected void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An active session is stopped and the countdown cleared before the recognizer's
                // connection is cancelled and the screen closes.
                if (isListening) {
                    recognizer.stopListening();
                    stopTimer();
                }
                if (null != recognizer) {
                    // 退出时释放连接
                    recognizer.cancel();

                }
                finish();
            }
        });

        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a hint; otherwise any session and countdown are stopped
                // before the preview opens.
                if (edtVoiceRecg.getText().toString().length()<1){
                    showHintRes(R.string.no_content_print);
                    return;
                }
                if (isListening) {
                    recognizer.stopListening();
                    stopTimer();
                }
                Intent intent =new Intent(context,PreviewActivity.class);
                intent.putExtra("type",0);
                // The text travels through the static AppState.printText field, not through the
                // intent.
                AppState.printText=edtVoiceRecg.getText().toString();
                startActivity(intent);
            }
        });

        layoutSwitchLaunge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchLaung(layoutSwitchLaunge);
            }
        });

        edtVoiceRecg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Swaps the preview icon between its enabled and disabled looks depending on
                // whether the box holds any text.
                if (s.length()>0){
                    ivPrint.setImageResource(R.drawable.button_preview_selector);
                }else{
                    ivPrint.setImageResource(R.drawable.icon_preview_unable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setRecognizerParameters(){
        // Clears grammar and subject settings, then asks for JSON results so ResultParser and
        // appendResult can read them.
        recognizer.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        recognizer.setParameter(SpeechConstant.SUBJECT, null);

        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        recognizer.setParameter(SpeechConstant.LANGUAGE, language);
        recognizer.setParameter(SpeechConstant.ACCENT, language);
        // The detection timeouts and the ASR_PTT flag are passed as strings, since setParameter
        // takes only string values.
        recognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
        recognizer.setParameter(SpeechConstant.VAD_EOS, "60000");
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
    }

    public void showPermissionDialog(){
        View dialogView=getLayoutInflater().inflate(R.layout.dialog_permission,null);
        permissionDialog= DialogUtils.createDialog(this,dialogView,false,50);
        TextView tvCancel=(TextView)dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView tvSetting=(TextView)dialogView.findViewById(R.id.tv_dialog_setting);
        TextView tvHint=(TextView)dialogView.findViewById(R.id.tv_dialog_hint);
        TextView tvTitle=(TextView)dialogView.findViewById(cn.smssdk.gui.R.id.tv_title);
        tvHint.setText("为了正常使用咕咕机录制音频，请前往设置页面开通录音权限");
        tvTitle.setText("无法录制音频");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the screen because dictation cannot run without the permission;
                // the settings button keeps it open so the user can come back.
                permissionDialog.cancel();
                showToast("给予录音权限，才能使用此功能");
                finish();
            }
        });
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                startActivity(ActivityHelper.getSettingsIntent((Context) context));
            }
        });
        permissionDialog.show();

    }

    /**
     * 启动定时器
     */
    public void startTimer() {
        // stopTimer nulls both fields, so each session gets a fresh Timer and TimerTask.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            countdown = 60;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread; view updates and the stop call are posted to the
                    // UI thread.
                    countdown--;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Example: the first tick runs at once and the rest every second, so
                            // the label reads 59, 58, ... and the tick that reaches 0 stops the
                            // session about a minute after speech began.
                            if (countdown == 0) {
                                // stopTimer runs before stopListening, so the UI returns to idle
                                // at once.
                                stopTimer();
                                recognizer.stopListening();
                            } else {
                                tvTimer.setText("还可识别" + String.valueOf(countdown) + "s");
                            }

                        }
                    });
                }
            };
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 0, 1000);
            countdown = 60; // 重置
            ivStartVoice.setVisibility(View.INVISIBLE);
            ivVoiceGif.setVisibility(View.VISIBLE);
            tvTimer.setVisibility(View.VISIBLE);
            isListening = true;
        }
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Every step is guarded, so repeated calls from onEndOfSpeech, onError and the click
        // handlers only reset the UI and show the toast again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        isListening = false;
        countdown = 60;

        ivStartVoice.setVisibility(View.VISIBLE);
        ivVoiceGif.setVisibility(View.INVISIBLE);
        tvTimer.setVisibility(View.INVISIBLE);
        showToast("停止听写");
    }

    /**
     * Each partial result is parsed to plain text, recorded under its "sn" number and inserted
     * into the box.
     */
    private void appendResult(RecognizerResult result) {
        // 拼接返回结果 (json格式)
        String text = ResultParser.parseText(result.getResultString());

        // If the JSON cannot be parsed, sn stays null and the text is stored under the null key,
        // which LinkedHashMap accepts.
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(result.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(sn, text);

        // Inserting at the selection start places new text at the cursor, so dictation can be
        // spliced into existing text.
        edtVoiceRecg.getText().insert(edtVoiceRecg.getSelectionStart(), text);
    }

    private void showTranslateResult(RecognizerResult result) {

        // Translate results need both the "src" and "dst" fields; if either is empty the box is
        // left unchanged and a toast asks about the translation feature.
        String dst = ResultParser.parseField(result.getResultString(), "dst");
        String src = ResultParser.parseField(result.getResultString(), "src");
        if (!TextUtils.isEmpty(dst) && !TextUtils.isEmpty(src)) {
            edtVoiceRecg.setText("原始语言:\n" + src + "\n目标语言:\n" + dst);
        } else {
            showToast("解析结果失败，请确认是否已开通翻译功能。");
        }
    }


}
