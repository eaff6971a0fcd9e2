/*
 * Shows the current user's profile and starts each edit. The avatar, name, gender and signature
 * are re-read from UserSession in onResume, so changes made in UserModifyActivity show on return.
 * Tapping a row calls OnClicked. Name, sex, class and sign open UserModifyActivity with a
 * user_modify_type of 1 to 4, and class first asks for confirmation. The avatar row opens an image
 * picker with a square 500×500 crop. The picked image is decoded, Base64-encoded and sent as an
 * "UploadPic" request through ResultPresenter. The reply arrives at onDecryptionUpdate, which on
 * code 1 stores the returned photo URL in the session and reloads the avatar.
 */
package cn.quavero.XGWangYi.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.callback.DecryptionUpdateListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.ResultPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements DecryptionUpdateListener {

    TextView tvTitle;
    ImageView ivBack;
    ImageView ivUserHead;
    TextView tvUserName;
    TextView tvUserSex;
    TextView tvUserClass;
    TextView tvUserSign;

    /**
     * The most recently decoded picked image, which is the bitmap that gets Base64-encoded for
     * upload.
     */
    private Bitmap avatarBitmap;
    /**
     * A new presenter is created and attached for each upload; onDestroy detaches whichever one
     * was created last.
     */
    private ResultPresenter uploadPresenter;

    @Override
    protected void onResume() {
        super.onResume();
        // Each of these reads the user from the session again, so edits saved by
        // UserModifyActivity show whenever this screen resumes.
        loadUserHead(UserSession.getInstance().getCurrentUser(mContext).getUserPhoto());
        tvUserName.setText(UserSession.getInstance().getCurrentUser(mContext).getUserName());
        tvUserSex.setText(CommonUtils.getGenderText(mContext, UserSession.getInstance().getCurrentUser(mContext).getUserSex()));
        // A null or empty sign shows the default_sign text instead of a blank line.
        if (TextUtils.isEmpty(UserSession.getInstance().getCurrentUser(mContext).getUserSign())) {
            tvUserSign.setText(R.string.default_sign);
        } else {
            tvUserSign.setText(UserSession.getInstance().getCurrentUser(mContext).getUserSign());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must come before findViewById, which writes to the bound title view.
        ButterKnife.bind(this);
        findViewById();
        init();
        setListener();
    }

    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.my_info);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the back key both finish with RESULT_OK, so the caller sees
                // the same result either way.
                UserInfoActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void reLayout() {

    }


    /**
     * Called by the generated binding for the five profile rows. The intent is built up front but
     * is not used by the avatar row. An ID outside this switch would start UserModifyActivity
     * without the extra, so it would read -1 and close itself.
     */
    public void OnClicked(View v) {
        Intent intent = new Intent(this, UserModifyActivity.class);
        switch (v.getId()) {
            case R.id.rl_user_head:
                choosePhotoForUpload();
                MobclickAgent.onEvent(mContext, "mine_headEdit");
                return;
            case R.id.rl_user_name:
                intent.putExtra("user_modify_type", 1);
                break;
            case R.id.rl_user_sex:
                intent.putExtra("user_modify_type", 2);
                break;
            case R.id.rl_user_class:
                intent.putExtra("user_modify_type", 3);
                // The class change is started only after the user confirms the dialog.
                confirmThenStart(intent);
                return;
            case R.id.rl_user_sign:
                intent.putExtra("user_modify_type", 4);
                break;
        }
        startActivity(intent);
    }

    /**
     * Handles an image chosen through a result for request code 6 and uploads it the same way as
     * the picker callback. This request carries no platform, device, IP or version fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = null;
        // A result other than RESULT_OK, or a failed service check, uploads nothing.
        if (resultCode != RESULT_OK) return;
        if (!CommonUtils.isServiceAvailable(this)) return;
        if (requestCode == 6) {
            List<String> resultList = data.getStringArrayListExtra("result");
            // Only the last path is kept: with two paths, the second is uploaded.
            for (String s : resultList) {
                file = new File(s);
            }
            if (file != null) {
                avatarBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                DebugLog.logInfo("bitmap h " + avatarBitmap.getWidth() + "  " + avatarBitmap.getHeight());
                String bitmapBase64 = BitmapUtils.bitmapToBase64(avatarBitmap);
                HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                inputParameter.datatype = "UploadPic";
                inputParameter.photoBase64 = bitmapBase64;
                // The picture is named after the user ID, for example "42.jpg" for user 42.
                inputParameter.picName = UserSession.getInstance().getCurrentUser(mContext).getUserId() + ".jpg";
                inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
                uploadPresenter = new ResultPresenter();
                uploadPresenter.attachView(this);
                uploadPresenter.fetchResult(inputParameter);
            }
        }
    }

    /**
     * 上传头像作初始化
     */
    private void choosePhotoForUpload() {
        // An empty list, so the picker opens with nothing preselected.
        ArrayList<String> paths = new ArrayList<>();
        ImagePickerConfig imagePickerConfig = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {

                    @Override
                    public void onSuccess(List<String> pathList) {
                        // The same service check as the other upload paths runs before any
                        // decoding.
                        if (!CommonUtils.isServiceAvailable(UserInfoActivity.this)) return;
                        // Single selection is configured, so only the first returned path is used.
                        File file = new File(pathList.get(0));
                        // A path that no longer points to a file is ignored with no message.
                        if (file.exists()) {
                            avatarBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            DebugLog.logInfo("bitmap h " + avatarBitmap.getWidth() + "  " + avatarBitmap.getHeight());
                            String bitmapBase64 = BitmapUtils.bitmapToBase64(avatarBitmap);
                            HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                            inputParameter.datatype = "UploadPic";
                            inputParameter.photoBase64 = bitmapBase64;
                            inputParameter.picName = UserSession.getInstance().getCurrentUser(mContext).getUserId() + ".jpg";
                            inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
                            // This path adds the platform, device ID, IP address and app version
                            // to the upload request.
                            inputParameter.platform = CommonUtils.getPlatformName((Context) UserInfoActivity.this);
                            inputParameter.machineCode = CommonUtils.getDeviceId((Context) UserInfoActivity.this);
                            inputParameter.IP = IpUtils.getIpAddress(UserInfoActivity.this);
                            inputParameter.versionCode = CommonUtils.getVersionCode(UserInfoActivity.this);
                            uploadPresenter = new ResultPresenter();
                            uploadPresenter.attachView(UserInfoActivity.this);
                            uploadPresenter.fetchResult(inputParameter);
                            DebugLog.logInfo("  params " + inputParameter.toJson());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }


                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(paths)
                .multiSelect(false)
                .crop(true, 1f, 1f, 500, 500)  //裁剪属性 ，宽、高、输出宽、输出高
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
        // The picker is a shared instance whose config is replaced on every open.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setConfig(imagePickerConfig);
        imagePicker.open(this);
    }

    /**
     * Loads the avatar as a circle-cropped bitmap. A failed load, including an empty or bad URL,
     * shows icon_default_head through both the error option and onLoadFailed.
     */
    private void loadUserHead(String userHead) {
        DebugLog.logInfo(" url  " + userHead);
        RequestBuilder<Bitmap> glideBitmap = Glide.with(mContext)
                .asBitmap();
        glideBitmap.load(userHead);
        RequestOptions options = RequestOptions.circleCropTransform()
                .error(R.mipmap.icon_default_head);
        glideBitmap.apply(options);
        glideBitmap.into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ivUserHead.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ivUserHead.setImageResource(R.mipmap.icon_default_head);
            }
        });
    }

    /**
     * Shows the request error, then, if the activity is still alive, redraws the avatar from the
     * photo still stored in the session.
     */
    @Override
    public void error(Throwable error) {
        CommonUtils.showRequestError(this, error);
        if (isDestroyed() || isFinishing()) {
            return;
        }
        loadUserHead(UserSession.getInstance().getCurrentUser(mContext).getUserPhoto());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadPresenter != null) {
            uploadPresenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back arrow: it sets RESULT_OK, finishes and consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a click reported with index 0 starts the class change; any other index closes without
     * action.
     */
    private void confirmThenStart(final Intent intent) {
        MessageDialog dialog = new MessageDialog(this, getString(R.string.modify_class_dialog_hint),
                0);
        dialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                if (index == 0) {
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDecryptionUpdate(HttpReturnData.DecryptionData value) {
        // Recorded before the lifecycle check, so it happens even if the activity is finishing.
        PropertiesUtil.saveProperty(this, "PersonalInfo2", "UpdateProfilePhoto", "更改头像");
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // On code 1, value.result holds the new photo URL, which is stored in the session and
        // loaded. Otherwise value.result is appended to the failure message.
        if (value.code == 1) {
            showShortToast(R.string.upload_success);
            UserSession.getInstance().getCurrentUser(mContext).setUserPhoto(value.result);
            loadUserHead(value.result);
        } else {
            showShortToast(getResources().getString(R.string.upload_fail) + value.result);
        }
    }
}
