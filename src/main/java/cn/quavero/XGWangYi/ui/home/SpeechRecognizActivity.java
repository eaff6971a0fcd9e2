/*
 * Runs a dictation screen. Once recording is allowed (checkRecordPermission), initRecognizer
 * creates the speech utility and a recognizer, and configureRecognizer sets its language, result
 * format and end-point timeouts. Tapping the microphone image starts listening. onBeginOfSpeech
 * then starts a 60-second countdown that swaps the microphone image for the animated one, and
 * stopRecording restores the idle layout when speech ends, an error occurs, the countdown runs out
 * or the animation is tapped. Each result chunk is inserted into the edit box at the cursor, or
 * replaces the box in translate mode, and the print button hands that text to the preview screen
 * through UserSession.customPicPath. The language choice is read from and written to
 * PreferenceStore, and onDestroy cancels the recognizer, destroys the utility and stops the timer.
 */
package cn.quavero.XGWangYi.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.JsonUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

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

    /**
     * These view fields are package-visible and unannotated because
     * SpeechRecognizActivity_ViewBinding assigns them directly in its constructor, which
     * ButterKnife.bind in onCreate runs; they are null before that point.
     */
    ImageView ivBack;
    ImageView ivPrint;
    LinearLayout layoutSwitchLaunge;
    TextView tvLanguage;
    ImageView ivStartVoice;
    ImageView ivVoiceGif;
    EditText edtVoiceRecg;
    TextView tvTimer;

    /**
     * True from startCountdown until stopRecording. The back, print and microphone handlers read
     * it to decide whether the recognizer must be stopped first.
     */
    boolean listening = false;
    private SpeechRecognizer speechRecognizer;
    // 用HashMap存储听写结果
    private HashMap<String, String> results = new LinkedHashMap<String, String>();

    Dialog permissionDialog;
    /**
     * In onResult this flag chooses between overwriting the box with a translation and appending
     * text; in onError it enables the translation-specific message.
     */
    private boolean translateMode = false;    // 标识当前是否为翻译识别模式
    private String engineType = "cloud"; //识别引擎
    /**
     * Holds "zh_cn" or "en_us" after a choice in the popup. init loads it from PreferenceStore,
     * and configureRecognizer passes it as both language and accent.
     */
    private String language; //识别语言

    /**
     * startCountdown replaces this timer, and stopRecording and onDestroy set it to null, so each
     * of those places checks it for null.
     */
    Timer countdownTimer = new Timer();
    TimerTask countdownTask;
    /**
     * Seconds left in the current session. The task subtracts one per tick, starting immediately,
     * so the label shows 59 down to 1 and the 60th tick, at 0, stops recording.
     */
    int remainingSeconds = 60;

    /**
     * Creation callback for the recognizer. A non-success code stops listening and shows the code
     * in a toast; success is only logged.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                speechRecognizer.stopListening();
                showShortToast("初始化失败，错误码：" + code);
            } else {
                DebugLog.logMessage("SpeechRecognizer init() 成功 " + code);
            }
        }
    };

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

        // Back arrow: an active session is stopped so the countdown and views reset, any pending
        // recognition is cancelled, then the screen closes.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listening) {
                    speechRecognizer.stopListening();
                    stopRecording();
                }
                if (speechRecognizer != null) {
                    speechRecognizer.cancel();
                }
                finish();
            }
        });

        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a warning. Otherwise listening stops first so no further
                // chunks arrive, and the text travels in the static UserSession.customPicPath
                // rather than in the intent, which carries only type 0.
                if (edtVoiceRecg.getText().toString().length() < 1) {
                    showShortToast(R.string.no_content_print);
                } else {
                    if (listening) {
                        speechRecognizer.stopListening();
                        stopRecording();
                    }
                    Intent in = new Intent(mContext, PreviewActivity.class);
                    in.putExtra("type", 0);
                    UserSession.customPicPath = edtVoiceRecg.getText().toString();
                    startActivity(in);
                }
            }
        });

        layoutSwitchLaunge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchLaung(layoutSwitchLaunge);
            }
        });

        // Keeps the print icon in step with the box: the enabled selector while it holds at least
        // one character, the disabled icon once it is emptied.
        edtVoiceRecg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivPrint.setImageResource(R.drawable.button_preview_selector);
                } else {
                    ivPrint.setImageResource(R.drawable.icon_preview_unable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the language picker under v and dims the window to 0.8 until it is dismissed. The x
     * offset centres a 100dp-wide popup on the anchor; for example, with 100dp = 300px and a 180px
     * anchor it is -(300-180)/2 = -60px.
     */
    public void showSwitchLaung(View v) {
        View popLayout = getLayoutInflater().inflate(R.layout.dialog_switch_laug, null);
        PopupWindow pop = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        pop.showAsDropDown(v, -(DensityUtils.dpToPx(100) - v.getWidth()) / 2, 0);
        BitmapUtils.setWindowAlpha(0.8f, this);

        TextView tv1 = popLayout.findViewById(R.id.tv1);
        TextView tv2 = popLayout.findViewById(R.id.tv2);


        // The entry for the current language gets mainText and the other gets mainTextBlack.
        if (language == "zh_cn") {
            tv1.setTextColor(mContext.getResources().getColor(R.color.mainText));
            tv2.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
        } else {
            tv1.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
            tv2.setTextColor(mContext.getResources().getColor(R.color.mainText));
        }

        // Each entry saves the choice, pushes it to an existing recognizer as both language and
        // accent so the next startListening uses it, updates the label, closes the popup and
        // records a usage property.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language = "zh_cn";
                PreferenceStore.setVoiceRecognizLanguage(mContext, language);
                tv1.setTextColor(mContext.getResources().getColor(R.color.mainText));
                tv2.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                if (speechRecognizer != null) {
                    speechRecognizer.setParameter(SpeechConstant.LANGUAGE, language);
                    speechRecognizer.setParameter(SpeechConstant.ACCENT, language);
                }
                tvLanguage.setText(R.string.language_chinese);
                pop.dismiss();

                PropertiesUtil.saveProperty(SpeechRecognizActivity.this, "VoiceRecognition2", "ChineseRecognition", "普通话识别");
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language = "en_us";
                PreferenceStore.setVoiceRecognizLanguage(mContext, language);
                tv1.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                tv2.setTextColor(mContext.getResources().getColor(R.color.mainText));
                if (speechRecognizer != null) {
                    speechRecognizer.setParameter(SpeechConstant.LANGUAGE, language);
                    speechRecognizer.setParameter(SpeechConstant.ACCENT, language);
                }
                tvLanguage.setText(R.string.language_english);
                pop.dismiss();

                PropertiesUtil.saveProperty(SpeechRecognizActivity.this, "VoiceRecognition3", "EnglishRecognition", "英语识别");
            }
        });

        // Restores full window opacity on every dismissal, whether it comes from a choice or from
        // an outside touch.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                BitmapUtils.setWindowAlpha(1f, SpeechRecognizActivity.this);
            }
        });
    }


    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before init and setListener, because both dereference the
        // bound views. checkRecordPermission then creates the recognizer, either at once or after
        // the user grants recording.
        super.onCreate(savedInstanceState);
        setLightStatusBar(R.color.gary_bkg);
        setContentView(R.layout.activity_voice_recogniz);
        ButterKnife.bind(this);

        init();
        setListener();
        checkRecordPermission();
    }

    @Override
    protected void onDestroy() {
        // Stops the recognizer, tears down the utility, then both timer objects, before the base
        // class.
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
        destroySpeechUtility();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // 停止统计识别过程时长
        FlowerCollector.onPageEnd("SpeechRecognizActivity");
        FlowerCollector.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Pairs with onPause: page timing for FlowerCollector starts on resume and ends on pause.
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart("SpeechRecognizActivity");
        super.onResume();
    }

    @Override
    protected void init() {
        // Any stored value other than "zh_cn", including null, shows the English label.
        language = PreferenceStore.getVoiceRecognizLanguage(mContext);
        if ("zh_cn".equals(language)) {
            tvLanguage.setText(R.string.language_chinese);
        } else {
            tvLanguage.setText(R.string.language_english);
        }

        // Idle layout: the microphone is visible and the animation and timer are hidden. Glide
        // loads the animation into the hidden view so it is ready when startCountdown shows it.
        ivStartVoice.setVisibility(View.VISIBLE);
        ivVoiceGif.setVisibility(View.INVISIBLE);
        tvTimer.setVisibility(View.INVISIBLE);

        Glide.with(mContext).load(R.drawable.speech_recognition_gif_voice).into(ivVoiceGif);
    }

    /**
     * Both the microphone image and the animation route here through the view binding.
     * checkRecordPermission runs first on every click, and with permission already held it calls
     * initRecognizer again, replacing speechRecognizer.
     */
    public void onClickView(View v) {
        checkRecordPermission();
        switch (v.getId()) {
            case R.id.iv_voice:
                // The chunk map is cleared on each microphone tap, but the box text is kept, so
                // new speech is inserted alongside earlier text.
                results.clear();
                if (!listening) {
                    // Listening starts only when a recognizer exists and
                    // CommonUtils.isServiceAvailable is true. A non-success return code is shown
                    // in a toast; the layout switches to listening only later, in onBeginOfSpeech.
                    if (speechRecognizer != null && CommonUtils.isServiceAvailable(this)) {
                        if (speechRecognizer.isListening()) {
                            speechRecognizer.stopListening();
                        }
                        int ret = speechRecognizer.startListening(recognizerListener);
                        if (ret != ErrorCode.SUCCESS) {
                            showLongToast("听写失败,错误码：" + ret);
                        }
                    }
                }
                break;
            case R.id.iv_voice_gif:   //结束听写
                // Tapping the animation ends dictation by stopping the recognizer and resetting
                // the countdown and views.
                speechRecognizer.stopListening();
                stopRecording();
                break;
        }
    }

    /**
     * 听写回调监听。
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onBeginOfSpeech() {
            // The countdown starts when speech begins, not when startListening is called.
            startCountdown();
        }

        @Override
        public void onEndOfSpeech() {
            stopRecording();
        }

        @Override
        public void onResult(com.iflytek.cloud.RecognizerResult results, boolean isLast) {
            // Every chunk is shown, including the one flagged isLast.
            if (translateMode) {
                showTranslationResult(results);
            } else {
                appendResult(results);
            }
        }

        @Override
        public void onError(SpeechError error) {
            stopRecording();

            // Codes are checked in order: the translation hint only applies in translate mode,
            // then comes the voice_empty string, then one network message shared by four codes,
            // and otherwise the SDK's plain description.
            if (translateMode && error.getErrorCode() == 14002) {
                showLongToast(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
            } else if (error.getErrorCode() == 10118) {
                showLongToast(getString(R.string.voice_empty));
            } else if (error.getErrorCode() == 20001 || error.getErrorCode() == 10205 || error.getErrorCode() == 12404 || error.getErrorCode() == 10114) {
                showLongToast(R.string.network_error);
            } else {
                showLongToast("出错了：" + error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Creates the recognizer directly below API 23 or when recording is already granted; otherwise
     * it creates it only after AndPermission's runtime request. A denial opens
     * showPermissionDialog, and any exception is only printed, which leaves speechRecognizer
     * unset.
     */
    private void checkRecordPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> list) {
                            // Initialises only if the granted list includes RECORD_AUDIO.
                            if (list.contains(Manifest.permission.RECORD_AUDIO)) {
                                initRecognizer(null);
                            }
                            DebugLog.logMessage("onGranted onAction");
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> list) {
                            showPermissionDialog();
                        }
                    }).start();
                } else {
                    initRecognizer(null);
                }
            } else {
                initRecognizer(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run after initRecognizer has created speechRecognizer. JSON results let appendResult
     * read both the text and the sn field, and the cloud grammar and subject are cleared.
     */
    public void configureRecognizer() {
        speechRecognizer.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        speechRecognizer.setParameter(SpeechConstant.SUBJECT, null);
        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        speechRecognizer.setParameter(SpeechConstant.LANGUAGE, language);
        speechRecognizer.setParameter(SpeechConstant.ACCENT, language);

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "60000");

        // 设置为"1"返回结果有标点
        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "1");
    }


    /**
     * Cancel shows a toast and closes the screen, since dictation needs recording. The settings
     * button opens the app settings page and leaves this screen open.
     */
    public void showPermissionDialog() {
        View viewPermission = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        permissionDialog = DialogFactory.createCenteredDialogWithMargin(this, viewPermission, false, 50);
        TextView tvDialogCancel = (TextView) viewPermission.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSetting = (TextView) viewPermission.findViewById(R.id.tv_dialog_setting);
        TextView tvDialogHint = (TextView) viewPermission.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
        TextView tvTitle = (TextView) viewPermission.findViewById(cn.quavero.XGWangYi.R.id.tv_title);

        tvDialogHint.setText("为了正常使用示例应用录制音频，请前往设置页面开通录音权限");
        tvTitle.setText("无法录制音频");

        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                showLongToast("给予录音权限，才能使用此功能");
                finish();
            }
        });

        tvDialogSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                startActivity(CommonUtils.buildAppSettingsIntent(mContext));
            }
        });
        permissionDialog.show();
    }

    /**
     * A fresh Timer and task are built for each session because a cancelled Timer cannot schedule
     * again. The task runs at once and then every 1000 ms: it decrements on the timer thread and
     * touches views only on the UI thread.
     */
    public void startCountdown() {
        countdownTimer = new Timer();
        remainingSeconds = 60;

        countdownTask = new TimerTask() {
            @Override
            public void run() {
                remainingSeconds--;
                // 在 UI 线程上执行剩余倒计时的文本更新操作
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At 0, stopRecording resets the state and views, and then the recognizer
                        // stops.
                        if (remainingSeconds == 0) {
                            stopRecording();
                            speechRecognizer.stopListening();
                        } else {
                            tvTimer.setText("还可识别" + remainingSeconds + "s");
                        }
                    }
                });
            }
        };

        // Switches to the listening layout: the microphone is hidden, the animation and timer are
        // shown, and listening becomes true.
        if (countdownTimer != null) {
            countdownTimer.schedule(countdownTask, 0, 1000); // 每秒钟调用一次计时任务
            remainingSeconds = 60;
            ivStartVoice.setVisibility(View.INVISIBLE);
            ivVoiceGif.setVisibility(View.VISIBLE);
            tvTimer.setVisibility(View.VISIBLE);
            listening = true;
        }
    }

    /**
     * Shared reset for end of speech, errors, the countdown, back, print and the animation tap. It
     * cancels and drops the timer and task, resets the counter to 60, restores the idle layout and
     * shows the toast on every call.
     */
    public void stopRecording() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        listening = false;
        remainingSeconds = 60;
        ivStartVoice.setVisibility(View.VISIBLE);
        ivVoiceGif.setVisibility(View.INVISIBLE);
        tvTimer.setVisibility(View.INVISIBLE);
        showLongToast("停止听写");
    }

    /**
     * Builds the comma-separated init string from the app id and, when non-empty, the server URL.
     * It then creates the process-wide utility and the recognizer on the application context; a
     * null recognizer shows a toast and skips configuration.
     */
    private void initRecognizer(String mode) {
        // 设置参数
        StringBuffer param = new StringBuffer();
        param.append("appid=YOUR_APP_ID");
        param.append(",");
        String SERVER_URL = "http://sdk.openspeech.cn/msp.do";
        if (!TextUtils.isEmpty(SERVER_URL)) {
            param.append("server_url=" + SERVER_URL);
            param.append(",");
        }

        SpeechUtility.createUtility(this, param.toString());

        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        speechRecognizer = SpeechRecognizer.createRecognizer(this.getApplicationContext(), initListener);
        // 初始化语音识别引擎
        if (speechRecognizer == null) {
            showLongToast("语音初始化失败，请与官方开发人员联系");
            return;
        }
        configureRecognizer();
    }

    /**
     * Destroys the utility only if one exists, then sleeps 40 ms on the calling thread, which in
     * onDestroy is the main thread; an interrupt is only logged.
     */
    private void destroySpeechUtility() {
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

    /**
     * The chunk text from JsonUtils.extractText is inserted at the cursor, so dictation lands
     * where the user last placed it. The chunk is also stored under its JSON sn field in arrival
     * order; if the JSON fails to parse, sn stays null and LinkedHashMap accepts the null key.
     */
    private void appendResult(com.iflytek.cloud.RecognizerResult extractResult) {
        /**
         * 普通听写结果处理，采用追加的显示方式
         */
        String extractText = JsonUtils.extractText(extractResult.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(extractResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        results.put(sn, extractText);

        edtVoiceRecg.getText().insert(edtVoiceRecg.getSelectionStart(), extractText);
    }

    /**
     * Translation chunks replace the whole box with source and target sections. If either field is
     * empty, the box is left unchanged and a toast asks whether translation is enabled.
     */
    private void showTranslationResult(com.iflytek.cloud.RecognizerResult extractResult) {
        /**
         * 翻译听写结果处理，采用覆盖的显示方式
         */
        String dstText = JsonUtils.extractField(extractResult.getResultString(), "dst");
        String srcText = JsonUtils.extractField(extractResult.getResultString(), "src");
        // 显示
        if (!TextUtils.isEmpty(dstText) && !TextUtils.isEmpty(srcText)) {
            edtVoiceRecg.setText("原始语言:\n" + srcText + "\n目标语言:\n" + dstText);
        } else {
            showLongToast("解析结果失败，请确认是否已开通翻译功能。");
        }
    }
}
