package cn.quavero.XGWangYi.gallery.config;

import android.app.Activity;
import android.content.Intent;

import cn.quavero.XGWangYi.gallery.callback.PickerCallback;

/**
 * Picks images from the device: open (or start) shows the system's image chooser, with the
 * camera offered when the config asks, and reports the chosen files' paths to the config's callback.
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    private ImagePickerConfig config;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setConfig(ImagePickerConfig config) {
        this.config = config;
        return this;
    }

    public ImagePicker init(ImagePickerConfig config) {
        return setConfig(config);
    }

    public ImagePickerConfig getConfig() {
        return config;
    }

    /** Sets the callback of the current config. */
    public ImagePicker setCallback(PickerCallback callback) {
        if (config != null) {
            config.callback = callback;
        }
        return this;
    }

    public void open(Activity activity) {
        if (config == null) {
            return;
        }
        if (config.callback != null) {
            config.callback.onStart();
        }
        activity.startActivity(new Intent(activity, PickerActivity.class));
    }

    public void start(Activity activity) {
        open(activity);
    }
}
