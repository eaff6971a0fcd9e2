/*
 * Builds and publishes a material post from text, a label and images, and keeps an unfinished post
 * as a per-user draft. init fills the screen in one of two ways: for type 1 it restores the saved
 * draft, and for type 0 it shows one image passed in the intent. Every path that fills imagePaths
 * appends an add-picture placeholder as its last entry, and the image loops skip it. Publishing
 * shows progress through message 1 on the UI handler and sends message 3 to a background
 * HandlerThread. That thread compresses and uploads each image, then posts the ImageBean list back
 * as message 3 so the main thread submits the request through the presenter. The presenter's
 * answer reaches onIntStringGranted.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.ImageSelectAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.ImageBean;
import cn.quavero.XGWangYi.entity.NetworkConnectChangedReceiver;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.MaterialDraft;
import cn.quavero.XGWangYi.entity.discovery.MaterialLabel;
import cn.quavero.XGWangYi.presenter.ParamPresenter;
import cn.quavero.XGWangYi.callback.BaseCallbackAlias;
import cn.quavero.XGWangYi.callback.IntStringGrantListener;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DateUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.SubscriptionUploader;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.LoadingDialog;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, which is attached in init and detached in onDestroy, through
 * error, showProgress, hideProgress and onIntStringGranted.
 */
public class MaterialReleaseActivity extends BaseActivity implements IntStringGrantListener, BaseCallbackAlias {
    @BindView(R.id.rv_image_select)
     RecyclerView rvImageSelect;
    /**
     * Shows imagePaths in a three-column grid; its child clicks either remove an image or open the
     * picker.
     */
    private ImageSelectAdapter imageAdapter;
    @BindView(R.id.btn_add_label)
     TextView btnAddLabel;
    @BindView(R.id.voice_paper_edit_text)
     EditText mEditText;
    @BindView(R.id.voice_paper_content_count)
     TextView tvCount;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(cn.quavero.XGWangYi.R.id.tv_title)
    TextView tvTitle;
    @BindView(cn.quavero.XGWangYi.R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * Image paths in display order followed by the placeholder, so size() > 1 means at least one
     * real image; two images give a size of 3.
     */
    private List<String> imagePaths;
    private ParamPresenter publisher;
    /**
     * Hosts CompressHandler so compression and uploads run off the main thread; it is quit in
     * onDestroy.
     */
    private HandlerThread workThread;
    private UiHandler uiHandler;
    private CompressHandler workHandler;
    /**
     * Picker configuration built by initImageSelector; its pathList is reset when an image is
     * removed so the picker preselects what remains.
     */
    ImagePickerConfig imageSelector;
    /**
     * Initial picker selection, filled only in init from the draft or the intent image.
     */
    private List<String> selectedPaths;
    /**
     * Current label: a default chosen by type, replaced by the draft's label or a
     * SelectLabelActivity result; its id is sent on publish.
     */
    MaterialLabel label;
    /**
     * Draft loaded at start; it stays null for type 0 or when none is stored, and while it is
     * null, edits never set contentChanged.
     */
    private MaterialDraft draft;
    /**
     * 标签是否更换
     */
    private boolean labelChanged;
    /**
     * 内容是否变动
     */
    private boolean contentChanged;

    /**
     * Only reports the error; progress is closed separately through hideProgress or message 2.
     */
    @Override
    public void error(Throwable e) {
        CommonUtils.showRequestError(MaterialReleaseActivity.this,e);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Left empty because ButterKnife binds the views in onCreate.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        //启动后台处理线程
        progressDialog=new LoadingDialog(this);
        workThread = new HandlerThread("work");
        workThread.start();
        // getLooper waits until the started thread has a looper, so the handler is bound to the
        // work thread.
        workHandler = new CompressHandler(workThread.getLooper(), this);
        uiHandler = new UiHandler(this);
        selectedPaths = new ArrayList<>();
        publisher = new ParamPresenter();
        publisher.attachView(this);
        imagePaths = new ArrayList<>();
        // A missing extra counts as type 1, the user-written post that uses drafts.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            label = new MaterialLabel(23, getResources().getString(R.string.other),true,24);
            // Drafts are stored per user id, so each account restores only its own.
            draft = PreferenceStore.getMaterialDraft(this, UserSession.getInstance().getCurrentUser(this).getUserId());
            //读取用户草稿
            if (draft != null) {
                // The text watcher is added later in setListener, so restoring text here neither
                // sets contentChanged nor updates the counter, hence the explicit update below.
                mEditText.setText(draft.getTextContent());
                if(!TextUtils.isEmpty(draft.getTextContent())){
                    tvCount.setText(draft.getTextContent().length() + "/120");
                }
                if (draft.getImagePath() != null) {
                    // Both lists get the draft images: imagePaths for display and selectedPaths as
                    // the picker's preselection.
                    imagePaths.addAll(draft.getImagePath());
                    selectedPaths.addAll(draft.getImagePath());
                }
                if (draft.getTypeFilter() != null) {
                    label = draft.getTypeFilter();
                    btnAddLabel.setText("#" + label.getLableName());
                }
            }
        } else if (type == 0) {
            label = new MaterialLabel(16, getResources().getString(R.string.study),true,17);
            // Type 0 starts with exactly this one image and a fixed label shown on the button.
            String path = getIntent().getStringExtra("image_path");
            DebugLog.logInfo("path " +path);
            imagePaths.add(path);
            selectedPaths.add(path);
            btnAddLabel.setText("#" + label.getLableName());
            DebugLog.logInfo("from 学情分析");
        }
        // the last entry is the "add picture" button
        imagePaths.add(String.valueOf(R.mipmap.ico_add_pic));
        // Cell size is (screen width minus 50dp) / 3; if 50dp is 150 px, a 1080 px screen gives
        // (1080 - 150) / 3 = 310 px per cell.
        imageAdapter = new ImageSelectAdapter(imagePaths, this, (CommonUtils.getScreenWidth(this) - DensityUtils.dpToPx(50)) / 3);
        rvImageSelect.setLayoutManager(new GridLayoutManager(this, 3));
        rvImageSelect.setAdapter(imageAdapter);
        initImageSelector();
        updateSubmitColor();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Created on the main thread, so this handler runs there; message 2 with status -1 only
        // warns and closes progress, and any upload already running keeps going.
        networkReceiver = new NetworkConnectChangedReceiver(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DebugLog.logInfo("msg " + msg.what);
                if (msg.what == 2) {
                    int connectStatus = (Integer) msg.obj;
                    if (connectStatus == -1) {
                        CommonUtils.showToastResId(MaterialReleaseActivity.this, R.string.network_error);
                        hideProgress();
                    }
                }
            }
        });
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            switch (requestCode) {
                case 6:
                    ArrayList<String> result = intent.getStringArrayListExtra("result");
                    if (draft != null) contentChanged = true;
                    // The returned list replaces all images, and the placeholder is appended again
                    // after it.
                    imagePaths.clear();
                    imagePaths.addAll(result);
                    imagePaths.add(String.valueOf(R.mipmap.ico_add_pic));
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 34:
                    String value = intent.getStringExtra("value");
                    if (!TextUtils.isEmpty(value)) {
                        // labelChanged makes the label count as unsaved content and makes
                        // saveDraft store it.
                        label = JsonUtils.jsonStrToObject(value, MaterialLabel.class);
                        btnAddLabel.setText("#" + label.getLableName());
                        labelChanged = true;
                        if (draft != null) contentChanged = true;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_material);
        ButterKnife.bind(this);
        // Order matters: views are bound, then state and adapter are created, then listeners are
        // attached to them, then the title bar is set.
        init();
        setListener();
        reLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages on both handlers are dropped and the work looper is quit; a message
        // already running finishes and reaches the activity only through its WeakReference.
        uiHandler.removeCallbacksAndMessages(null);
        workHandler.removeCallbacksAndMessages(null);
        workThread.quit();
        if (publisher != null) publisher.detachView();
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedContent()) {
                if ((draft == null || contentChanged) && type == 1) {
                    showSaveDialog();
                } else {
                    finish();
                }
                return true;
            } else {
                // With nothing unsaved, the stored draft is cleared and the key falls through to
                // the default back handling.
                PreferenceStore.saveMaterialDraft(this, UserSession.getInstance().getCurrentUser(this).getUserId(), "");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugLog.logInfo(" onTouchEvent ");
        return super.onTouchEvent(event);
    }
    @Override
    protected void reLayout() {
        tvTitle.setText(R.string.release_material);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.release);
        viewLine.setVisibility(View.GONE);
    }
    @Override
    protected void setListener() {
        // Both clicks come from the grid; view_right removes an image, and iv_icon opens the
        // picker only on the last cell.
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.view_right:
                    imagePaths.remove(position);
                    imageAdapter.notifyDataSetChanged();
                    List<String> selected = new ArrayList<>();
                    // The picker's preselection is rebuilt from every entry except the last one,
                    // the placeholder.
                    for (int i = 0; i < imagePaths.size() - 1; i++) {
                        selected.add(imagePaths.get(i));
                    }
                    imageSelector.getBuilder().pathList(selected);
                    updateSubmitColor();
                    break;
                case R.id.iv_icon:
                    if (position == imagePaths.size() - 1) {
                        ImagePicker picker = ImagePicker.getInstance();
                        picker.setConfig(imageSelector);
                        picker.start(MaterialReleaseActivity.this);
                    }
                    break;
                default:
            }
        });
        btnAddLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PropertiesUtil.saveProperty(MaterialReleaseActivity.this,
                        "Discovery10", "ClickPublishedmaterialAdd tags", "点击发布素材添加标签的次数");
                // Request code 34 is the one handled in onActivityResult.
                startActivityForResult(new Intent(MaterialReleaseActivity.this, SelectLabelActivity.class),
                        34);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved content this follows the same rule as onKeyDown; otherwise it
                // clears the stored draft and finishes.
                if (hasUnsavedContent()) {
                    if ((draft == null || contentChanged) && type == 1) {
                        showSaveDialog();
                    } else {
                        finish();
                    }
                } else {
                    PreferenceStore.saveMaterialDraft(MaterialReleaseActivity.this,
                            UserSession.getInstance().getCurrentUser(MaterialReleaseActivity.this).getUserId(), "");
                    finish();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs at least one real image and an available service; empty text is
                // allowed.
                if (imagePaths.size() > 1 && CommonUtils.isServiceAvailable(MaterialReleaseActivity.this)) {
                    publish();
                    PropertiesUtil.saveProperty(MaterialReleaseActivity.this,
                            "Discovery9", "ClickPublishedmaterial", "点击发布素材的次数");
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made after a draft was loaded count as changes to it.
                if (draft != null) contentChanged = true;
                tvCount.setText(s.length() + "/120");
                // Reaching exactly 120 characters shows a warning; this code sets no length limit
                // itself.
                if (s.length() == 120) showShortToast(R.string.max_120);
            }
        });
    }
    @Override
    public void showProgress() {
        if (progressDialog!=null&& !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    private Dialog progressDialog;
    NetworkConnectChangedReceiver networkReceiver;
    /**
     * 0=学情分析；1=用户自写
     */
    private int type;

    private boolean hasUnsavedContent() {
        // True when there is a real image, non-empty text or a newly chosen label; a restored
        // draft with text only also returns true.
        if ((imagePaths != null && imagePaths.size() > 1 || !TextUtils.isEmpty(mEditText.getText())) || labelChanged) {
            return true;
        }
        return false;
    }

    private void initImageSelector() {
        imageSelector = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onSuccess(List<String> paths) {
                        if (draft != null) contentChanged = true;
                        imagePaths.clear();
                        if (paths != null) imagePaths.addAll(paths);
                        imagePaths.add(String.valueOf(R.mipmap.ico_add_pic));
                        imageAdapter.notifyDataSetChanged();
                        updateSubmitColor();
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onError() {
                    }
                    @Override
                    public void onFinish() {
                    }
                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(selectedPaths)
                .multiSelect(true, 9)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
    }

    private void updateSubmitColor() {
        // Black when at least one real image exists, the disabled colour otherwise, which matches
        // the publish condition's image check.
        if (imagePaths.size() > 1) {
            tvRight.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.color_disable));
        }
    }

    private void saveDraft() {
        // This local draft hides the field; this.draft below still refers to the draft loaded in
        // init.
        MaterialDraft draft = new MaterialDraft();
        draft.setTextContent(mEditText.getText().toString());
        List<String> images = new ArrayList<>();
        images.addAll(imagePaths);
        // Drops the last entry, the placeholder, so only real image paths are stored.
        if (images.size() > 0) images.remove(images.size() - 1);
        draft.setImagePath(images);
        // The label is stored when it was picked in this session or restored from a draft.
        if (labelChanged || (this.draft != null && this.draft.getTypeFilter() != null)) draft.setTypeFilter(label);
        // Stored as JSON under the user id; elsewhere, saving an empty string for the same id
        // clears the draft.
        PreferenceStore.saveMaterialDraft(this,
                UserSession.getInstance().getCurrentUser(this).getUserId(), draft.toJson());
    }

    /**
     * 显示保存草稿提示对话框
     */
    private void showSaveDialog() {
        // Cancel clears the draft and leaves, confirm saves and leaves, and ll_close only
        // dismisses the dialog and stays on the screen.
        View dialog_layout = LayoutInflater.from(this).inflate(R.layout.dialog_release, null);
        TextView title = dialog_layout.findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        TextView hint = dialog_layout.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
        title.setVisibility(View.GONE);
        hint.setText(R.string.save_edit_content);
        Dialog dialog = DialogFactory.createCenteredDialog(this, dialog_layout, false);
        dialog.show();
        dialog_layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceStore.saveMaterialDraft(
                        MaterialReleaseActivity.this,
                        UserSession.getInstance().getCurrentUser(MaterialReleaseActivity.this).getUserId(), "");
                finish();
            }
        });
        dialog_layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveDraft();
                finish();
            }
        });
        dialog_layout.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Dialog width is the screen width minus the dp_33 dimension.
        layoutParams.width = (int) (CommonUtils.getScreenWidth(this)
                - getResources().getDimension(R.dimen.dp_33));
        DebugLog.logInfo("width   " + layoutParams.width);
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void publish() {
        // Progress is queued first, then the work thread starts compressing and uploading.
        uiHandler.sendEmptyMessage(1);
        workHandler.sendEmptyMessage(3);
    }

    /**
     * Handler with no looper argument, so it uses the creating (main) thread's looper; the
     * WeakReference keeps queued messages from holding the activity alive.
     */
    static class UiHandler extends Handler {
        private WeakReference<MaterialReleaseActivity> activityRef;

        public UiHandler(MaterialReleaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MaterialReleaseActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    activity.showProgress();
                    break;
                case 2:
                    activity.hideProgress();
                    break;
                case 3:
                    // Runs on the main thread once every image is uploaded, and reads the current
                    // text and label at that moment.
                    HttpParameterData.InputParameter input = new HttpParameterData.InputParameter();
                    input.datatype = "AddMaterial";
                    input.userId = UserSession.getInstance().getCurrentUser(activity).getUserId();
                    input.token = UserSession.getInstance().getCurrentUser(activity).getLoginToken();
                    input.materialContent = activity.mEditText.getText().toString();
                    input.materialIableType = activity.label.getLableId();
                    // Holds every image; the post is only submitted when all uploads succeeded.
                    input.materialImg = (List<ImageBean>) msg.obj;
                    input.platform=CommonUtils.getPlatformName(activity);
                    input.machineCode=CommonUtils.getDeviceId(activity);
                    input.IP= IpUtils.getIpAddress(activity);
                    input.versionCode=CommonUtils.getVersionCode(activity);
                    activity.publisher.submitParams(input);
                    break;
            }

        }
    }

    /**
     * Runs message 3 on the work thread; each image is compressed, uploaded and cleaned up in
     * order before the next one.
     */
    static class CompressHandler extends Handler {
        private WeakReference<MaterialReleaseActivity> activityRef;

        public CompressHandler(Looper looper, MaterialReleaseActivity activity) {
            super(looper);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MaterialReleaseActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 3:
                    Message message = Message.obtain();
                    User user = UserSession.getInstance().getCurrentUser(activity);
                    List<ImageBean> imageBeans = new ArrayList<>();
                    // The upper bound excludes the last entry, the placeholder.
                    for (int i = 0; i < activity.imagePaths.size() - 1; i++) {
                        // The key is the formatted current time, a separator string, the user id
                        // and the jpg string.
                        String key = DateUtils.formatMillis(System.currentTimeMillis())
                                + activity.getResources().getString(R.string.separator) + user.getUserId()
                                + activity.getResources().getString(R.string.jpg);
                        DebugLog.logInfo("imageKey " + key);
                        //压缩图片并上传
                        String path = "";
                        File file = null;
                        try {
                            long startTime = System.currentTimeMillis();
                            // Luban leaves files under the 100 KB threshold uncompressed; an
                            // IOException leaves path empty.
                            file = Luban.with(activity)
                                    .ignoreBy(100)
                                    .setFocusAlpha(true)
                                    .get(activity.imagePaths.get(i));
                            DebugLog.logInfo("执行时间 " + (System.currentTimeMillis() - startTime) + "    soize after" + file.length());
                            path = file.getAbsolutePath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //compress failed, upload the original file
                        if (TextUtils.isEmpty(path)) {
                            path = activity.imagePaths.get(i);
                        }
                        // A failed upload hides progress, shows a message and cancels the post.
                        boolean uploaded = SubscriptionUploader.uploadSubscription(
                                path, key);
                        if (uploaded) {
                            // Called before the compressed file is deleted, because buildImageBean
                            // reads that file for its size.
                            imageBeans.add(activity.buildImageBean(path, ApiUrls.host("https://files.example/uploads/") + key));
                        }
                        // Deletes the compressed copy only when it is a different file from the
                        // original, so the source image is never removed.
                        if (file != null && file.exists()
                                && !file.getAbsolutePath().equals(new File(activity.imagePaths.get(i)).getAbsolutePath())) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugLog.logInfo(" e " + e.toString());
                            }
                        }
                        if (!uploaded) {
                            activity.uiHandler.sendEmptyMessage(2);
                            activity.runOnUiThread(() -> CommonUtils.showToastResId(activity, R.string.network_error));
                            // Returning here skips the remaining images, and message 3 is never
                            // sent.
                            return;
                        }

                    }
                    // Posted only when every image was uploaded.
                    message.what = 3;
                    // Beans keep the order of the images in imagePaths.
                    message.obj = imageBeans;
                    activity.uiHandler.sendMessage(message);
                    break;
            }
        }
    }

    private ImageBean buildImageBean(String path, String url) {
        ImageBean bean = new ImageBean();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so width and height are filled in without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        bean.setWidth(width);
        bean.setHeight(height);
        bean.setMaterialImg(url);
        return bean;
    }

    @Override
    public void onIntStringGranted(int code, String defaultValue) {
        // Any answer hides progress; only code 1 counts as success, which clears the draft and
        // returns RESULT_OK with is_send set to true.
        uiHandler.sendEmptyMessage(2);
        if (code == 1) {
            showLongToast(R.string.release_success);
            PreferenceStore.saveMaterialDraft(
                    MaterialReleaseActivity.this,
                    UserSession.getInstance().getCurrentUser(MaterialReleaseActivity.this).getUserId(), "");
            Intent data = new Intent();
            data.putExtra("is_send", true);
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
