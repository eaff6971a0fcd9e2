package cn.quavero.XGWangYi.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.camera.crop.CropView;
import cn.quavero.XGWangYi.camera.crop.FrameOverlayView;

/**
 * Binds CameraActivity's views from activity_custom_camera.
 */
public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;

    public CameraActivity_ViewBinding(CameraActivity target, View source) {
        this.target = target;
        target.lightButton = Utils.findRequiredViewAsType(source, R.id.light_button, "field 'lightButton'", ImageView.class);
        target.albumButton = Utils.findRequiredViewAsType(source, R.id.album_button, "field 'albumButton'", TextView.class);
        target.bookButton = Utils.findRequiredViewAsType(source, R.id.book_button, "field 'bookButton'", TextView.class);
        target.takePhotoBtn = Utils.findRequiredViewAsType(source, R.id.take_photo_button, "field 'takePhotoBtn'", ImageView.class);
        target.llTopView = Utils.findRequiredViewAsType(source, R.id.ll_top_view, "field 'llTopView'", RelativeLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
        target.tvOCRLanguage = Utils.findRequiredViewAsType(source, R.id.tv_ocr_language, "field 'tvOCRLanguage'", TextView.class);
        target.tvCameraHint = Utils.findRequiredViewAsType(source, R.id.tv_camera_hint, "field 'tvCameraHint'", TextView.class);
        target.backView = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'backView'", ImageView.class);
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
        target.cropMaskView = Utils.findRequiredViewAsType(source, R.id.crop_mask_view, "field 'cropMaskView'", MaskView.class);
        target.takePictureContainer = Utils.findRequiredViewAsType(source, R.id.take_picture_container, "field 'takePictureContainer'", OCRCropLayout.class);
        target.cropContainer = Utils.findRequiredViewAsType(source, R.id.crop_container, "field 'cropContainer'", OCRCropLayout.class);
        target.displayImageView = Utils.findRequiredViewAsType(source, R.id.display_image_view, "field 'displayImageView'", ImageView.class);
        target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropView.class);
        target.btnRotate = Utils.findRequiredViewAsType(source, R.id.btn_rotate, "field 'btnRotate'", Button.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
        target.btnImageFilter = Utils.findRequiredViewAsType(source, R.id.btn_image_filter, "field 'btnImageFilter'", Button.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.reference_line, "field 'line'", ReferenceLine.class);
        target.overlayView = Utils.findRequiredViewAsType(source, R.id.overlay_view, "field 'overlayView'", FrameOverlayView.class);
    }

    @Override
    public void unbind() {
        CameraActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.lightButton = null;
        activity.albumButton = null;
        activity.bookButton = null;
        activity.takePhotoBtn = null;
        activity.llTopView = null;
        activity.llBottom = null;
        activity.tvOCRLanguage = null;
        activity.tvCameraHint = null;
        activity.backView = null;
        activity.cameraView = null;
        activity.cropMaskView = null;
        activity.takePictureContainer = null;
        activity.cropContainer = null;
        activity.displayImageView = null;
        activity.cropView = null;
        activity.btnRotate = null;
        activity.btnSearch = null;
        activity.btnClose = null;
        activity.btnImageFilter = null;
        activity.line = null;
        activity.overlayView = null;
    }
}
