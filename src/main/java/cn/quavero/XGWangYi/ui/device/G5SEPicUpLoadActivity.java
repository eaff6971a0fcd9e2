/*
 * Lets the user pick one image, converts it to dithered data with the GTX library, and uploads it
 * as a named custom device picture. A picked or cropped path goes into imagePath, and
 * ditherAndShowImage then checks the size of the dithered data. Data that is too large sends the
 * user to a cropper, and the cropped file comes back through onActivityResult into the same path.
 * The send button is enabled only while updateSendButtonState finds a title, a path, and dithered
 * data within the limit. Upload sends the file to cloud storage first and then registers the
 * returned URL through the presenter; the outcome is handled in onShared or error. On exit a
 * pending path can be kept in preferences, and init reloads it.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.callback.ShareListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.AddCustomPicPresenter;
import cn.quavero.XGWangYi.task.DitherTask;
import cn.quavero.XGWangYi.task.ImageUploadTask;
import cn.quavero.XGWangYi.ui.imageselect.ImageCropper;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.TwoButtonDialog;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnImageToDitherListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class G5SEPicUpLoadActivity extends BaseActivity implements ShareListener {

    TextView tvTitle;
    ImageView ivBack;
    ImageView ivPic;
    ImageView ivPicAdd;
    ImageView ivAddFram;
    Dialog progressDialog;
    ButtonMain btnSent;
    EditText edtTitle;

    /**
     * Absolute path of the current image; empty means nothing is picked yet, which makes back exit
     * at once and keeps send disabled.
     */
    String imagePath;
    /**
     * Dithered output of the last successful conversion; while it is null, only the title and the
     * path decide the send state.
     */
    String ditherData;
    User currentUser;
    AddCustomPicPresenter presenter;
    ImageLoader imageLoader;
    TextView tvNum;
    FrameLayout layoutAddLogo;


    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
        // Set first because the loading dialog, the preference read and the Glide calls below all
        // need it.
        mContext = this;
        tvTitle.setText("新增设备自定义图片");
        presenter = new AddCustomPicPresenter();
        presenter.attachView(this);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        // The title is still empty at this point, so the button starts disabled and is
        // re-evaluated on the first title edit.
        updateSendButtonState();
        // Restores a path stored by showSaveDialog on an earlier exit; an empty string means none
        // was kept.
        imagePath = PreferenceStore.getCustomPicFile(mContext);
        DebugLog.logMessage("获取CustomPicCache：" + imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            RequestBuilder<Bitmap> builderAvatar = Glide.with(mContext).asBitmap();
            // Disk and memory caching are both off, so a file rewritten under the same path, such
            // as the crop output, is redrawn instead of served from cache.
            builderAvatar.apply(new RequestOptions().placeholder(R.mipmap.pic_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
            builderAvatar.load(imagePath);
            builderAvatar.into(ivPic);
            // Replaces the add placeholders with the preview; tapping ivPic opens the picker
            // again.
            ivPicAdd.setVisibility(View.GONE);
            ivAddFram.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are bound before init because init writes tvTitle and reads edtTitle through
     * updateSendButtonState; the user is loaded before any upload can read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_g5se_pic_upload);
        ButterKnife.bind(this);
        currentUser = UserSession.getInstance().getCurrentUser(this);
        init();
        findViewById();
        initImageSelector();
        setListener();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no image, back exits directly; otherwise the user decides whether to keep
                // the path for next time.
                if (TextUtils.isEmpty(imagePath)) {
                    finish();
                } else {
                    showSaveDialog();
                }
            }
        });

        ivAddFram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openImagePicker();
            }
        });

        btnSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnSent.isBtnEnabled()) {
                    // Spaces are stripped before the check, so a title made only of spaces is
                    // rejected here even though updateSendButtonState, which checks the raw text,
                    // enabled the button.
                    if (TextUtils.isEmpty(edtTitle.getText().toString().replace(" ", ""))) {
                        showShortToast("图片名称不能为空");
                    } else {
                        uploadImage();
                    }
                }
            }
        });
        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int listSize = s.length();
                // Typing four characters shows "4/6"; each edit also re-evaluates the send button.
                tvNum.setText(listSize + "/6");
                updateSendButtonState();
            }
        });
    }

    /**
     * Send is enabled only when both a title and an image path exist and the dithered data, if
     * any, is within the limit.
     */
    private void updateSendButtonState() {
        // 20 * 1024 * 4 is 81920. Dithered data of 90000 characters keeps send disabled, while
        // exactly 81920 still allows it.
        if (TextUtils.isEmpty(edtTitle.getText().toString()) || TextUtils.isEmpty(imagePath)
                || (ditherData != null && ditherData.length() > 20 * 1024 * 4)) {
            btnSent.setBtnEnable(false);
        } else {
            btnSent.setBtnEnable(true);
        }
    }

    /**
     * Opens a single-select picker with a camera option and no built-in crop; only the first
     * returned path is used, and only if that file exists.
     */
    private void openImagePicker() {
        ArrayList<String> pathList = new ArrayList<>();
        final ImagePickerConfig config = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<String> list) {
                        // Single-select mode, so only the first entry is read.
                        String source = list.get(0);
                        File file = new File(source);
                        if (file.exists()) {
                            imagePath = file.toString();
                            imagePath = file.getAbsolutePath();
                            ditherAndShowImage();
                        }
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
                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(pathList)
                .multiSelect(false)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
        ImagePicker picker = ImagePicker.getInstance();
        picker.setConfig(config);
        picker.open(this);
    }


    @Override
    public void onShared(HttpReturnData.DecryptionData G5SE) {
        hideProgress();
        // A positive code means accepted: an event is recorded, RESULT_OK is returned and the
        // screen closes. A code of -2 is shown as the picture limit being reached; zero and other
        // negatives are shown as failure.
        if (G5SE.code > 0) {
            showLongToast("提交成功");
            PropertiesUtil.saveProperty(this, "新增G5SE自定义图片", "新增G5SE自定义图片", "新增G5SE自定义图片成功");
            setResult(RESULT_OK);
            finish();
        } else if (G5SE.code == -2) {
            showLongToast("自定义图片数量达到上限");
        } else {
            showLongToast("提交失败");
        }
    }

    @Override
    public void error(Throwable e) {
        hideProgress();
        CommonUtils.showRequestError(mContext, e);
    }

    /**
     * Works in two stages. ImageUploadTask sends the file under a name made distinct by the
     * current millisecond time. A non-empty URL is then registered with an AddUserPrintPreview
     * request, while an empty one ends with a failure toast. The progress dialog opened here is
     * closed in onShared, in error, or in that empty-URL branch.
     */
    public void uploadImage() {
        showProgress();
        if (TextUtils.isEmpty(imagePath)) {
            showShortToast("请先选择图片");
        } else {
            DebugLog.logInfo(" fileiMG " + imagePath);
            final ImageUploadTask task = new ImageUploadTask(this, true, "device_custom_pic_android" + System.currentTimeMillis() + ".jpg", true);
            task.execute(imagePath);
            task.setOnUploadResultListener(new ImageUploadTask.OnUploadResultListener() {
                @Override
                public void onResult(String sUrl) {
                    if (!TextUtils.isEmpty(sUrl)) {
                        DebugLog.logMessage("上传云端成功" + sUrl);
                        HttpParameterData.InputParameter inputData = new HttpParameterData.InputParameter();
                        inputData.datatype = "AddUserPrintPreview";
                        inputData.userId = currentUser.getUserId();
                        inputData.token = currentUser.getLoginToken();
                        inputData.imageName = edtTitle.getText().toString();
                        inputData.imageUrl = sUrl;
                        // Width and height are the on-screen pixel size of the preview view, not
                        // the size of the bitmap.
                        inputData.width = ivPic.getWidth();
                        inputData.height = ivPic.getHeight();
                        presenter.addCustomPic(inputData);
                    } else {
                        hideProgress();
                        showShortToast("图片上传失败");
                    }
                }
            });
        }
    }

    @Override
    public void showProgress() {
        // progressDialog is created in init; the null check covers calls made before that.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) while an image is pending, so the activity stays open
        // until the save dialog is answered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(imagePath)) {
                showSaveDialog();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Configures a single-image selector with the camera shown and at most one pick; the
     * Glide-backed loader draws the thumbnails.
     */
    public void initImageSelector() {
        imageLoader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        };
        DebugLog.logMessage("mContext:" + mContext + " imgLoader:" + imageLoader);
        new ImgSelConfig.Builder(mContext, imageLoader)
                .multiSelect(false) //单选模式
                .btnBgColor(0)//按钮背景色
                .btnTextColor(0xffffffff) //拍摄和完成按钮字体的颜色
                .statusBarColor(R.color.white) //状态栏颜色
                .backResId(R.drawable.icon_back_new) //图片多选，返回箭头的资源
                .title("设备自定义图片")//图片多选中间标题
                .titleColor(0xFF000000)//图片多选进去里面的标题颜色
                .titleBgColor(0xffffffff)//图片多选标题背景颜色
                .needCamera(true) //显示拍照按钮
                .maxNum(1) //设置最多选择的图片数目
                .build();
    }

    /**
     * Decodes imagePath downsampled with 576 as the size bound, runs it through DitherTask, and
     * then passes it to GTX.doImageToDither, also at 576. The length of the dithered string
     * decides between cropping and preview. imagePath must name a decodable image.
     */
    public void ditherAndShowImage() {
        final Bitmap bitmap = BitmapUtils.loadPictureSampled(this, imagePath, 576);
        DebugLog.logMessage(bitmap.getWidth() + " H:" + bitmap.getHeight());
        DitherTask ditherTask = new DitherTask(mContext, bitmap, null, null);
        ditherTask.execute();
        ditherTask.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
            @Override
            public void onProcessResult(Bitmap bitmap) {
                if (bitmap != null) {
                    GTX.doImageToDither(new OnImageToDitherListener() {
                        @Override
                        public void returnResult(String dither, Bitmap bitmapAfterDither, int code) {
                            if (code == GTXKey.RESULT.COMMON_SUCCESS) {
                                // Stored and the button refreshed; data that is too large keeps
                                // send disabled while cropping is requested.
                                ditherData = dither;
                                updateSendButtonState();
                                // Uses the same 81920 bound as updateSendButtonState. Oversized
                                // data starts a free-style cropper that writes a PNG to
                                // processImage in the image directory; the result returns as
                                // request 69.
                                if (ditherData.length() > 20 * 1024 * 4) {
                                    showShortToast("图片超过80K,请裁剪");
                                    Uri sourceUri = Uri.fromFile(new File(imagePath));
                                    Uri destinationUri = Uri.fromFile(new File(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage"));
                                    ImageCropper.CropOptions options = new ImageCropper.CropOptions();
                                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                                    options.setCompressionQuality(90);
                                    options.setHideBottomControls(false);
                                    options.setFreeStyleCropEnabled(true);
                                    // This later call wins, so the bottom controls end up hidden.
                                    options.setHideBottomControls(true);
                                    options.setToolbarColor(getResources().getColor(R.color.white));
                                    options.setStatusBarColor(getResources().getColor(R.color.white));
                                    options.setCropFrameStrokeWidth(1);
                                    ImageCropper imageCropper = ImageCropper.of(sourceUri, destinationUri);
                                    imageCropper.withOptions(options);
                                    imageCropper.start(G5SEPicUpLoadActivity.this);
                                } else {
                                    //显示图片预览
                                    RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();
                                    builder.apply(new RequestOptions().placeholder(R.mipmap.pic_default)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
                                    builder.load(imagePath);
                                    builder.into(ivPic);
                                    ivPicAdd.setVisibility(View.GONE);
                                    ivAddFram.setVisibility(View.GONE);
                                    ivPic.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any library code other than success is shown as a number, and
                                // ditherData keeps its previous value.
                                showShortToast("计算图片大小失败：" + code);
                            }
                        }
                    }, bitmap, null, 576, true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and an unavailable service leave the current image unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (!CommonUtils.isServiceAvailable(this)) {
            return;
        }
        List<String> imgUrlList;

        // 69: result of the crop screen
        if (requestCode == 69) {
            // The cropper always writes to this fixed path, so the dither check reruns on the
            // cropped file and prompts another crop until the data fits.
            imagePath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage";
            ditherAndShowImage();
        }
        File file = null;
        // Request 6 returns a "result" list of paths. Each one is dithered in turn, and the last
        // one stays in imagePath and is processed once more as an absolute path.
        if (requestCode == 6) {
            imgUrlList = data.getStringArrayListExtra("result");
            for (String imagePath : imgUrlList) {
                file = new File(imagePath);
                this.imagePath = file.toString();
                ditherAndShowImage();
            }
            if (file != null) {
                imagePath = file.getAbsolutePath();
                ditherAndShowImage();
            }
        }
    }

    /**
     * Index 0 ("no save") clears the stored path, while index 1 or 2 stores imagePath for init to
     * reload; both then close the screen. Any other index leaves the dialog open, and its close
     * button is hidden.
     */
    public void showSaveDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(this, getString(R.string.save_custom_pic),
                getString(R.string.no_save), getString(R.string.save), true);
        dialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                if (index == 0) {
                    dialog.cancel();
                    PreferenceStore.setCustomPicFile(mContext, "");
                    finish();
                } else if (index == 2 || index == 1) {
                    dialog.cancel();//保存 缓存保存图片路径到本地
                    PreferenceStore.setCustomPicFile(mContext, imagePath);
                    finish();
                }
            }
        });
        dialog.setCloseVisible(false);
        dialog.show();
    }
}
