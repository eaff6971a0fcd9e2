package cn.quavero.XGWangYi.gallery.callback;

import java.util.List;

/**
 * What the image picker reports: it starts, hands the picked images' file paths (or is cancelled,
 * or fails), and always finishes last.
 */
public interface PickerCallback {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
