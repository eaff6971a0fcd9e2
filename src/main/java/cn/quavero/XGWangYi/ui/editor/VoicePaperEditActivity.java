/*
 * Records a voice clip, lets the user play it back or re-record it, and submits it either as a
 * voice note to a friend or, when the intent's "type" extra is 1, as a voice attached to a
 * wrong-question entry. A two-value state (record start or record end) together with the
 * recording, playing and paused flags decides what the single record button does and how the
 * screen looks. Submitting runs on a HandlerThread: the work handler uploads the audio file and
 * passes request parameters to a presenter, while a main-thread handler shows and hides the
 * loading dialog. Results come back through IntStringStringListener, which returns the page URL to
 * the caller, or through PrintJobListener, which either exits or builds a QR image and opens a
 * screen to show it. Leaving with a clip in progress or unsent goes through confirmation dialogs
 * and then exitActivity, which stops audio and clears FileUtils.voiceDir.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.callback.IntStringStringListener;
import cn.quavero.XGWangYi.callback.PrintJobListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.presenter.PrintStatusPresenter;
import cn.quavero.XGWangYi.presenter.VoicePresenter;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookQrCodeShowActivity;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookVoiceFragment;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DateUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.VoiceUploader;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.google.android.material.appbar.AppBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 录音编辑界面
 */
public class VoicePaperEditActivity extends BaseActivity implements IntStringStringListener , PrintJobListener {

    /**
     * Message codes for countdownHandler: COUNT_DOWN shows the elapsed seconds, and ERROR_INFO
     * shows the error text and stops recording.
     */
    private static final int COUNT_DOWN = 1;
    private static final int ERROR_INFO = 2;

    /**
     * Values of state: START means there is no finished clip, so the main button records; END
     * means a clip exists, so the button plays it.
     */
    private static final int OPTION_RECORD_START = 1;
    private static final int OPTION_RECORD_END = 2;

    // 界面线程消息：显示/隐藏加载框
    private static final int SHOW_LOADING_DIALOG = 0;
    private static final int HIDE_LOADING_DIALOG = 1;

    // 工作线程消息：提交语音纸条 / 提交错题语音
    private static final int UPLOAD_VOICE = 0;
    private static final int UPLOAD_WRONG_BOOK_VOICE = 1;

    /**
     * Codes handled by showAlertForCode; each one picks a toast or a dialog whose text depends on
     * editType.
     */
    private static final int SHOW_ALERT_INSERT_ERROR = 10001;
    private static final int SHOW_ALERT_RECORDING_NOT_INSERTED = 10002;
    private static final int SHOW_ALERT_RECORDING_RETURN = 10003;
    private static final int SHOW_ALERT_RECORDED_RETURN = 10004;
    /**
     * True only from a successful start callback in startRecording until stopRecording or
     * exitActivity clears it.
     */
    private boolean recording = false;
    private boolean playing = false;
    /**
     * Only meaningful while playing is true; togglePlayback flips it and the play-complete
     * callback clears it.
     */
    private boolean paused;
    /**
     * Starts at 0, but findViewById sets it to OPTION_RECORD_START during onCreate, so the button
     * logic always sees one of the two option values.
     */
    private int state = 0;
    /**
     * Written by requestRecordPermission, later and asynchronously when a runtime prompt is shown,
     * so a tap made before the user answers still sees false.
     */
    private boolean recordPermitted = false;
    /**
     * Parsed from the "friend_info" JSON extra; its user id becomes toUserId when a voice note is
     * submitted.
     */
    private Friend friend;


    private Dialog progressDialog;
    private HandlerThread workThread;
    private ProgressHandler uiHandler;
    private SubmitHandler workHandler;


    /**
     * The current clip; null before anything is recorded and after resetRecording or exitActivity.
     */
    private AudioFileInfo voiceFile;
    /**
     * In wrong-book mode this is the fragment's description, or a compact timestamp when that is
     * empty; in voice-note mode it is the title input text, or "" when that is empty.
     */
    private String voiceTitle;

    /**
     * Created only when editType is 1; other modes never assign it.
     */
    WrongBookVoiceFragment voiceFragment;

    private int editType; // 1：错题本模式，其他：普通语音纸条模式
    private PrintStatusPresenter wrongCodePresenter;
    /**
     * Set when the user chooses to save from the leave dialog, so that onPrintJobFinished exits
     * instead of opening the QR screen.
     */
    private boolean pendingSave;
    String similarExaminationId;
    int statusBarHeight;
    String wrongCodeId;

    String examinationId;

    /**
     * Taken from the "url" extra and encoded into the QR bitmap after a successful wrong-book
     * upload.
     */
    String qrUrl;

    /**
     * Presenter for voice notes; fetchVoice is called on the worker thread once the file upload
     * has run.
     */
    private VoicePresenter uploader;


    @BindView(R.id.title_view)
    TextView titleView;

    @BindView(R.id.ivBack)
    ImageView ivBack;


    @BindView(R.id.right_btn)
    TextView rightBtn;

    @BindView(R.id.ivPrint)
    ImageView ivPrint;

    @BindView(R.id.llContent)
    LinearLayout llContent;

    @BindView(R.id.summary_view)
    TextView textCountView;
    @BindView(R.id.voice_btn)
    Button recordBtn;

    @BindView(R.id.input_title)
    EditText inputTitleView;

    @BindView(R.id.alert_text_view)
    TextView recordAlertView;


    @BindView(R.id.gif_view)
    GifView voiceGifView;

    @BindView(R.id.re_recording_btn)
    RelativeLayout reRecordingBtn;


    @BindView(R.id.layout_edit)
    RelativeLayout llEdit;

    @BindView(R.id.voice_edit_btn_show)
    RelativeLayout voiceEditBtnShow;

    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;


    @BindView(R.id.count_view)
    TextView countDownView;

    /**
     * Its statusLiveData emitting true stops both playback and recording; see observeViewModel.
     */
    EditorViewModel voiceViewModel;


    @BindView(R.id.viewStatusBar)
    View viewStatusBar;


    /**
     * Created in onCreate without a looper argument, so it runs on the main thread and can touch
     * the dialog. It holds the activity weakly so that queued messages do not keep a finished
     * activity alive, and it drops a message if the activity has been collected.
     */
    static class ProgressHandler extends Handler {
        private WeakReference<VoicePaperEditActivity> activityRef;

        public ProgressHandler(VoicePaperEditActivity activity) {
            activityRef = new WeakReference<VoicePaperEditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VoicePaperEditActivity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case SHOW_LOADING_DIALOG:
                    activity.showProgress();
                    break;
                case HIDE_LOADING_DIALOG:
                    activity.hideProgress();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bound to workThread's looper, so the file upload and the request setup run off the main
     * thread; the activity is held weakly for the same reason as in ProgressHandler.
     */
    static class SubmitHandler extends Handler {
        private WeakReference<VoicePaperEditActivity> activityRef;

        public SubmitHandler(Looper looper, VoicePaperEditActivity activity) {
            super(looper);
            activityRef = new WeakReference<VoicePaperEditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) return;

            VoicePaperEditActivity activity = activityRef.get();
            switch (msg.what) {
                case UPLOAD_VOICE:

                    // Stops when the activity was collected or destroyed while the message waited
                    // in the queue.
                    if (activity == null || activity.isDestroyed()) return;

                    // The audio file is uploaded first; the request that follows refers to it only
                    // by file name through alySourcesName.
                    VoiceUploader.uploadVoice(activity.voiceFile.getFilePath(), activity.voiceFile.getFileName());

                    User user = UserSession.getInstance().getCurrentUser(activity);
                    HttpParameterData.InputParameter inputData = new HttpParameterData.InputParameter();
                    inputData.datatype = "AddVoicePaper";
                    inputData.token = user.getLoginToken();
                    inputData.fromUserId = user.getUserId();

                    if (activity.friend != null) {
                        inputData.toUserId = activity.friend.getUserId();
                    }
                    if (activity.voiceFile != null) {
                        inputData.alySourcesName = activity.voiceFile.getFileName();
                    }
                    if (activity.inputTitleView != null) {
                        inputData.voiceTitle = activity.inputTitleView.getText().toString();
                    }
                    if (activity.voiceFile != null) {
                        // Duration in whole seconds read from the recorded file.
                        inputData.voiceTime = VoiceHelper.getAudioSeconds(activity.voiceFile.getFilePath());
                    }
                    DebugLog.logInfo("time  " + inputData.voiceTime);

                    // The activity implements IntStringStringListener, whose callback hides the
                    // loading dialog and returns the page URL to the caller.
                    activity.uploader.fetchVoice(inputData);
                    break;
                // Wrong-book path: uploads the file, then uploadVoiceInfo builds its request on
                // this same worker thread and hands it to wrongCodePresenter.
                case UPLOAD_WRONG_BOOK_VOICE:
                    VoiceUploader.uploadVoice(activity.voiceFile.getFilePath(), activity.voiceFile.getFileName());
                    activity.uploadVoiceInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes examinationId and the wrong-code id to the fragment as arguments, and makes the app
     * bar collapsible only while the fragment reports that it has voices.
     */
    private void addVoiceFragment() {
        voiceFragment = new WrongBookVoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("examinationId", examinationId);
        bundle.putString("id", wrongCodeId);
        voiceFragment.setArguments(bundle);
        voiceFragment.setChangeListener(new WrongBookVoiceFragment.OnVoiceCountChangeListener() {
            @Override
            public void onCountChanged(boolean hasData) {
                setAppBarScrollable(hasData);
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_content, voiceFragment);
        transaction.commit();
    }

    /**
     * Created during field initialisation on the main thread, so it handles messages there;
     * startRecording hands it to VoiceHelper.startCountTimer as the target for countdown messages.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNT_DOWN:

                    DebugLog.logInfo(" countDown ");
                    String text = (String) msg.obj;
                    // Empty text, which includes the empty message that stopRecording sends with a
                    // null obj, shows the file's real duration instead of a timer value.
                    if (TextUtils.isEmpty(text)) {
                        countDownView.setText("" + VoiceHelper.getAudioSeconds(voiceFile.getFilePath()));
                    } else {
                        countDownView.setText(text);
                    }
                    break;
                case ERROR_INFO:
                    countDownView.setText((String) msg.obj);
                    stopRecording();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Any true value from the view model makes the screen stop playback and end an active
     * recording; false or null is ignored.
     */
    private void observeViewModel() {
        voiceViewModel.statusLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    pausePlayback();
                    stopRecording();
                }
            }
        });
    }


    /**
     * Below Android M, permissions are granted at install, so the flag is simply set. On M and
     * above the code checks the permission and prompts the user when it is missing. The outcome is
     * only stored, so the user has to tap record again after granting.
     */
    private void requestRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkState = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (checkState != PackageManager.PERMISSION_GRANTED) {
                com.yanzhenjie.permission.AndPermission.with(VoicePaperEditActivity.this).runtime()
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(List<String> strings) {
                                recordPermitted = true;
                            }
                        })
                        .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(List<String> strings) {
                                recordPermitted = false;
                            }
                        })
                        .start();
            } else {
                recordPermitted = true;
            }
        } else {
            recordPermitted = true;
        }
    }

    @Override
    protected void init() {

    }

    /**
     * When CommonUtils reports a height of 0 or less, it retries after 50 ms using the window top
     * as the height of the status bar spacer.
     */
    private void initStatusBarHeight() {
        statusBarHeight = CommonUtils.getStatusBarHeight(this);
        if (statusBarHeight > 0) {
            setStatusBarHeight(statusBarHeight);

        } else {
            viewStatusBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusBarHeight = CommonUtils.getWindowTop(VoicePaperEditActivity.this);
                    setStatusBarHeight(statusBarHeight);
                }
            }, 50);
        }
    }

    /**
     * In the START state it only rejects, with a toast for an active recording or a missing clip.
     * In the END state it uploads only when the file exists and lasts more than one second; a clip
     * of exactly 1 second sends nothing, because getAudioSeconds(...) > 1 is false, so the loading
     * dialog never appears.
     */
    private void submitVoice() {
        if (state == OPTION_RECORD_START) {

            DebugLog.logInfo(" OPTION_RECORD_START ");

            if (recording) {
                showAlertForCode(SHOW_ALERT_RECORDING_NOT_INSERTED);
                return;
            }

            if (voiceFile == null) {
                showAlertForCode(SHOW_ALERT_INSERT_ERROR);
                return;
            }

        } else if (state == OPTION_RECORD_END) {

            DebugLog.logInfo(" OPTION_RECORD_END");

            if (voiceFile != null) {


                if (editType == 1) {

                    // The description is read only while the fragment is attached; otherwise
                    // voiceTitle keeps its earlier value.
                    if (voiceFragment.isAdded()) {
                        voiceTitle = voiceFragment.getDescribe().trim();
                    }

                    DebugLog.logInfo("voiceTitle1 " + voiceTitle);

                    if (TextUtils.isEmpty(voiceTitle)) {
                        voiceTitle = DateUtils.formatCompact(System.currentTimeMillis());
                    }

                    if (FileUtils.fileExists(voiceFile.getFilePath()) && VoiceHelper.getAudioSeconds(voiceFile.getFilePath()) > 1) {
                        // The dialog is shown before the upload is queued; onPrintJobFinished,
                        // onIntStringStringEvent or error hides it again.
                        uiHandler.sendEmptyMessage(SHOW_LOADING_DIALOG);
                        workHandler.sendEmptyMessage(UPLOAD_WRONG_BOOK_VOICE);
                    }


                } else {
                    if (inputTitleView == null) return;

                    String editInfo = inputTitleView.getText().toString();
                    if (!TextUtils.isEmpty(editInfo)) {
                        voiceTitle = editInfo;
                    } else {
                        voiceTitle = "";
                    }

                    DebugLog.logInfo(" voiceFileInfo   " + voiceFile);


                    if (FileUtils.fileExists(voiceFile.getFilePath()) && VoiceHelper.getAudioSeconds(voiceFile.getFilePath()) > 1) {
                        uiHandler.sendEmptyMessage(SHOW_LOADING_DIALOG);
                        workHandler.sendEmptyMessage(UPLOAD_VOICE);
                    }
                }
            } else {
                showAlertForCode(SHOW_ALERT_INSERT_ERROR);
            }
        }
    }

    /**
     * Views are already bound by ButterKnife in onCreate; this sets the starting UI, a title input
     * limited to 100 characters with its counter, a hidden wave GIF and the START state.
     */
    @Override
    public void findViewById() {

        progressDialog = DialogFactory.createLoadingDialog(this);

        reRecordingBtn.setVisibility(View.INVISIBLE);
        TextLimiter.bindLimit(inputTitleView, textCountView, 100);
        voiceGifView.setVisibility(View.GONE);
        voiceGifView.setMovieResource(R.raw.wave);

        // The state must be START before refreshButtons and refreshRecordUi run, so the button
        // shows the record look and the counter reads "0".
        state = OPTION_RECORD_START;

        recording = false;

        refreshButtons();
        refreshRecordUi();

    }

    @Override
    public void setListener() {
        // Same three-way decision as onKeyDown: warn while recording, warn when an unsent clip
        // exists, otherwise exit at once.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    showAlertForCode(SHOW_ALERT_RECORDING_RETURN);
                } else if (voiceFile != null && state == OPTION_RECORD_END) {
                    showAlertForCode(SHOW_ALERT_RECORDED_RETURN);
                } else {
                    exitActivity();
                }
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVoice();
            }
        });

        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVoice();
            }
        });


        // One button serves both phases: in START it starts or stops recording, and in END it
        // starts, pauses or resumes playback.
        recordBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (state) {
                    case OPTION_RECORD_START:
                        if (recording) {
                            stopRecording();
                        } else {
                            //判断权限是否打开
                            if (recordPermitted) {
                                startRecording();
                            } else {
                                requestRecordPermission();
                            }
                        }
                        break;
                    case OPTION_RECORD_END:
                        // While playing, a tap toggles pause and resume; otherwise playback starts
                        // from the beginning, and the completion callback clears both flags and
                        // restores the play look.
                        if (playing) {
                            togglePlayback();
                        } else {
                            playing = true;
                            refreshPlayButton();
                            VoiceHelper.playAudioFile(voiceFile.getFilePath(), new VoiceHelper.PlayCompleteListener() {
                                @Override
                                public void onPlayComplete() {
                                    DebugLog.logInfo(" play  end ..... ");
                                    playing = false;
                                    paused = false;
                                    refreshPlayButton();
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        // After the user confirms, resetRecording deletes the clip and returns to START.
        reRecordingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "subjectAnalysis_resoundRecord");

                TwoButtonDialog.showTwoButtonDialog(VoicePaperEditActivity.this, getString(R.string.re_recording),
                        true, new TwoButtonDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClicked(int which) {
                                resetRecording();
                            }
                        }, false);


            }
        });

    }

    /**
     * Stops whichever of recording or playback is active, drops the clip reference, clears the
     * voice directory and finishes; any unsent clip is lost.
     */
    public void exitActivity() {
        if (recording) {
            recording = false;
            refreshRecordUi();
            VoiceHelper.stopRecording();
            VoiceHelper.cancelCountTimer();
        } else if (playing) {
            playing = false;
            paused = false;
            refreshPlayButton();
            VoiceHelper.stopPlayer();
        }

        voiceFile = null;
        FileUtils.clearDirectory(FileUtils.voiceDir);
        finish();
    }

    /**
     * 界面加载
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_pager);
        ButterKnife.bind(this);
        setStatusBar(VoicePaperEditActivity.this);


        // The thread must be started before its looper is handed to SubmitHandler, because a
        // HandlerThread that has not started has no looper yet.
        workThread = new HandlerThread("work");
        workThread.start();

        uiHandler = new ProgressHandler(this);
        workHandler = new SubmitHandler(workThread.getLooper(), this);

        if (getIntent() != null) {
            String friendInfo = getIntent().getStringExtra("friend_info");
            friend = JsonUtils.jsonStrToObject(friendInfo, Friend.class);
        }

        // Both calls use the view fields, so they must come after ButterKnife.bind.
        findViewById();
        setListener();

        requestRecordPermission();

        uploader = new VoicePresenter();
        uploader.attachView(this);

        VoiceHelper.clearNewVoiceFlag(this);

        initStatusBarHeight();

        Intent intent = getIntent();
        // A missing "type" extra defaults to 0, which selects voice-note mode.
        editType = intent.getIntExtra("type", 0);
        wrongCodePresenter = new PrintStatusPresenter();
        wrongCodePresenter.attachView(this);

        examinationId = intent.getStringExtra("examinationId");
        similarExaminationId = intent.getStringExtra("similar_examination_id");
        wrongCodeId = intent.getStringExtra("id");
        qrUrl = intent.getStringExtra("url");

        DebugLog.logInfo(" oriId " + examinationId + "  similar id " + similarExaminationId + "  wrongCodeId " + wrongCodeId);
        DebugLog.logInfo("url  " + qrUrl);

        voiceViewModel = ViewModelProviders.of(this).get(EditorViewModel.class);

        // Wrong-book mode shows the fragment area and the print icon; voice-note mode shows the
        // title editor, a fixed app bar and a submit button.
        if (editType == 1) {
            addVoiceFragment();
            titleView.setText(R.string.wrong_topic_analysis);
            rightBtn.setVisibility(View.GONE);
            ivPrint.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.GONE);
        } else {
            setAppBarScrollable(false);
            llContent.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
            titleView.setText(R.string.voice_paper);
            rightBtn.setText(R.string.submit);
            rightBtn.setVisibility(View.VISIBLE);
            ivPrint.setVisibility(View.GONE);
        }

        observeViewModel();

    }



    /**
     * Sizes the spacer view to the status bar height and makes it visible.
     */
    private void setStatusBarHeight(int statusBarHeight) {
        ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        viewStatusBar.setLayoutParams(layoutParams);
        viewStatusBar.setVisibility(View.VISIBLE);
    }

    /**
     * 界面不再使用 ，释放资源
     */
    @Override
    protected void onDestroy() {
        // Clears the queue of every handler so no upload or dialog message runs after destruction,
        // then stops the worker looper.
        super.onDestroy();

        hideProgress();

        uiHandler.removeCallbacksAndMessages(null);
        workHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);

        workThread.quit();

        if (uploader != null) {
            uploader.detachView();
        }

        if (wrongCodePresenter != null) {
            wrongCodePresenter.detachView();
        }

    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back on ACTION_DOWN is always consumed, either by a warning dialog or by exitActivity,
        // so the system never finishes the activity directly.
        if (i == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (recording) {
                showAlertForCode(SHOW_ALERT_RECORDING_RETURN);
                return true;
            } else if (voiceFile != null && state == OPTION_RECORD_END) {
                showAlertForCode(SHOW_ALERT_RECORDED_RETURN);
                return true;
            } else {
                exitActivity();
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        // Leaving the foreground stops playback through pausePlayback; recording is not touched
        // here.
        super.onPause();

        pausePlayback();
    }

    @Override
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void reLayout() {

    }

    /**
     * 提交错题语音信息
     */
    private void uploadVoiceInfo() {
        // Builds the wrong-book voice request from the session user, the ids taken from the
        // intent, the clip's name and duration, and device details, and then passes it to
        // wrongCodePresenter, whose reply reaches onPrintJobFinished or error.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "AddWrongCodeVoice";
        User user = UserSession.getInstance().getCurrentUser(this);
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.examinationId = examinationId;
        inputParameter.wrongCodeId = wrongCodeId;
        inputParameter.alySourcesName = voiceFile.getFileName();
        inputParameter.voiceTitle = voiceTitle;
        inputParameter.voiceTime = VoiceHelper.getAudioSeconds(voiceFile.getFilePath());

        inputParameter.IP = IpUtils.getIpAddress(this);
        inputParameter.machineCode = CommonUtils.getDeviceId(this);
        inputParameter.platform = CommonUtils.getPlatformName(this);
        inputParameter.versionCode = CommonUtils.getVersionCode(this);

        wrongCodePresenter.fetchPrintStatus(inputParameter);

    }

    /**
     * On M and above the permission was already handled through recordPermitted, so recording is
     * allowed; on older versions VoiceHelper.canRecordAudio decides. A new file is created for
     * every attempt, and recording is set true only when the start callback reports no error.
     */
    public void startRecording() {

        MobclickAgent.onEvent(mContext, "subjectAnalysis_soundRecord");

        boolean allowRecord = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            allowRecord = true;
        } else {
            allowRecord = VoiceHelper.canRecordAudio(this);
        }

        if (allowRecord) {

            voiceFile = VoiceHelper.createAudioFileInfo();
            VoiceHelper.startRecording(this, voiceFile.getFilePath(),
                    new VoiceHelper.RecordResultListener() {
                        @Override
                        public void onRecordFinished(boolean error) {
                            if (error) {

                                // On a failed start, any button in the dialog resets the clip, so
                                // the partly created file is deleted and the state returns to
                                // START.
                                TwoButtonDialog.showTwoButtonDialog(VoicePaperEditActivity.this, getResources().getString(R.string.pls_allow_permission),
                                        false, new TwoButtonDialog.ButtonClickListener() {
                                            @Override
                                            public void onButtonClicked(int which) {
                                                resetRecording();
                                            }
                                        }, false);
                            } else {
                                recording = true;
                                // The timer posts its messages to countdownHandler, which updates
                                // countDownView while recording.
                                VoiceHelper.startCountTimer(countdownHandler);
                                refreshRecordUi();


                            }
                        }
                    });

        } else {
            TwoButtonDialog.showTwoButtonDialog(this, getResources().getString(R.string.pls_allow_permission), false, new TwoButtonDialog.ButtonClickListener() {
                @Override
                public void onButtonClicked(int which) {
                    resetRecording();
                }
            }, false);
        }
    }

    /**
     * Does nothing unless recording. It switches to END, sends an empty COUNT_DOWN so the counter
     * shows the file's real length, and for clips of 1 second or less offers a dialog that resets,
     * matching the "> 1" check in submitVoice.
     */
    public void stopRecording() {
        if (recording) {
            recording = false;
            refreshRecordUi();

            VoiceHelper.stopRecording();
            VoiceHelper.cancelCountTimer();

            state = OPTION_RECORD_END;
            countdownHandler.sendEmptyMessage(COUNT_DOWN);

            refreshButtons();

            int audioSeconds = VoiceHelper.getAudioSeconds(voiceFile.getFilePath());
            if (audioSeconds <= 1) {
                TwoButtonDialog.showTwoButtonDialog(VoicePaperEditActivity.this, getResources().getString(R.string.voice_too_short),
                        false, new TwoButtonDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClicked(int which) {
                                resetRecording();
                            }
                        }, false);
            }
        }
    }

    /**
     * Stops the player and clears playing instead of pausing it; when playback is already paused,
     * nothing happens.
     */
    public void pausePlayback() {
        if (playing && !paused) {
            playing = false;
            refreshPlayButton();
            VoiceHelper.stopPlayer();
        }
    }

    /**
     * Stops playback, returns to START, refreshes the buttons and deletes the clip file; the
     * recording flag is left as it is.
     */
    public void resetRecording() {
        if (playing) {
            playing = false;
            paused = false;
            VoiceHelper.stopPlayer();
        }

        state = OPTION_RECORD_START;

        refreshButtons();
        if (voiceFile != null) {
            FileUtils.deleteFile(voiceFile.getFilePath());
            voiceFile = null;
        }
    }

    /**
     * Flips paused and drives the player to match, updating the button before the player call.
     */
    public void togglePlayback() {
        if (paused) {
            paused = false;
            refreshPlayButton();
            VoiceHelper.resumePlayer();

            MobclickAgent.onEvent(mContext, "subjectAnalysis_playSound");
        } else {
            paused = true;
            refreshPlayButton();
            VoiceHelper.pausePlayer();
        }
    }

    /**
     * Three looks: playing and paused, playing and not paused (wave GIF with a stop icon), and not
     * playing.
     */
    public void refreshPlayButton() {
        if (playing) {
            if (paused) {
                GifViewManager.hideGifView();
                recordBtn.setBackgroundResource(R.mipmap.voice_play_btn);
                recordAlertView.setText(R.string.click_play);
            } else {
                GifViewManager.showGifView(voiceGifView);

                recordBtn.setBackgroundResource(R.mipmap.voice_play_stop_btn);
                recordAlertView.setText(R.string.click_pause);

            }
        } else {
            GifViewManager.hideGifView();
            recordBtn.setBackgroundResource(R.mipmap.voice_play_btn);
            recordAlertView.setText(R.string.click_play);
        }
    }

    /**
     * START resets the counter and hides the re-record button; END shows it and switches the main
     * button to its playback look.
     */
    public void refreshButtons() {
        switch (state) {
            case OPTION_RECORD_START:
                countDownView.setText("0");
                reRecordingBtn.setVisibility(View.INVISIBLE);
                refreshRecordUi();
                break;
            case OPTION_RECORD_END:
                reRecordingBtn.setVisibility(View.VISIBLE);
                refreshPlayButton();
                break;
            default:
                break;
        }
    }

    /**
     * Changes the scroll flags of the app bar's first child; scrollable means scroll and
     * exit-until-collapsed, otherwise no scroll. The params are set again so the change takes
     * effect.
     */
    private void setAppBarScrollable(boolean scrollable) {

        DebugLog.logInfo(" isScroll  " + scrollable);

        View mContentView = mAppBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams mLP = (AppBarLayout.LayoutParams) mContentView.getLayoutParams();

        if (scrollable) {
            mLP.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            mLP.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL); // 取消滚动设置
        }

        mContentView.setLayoutParams(mLP);

    }

    /**
     * Shows the wave GIF and the stop icon while recording, otherwise the record icon and the
     * start prompt.
     */
    public void refreshRecordUi() {
        if (recording) {
            GifViewManager.showGifView(voiceGifView);
            recordAlertView.setText(R.string.click_stop);
            recordBtn.setBackgroundResource(R.mipmap.voice_stop_btn);

        } else {
            GifViewManager.hideGifView();
            recordAlertView.setText(R.string.start_record);
            recordBtn.setBackgroundResource(R.mipmap.voice_record_btn);
        }
    }

    /**
     * Wrong-book mode (editType 1) and voice-note mode use different messages for each code. Only
     * the recorded-return case in wrong-book mode offers to save; every other leave dialog simply
     * exits when a button is pressed.
     */
    public void showAlertForCode(int code) {
        switch (code) {
            case SHOW_ALERT_INSERT_ERROR:
                if (editType == 1) {
                    showShortToast(R.string.no_voice_has_been_record);
                } else {
                    showShortToast(R.string.record_before_submit);
                }

                break;
            case SHOW_ALERT_RECORDING_NOT_INSERTED:
                if (editType == 1) {
                    showShortToast(R.string.could_not_insert);
                } else {
                    showShortToast(R.string.submit_after_recording);
                }

                break;
            case SHOW_ALERT_RECORDING_RETURN:
                String stopRecordString = "";
                if (editType == 1) {
                    stopRecordString = getResources().getString(R.string.recording_voice_not_be_saved);
                } else {
                    stopRecordString = getResources().getString(R.string.recording_exit);
                }


                TwoButtonDialog.showTwoButtonDialog(VoicePaperEditActivity.this, stopRecordString, true, new TwoButtonDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClicked(int which) {
                        exitActivity();
                    }
                }, true);

                break;
            case SHOW_ALERT_RECORDED_RETURN:
                DebugLog.logInfo("  SHOW_ALERT_RECORDED_RETURN  ");
                String recordedString = "";
                if (editType == 1) {
                    recordedString = getResources().getString(R.string.that_will_not_be_saved);
                    TwoButtonDialog.showTwoButtonDialogWithText(VoicePaperEditActivity.this, recordedString,
                            true, new TwoButtonDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClicked(int which) {
                                    // A value of 1 submits the clip and then sets pendingSave; the
                                    // upload runs asynchronously, so the flag is already set when
                                    // onPrintJobFinished reads it. Any other value exits without
                                    // saving.
                                    if (which == 1) {
                                        DebugLog.logInfo(" enter 1");
                                        submitVoice();
                                        pendingSave = true;
                                    } else {
                                        exitActivity();
                                    }
                                }
                            }, true,R.string.save,R.string.no_save);

                } else {
                    recordedString = getResources().getString(R.string.voice_not_submit);
                    TwoButtonDialog.showTwoButtonDialog(VoicePaperEditActivity.this, recordedString,
                            true, new TwoButtonDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClicked(int which) {
                                    exitActivity();
                                }
                            }, true);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Ignores code and result; it hides the dialog and returns the URL with the current title
     * input text.
     */
    @Override
    public void onIntStringStringEvent(int code, String result, String url) {
        DebugLog.logInfo("resultCode " + code + " result " + result + "  url  " + url);
        uiHandler.sendEmptyMessage(HIDE_LOADING_DIALOG);
        returnVoiceResult(url, inputTitleView.getText().toString());
    }

    /**
     * Hands the voice page URL and the title back to the caller under "voicePageUrl" and "value"
     * with RESULT_OK, then closes this screen.
     */
    private void returnVoiceResult(String voicePageUrl, String voiceTitle) {
        Intent voiceIntent = new Intent();
        voiceIntent.putExtra("voicePageUrl", voicePageUrl);
        voiceIntent.putExtra("value", voiceTitle);
        setResult(RESULT_OK, voiceIntent);
        finish();
    }

    /**
     * Code 1 means success, -2 shows a toast that the wrong-book QR code is unsupported, and any
     * other code shows the server's result text. On success, a pending save exits; otherwise a QR
     * code of qrUrl with a logo is saved as "printImage" under the root storage dir and shown with
     * request code 45.
     */
    @Override
    public void onPrintJobFinished(HttpReturnData.DecryptionData result) {
        hideProgress();
        if (result.code == 1) {
            DebugLog.logInfo(" url " + result.wrongCodeUrl);
            if (pendingSave) {
                exitActivity();
                pendingSave = false;
            } else {
                Bitmap bitmap = com.xuexiang.xqrcode.XQRCode.createQRCodeWithLogo(qrUrl, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qr_logo));
                BitmapUtils.saveJpegPath(bitmap, cn.quavero.XGWangYi.utils.FileUtils.getStorageDir(StoragePaths.rootDir) + "printImage");
                Intent intent = new Intent(this, WrongBookQrCodeShowActivity.class);
                intent.putExtra("image_path", cn.quavero.XGWangYi.utils.FileUtils.getStorageDir(StoragePaths.rootDir) + "printImage");
                startActivityForResult(intent, 45);
            }
        } else if (result.code == -2) {
            showShortToast(R.string.not_support_wrong_qr_code);

        } else {
            showShortToast(result.result);
        }
    }

    /**
     * Hides the loading dialog left open by submitVoice and reports the request failure.
     */
    @Override
    public void error(Throwable error) {
        hideProgress();
        CommonUtils.showRequestError(this, error);
    }

    /**
     * When the QR screen returns, whatever its result code, the clip is reset and the fragment
     * reloads its voices and clears its description, ready for the next recording.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 45) {
            resetRecording();
            voiceFragment.refreshVoices();
            voiceFragment.clearDescribe();
        }
    }

}
