package cn.quavero.XGWangYi.gallery.config;

import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * How the image picker runs: single or multiple choice (up to maxSize), camera offered or not, crop
 * aspect and output size, where camera and crop results go (filePath, under the external storage,
 * shared through the FileProvider authority), and who is told the result.
 */
public class ImagePickerConfig {
    ImageLoader imageLoader;
    PickerCallback callback;
    String provider;
    List<String> pathList = new ArrayList<>();
    boolean multiSelect;
    int maxSize = 9;
    boolean crop;
    float aspectX = 1;
    float aspectY = 1;
    int outputX = 500;
    int outputY = 500;
    boolean showCamera;
    String filePath = "/Gallery/Pictures";
    private final Builder builder;

    private ImagePickerConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public PickerCallback getCallback() {
        return callback;
    }

    public static class Builder {
        final ImagePickerConfig config = new ImagePickerConfig(this);

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(PickerCallback callback) {
            config.callback = callback;
            return this;
        }

        public Builder provider(String provider) {
            config.provider = provider;
            return this;
        }

        /** The images already chosen. */
        public Builder pathList(List<String> pathList) {
            config.pathList = pathList == null ? new ArrayList<String>() : pathList;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            config.multiSelect = multiSelect;
            config.maxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder crop(boolean crop) {
            config.crop = crop;
            return this;
        }

        public Builder crop(boolean crop, float aspectX, float aspectY, int outputX, int outputY) {
            config.crop = crop;
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public Builder isNeedCrop(boolean crop) {
            config.crop = crop;
            return this;
        }

        public Builder isShowCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public ImagePickerConfig build() {
            return config;
        }
    }
}
