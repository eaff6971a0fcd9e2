/*
 * Screen for composing a subscription post: a title field plus a rich-text body, into which images
 * from a gallery picker or QR codes generated from typed text are inserted. Each image goes to a
 * background HandlerThread (WorkHandler), which may compress it and then uploads it; UiHandler on
 * the main thread then inserts the uploaded URL into the editor and shows or hides a loading
 * dialog. The next-step button and leaving the screen both call mEditor.getHtmlContent(), and its
 * asynchronous onGetTitleContent callback reads exitAfterSave to choose between the save prompt
 * and opening the preview screen. Drafts are stored per user id in PreferenceStore and restored
 * when type is 1.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.discovery.SubscriptionEditContent;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.SubscriptionUploader;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.xuexiang.xqrcode.XQRCode;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.jingbin.richeditor.editrichview.SimpleRichEditor;
import me.jingbin.richeditor.editrichview.base.RichEditor;

import top.zibin.luban.Luban;

public class SubscriptionReleaseActivity extends BaseActivity {

    /**
     * Body editor; its HTML is only obtained asynchronously, through getHtmlContent and the
     * onGetTitleContent callback set in setListener.
     */
    SimpleRichEditor mEditor;

    TextView tvRight;
    TextView tvTitle;
    ImageView ivBack;
    LinearLayout llInsertImg;
    LinearLayout llAddQRCode;
    TextView tvTitleLen;
    ImageView ivDeleteAll;
    EditText editTextTitle;
    View tvLine;
    LinearLayout llToolBar;
    private Dialog progressDialog;
    /**
     * Read by onGetTitleContent: true means the pending HTML request came from back navigation,
     * false means it came from the next-step button. It is reset to false after each exit request
     * is handled.
     */
    boolean exitAfterSave = false;

    /**
     * Working copy of the post, filled in onGetTitleContent and onActivityResult, saved as JSON
     * for drafts and handed to the preview; it stays null when type is neither 0 nor 1.
     */
    private SubscriptionEditContent content;
    /**
     * Entry mode from the intent extra "type", default 1: 1 resumes the saved draft, and 0 starts
     * from an image passed in "image_path" and leaves without saving.
     */
    private int type;
    /**
     * Passed unchanged to the preview as "msg_id"; defaults to 0.
     */
    private int msgId;
    private HandlerThread workThread;
    private WorkHandler workHandler;
    private UiHandler uiHandler;
    /**
     * Runs on workThread's looper, so compression and upload stay off the main thread. Message 0
     * carries the image path in obj, the insert type in arg1 and a compress flag in arg2. It holds
     * the activity weakly, and once the activity is collected, queued messages are dropped.
     */
    static class WorkHandler extends Handler {
        private WeakReference<SubscriptionReleaseActivity> activityRef;

        public WorkHandler(final Looper looper, final SubscriptionReleaseActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final SubscriptionReleaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.processImage((String) msg.obj,msg.arg1,msg.arg2);
                    break;
            }
        }
    }

    /**
     * Created in init on the main thread with the no-argument Handler constructor, so it runs on
     * the main looper. Message 0 inserts the uploaded file name from obj with type arg1, 1 hides
     * the loading dialog and 2 shows it.
     */
    static class UiHandler extends Handler {
        private WeakReference<SubscriptionReleaseActivity> activityRef;

        public UiHandler(final SubscriptionReleaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SubscriptionReleaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what){
                case 0:
                    String imagePath= (String) msg.obj;
                    int type = msg.arg1;

                    DebugLog.logInfo(" setImage  https://files.example/uploads/"+imagePath+"   type "+type);
                    // Insertion waits 70 ms and only then posts message 1, so the loading dialog
                    // stays up until the image is in the editor.
                    activity.mEditor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.mEditor.insertImage(ApiUrls.host("https://files.example/uploads/")+imagePath,type);
                            sendEmptyMessage(1);
                        }
                    },70);
                    break;
                case 1:
                    // A show still waiting out its delay would come after this hide and stay up.
                    removeMessages(2);
                    activity.hideProgress();
                    break;
                case 2:
                    activity.showProgress();
                    break;
            }
        }
    }

    /**
     * Both progress helpers skip while progressDialog is still null, since it is assigned only at
     * the end of init, and skip when the dialog is already in the wanted state.
     */
    private void hideProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            DebugLog.logInfo(" hideProgress");
        }
    }

    private void showProgress() {
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();

        }
    }


    @Override
    protected void init() {
        type = getIntent().getIntExtra("type",1);
        msgId = getIntent().getIntExtra("msg_id",0);

        // The worker looper must exist before any image message is posted, which type 0 does a few
        // lines below.
        workThread = new HandlerThread("work");
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper(),this);
        uiHandler = new UiHandler(this);

        if (type==1){
            // Drafts are keyed by the current user's id; with no stored draft, a fresh empty
            // content is used.
            content = PreferenceStore.getSubscriptionDraft(this,UserSession.getInstance().getCurrentUser(this).getUserId());
            if (content ==null){
                content  = new SubscriptionEditContent();
            }else{
                // 开始恢复数据
                mEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEditor.setHtml(content.getHtmlEditContent());
                    }
                },70);
                // setText fires the title TextWatcher, which updates the length counter, the clear
                // icon and the next button.
                editTextTitle.setText(content.getTitle());
            }

        }else if (type==0){
            // 从 学情分析过来
            DebugLog.logInfo("from 学情分析");
            content = new SubscriptionEditContent();

            String imagePath = getIntent().getStringExtra("image_path");
            // Type 0 uploads the passed image as insert type 0 without compression (arg2 is 0).
            workHandler.obtainMessage(0,0,0,imagePath).sendToTarget();
        }

        progressDialog = DialogFactory.createLoadingDialog(this);

    }


    /**
     * Left empty: the view fields are assigned by ButterKnife.bind in onCreate.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 40 is the preview screen started in onGetTitleContent; a result without
        // data changes nothing.
        if (data!=null&&requestCode==40){
            boolean isSend = data.getBooleanExtra("is_send",false);
            // A sent post clears the stored draft by saving an empty string, then closes the
            // editor.
            if (isSend){
                PreferenceStore.saveSubscriptionDraft(this,UserSession.getInstance().getCurrentUser(this).getUserId(),"");
                finish();
            }else{
                // 来自 预览页面返回... 记录封面路径和 msgid ...
                String coverPath = data.getStringExtra("image_path");
                int qrId = data.getIntExtra("msg_id",0);
                // Otherwise the cover path and returned id are kept in content, and the cover path
                // alone is enough for hasUnsavedContent to prompt on exit.
                content.setCoverPath(coverPath);
                content.setMsgId(qrId);

            }
        }

    }


    @Override
    protected void onCreate(final Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_subscription_release);
        ButterKnife.bind(this);
        // Order matters: views are bound before setListener and init touch them, and listeners are
        // in place before init sets the title, so its TextWatcher fires. reLayout comes last to
        // set the header and the initial next-button state.
        setListener();
        init();
        reLayout();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Outside type 0 it only requests the HTML, and the screen closes
        // or the save prompt shows later, in onGetTitleContent; type 0 closes at once without a
        // draft.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type!=0){
                exitAfterSave = true;
                mEditor.getHtmlContent();
            }else{
                exitAfterSave = false;

                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void reLayout() {

        // Header set-up: next-step label on the right button and divider hidden; the button's
        // enabled state is then computed from the current title and body length.
        tvTitle.setText(R.string.release_subscription);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.next_step);
        tvLine.setVisibility(View.GONE);
        // 下一步

        updateNextButton();

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionReleaseActivity.this.finish();
            }
        });

        //插入图片
        llInsertImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo("edit Width "+mEditor.getWidth()+"  >>>   "+ (CommonUtils.getScreenWidth(SubscriptionReleaseActivity.this)-DensityUtils.dp2px(SubscriptionReleaseActivity.this,30)));

                // The keyboard is hidden before the picker opens; the chosen image comes back
                // through the callback in buildImagePicker.
                CommonUtils.hideActivityKeyboard(SubscriptionReleaseActivity.this);
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setConfig(buildImagePicker(false,2));
                imagePicker.open(SubscriptionReleaseActivity.this);
            }
        });

        // Receives the editor's answer to every getHtmlContent call, whether it came from the
        // next-step button, the back key or the back arrow.
        mEditor.setOnOutHandleListener(new RichEditor.OnOutHandleListener() {
            @Override
            public void onOutHandle() {
            }

            @Override
            public void onGetTitleContent(final String htmlEditContent, final String htmlContent) {
                DebugLog.logInfo(" onGetTitleContent  "+exitAfterSave);

                // htmlEditContent is what init feeds back to setHtml when a draft is restored; the
                // title is read from the field at this moment.
                if (content!=null){
                    content.setHtmlContent(htmlContent);
                    content.setHtmlEditContent(htmlEditContent);
                    content.setTitle(editTextTitle.getText().toString());

                }
                DebugLog.logInfo("  <<<<<<>>>>> ");

                // Exit path: a prompt appears only if there is a cover, body or title to lose. The
                // flag is cleared afterwards, so the next request opens the preview, for example
                // after the prompt was closed with ll_close.
                if (exitAfterSave){
                    DebugLog.logInfo("enter");

                    if (hasUnsavedContent()){
                        showSaveDialog();
                    }else{
                        finish();
                    }
                    exitAfterSave = false;
                }else{
                    DebugLog.logInfo("  >>>>>  enter release");

                    // Next-step path: the preview gets content as JSON plus msgId and reports back
                    // to onActivityResult under request code 40.
                    Intent intent = new Intent(SubscriptionReleaseActivity.this,SubscriptionPreviewActivity.class);
                    intent.putExtra("content",content.toJson());
                    intent.putExtra("msg_id",msgId);
                    startActivityForResult(intent,40);
                }

            }
        });

        mEditor.setOnFocusChangeListener(new RichEditor.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final boolean hasFocus) {
                DebugLog.logInfo("  onFocusChange "+hasFocus);
            }
        });

        // The body length the editor reports is the only source of contentLength, which gates the
        // next-step button.
        mEditor.setOnTextLengthChangeListener(new RichEditor.OnTextLengthChangeListener() {
            @Override
            public void onTextLengthChange(final long len) {
                DebugLog.logInfo(" len "+len);
                contentLength = len;
                updateNextButton();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo("   tv_Right ");

                // Only requests the HTML; with exitAfterSave false, the callback opens the
                // preview.
                mEditor.getHtmlContent();
            }
        });

        llAddQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showQrCodeDialog();
            }
        });

        ivDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clearing the title fires the TextWatcher below, which hides this icon and
                // disables the next button.
                editTextTitle.setText("");
            }
        });

        editTextTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The counter shows the length out of 50, e.g. "12/50", and the clear icon is
                // visible only while the title is non-empty.
                tvTitleLen.setText(s.length() + "/50");
                if (s.length()>0){
                    ivDeleteAll.setVisibility(View.VISIBLE);
                }else{
                    ivDeleteAll.setVisibility(View.INVISIBLE);

                }
                updateNextButton();

            }
        });

        // Same decision as the back key in onKeyDown: request the HTML and close later, or close
        // at once for type 0.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (type!=0){
                    exitAfterSave = true;
                    mEditor.getHtmlContent();
                }else{
                    exitAfterSave = false;

                    finish();
                }
            }
        });

    }


    /**
     * Last body length reported by the editor. It starts at 0, so the next button stays disabled
     * until the editor reports text, even for a restored draft.
     */
    private long contentLength=0;

    /**
     * Enabled only when the title is non-empty and contentLength is non-zero; e.g. title "Hi" with
     * length 0 stays disabled, shown in the hint colour.
     */
    private void updateNextButton() {
        if (TextUtils.isEmpty(editTextTitle.getText().toString())||!(contentLength!=0)){
            DebugLog.logInfo("enter1");

            tvRight.setEnabled(false);
            tvRight.setTextColor(getResources().getColor(R.color.mainTextHint));
        }else{
            DebugLog.logInfo("enter2");

            tvRight.setTextColor(getResources().getColor(R.color.home_tab_unselect));
            tvRight.setEnabled(true);
        }
    }

    /**
     * A non-empty cover path, editable HTML or title each counts as content worth a save prompt; a
     * null content counts as nothing.
     */
    private boolean hasUnsavedContent(){
        if (content==null){
            return false;
        }
        if (!TextUtils.isEmpty(content.getCoverPath())||!TextUtils.isEmpty(content.getHtmlEditContent())||!TextUtils.isEmpty(content.getTitle())){
            return true;
        }
        return false;
    }

    /**
     * Builds a dialog in which typed text, counted against 80 characters, is turned into a QR code
     * image and then inserted like a picked picture.
     */
    private void showQrCodeDialog() {

        View v = getLayoutInflater().inflate(R.layout.dialog_create_qr_code, null);
        Dialog dialog = DialogFactory.createCenteredDialogWithMargin(this, v, true, 50);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_commit = v.findViewById(R.id.tv_commit);
        TextView tv_tip = v.findViewById(R.id.tv_tip);
        EditText et_content = v.findViewById(R.id.et_content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                dialog.dismiss();

            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!TextUtils.isEmpty(et_content.getText().toString())){
                    // The QR bitmap carries the app logo resource and is written as JPEG to a
                    // fixed name in the image storage directory, so each new code replaces the
                    // previous file.
                    Bitmap bt = XQRCode.createQRCodeWithLogo(et_content.getText().toString(),BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qr_logo));

                    String fileName  = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR)+"processImage.jpg";
                    BitmapUtils.saveJpegPath(bt,fileName);
                    dialog.dismiss();

                    // Queued as insert type 1 with compression (arg2 is 1). The compressed copy is
                    // the one uploaded and then deleted; the saved file stays.
                    workHandler.obtainMessage(0,1,1,fileName).sendToTarget();


                }else{
                    // An empty commit shows the tip view and keeps the dialog open.
                    tv_tip.setVisibility(View.VISIBLE);
                }
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The remaining count is 80 minus the length, so 75 characters show 5. The tip
                // shows only at exactly 80 and hides at any other non-zero length; at length 0 its
                // visibility is left as it was.
                tv_title.setText(getResources().getString(R.string.you_can_input)+
                        (80 - s.length()) + getResources().getString(R.string.word_num_unit));
                if (s.length() > 0) {
                    if (s.length() == 80) {
                        tv_tip.setVisibility(View.VISIBLE);
                        tv_tip.setText(getResources().getString(R.string.maxinput_num)+ s.length()+getResources().getString(R.string.word_num_unit2));
                    } else {
                        tv_tip.setVisibility(View.INVISIBLE);
                    }}
            }
        });

        dialog.show();
    }


    /**
     * Shown on exit when there is unsaved content. Negative clears the draft and positive stores
     * content as JSON under the user's id, both then finishing; the close control only dismisses,
     * leaving the user in the editor.
     */
    private void showSaveDialog(){
        View view =  LayoutInflater.from(this).inflate(R.layout.dialog_release, null);
        Dialog dialog = DialogFactory.createCenteredDialog(this,view , false);

        TextView tv_title =view.findViewById(R.id.tv_title);
        TextView tv_hint =view.findViewById(R.id.tv_dialog_hint);
        tv_title.setVisibility(View.GONE);
        tv_hint.setText(R.string.save_subscription_content);
        dialog.show();
        view.findViewById(R.id.tv_center_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceStore.saveSubscriptionDraft(SubscriptionReleaseActivity.this,UserSession.getInstance().getCurrentUser(SubscriptionReleaseActivity.this).getUserId(),"");
                finish();
            }
        });
        view.findViewById(R.id.tv_center_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceStore.saveSubscriptionDraft(SubscriptionReleaseActivity.this,UserSession.getInstance().getCurrentUser(SubscriptionReleaseActivity.this).getUserId(),content.toJson());

                finish();
            }
        });
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Width is the screen width minus the dp_33 dimension, applied to the window after show.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = (int) (CommonUtils.getScreenWidth(this)-getResources().getDimension(R.dimen.dp_33));
        DebugLog.logInfo("width   "+params.width);
        dialog.getWindow().setAttributes(params);

    }

    /**
     * Configures a single-select picker with camera; onSuccess forwards only the first chosen
     * path.
     */
    private ImagePickerConfig  buildImagePicker(boolean isSingleChoice, int max) {
        ImagePickerConfig imagePickerConfig = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onError() {
                    }
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onSuccess(List<String> images) {
                        if (images.size()>0){

                            // Picked images are queued as insert type 0 with compression on (arg2
                            // is 1).
                            workHandler.obtainMessage(0,0,1,images.get(0)).sendToTarget();
                        }

                    }
                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(pickedPaths)           // 记录已选的图片
                .multiSelect(false)              // 是否多选
                .isShowCamera(true)              // 是否显示拍照
                .filePath("/Gallery/Pictures")   // 选择图片的缓存目录
                .build();

        return imagePickerConfig;
    }

    private List<String> pickedPaths = new ArrayList<>();


    // isCompress 非 0 时先压缩图片, 再上传
    private void processImage(String path, int type, int isCompress) {
        // Delayed 200 ms, so a fast upload may finish before the dialog appears; the hide then
        // drops it.
        uiHandler.sendEmptyMessageDelayed(2,200);

        // The upload name is userId_currentMillis.jpg, e.g. "42_<millis>.jpg" for user 42. The
        // same name comes back in UI message 0, which appends it to the upload host to form the
        // image URL.
        String fileName =UserSession.getInstance().getCurrentUser(this).getUserId() + "_" + System.currentTimeMillis() + ".jpg";
        File newFile = null;

        // Runs on the worker thread. If compression throws IOException, newFile stays null and the
        // original path is uploaded.
        if (isCompress!=0){
            try {
                Luban.Builder builder = Luban.with(this);
                builder.ignoreBy(100);
                builder.setFocusAlpha(true);
                newFile=builder.get(path);
                path = newFile.getAbsolutePath();

                DebugLog.logInfo("压缩 ");

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DebugLog.logInfo("path  "+path);

        // The upload runs synchronously here. On success the insert message is posted, and the
        // dialog is hidden only after insertion.
        if (SubscriptionUploader.uploadSubscription(path, fileName)){
            uiHandler.obtainMessage(0,type,-1,fileName).sendToTarget();

        }else{
            // A failed upload only hides the loading dialog.
            uiHandler.sendEmptyMessage(1);
        }
        // Only the compressed temporary copy is deleted; the source file at the original path is
        // left in place.
        if (newFile!=null&&newFile.exists()){
            newFile.delete();
        }
    }


}
