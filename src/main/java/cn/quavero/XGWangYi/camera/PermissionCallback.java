package cn.quavero.XGWangYi.camera;

/**
 * Asked by the camera when it has no camera permission; true when the permission is already there.
 */
public interface PermissionCallback {
    boolean onRequestPermission();
}
