/*
 * Shows the stored print image and offers two actions on it: a signed photo search and a text
 * extraction. A search sends the image file with a timestamp, a random nonce and their signature
 * to searchPresenter. onPhotoSearchLoaded either stores the found items and records a hit, or
 * opens a subject picker that uploads a compressed picture and adds it to the chosen subject.
 * onPhotoSearchResult copies examination ids onto the items and opens the result screen with
 * request code 35. Text extraction fetches an OCR access token on first use, then sends the joined
 * text lines to NotebookActivity; a shared progress dialog and mainHandler carry the UI steps of
 * these callbacks.
 */
package cn.quavero.XGWangYi.ui.wrongbook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.camera.CameraActivity;
import cn.quavero.XGWangYi.entity.AddResult;
import cn.quavero.XGWangYi.entity.BaiduResultOCRData;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.presenter.ListRequestPresenter;
import cn.quavero.XGWangYi.presenter.StructurePresenter;
import cn.quavero.XGWangYi.presenter.examination.ExamResultPresenter;
import cn.quavero.XGWangYi.presenter.xuekewang.PhotoSearchPresenter;
import cn.quavero.XGWangYi.callback.PhotoSearchListener;
import cn.quavero.XGWangYi.callback.SearchListener;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.PhotoSearchCallback;
import cn.quavero.XGWangYi.mvp.callback.device.StatusCallback;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.AzureUploader;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.DateUtils;
import cn.quavero.XGWangYi.utils.OcrHelper;
import cn.quavero.XGWangYi.utils.SessionStore;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.WrongBookNavDialog;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The four implemented callback interfaces are how the attached presenters and the view contract
 * deliver results, status changes and errors back to this screen.
 */
public class SearchTopOcrActivity extends BaseActivity implements PhotoSearchCallback, SearchListener, PhotoSearchListener, StatusCallback {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until then, so
     * nothing may touch them before init runs.
     */
    TextView tvTitle;
    ImageView ivBack;
    ImageView ivPrint;
    Button btnSearch;
    Button btnOCR;
    ImageView ivImg;
    TextView tvPrint;
    /**
     * The single loading dialog shared by every request on this screen; it is created in init, and
     * its show and hide methods guard against double calls.
     */
    private Dialog progressDialog;
    /**
     * Stays false until the first token request succeeds, so each later OCR tap skips straight to
     * recognition for the life of this instance.
     */
    private boolean accessTokenReady;

    /** 题目搜索 */
    private PhotoSearchPresenter searchPresenter;

    /** 记录 */
    private ExamResultPresenter recordPresenter;

    /** 题目导航(加入错题(加入题库)) */
    private ListRequestPresenter examPresenter;

    /** 记录结构题 */
    private StructurePresenter structurePresenter;

    /** 科目列表 */
    private List<WrongBookNav> wrongBookNavs;

    /** 选中的下标 */
    private int selectedIndex;

    /**
     * Comes from the "is_ori_pic" launch extra (false when absent) and is forwarded unchanged to
     * PreviewActivity.
     */
    private boolean isOriginalPic;

    /**
     * Built while the activity is constructed, so posted work runs on the thread that created the
     * activity; onDestroy clears anything still pending.
     */
    private Handler mainHandler = new Handler();


    @Override
    protected void reLayout() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    public void error(Throwable e) {
        // The dialog is dismissed first so a failed request does not leave the loading spinner on
        // screen under the error message.
        hideProgress();
        CommonUtils.showRequestError(this, e);
    }

    @Override
    public void hideProgress() {
        // The null and isShowing checks make this a no-op when called repeatedly or before init,
        // which matters because many callbacks call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            DebugLog.logInfo("dialogDismiss");
            progressDialog.dismiss();
        }
    }

    @Override
    public void onUnstructuredLoaded(UnstructuredList data) {

    }

    /**
     * Presenters are attached before any click can fire a request; the view setup needs the
     * ButterKnife fields, so this must run after bind.
     */
    @Override
    protected void init() {
        recordPresenter = new ExamResultPresenter();
        recordPresenter.attachView(this);

        searchPresenter = new PhotoSearchPresenter();
        searchPresenter.attachView(this);

        examPresenter = new ListRequestPresenter();
        // This presenter uses setView rather than attachView, and its reply is not handled by any
        // method of this class.
        examPresenter.setView(this);

        structurePresenter = new StructurePresenter();
        structurePresenter.attachView(this);

        tvTitle.setText(cn.quavero.XGWangYi.R.string.str_print_topic);
        ivPrint.setVisibility(View.VISIBLE);
        ivPrint.setImageResource(cn.quavero.XGWangYi.R.drawable.button_preview_selector);
        progressDialog = DialogFactory.createLoadingDialog(this);

        // decodeFile returns null when the file is missing or unreadable, in which case the
        // layout's own image is left in place.
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDir(StoragePaths.PRINT_DIR) + "printImage");

        if (bitmap != null) {
            ivImg.setImageBitmap(bitmap);
        }
        isOriginalPic = getIntent().getBooleanExtra("is_ori_pic", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logInfo(" onActivity "+requestCode);
        // Request code 35 matches the result screen opened in onPhotoSearchResult; if it returns
        // is_need_update as true this screen closes as well, while a cancelled return with null
        // data keeps it open.
        if (requestCode == 35 && data != null) {
            boolean iUpDta = data.getBooleanExtra("is_need_update", false);
            DebugLog.logInfo(" iUpDta "+iUpDta);
            if(iUpDta){
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_search_ocr);
        // Binding must come before init, which writes to the bound views, and init before
        // setListener, which uses the presenters.
        ButterKnife.bind(this);
        init();
        setListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the search presenter is detached here; the dialog is also dismissed so it does not
        // outlive the window.
        searchPresenter.detachView();
        hideProgress();
        // Passing null drops every pending post, so OCR toasts queued after the screen closes
        // never run.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "printSub_searchSubject");
                // When the service check fails the tap does nothing further, so no request is
                // sent.
                if (!CommonUtils.isServiceAvailable(SearchTopOcrActivity.this)) {
                    return;
                }

                // The same file that init displayed is the one uploaded for search.
                File file = new File(FileUtils.getStorageDir(StoragePaths.PRINT_DIR) + "printImage");
                long timestamp = System.currentTimeMillis();
                String nonce = UUID.randomUUID().toString();
                // The signature covers only the timestamp and nonce built here; both are also
                // passed to the presenter so the request carries what was signed.
                String sign = CommonUtils.signParams(buildSignParams(nonce, timestamp));
                searchPresenter.searchPhoto(file, nonce, timestamp, sign);
                /**
                 * 打印错题预览的点击事件
                 * */
                PropertiesUtil.saveProperty(SearchTopOcrActivity.this, "打印错题预览_搜题", "", "");
            }
        });
        btnOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "printSub_textOCR");
                if (!CommonUtils.isServiceAvailable(SearchTopOcrActivity.this)) {
                    return;
                }
                // Progress is shown before either branch because the token branch continues into
                // recognizeText on success and hides progress on error.
                showProgress();
                if (!accessTokenReady) {
                    requestAccessToken();
                } else {
                    recognizeText();// 识别通用文字
                }
            }
        });

        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击打印错题
                 * */
                PropertiesUtil.saveProperty(mContext, "AnswersSearching1", "CheckPrint", "点击打印错题图片");
                // type 1 and the original-picture flag tell PreviewActivity how to show the print
                // preview.
                Intent intent = new Intent(SearchTopOcrActivity.this, PreviewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("is_ori_pic", isOriginalPic);
                startActivity(intent);
            }
        });
    }


    @Override
    public void showProgress() {
        // Skipping an already visible dialog avoids stacking a second show when a tap repeats.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 用明文ak,sk获取accessToken，真实环境请以服务器端获取为准（ak,sk以参数形式明文存储，安全性较低）
     */
    private void requestAccessToken() {
        OCR.getInstance(mContext).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // The flag is set before recognition starts so a second tap while recognition runs
                // will not request another token.
                accessTokenReady = true;
                recognizeText();// 识别通用文字
            }

            @Override
            public void onError(final OCRError error) {
                error.printStackTrace();
                // The error is handled through mainHandler so the toast and dialog dismissal run
                // on the activity's thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLongToast(error.getMessage());
                        hideProgress();
                    }
                });
            }
        }, mContext, "YOUR_BAIDU_OCR_API_KEY", "YOUR_BAIDU_OCR_SECRET_KEY");
    }


    /**
     * isExist is 1 when the search found items and 0 when it did not; subjectId is 0 in the
     * not-found case.
     */
    private void saveSearchRecord(int isExist, int subjectId) {
        HttpParameterData.InputParameter in = new HttpParameterData.InputParameter();
        in.datatype = "AddSearchRecord";
        User user = UserSession.getInstance().getCurrentUser(this);
        in.userId = user.getUserId();
        in.token = user.getLoginToken();
        in.searchResult = isExist;
        in.courseId = subjectId;
        recordPresenter.submitExamResult(in);
    }

    @Override
    public void onSearchResult(HttpReturnData.DecryptionData data) {
        hideProgress();
        if (data != null) {
            if (data.code == 1) {
                CommonUtils.showToastResId(this, cn.quavero.XGWangYi.R.string.add_wrong_book_success);
            } else {
                CommonUtils.showToast(this, data.result);
            }
            // The print counter rises by one for any non-null reply, including a failure code.
            UserSession.getInstance().updateToasterPrintCount(1);
        }
    }

    /**
     * The found items are serialised to JSON for the request, while the original list and image
     * path are also handed to the presenter alongside it.
     */
    private void saveStructure(ResultBuilderList<PhotoSearchResponse> resultBuilderListSearch, String imagePath) {
        HttpParameterData.InputParameter in = new HttpParameterData.InputParameter();
        in.datatype = "AddStructure";
        User user = UserSession.getInstance().getCurrentUser(this);
        in.userId = user.getUserId();
        in.token = user.getLoginToken();
        in.dataContent = new Gson().toJson(resultBuilderListSearch.getData());
        structurePresenter.addStructure(in, resultBuilderListSearch, imagePath);
    }


    /**
     * 调用通用文字识别服务
     */
    public void recognizeText() {
        // Recognition reads the same printImage file shown on screen; only the dialog dismissal is
        // posted to mainHandler, while handleOcrResult runs in the callback itself and posts its
        // own toasts.
        OcrHelper.recognizeImageText(mContext, FileUtils.getStorageDir(StoragePaths.PRINT_DIR) + "printImage", new OcrHelper.OcrCallback() {
            @Override
            public void onResult(String resultJson) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });

                handleOcrResult(resultJson);
                /**
                 * 打印错题预览的点击事件
                 * */
                PropertiesUtil.saveProperty(mContext, "打印错题预览_文字提取", "", "");
            }
        });
    }

    @Override
    public void onStatusChanged(int status) {
        hideProgress();
    }

    /**
     * 构建签名所需参数
     */
    private Map<String, Object> buildSignParams(String nonce, long timestamp) {
        // Only these two keys are signed; HashMap keeps no order, so any ordering the signature
        // needs must come from signParams.
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        return params;
    }

    /**
     * A parse result of null shows the failure toast, an empty or missing line list shows the
     * empty toast, and otherwise every line is joined with a trailing newline, so lines "a" and
     * "b" become "a\nb\n".
     */
    public void handleOcrResult(String result) {
        BaiduResultOCRData baiduResultOCRData = JsonUtils.jsonStrToObject(result, BaiduResultOCRData.class);
        if (baiduResultOCRData != null) {
            if (baiduResultOCRData.getWords_result() != null && baiduResultOCRData.getWords_result().size() > 0) {
                String contentStr = "";
                for (BaiduResultOCRData.Words word : baiduResultOCRData.getWords_result()) {
                    contentStr += word.getWords() + "\n";
                }

                Intent intent = new Intent(this, NotebookActivity.class);
                // NotebookActivity is told the text came from the camera flow, using the
                // CameraActivity class name as the marker.
                intent.putExtra("from_activity", CameraActivity.class.getSimpleName());
                intent.putExtra("text_content_key", contentStr);
                startActivity(intent);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLongToast(R.string.recogniz_empty);
                    }
                });
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLongToast(R.string.recogniz_fail);
                }
            });
        }
    }


    /**
     * Subjects are reloaded on every call and selectedIndex reset to -1, so the add button stays
     * disabled until a row is picked.
     */
    private void showSubjectDialog() {
        wrongBookNavs = CommonUtils.loadSubjectNavs(this);
        selectedIndex = -1;
        WrongBookNavDialog navDialog = new WrongBookNavDialog(this, wrongBookNavs, R.string.no_search_result);
        navDialog.show();
        navDialog.setListener(new WrongBookNavDialog.OnWrongBookActionListener() {
            @Override
            public void onItemClick(int index) {
                selectedIndex = index;
                if (selectedIndex != -1) {
                    // The add button is enabled only after a real selection has replaced the -1
                    // reset value.
                    navDialog.enableAddButton();
                }
                // 只选中点击的一项
                for (int i = 0; i < wrongBookNavs.size(); i++) {
                    if (index == i) {
                        wrongBookNavs.get(i).setCheck(true);
                    } else {
                        wrongBookNavs.get(i).setCheck(false);
                    }
                }
                navDialog.refreshList();
            }

            @Override
            public void onButtonClick(View v) {
                // The dialog closes before either button is handled, so the progress dialog below
                // replaces it.
                navDialog.dismiss();
                switch (v.getId()) {
                    case R.id.tv_add_wrong:
                        showProgress();
                        // Compression and upload run on the io scheduler, and the picture key is
                        // delivered to the main thread for the network request.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                // The upload source is pic.jpg in the app's files directory, not
                                // the printImage file shown on this screen.
                                File file = new File(getFilesDir(), "pic.jpg");
                                // The key is the formatted current time, an underscore, the user
                                // id and the jpg suffix string.
                                String imageKey = DateUtils.formatMillis(System.currentTimeMillis()) + "_"
                                        + UserSession.getInstance().getCurrentUser(SearchTopOcrActivity.this.mContext).getUserId()
                                        + SearchTopOcrActivity.this.getResources().getString(cn.quavero.XGWangYi.R.string.jpg);
                                DebugLog.logInfo("imageKey: " + imageKey);

                                // 压缩图片后上传
                                File outfile = Luban.with(SearchTopOcrActivity.this.mContext)
                                        .ignoreBy(100)
                                        .setFocusAlpha(true)
                                        .get(file.getAbsolutePath());
                                String reUrl = outfile.getAbsolutePath();
                                // If the compressed path is empty, the uncompressed file is
                                // uploaded instead.
                                if (TextUtils.isEmpty(reUrl)) {
                                    reUrl = file.getAbsolutePath();
                                }
                                boolean isSuccess = AzureUploader.uploadImage(reUrl, imageKey);
                                // The key is emitted only when the upload reports success;
                                // otherwise nothing is emitted and the consumer below is not
                                // called.
                                if (isSuccess) {
                                    e.onNext(imageKey);
                                }
                                // The compressed copy is deleted whether or not the upload
                                // succeeded.
                                if (outfile != null && outfile.exists()) {
                                    try {
                                        outfile.delete();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String picName) {
                                        DebugLog.logDebug("imagePath: " + picName);
                                        HttpParameterData.InputParameter in = new HttpParameterData.InputParameter();
                                        in.datatype = "AddExamination";
                                        in.userId = UserSession.getInstance().getCurrentUser(SearchTopOcrActivity.this).getUserId();
                                        in.picName = picName;
                                        in.dataContent = "";
                                        // The subject comes from the row picked in the dialog;
                                        // dataContent stays empty because no search result exists
                                        // for this picture.
                                        in.subjectId = wrongBookNavs.get(selectedIndex).getSubjectId();
                                        in.isNoWant = false;
                                        in.IP = IpUtils.getIpAddress(SearchTopOcrActivity.this);
                                        in.machineCode = CommonUtils.getDeviceId(SearchTopOcrActivity.this);
                                        in.platform = CommonUtils.getPlatformName(SearchTopOcrActivity.this);
                                        in.versionCode = CommonUtils.getVersionCode(SearchTopOcrActivity.this);
                                        examPresenter.requestList(in);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Failures in compression or upload go through error(),
                                        // which hides the progress dialog and shows the request
                                        // error.
                                        error(throwable);
                                    }
                                });
                        break;
                    case R.id.tv_again:
                        /**
                         * 再拍一题
                         * */
                        PropertiesUtil.saveProperty(mContext, "AnswersSearching3", "ClickNextQuestion", "再拍一题");
                        // A local broadcast asks another screen listening for this action to take
                        // a new photo before this one closes.
                        LocalBroadcastManager.getInstance(SearchTopOcrActivity.this).sendBroadcast(new Intent("com.quavero.study.ACTION_PHOTO_AGAIN"));

                        finish();
                        break;
                }
            }
        });
    }


    /**
     * A code of 1 with at least one item stores the structure and records a hit with the first
     * item's subject; any other reply opens the subject picker and records a miss with subject 0.
     */
    @Override
    public void onPhotoSearchLoaded(ResultBuilderList<PhotoSearchResponse> resultBuilderList, String imagePath) {
        hideProgress();
        if (resultBuilderList.getCode() == 1) {
            if (resultBuilderList.getData().size() > 0) {
                saveStructure(resultBuilderList, imagePath);
                // 记录
                saveSearchRecord(1, resultBuilderList.getData().get(0).getSubjectId());
                return;
            }
        }

        showSubjectDialog();
        saveSearchRecord(0, 0);
    }

    /**
     * Nothing but hiding progress happens unless the reply code is 1.
     */
    @Override
    public void onPhotoSearchResult(HttpReturnData.DecryptionData decryptionData, ResultBuilderList<PhotoSearchResponse> resultBuilderList, String imagePath) {
        hideProgress();
        if (decryptionData.code == 1) {
            List<PhotoSearchResponse> list = resultBuilderList.getData();
            List<AddResult> result = decryptionData.data;
            // Each item takes the examination id of the returned entry whose id, parsed as a Long,
            // equals its original id; for example original id 42 matches entry id "42".
            for (int i=0;i<list.size();i++) {
                PhotoSearchResponse ph = list.get(i);
                for (int j=0;j<result.size();j++) {
                   if (ph.getOriginalId()==Long.valueOf(result.get(j).getId())){
                       ph.setExaminationId(result.get(j).getExaminationId());
                   }
                }
            }

            // An empty JSON string is only logged as an event; it is still stored and the result
            // screen still opens.
            if(TextUtils.isEmpty(resultBuilderList.toJson())){
                PropertiesUtil.saveProperty(mContext,"JSON_DATA","json_data_null","搜题的Josn为空");
            }
            // The full list travels through SessionStore while only the image path goes in the
            // intent extras.
            SessionStore.getInstance().setSearchJson(resultBuilderList.toJson());
            Intent intent = new Intent(this, PhotoSearchResultShowActivity.class);
            intent.putExtra("image_path", imagePath);
            // Code 35 is checked in onActivityResult to decide whether this screen closes too.
            startActivityForResult(intent, 35);
        }
    }


}
