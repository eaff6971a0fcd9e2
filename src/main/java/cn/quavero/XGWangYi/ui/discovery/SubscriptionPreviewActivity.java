/*
 * Previews a subscription article before publishing: the draft arrives as JSON in the intent, its
 * HTML is shown read-only in a WebView, and the user picks a cover image and one target account.
 * Accounts come first from the session cache and are then replaced by a server list, after which
 * selectCheckedAccount marks one of them. Publishing runs as a chain: the release button shows
 * progress and queues an upload on a background HandlerThread; uploadCover sends the file and
 * posts the remote URL back to the main-thread handler, whose RELEASE case sends the publish
 * request. The reply lands in onStatusChanged, and every exit goes through finishWithResult, which
 * reports the outcome, cover path and account to the caller.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.SubscriptionAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.SubscriptionEditContent;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.presenter.ContentPresenter;
import cn.quavero.XGWangYi.presenter.SubscriptionPresenter;
import cn.quavero.XGWangYi.callback.DecryptionPauseListener;
import cn.quavero.XGWangYi.callback.StatusListener;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.SubscriptionUploader;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.view.LoadingDialog;
import cn.quavero.XGWangYi.view.NiceImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionPreviewActivity extends BaseActivity implements DecryptionPauseListener, StatusListener {


    /**
     * HIDE_PROGRESS and MSG_UPLOAD_COVER share the value 1 without clashing, because the first
     * three constants go only to uiHandler and MSG_UPLOAD_COVER only to workHandler.
     */
    private static final int HIDE_PROGRESS = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int RELEASE = 3;
    private static final int MSG_UPLOAD_COVER = 1;
    RecyclerView rvSubscription;
    SubscriptionAdapter adapter;
    List<SubscriptionAccount> accounts;
    /**
     * Account the content will be published to; written by list taps and selectCheckedAccount,
     * read by the RELEASE step and finishWithResult.
     */
    private SubscriptionAccount selectedAccount;
    WebView wvSubscription;
    ImageView ivCover;
    TextView tvRight, tvTitle, tvSubscriptionTitle;
    /**
     * Draft parsed from the "content" intent extra, or an empty one when parsing yields null; its
     * cover path changes when the user picks an image.
     */
    SubscriptionEditContent content;
    private SubscriptionPresenter editPresenter;
    Dialog loadingDialog;
    NiceImageView ivBackground;
    ImageView ivBackground1;
    TextView tvLeft;
    private UiHandler uiHandler;
    private ContentPresenter releasePresenter;
    /**
     * Background looper on which the cover upload runs, so a blocking upload never stalls the main
     * thread.
     */
    private HandlerThread workThread;
    private WorkHandler workHandler;
    /**
     * Account id from the "msg_id" extra; 0, the default, means none was given and the account is
     * chosen from the draft instead.
     */
    private int msId;


    @Override
    public void showProgress() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void error(Throwable throwable) {
        hideProgress();
        CommonUtils.showRequestError(this, throwable);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        accounts = new ArrayList<>();
        loadingDialog = new LoadingDialog(this);
        content = JsonUtils.jsonStrToObject(getIntent().getStringExtra("content"), SubscriptionEditContent.class);
        // Cached accounts from the session give the chooser something to show before the list
        // request returns.
        if (UserSession.getInstance().getSubscriptions() != null) {
            accounts.addAll(UserSession.getInstance().getSubscriptions());
        }
        if (content == null) {
            content = new SubscriptionEditContent();
        }
        // The thread must be started before getLooper is called, otherwise there is no looper for
        // workHandler to run on.
        workThread = new HandlerThread("work");
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper(), this);
        // Created on the main thread without a looper argument, so its messages run on the main
        // thread and may touch views.
        uiHandler = new UiHandler(this);

        editPresenter = new SubscriptionPresenter();
        editPresenter.attachView(this);
        releasePresenter = new ContentPresenter();
        releasePresenter.attachView(this);
        msId = getIntent().getIntExtra("msg_id", 0);


        WebSettings settings = wvSubscription.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        wvSubscription.setVerticalScrollBarEnabled(false);
        wvSubscription.setHorizontalScrollBarEnabled(false);
        wvSubscription.setWebChromeClient(new WebChromeClient());
        wvSubscription.getSettings().setUseWideViewPort(true);
        tvSubscriptionTitle.setText(content.getTitle());
        //预览时内容设为不可编辑，并去掉空行
        String html = content.getHtmlContent().replace("contenteditable=\"true\"", "contenteditable=\"false\"")
                .replace("<a><br></a>", "");
        DebugLog.logInfo("html " + html);
        // For example, a block written as <a><br></a> disappears and every contenteditable="true"
        // becomes "false", so the preview cannot be typed into; the cleaned HTML is stored back on
        // content, which is what the RELEASE step later sends.
        content.setHtmlContent(html);
        wvSubscription.loadDataWithBaseURL(null, content.getHtmlContent(), "text/html", "utf-8", null);
        ivBackground.setCornerRadius(20);
        ivBackground.setBorderColor(getResources().getColor(R.color.gray_line));
        // A draft that already has a cover shows it in the rounded image and hides both
        // placeholders, the same switch onSuccess makes after a pick.
        if (!TextUtils.isEmpty(content.getCoverPath())) {
            ivBackground.setImageBitmap(BitmapUtils.decodeFileRgb565(content.getCoverPath()));
            ivCover.setVisibility(View.INVISIBLE);
            ivBackground1.setVisibility(View.GONE);
            ivBackground.setVisibility(View.VISIBLE);
        }

        adapter = new SubscriptionAdapter(accounts, this);
        rvSubscription.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSubscription.setAdapter(adapter);
        // Preselection runs now only when the cache gave accounts; requestSubscriptionList then
        // refreshes the list and selection runs again in onDecryptionPaused.
        if (accounts.size() > 0) {
            selectCheckedAccount();
        }
        requestSubscriptionList();
    }

    @Override
    protected void reLayout() {
        tvTitle.setText(R.string.release_subscription);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.release);
        tvLeft.setText(R.string.continue_editing);
        tvLeft.setVisibility(View.VISIBLE);
        // Needs content from init, which is why reLayout runs after it.
        refreshReleaseButton();
    }

    @Override
    protected void setListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks only the account whose MsID equals the tapped one and clears the rest, so
                // exactly one entry is marked when ids are unique.
                selectedAccount = accounts.get(position);
                for (int i = 0; i < accounts.size(); i++) {
                    if (accounts.get(i).getMsID() == selectedAccount.getMsID()) {
                        accounts.get(i).setCheck(true);
                    } else {
                        accounts.get(i).setCheck(false);
                    }
                }
                SubscriptionPreviewActivity.this.adapter.notifyDataSetChanged();
            }
        });
        ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setConfig(buildImagePicker(true, 1));
                imagePicker.start(SubscriptionPreviewActivity.this);
            }
        });
        ivBackground1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setConfig(buildImagePicker(true, 1));
                imagePicker.start(SubscriptionPreviewActivity.this);
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a click counter in a local property before the publish starts.
                PropertiesUtil.saveProperty(SubscriptionPreviewActivity.this, "Discovery11", "ClickSubscriptioncontent", "点击发布订阅内容的次数");
                //发布订阅内容
                uiHandler.sendEmptyMessage(SHOW_PROGRESS);
                // Progress shows on the main thread, then the upload is queued on the worker so
                // this click handler returns at once; the chain continues in uploadCover.
                workHandler.sendEmptyMessage(MSG_UPLOAD_COVER);
            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the editor with is_send false, along with the current cover path and
                // account.
                finishWithResult(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before init because init configures the WebView, image views and list;
        // setListener must follow init since it attaches to the adapter created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_preview);
        ButterKnife.bind(this);
        findViewById();
        init();
        setListener();
        reLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters were attached in init; the null checks cover a screen destroyed before
        // init assigned them.
        if (editPresenter != null) {
            editPresenter.detachView();
        }
        if (releasePresenter != null) {
            releasePresenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and treated like continue editing, so the caller always receives a
        // result rather than a plain cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDecryptionPaused(HttpReturnData.DecryptionData decryptionData) {
        hideProgress();
        // Only code 1 replaces the list; a null msList keeps the cached accounts and their
        // selection.
        if (decryptionData.code == 1) {
            DebugLog.logInfo("  msList " + decryptionData.toJson());
            if (decryptionData.msList != null) {
                // Cached accounts are dropped in favour of the server list before selection runs
                // again.
                accounts.clear();
                accounts.addAll(decryptionData.msList);
                selectCheckedAccount();
            }
        }
    }

    private void selectCheckedAccount() {
        DebugLog.logInfo(" accountId " + msId);
        //指定了账号时只显示该账号
        if (msId > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                SubscriptionAccount account = accounts.get(i);
                if (account.getMsID() == msId) {
                    account.setCheck(true);
                    selectedAccount = account;
                    break;
                }
            }
            // When the requested id is absent, the list is left as it was and the adapter is not
            // refreshed.
            if (selectedAccount != null) {
                DebugLog.logInfo(" enter  notify  ");
                accounts.clear();
                // Collapsing the list to one entry leaves the chooser with no other account to
                // tap.
                accounts.add(selectedAccount);
                adapter.notifyDataSetChanged();
            }
            DebugLog.logInfo("size " + accounts.size());
            return;
        }
        //否则选中内容所属的账号，没有则选中上次编辑的账号
        boolean has = false;
        for (int i = 0; i < accounts.size(); i++) {
            SubscriptionAccount account = accounts.get(i);
            // For a draft whose getMsgId is 7, the account with MsID 7 is checked and selected.
            if (account.getMsID() == content.getMsgId()) {
                account.setCheck(true);
                selectedAccount = account;
                has = true;
                break;
            }
        }

        // Falls back to the account flagged as last edited; if none is flagged, selectedAccount
        // keeps whatever value it already had.
        if (!has && accounts.size() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                SubscriptionAccount account = accounts.get(i);
                if (account.isLasteditor()) {
                    account.setCheck(true);
                    selectedAccount = account;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for the same account list as the subscriber screen, using the session user's
     * credentials; the reply arrives in onDecryptionPaused.
     */
    private void requestSubscriptionList() {
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetMSubscriptionList";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.isExamine = true;
        editPresenter.subscribe(inputParameter);
    }

    @Override
    public void onStatusChanged(int status, String message) {
        hideProgress();
        // Status 1 is success and closes the screen with is_send true; any other status shows the
        // server message and keeps the screen open for another try.
        if (status == 1) {
            showLongToast(R.string.release_success);
            finishWithResult(true);
        } else {
            showLongToast(message);
        }
    }

    /**
     * Runs on workThread's looper; the weak reference lets the activity be collected while
     * messages wait, and messages arriving after that are dropped.
     */
    static class WorkHandler extends Handler {

        private WeakReference<SubscriptionPreviewActivity> activityRef;

        public WorkHandler(Looper looper, SubscriptionPreviewActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SubscriptionPreviewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPLOAD_COVER:
                    activity.uploadCover();
                    break;
            }
        }
    }

    /**
     * Runs on the main thread and finishes the publish: RELEASE carries the uploaded cover URL in
     * msg.obj and sends the AddMsContent request.
     */
    static class UiHandler extends Handler {

        private WeakReference<SubscriptionPreviewActivity> activityRef;

        public UiHandler(SubscriptionPreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SubscriptionPreviewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case HIDE_PROGRESS:
                    activity.hideProgress();
                    break;
                case SHOW_PROGRESS:
                    activity.showProgress();
                    break;
                case RELEASE:
                    DebugLog.logInfo(" release subscription");
                    // Without a chosen account nothing is sent and the spinner closes, so the user
                    // must pick one and tap release again.
                    if (activity.selectedAccount == null) {
                        activity.hideProgress();
                        break;
                    }
                    HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                    inputParameter.datatype = "AddMsContent";
                    User user = UserSession.getInstance().getCurrentUser(activity);
                    inputParameter.userId = user.getUserId();
                    inputParameter.token = user.getLoginToken();
                    inputParameter.msID = activity.selectedAccount.getMsID();
                    // The remote URL built in uploadCover, not the local file path.
                    inputParameter.coverImg = (String) msg.obj;
                    DebugLog.logInfo(" cover " + inputParameter.coverImg);
                    inputParameter.mstitle = activity.content.getTitle();
                    inputParameter.contentHtml = activity.content.getHtmlContent();
                    // Platform, device id, IP and version code travel with every release request.
                    inputParameter.platform = CommonUtils.getPlatformName(activity);
                    inputParameter.machineCode = CommonUtils.getDeviceId(activity);
                    inputParameter.IP = IpUtils.getIpAddress(activity);
                    inputParameter.versionCode = CommonUtils.getVersionCode(activity);
                    DebugLog.logInfo(" conte " + activity.content.getHtmlContent());
                    // The outcome comes back through onStatusChanged.
                    activity.releasePresenter.fetchContent(inputParameter);
                    break;
            }
        }
    }

    /**
     * Called on workThread; uploadSubscription reports whether the local cover was stored under
     * fileName, and the remote URL is built locally from that same name.
     */
    private void uploadCover() {
        // For user 42 the name is 42_ followed by the current time in milliseconds and .jpg, so
        // repeated releases by one user get distinct names.
        String fileName = UserSession.getInstance().getCurrentUser(this).getUserId() + "_" + System.currentTimeMillis() + ".jpg";
        String baseThumbnailPath = ApiUrls.host("https://storage.example/subscription/") + fileName;
        if (SubscriptionUploader.uploadSubscription(content.getCoverPath(), fileName)) {
            // obtainMessage puts the URL in msg.obj for the RELEASE case; on failure only the
            // spinner closes, with no message to the user.
            uiHandler.obtainMessage(RELEASE, baseThumbnailPath).sendToTarget();
        } else {
            uiHandler.sendEmptyMessage(HIDE_PROGRESS);
        }
    }

    public void refreshReleaseButton() {
        // Any of the three fields empty greys and disables the button; for example, a draft with a
        // title and body but no cover stays disabled until onSuccess sets a cover path.
        if (TextUtils.isEmpty(content.getHtmlEditContent()) || TextUtils.isEmpty(content.getTitle()) || TextUtils.isEmpty(content.getCoverPath())) {
            tvRight.setTextColor(getResources().getColor(R.color.mainTextHint));
            tvRight.setEnabled(false);
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.home_tab_unselect));
            tvRight.setEnabled(true);
        }
    }

    /**
     * RESULT_OK is set in every case, including continue editing, so the caller tells a publish
     * from a return by is_send; msg_id is added only once an account is selected.
     */
    private void finishWithResult(boolean send) {
        Intent intent = new Intent();
        intent.putExtra("is_send", send);
        intent.putExtra("image_path", content.getCoverPath());
        if (selectedAccount != null) {
            intent.putExtra("msg_id", selectedAccount.getMsID());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Passed to the picker as its path list.
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Both cover views open the picker with this config; the crop shape 9.6 by 5.0 has the same
     * proportion as 960 by 500.
     */
    private ImagePickerConfig buildImagePicker(boolean crop, int ratio) {
        return new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<String> pickerPaths) {
                        // Only the first picked path becomes the cover; an empty result changes
                        // nothing.
                        if (pickerPaths.size() > 0) {
                            content.setCoverPath(pickerPaths.get(0));
                            ivCover.setVisibility(View.GONE);
                            ivBackground.setImageBitmap(BitmapUtils.decodeFileRgb565(pickerPaths.get(0)));
                            ivBackground1.setVisibility(View.GONE);
                            ivBackground.setVisibility(View.VISIBLE);
                            // Re-evaluated because the cover may have been the last missing
                            // requirement for release.
                            refreshReleaseButton();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                })
                .provider("cn.quavero.XGWangYi.fileprovider")//设置contentprovider
                .pathList(imagePaths)//所选择的图片集合
                .multiSelect(true)//设置多选
                .multiSelect(false, 9)
                .maxSize(9)//多选的数量
                .crop(false)//设置裁剪
                .crop(crop, 9.6f, 5.0f, 960, 500)//设置单选裁剪
                .isShowCamera(true)//显示拍照
                .filePath("/Gallery/Pictures")//自定义裁剪后拍照的路径
                .build();
    }
}
