package cn.quavero.XGWangYi.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

/**
 * The phone's back camera behind CameraView: opens it when the camera permission is there (else
 * asks the permission callback), shows the preview, switches the torch (flash mode 0 off, 1 on)
 * and takes JPEG pictures.
 */
public class CameraControl {

    private final Context context;
    private Camera camera;
    private SurfaceHolder holder;
    private PermissionCallback permissionCallback;
    private int flashMode;

    CameraControl(Context context) {
        this.context = context;
    }

    void setPreviewHolder(SurfaceHolder holder) {
        this.holder = holder;
        resume();
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    /** Opens the camera again after the permission was granted. */
    public void refreshPermission() {
        start();
    }

    void start() {
        if (camera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback != null) {
                permissionCallback.onRequestPermission();
            }
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        resume();
    }

    void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void resume() {
        if (camera == null) {
            return;
        }
        try {
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int mode) {
        flashMode = mode;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /** The JPEG bytes of a picture go to the callback (null when no camera is open). */
    void takePicture(Camera.PictureCallback callback) {
        if (camera == null) {
            callback.onPictureTaken(null, null);
            return;
        }
        camera.takePicture(null, null, callback);
    }
}
