/*
 * Runs a full-screen camera for two modes chosen by the launching intent's "contentType" extra:
 * "search" photographs a question and uploads a cropped picture through PhotoSearchPresenter,
 * while any other value crops the picture and runs OCR on it through OcrHelper. A shot from the
 * shutter button, or a picture picked from the gallery, is loaded into the crop view, cropped to
 * the overlay frame, written to files/pic.jpg on a CameraExecutor thread, and then dispatched to
 * search or recognition. The automatic-capture callback skips the crop step and writes its bitmap
 * straight to the same file. An accelerometer listener feeds a handler that rotates the on-screen
 * controls to match how the phone is held. Results come back through the presenter callbacks and
 * the OCR callback, which open the next screen or show a toast.
 */
package cn.quavero.XGWangYi.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.camera.crop.CropView;
import cn.quavero.XGWangYi.camera.crop.FrameOverlayView;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.PhotoSearchCallback;
import cn.quavero.XGWangYi.presenter.xuekewang.PhotoSearchPresenter;
import cn.quavero.XGWangYi.entity.BaiduResultOCRData;
import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.ListViewUtils;
import cn.quavero.XGWangYi.utils.OcrHelper;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.wrongbook.SearchTopImgProActivity;
import cn.quavero.XGWangYi.ui.wrongbook.PrintContentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CameraActivity extends Activity implements PhotoSearchCallback{

    ImageView lightButton;
    TextView albumButton;
    TextView bookButton;
    ImageView takePhotoBtn;
    LinearLayout languageLayout;
    RelativeLayout llTopView;
    RelativeLayout llBottom;
    TextView tvOCRLanguage;
    TextView tvCameraHint;
    ImageView backView;
    CameraView cameraView;
    MaskView cropMaskView;
    OCRCropLayout takePictureContainer;
    OCRCropLayout cropContainer;
    ImageView displayImageView;
    CropView cropView;
    Button btnRotate;
    Button btnSearch;
    Button btnClose;
    Button btnImageFilter;
    /**
     * 参考线
     */
    ReferenceLine line;
    FrameOverlayView overlayView;

    /**
     * Created in initViews as a CameraHandler and handed to the OrientationListener; onDestroy
     * clears its queue so no rotation message reaches a destroyed screen.
     */
    private Handler handler;

    private SensorManager sensorManager;
    private Sensor sensor;
    private OrientationListener sensorListener;

    private Context context;

    /**
     * Length in milliseconds of each control's rotation animation; kept short so the icons follow
     * the phone without lag.
     */
    private static int animDuration = 60;
    /**
     * Created during activity construction on the main thread, so runnables posted here from
     * executor threads touch views on the UI thread.
     */
    private Handler uiHandler = new Handler();

    Unbinder unbinder;
    Dialog permissionDialog,loadingDialog;
    private PhotoSearchPresenter uploader;
    /**
     * Given to the camera control in bindListeners; it asks for the camera permission with request
     * code 800, and the answer comes back in onRequestPermissionsResult.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public boolean onRequestPermission() {
            ActivityCompat.requestPermissions(CameraActivity.this, new String[]{Manifest.permission.CAMERA}, 800);
            return false;
        }
    };

    private long lastCaptureTime;

    /**
     * Single working file, files/pic.jpg, shared by every path: the shutter writes it,
     * saveDisplayImage and the auto callback overwrite it, and recognizeImage and the upload read
     * the same path.
     */
    private File picFile;

    /**
     * Read from the launching intent in initViews; only the exact value "search" selects question
     * search, every other value selects text recognition.
     */
    private String contentType;

    /**
     * Set only by a successful token request in initOcrAuth; the capture paths check it to decide
     * whether to ask for a token again before recognizing.
     */
    boolean hasOcrToken;
    /**
     * Lets another screen send the "photo again" action to bring this one back from crop to live
     * preview; registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver photoAgainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quavero.study.ACTION_PHOTO_AGAIN".equals(intent.getAction())) {
                //重新拍摄
                resetCrop();
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 100 is the gallery picker started by the album button.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Uri pictureUri = intent.getData();
                // The picked picture's content URI is turned into a file path so the crop view can
                // load it.
                cropView.setFilePath(getPathFromUri(pictureUri));
                showCropView();
            } else {// 如果没有获取图片是显示预览
                // Cancelled pick: the preview paused by the picker is restarted without showing
                // the crop screen.
                cameraView.getCameraControl().resume();

            }
        }

        // Returning from the question-search screen (request 5) or request 12 discards the crop
        // and goes back to live preview.
        if(requestCode == 5 || requestCode == 12){
            resetCrop();
        }
        // Returning from the wrong-book screen (request 8) re-runs the whole view setup.
        if(requestCode == 8){
            initViews();
        }
        // Request 31 is the app-settings screen opened from the permission dialog; if the camera
        // is still denied on return, the same dialog is shown again.
        if (requestCode == 31) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if(permissionDialog!=null){
                    permissionDialog.show();
                }
            }
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);

        // Binding runs before initViews and bindListeners because both dereference the view
        // fields.
        unbinder = ButterKnife.bind(this);
        initViews();
        bindListeners();
        // Registered last, after the views it resets are ready; the matching unregister is in
        // onDestroy.
        registerReceiver(photoAgainReceiver, new IntentFilter("com.quavero.study.ACTION_PHOTO_AGAIN"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
        // Drops pending orientation messages so CameraHandler gets no more work for this activity.
        handler.removeCallbacksAndMessages(null);
        // Shuts down CameraExecutor, which runs the save-and-dispatch work after a capture or
        // crop.
        releaseOcr();
        unbinder.unbind();
        unregisterReceiver(photoAgainReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The accelerometer and camera are released while paused and taken again in onResume.
        sensorManager.unregisterListener(sensorListener);
        cameraView.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request (800) is handled; a grant tells the camera control to retry, and
        // a denial or an empty result array opens the permission dialog.
        if (requestCode == 800) {
            //相机授权
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraView.getCameraControl().refreshPermission();
            } else {
                showPermissionDialog(getString(R.string.permission_camera), getString(R.string.permission_camera_hint));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers after onPause; initViews also registers once at creation.
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        cameraView.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Applies orientation readings on the main thread; a weak reference lets the activity be
     * collected even while messages are still queued.
     */
    static class CameraHandler extends Handler {
        WeakReference<CameraActivity> activityRef;

        public CameraHandler(CameraActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 888 carries the device angle in degrees in arg1; other messages only reach
            // the base handler.
            if (msg.what == 888) {
                CameraActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                /**
                 * 0：手机方向为正的情况
                 -90：手机左转的情况
                 180：手机翻转180度
                 90：手机右转的情况
                 */
                int orientation = msg.arg1;
                // Maps the degree reading to a control rotation opposite to the device turn, for
                // example 100 falls in 45..135 and gives -90, 200 gives 180, 270 gives 90, and 350
                // or 10 gives 0.
                if (orientation > 45 && orientation < 135) {
                    // 顺时针旋转90度
                    orientation = -90;
                } else if (orientation > 135 && orientation < 225) {
                    // 顺时针旋转180度
                    orientation = 180;
                } else if (orientation > 225 && orientation < 315) {
                    // 顺时针旋转270度
                    orientation = 90;
                } else if ((orientation > 315 && orientation < 360)
                        || (orientation > 0 && orientation < 45)) {
                    orientation = 0;
                }

                // Running animations are cleared first so a new reading does not stack on an
                // unfinished rotation.
                activity.lightButton.clearAnimation();
                activity.backView.clearAnimation();
                activity.albumButton.clearAnimation();
                activity.bookButton.clearAnimation();
                activity.takePhotoBtn.clearAnimation();
                activity.tvCameraHint.clearAnimation();

                //旋转
                activity.lightButton.animate().setInterpolator(new LinearInterpolator()).setDuration(animDuration).rotation(orientation);
                // Each rotated view gets a hardware layer so the animation is drawn from a cached
                // texture.
                activity.lightButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                activity.backView.animate().setInterpolator(new LinearInterpolator()).setDuration(animDuration).rotation(orientation);
                activity.backView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                activity.albumButton.animate().setInterpolator(new LinearInterpolator()).setDuration(animDuration).rotation(orientation);
                activity.albumButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                activity.bookButton.animate().setInterpolator(new LinearInterpolator()).setDuration(animDuration).rotation(orientation);
                activity.bookButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                activity.takePhotoBtn.animate().setInterpolator(new LinearInterpolator()).setDuration(animDuration).rotation(orientation);
                activity.takePhotoBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                activity.tvCameraHint.animate().setInterpolator(new LinearInterpolator()).setDuration(animDuration).rotation(orientation);
                activity.tvCameraHint.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Switches from live preview to the crop screen: the preview is paused and the capture
     * controls are hidden.
     */
    private void showCropView() {
        cameraView.getCameraControl().pause();
        updateLightButton();
        takePictureContainer.setVisibility(View.INVISIBLE);
        cropContainer.setVisibility(View.VISIBLE);
        // In search mode the crop container's own rotate, confirm and cancel buttons are hidden;
        // btnRotate, btnSearch and btnClose carry the same listeners.
        if(contentType.equals("search")){
            cropContainer.findViewById(R.id.rotate_button).setVisibility(View.GONE);
            cropContainer.findViewById(R.id.confirm_button).setVisibility(View.GONE);
            cropContainer.findViewById(R.id.cancel_button).setVisibility(View.GONE);

        }
    }

    /**
     * Reverse of showCropView; it also makes the three crop-container buttons visible again,
     * undoing what search mode hid.
     */
    private void showCameraView() {
        cameraView.getCameraControl().resume();
        updateLightButton();
        takePictureContainer.setVisibility(View.VISIBLE);
        cropContainer.setVisibility(View.INVISIBLE);
        cropContainer.findViewById(R.id.rotate_button).setVisibility(View.VISIBLE);
        cropContainer.findViewById(R.id.confirm_button).setVisibility(View.VISIBLE);
        cropContainer.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
    }

    /**
     * Flash mode 1 shows the "on" icon; any other mode shows "off".
     */
    private void updateLightButton() {
        if (cameraView.getCameraControl().getFlashMode() == 1) {
            lightButton.setImageResource(R.drawable.selecter_light_on_camera);

        } else {
            lightButton.setImageResource(R.drawable.selecter_light_off_camera);
        }
    }
    private View.OnClickListener albumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without read access to storage, the album button only asks for it under request code
            // 801, which onRequestPermissionsResult does not handle, so the picker opens on the
            // next tap after granting.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //读写
                ActivityCompat.requestPermissions(CameraActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 801);
                return;
            }
            Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
            pickImageIntent.setType("image/*");
            startActivityForResult(pickImageIntent, 100);
        }
    };

    private View.OnClickListener lightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles between 0 and 1; a mode other than 0 is treated as on and switched to 0.
            if(cameraView.getCameraControl().getFlashMode()==0){
                cameraView.getCameraControl().setFlashMode(1);
            }else{
                cameraView.getCameraControl().setFlashMode(0);
            }
            updateLightButton();

        }
    };
    private View.OnClickListener takePhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The shot goes to picFile and cropCallback then opens the crop screen for it.
            lastCaptureTime = System.currentTimeMillis();
            cameraView.takePicture(picFile, cropCallback);
        }
    };

    /**
     * 保存自动拍摄的图片，再搜题或识别文字
     */
    private CameraView.OnTakePictureCallback autoPictureCallback = new CameraView.OnTakePictureCallback() {
        @Override
        public void onPictureTaken(final Bitmap bitmap) {
            // File writing and dispatch run on CameraExecutor to keep JPEG encoding off the UI
            // thread.
            CameraExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final FileOutputStream fo = new FileOutputStream(picFile);
                        // Full-quality JPEG; the bitmap is recycled only after compress has
                        // finished reading it. On an IOException the flow still continues with
                        // whatever the file holds.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                        bitmap.recycle();
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Search mode skips cropping and hands the saved picture to the search screen;
                    // its return (request 5) resets the crop.
                    if("search".equals(contentType)){
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }

                        DebugLog.logDebug( "   搜题 ----  ");
                        Intent topicIntent = new Intent(CameraActivity.this, SearchTopImgProActivity.class);
                        topicIntent.putExtra("fromActivity", CameraActivity.class.getSimpleName());
                        startActivityForResult(topicIntent,5);

                    }else if (hasOcrToken) {
                        recognizeImage();
                    } else {
                        initOcrAuth();
                        recognizeImage();
                    }

                }
            });
        }
    };

    /**
     * 拍照后显示剪切界面
     */
    private CameraView.OnTakePictureCallback cropCallback = new CameraView.OnTakePictureCallback() {
        @Override
        public void onPictureTaken(final Bitmap bitmap) {
            // Posted to uiHandler so the visibility changes and file loading happen on the main
            // thread.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    takePictureContainer.setVisibility(View.INVISIBLE);
                    // Mask type 0, set in initViews, loads the crop view from picFile, the same
                    // file passed to takePicture; other mask types leave the capture controls
                    // hidden with no crop screen.
                    if (cropMaskView.getMaskType() == 0) {
                        cropView.setFilePath(picFile.getAbsolutePath());
                        showCropView();
                    }
                }
            });
        }
    };

    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The filter button shares the crop path with search; handleCroppedImage tells them
            // apart by the view id.
            captureCroppedImage(v.getId());
        }
    };
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetCrop();
        }
    };
    private View.OnClickListener languageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSwitchLaung(v);
        }
    };
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used by both the crop-container confirm button and btnSearch.
            captureCroppedImage(v.getId());
        }
    };
    private View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap turns the picture in the crop view by another 90 degrees.
            cropView.rotate(90);
        }
    };


    /**
     * 保存剪切后的图片，再搜题或识别文字
     *
     * @param viewId 被点击按钮的 id
     */
    private void handleCroppedImage(final int viewId) {
        // Runs on CameraExecutor; the loading dialog shown in captureCroppedImage stays up until
        // the search branch dismisses it or the OCR result arrives.
        CameraExecutor.execute(new Runnable() {
            @Override

            public void run() {
                // Overwrites picFile with the cropped bitmap shown in displayImageView, so the
                // upload or OCR reads the crop, not the full shot.
                saveDisplayImage();
                if("search".equals(contentType)){
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    // The filter button opens the search-picture screen without expecting a
                    // result; any other id uploads the crop.
                    if(viewId == R.id.btn_image_filter){
                        Intent intent = new Intent(CameraActivity.this, SearchTopImgProActivity.class);
                        startActivity(intent);
                    }else{
                        DebugLog.logDebug( "   跳转搜题页面 ");

                        // Same path as picFile, which saveDisplayImage has just written.
                        final File file = new File(getFilesDir(), "pic.jpg");
                        // The upload is started from the main thread; the presenter's answer
                        // arrives in onPhotoSearchLoaded.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                long curTime = System.currentTimeMillis();
                                String nonce = java.util.UUID.randomUUID().toString();
                                // A fresh random nonce and the current time are signed together,
                                // and the same nonce and time are also passed unsigned so the
                                // request can be checked against the signature.
                                String params = CommonUtils.signParams(buildSignParams(nonce, curTime));
                                uploader.searchPhoto(file, nonce, curTime, params);

                            }
                        });

                    }


                }else if (hasOcrToken) {
                    recognizeImage();
                } else {
                    initOcrAuth();
                    recognizeImage();
                }



            }
        });
    }

    private void releaseOcr() {
        CameraExecutor.shutdown();
    }

    /**
     * 通过访问秘钥和鉴权密钥获取access token
     */
    private void initOcrAuth() {
        // Asynchronous token request to the OCR SDK; success only sets hasOcrToken, and an error
        // is printed with no retry.
        com.baidu.ocr.sdk.OCR.getInstance(context).initAccessTokenWithAkSk(new com.baidu.ocr.sdk.OnResultListener<com.baidu.ocr.sdk.model.AccessToken>() {
            @Override
            public void onResult(com.baidu.ocr.sdk.model.AccessToken result) {
                hasOcrToken = true;
            }

            @Override
            public void onError(com.baidu.ocr.sdk.exception.OCRError error) {
                error.printStackTrace();
            }
        }, context, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    private void initViews() {
        // progressDialog backs showProgress and hideProgress for the presenter. The capture flow
        // uses the separate loadingDialog created below.
        progressDialog = DialogFactory.createLoadingDialog(this);
        uploader = new PhotoSearchPresenter();
        uploader.attachView(this);
        context = this;
        picFile = new File(getFilesDir(), "pic.jpg");
        contentType = getIntent().getStringExtra("contentType");
        languageLayout = cropContainer.findViewById(R.id.language_layout);
        // Search mode shows the wrong-book button and the top and bottom bars and hides the OCR
        // language picker; OCR mode does the reverse and requests an OCR token up front.
        if(contentType.equals("search")){
            tvCameraHint.setText(R.string.search_topic_hint);
            bookButton.setVisibility(View.VISIBLE);
            languageLayout.setVisibility(View.GONE);
            llTopView.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }else{
            initOcrAuth();
            bookButton.setVisibility(View.GONE);
            tvCameraHint.setText(R.string.camera_ocr_hint);
            updateOcrLanguage();
            languageLayout.setOnClickListener(languageClickListener);
            languageLayout.setVisibility(View.VISIBLE);
            llTopView.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);

        }
        // The crop mask is hidden while mask type 0 is used; cropCallback opens the crop screen
        // only for that type.
        cropMaskView.setVisibility(View.INVISIBLE);

        // The camera is initialised before the sensor and handler, and the preview itself is
        // started in onResume.
        cameraView.initCamera(0, this);
        cropMaskView.setMaskType(0);
        // The handler must exist before the OrientationListener that sends messages to it.
        handler = new CameraHandler(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new OrientationListener(handler);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        // Separate from progressDialog: this dialog covers cropping, saving and OCR, and is
        // dismissed in the search branch or after the OCR result.
        loadingDialog = DialogFactory.createLoadingDialog(context);

    }

    private void saveDisplayImage() {
        try {
            // Needs displayImageView to hold a BitmapDrawable, which captureCroppedImage sets just
            // before; a write failure is printed and the old file content stays.
            final FileOutputStream fo = new FileOutputStream(picFile);
            ((BitmapDrawable) displayImageView.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fo);
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a four-item language popup next to the anchor view, highlights the stored language,
     * and saves the user's pick.
     */
    public void showSwitchLaung(View view){
        LayoutInflater layoutInflater
                = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.dialog_switch_four, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        Bitmap bitmap = null;
        // A BitmapDrawable with no bitmap gives the popup a non-null background that draws
        // nothing.
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);

        popupWindow.setBackgroundDrawable(drawable);
        int[]  location = DensityUtils.calculatePopupOffset(popupView,view);
        // The popup is placed 10dp left of the computed x and one anchor height above the computed
        // y.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - DensityUtils.dp2px(10), location[1] - view.getMeasuredHeight());
        final TextView lang1 = popupView.findViewById(R.id.tv_laguage1);
        final TextView lang2 = popupView.findViewById(R.id.tv_laguage2);
        final TextView lang3 = popupView.findViewById(R.id.tv_laguage3);
        final TextView lang4 = popupView.findViewById(R.id.tv_laguage4);

        // Same mapping as updateOcrLanguage: CHN_ENG is 0, ENG 1, JAP 2, KOR 3; an unknown code
        // leaves -1 and no item is highlighted.
        int index = -1;
        switch (ocrLanguage){
            case "CHN_ENG":
                index = 0;
                break;
            case "KOR":
                index = 3;

                break;
            case "JAP":
                index = 2;

                break;
            case "ENG":
                index = 1;

                break;

        }

        switch (index){
            case 0:
                lang1.setTextColor(context.getResources().getColor(R.color.mainText));
                break;
            case 1:
                lang2.setTextColor(context.getResources().getColor(R.color.mainText));
                break;
            case 2:
                lang3.setTextColor(context.getResources().getColor(R.color.mainText));
                break;
            case 3:
                lang4.setTextColor(context.getResources().getColor(R.color.mainText));
                break;

        }

        // All four items are first reset to the plain colour so only the tapped one stays
        // highlighted.
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang1.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
                lang2.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
                lang3.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
                lang4.setTextColor(context.getResources().getColor(R.color.mainTextBlack));


                switch (v.getId()){
                    case R.id.tv_laguage1:
                        lang1.setTextColor(context.getResources().getColor(R.color.mainText));
                        ocrLanguage = "CHN_ENG";
                        break;
                    case R.id.tv_laguage2:
                        lang2.setTextColor(context.getResources().getColor(R.color.mainText));
                        ocrLanguage = "ENG";
                        break;
                    case R.id.tv_laguage3:
                        lang3.setTextColor(context.getResources().getColor(R.color.mainText));
                        ocrLanguage = "JAP";
                        break;
                    case R.id.tv_laguage4:
                        lang4.setTextColor(context.getResources().getColor(R.color.mainText));
                        ocrLanguage = "KOR";
                        break;
                }

                // The pick is stored first, and updateOcrLanguage then re-reads it, so the label
                // and ocrLanguage always show the stored value.
                PreferenceStore.setCurrentOcrLanguage(context,ocrLanguage);
                updateOcrLanguage();
                popupWindow.dismiss();

            }
        };

        lang1.setOnClickListener(itemListener);
        lang2.setOnClickListener(itemListener);
        lang3.setOnClickListener(itemListener);
        lang4.setOnClickListener(itemListener);

    }

    /**
     * Clearing the crop view's file before showing the preview keeps the next crop from showing
     * the old picture.
     */
    private void resetCrop() {
        cropView.setFilePath(null);
        showCameraView();

    }

    /**
     * Language code used by the popup and by recognizeImage; loaded from PreferenceStore in
     * updateOcrLanguage.
     */
    String ocrLanguage;
    public void updateOcrLanguage(){
        ocrLanguage = PreferenceStore.getCurrentOcrLanguage(context);
        int index = -1;
        switch (ocrLanguage){
            case "CHN_ENG":
                index = 0;
                break;
            case "KOR":
                index = 3;

                break;
            case "JAP":
                index = 2;

                break;
            case "ENG":
                index = 1;

                break;

        }
        // Each known language sets its label and calls PropertiesUtil.saveProperty with a key pair
        // for that language; an unknown code changes nothing.
        switch (index){
            case 0:
                tvOCRLanguage.setText(getString(R.string.chinese));
                PropertiesUtil.saveProperty(this, "TextExtraction2", "ChineseExtraction", "中文提取");
                break;
            case 1:
                tvOCRLanguage.setText(getString(R.string.english));
                PropertiesUtil.saveProperty(this, "TextExtraction3", "EnglishExtraction", "英语提取");
                break;
            case 2:
                tvOCRLanguage.setText(getString(R.string.janpanese));
                PropertiesUtil.saveProperty(this, "TextExtraction4", "JapanExtraction", "日语提取");
                break;
            case 3:
                PropertiesUtil.saveProperty(this, "TextExtraction5", "KoreanExtraction", "韩语提取");
                tvOCRLanguage.setText(getString(R.string.korean));
                break;
        }

    }
    /**
     * Backs the presenter's showProgress and hideProgress; both check isShowing so repeated calls
     * do not show or dismiss twice.
     */
    private Dialog progressDialog;
    @Override
    public void showProgress() {

        if(progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }


    }

    @Override
    public void hideProgress() {
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Runs OCR on files/pic.jpg, which the crop or auto-capture path has just written; the result
     * goes to showOcrResult and then the loading dialog is closed.
     */
    public void recognizeImage(){
        if(ocrLanguage.equals("CHN_ENG") || ocrLanguage.equals("ENG")){
            OcrHelper.recognizeImageText(context,
                    new File(context.getFilesDir(), "pic.jpg").getAbsolutePath(), new OcrHelper.OcrCallback() {
                        @Override
                        public void onResult(String resultOCR){
                            showOcrResult(resultOCR);
                            if(loadingDialog != null){
                                loadingDialog.dismiss();
                            }
                        }
                    });
        }else{
            OcrHelper.recognizeImageText(this,
                    new File(context.getFilesDir(), "pic.jpg").getAbsolutePath(), new OcrHelper.OcrCallback() {
                        @Override
                        public void onResult(String resultOCR) {
                            showOcrResult(resultOCR);
                            if(loadingDialog != null){
                                loadingDialog.dismiss();
                            }
                        }
                    });
        }



    }


    /**
     * ----------------------------事件---------------------
     *
     */
    public void bindListeners() {
        //闪光灯开关
        lightButton.setOnClickListener(lightClickListener);
        //相册
        albumButton.setOnClickListener(albumClickListener);
        //拍照按钮
        takePhotoBtn.setOnClickListener(takePhotoClickListener);

        // The crop container's buttons and the standalone btnRotate, btnSearch and btnClose share
        // listeners, so either set drives the same actions.
        cropContainer.findViewById(R.id.rotate_button).setOnClickListener(rotateClickListener);
        btnRotate.setOnClickListener(rotateClickListener);
        cropContainer.findViewById(R.id.confirm_button).setOnClickListener(searchClickListener);
        btnSearch.setOnClickListener(searchClickListener);
        cropContainer.findViewById(R.id.cancel_button).setOnClickListener(closeClickListener);
        btnClose.setOnClickListener(closeClickListener);
        btnImageFilter.setOnClickListener(filterClickListener);

        // Auto capture bypasses the crop screen; the shutter button uses cropCallback instead.
        cameraView.setAutoPictureCallback(autoPictureCallback);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Lets the camera control ask for the camera permission through this activity.
        cameraView.getCameraControl().setPermissionCallback(permissionCallback);

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PropertiesUtil.saveProperty(CameraActivity.this, "Notes", "UsingNotes", "使用错题本");
                Intent intent = new Intent(CameraActivity.this,WrongBookActivity.class);
                // Request 8 re-runs initViews when the wrong-book screen returns.
                startActivityForResult(intent,8);
            }
        });

    }


    /**
     * 剪切选框内的图片并显示
     *
     * @param viewId 被点击按钮的 id
     */
    private void captureCroppedImage(final int viewId) {
        // The dialog is shown before the synchronous crop so it covers cropping, saving and the
        // network or OCR work that follows.
        if (loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }

        // Cuts out the part of the picture inside the overlay frame and shows it in
        // displayImageView, which saveDisplayImage later reads.
        Rect frameRect = overlayView.getFrameRect();
        Bitmap cropped =cropView.crop(frameRect);
        displayImageView.setImageBitmap(cropped);

        // The preview is paused while the crop is processed, and the flash icon is refreshed to
        // the current mode.
        cameraView.getCameraControl().pause();
        updateLightButton();
        handleCroppedImage(viewId);
    }

    /**
     * Builds the two fields that CommonUtils.signParams signs: the timestamp in milliseconds and
     * the nonce.
     */
    private Map<String, Object> buildSignParams(String nonce, long time) {
        Map<String, Object> params = new HashMap();
        params.put("timestamp", time);
        params.put("nonce", nonce);
        return params;
    }


    /**
     * Falls back to uri.getPath() when the query throws or returns no cursor. Otherwise only the
     * first row's DATA column is read; without a row or that column, the picture is copied.
     */
    private String getPathFromUri(Uri uri) {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (cursor == null) {
            result = uri.getPath();
        } else {
            // Only the first row is read; a missing DATA column gives index -1 and leaves result
            // null.
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    result = cursor.getString(index);
                }
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        if (result == null) {
            // No file path from the provider: the picture is read through a copy.
            File copy = ListViewUtils.getFileFromUri(this, uri);
            result = copy != null ? copy.getAbsolutePath() : null;
        }

        return result;
    }
    /**
     * Parses the OCR JSON; a parse failure shows a "recognition failed" toast, an empty or missing
     * word list shows an "empty" toast, and text opens the notebook screen.
     */
    public void showOcrResult(String jsonStr) {

        BaiduResultOCRData baiduResultOCRData = JsonUtils.jsonStrToObject(jsonStr, BaiduResultOCRData.class);
        // Toasts are posted to uiHandler so they run on the main thread whichever thread delivers
        // the OCR result.
        if (baiduResultOCRData == null || baiduResultOCRData.getWords_result() == null || baiduResultOCRData.getWords_result().size() <= 0) {
            if(baiduResultOCRData == null){
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(context,R.string.recogniz_fail,Toast.LENGTH_SHORT).show();

                    }
                });

            }else{
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(context,R.string.recogniz_empty,Toast.LENGTH_SHORT).show();

                    }
                });

            }



        } else {
            // Each recognised line is followed by a newline, for example "a" and "b" give
            // "a\nb\n".
            final StringBuilder stringBuilder = new StringBuilder();
            for (BaiduResultOCRData.Words words : baiduResultOCRData.getWords_result()) {
                stringBuilder.append(words.getWords()).append("\n");
            }

            Intent intent = new Intent(this, NotebookActivity.class);
            intent.putExtra("from_activity", CameraActivity.class.getSimpleName());
            intent.putExtra("text_content_key", stringBuilder.toString());
            startActivity(intent);
            // The camera closes once the text has been handed to NotebookActivity.
            finish();
        }

    }


    /**
     * Builds a new permission dialog on each call and keeps it in permissionDialog, so
     * onActivityResult can show it again after a settings round trip.
     */
    public void showPermissionDialog(String permissionTitle,String permissionText){
        View permissionDialog_view = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        permissionDialog = DialogFactory.createCenteredDialogWithMargin(this, permissionDialog_view, false, 50);
        TextView tv_dialog_cancel = permissionDialog_view.findViewById(R.id.tv_dialog_cancel);
        TextView tv_dialog_setting = permissionDialog_view.findViewById(R.id.tv_dialog_setting);
        TextView tv_dialog_hint = permissionDialog_view.findViewById(R.id.tv_dialog_hint);
        TextView tv_title = permissionDialog_view.findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        tv_dialog_hint.setText(permissionText);
        tv_title.setText(permissionTitle);

        // Cancel closes the dialog, tells the user the camera permission is required, and finishes
        // the screen.
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                Toast.makeText(context,R.string.camera_permission_required,Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Settings opens the app's settings page with request 31, and the permission is checked
        // again when it returns.
        tv_dialog_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                Intent intent = CommonUtils.buildAppSettingsIntent(context);
                startActivityForResult(intent, 31);
            }
        });
        permissionDialog.show();
    }

    @Override
    public void onPhotoSearchLoaded(ResultBuilderList<PhotoSearchResponse> reponse, String keyWord) {




        hideProgress();
        // Only code 1 with at least one item counts as found; the first item is sent as JSON to
        // PrintContentActivity with data type 2, and anything else shows "no question found".
        if(reponse.getCode() == 1 && reponse.getData().size()>0){

            PhotoSearchResponse searchResponse = reponse.getData().get(0);


            String content = searchResponse.toJson();

            DebugLog.logDebug( " content   " + content);
            Intent mIntent = new Intent(CameraActivity.this, PrintContentActivity.class);
            mIntent.putExtra("topic_data_type",2);
            mIntent.putExtra("value",content);
            startActivity(mIntent);

        }else{
            CommonUtils.showToastResId(this, R.string.no_title_found);
        }

    }

    @Override
    public void onUnstructuredLoaded(UnstructuredList unstructuredList) {
    }

    @Override
    public void error(Throwable e) {

    }
}
