package cn.quavero.XGWangYi.ui.imageselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Starts ImageCropActivity on a picture file: the chosen part is written to the destination, and
 * the caller's onActivityResult gets REQUEST_CROP with RESULT_OK and the destination as data.
 */
public class ImageCropper {

    public static final int REQUEST_CROP = 69;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_DESTINATION = "crop_destination";
    static final String EXTRA_FORMAT = "crop_format";
    static final String EXTRA_QUALITY = "crop_quality";
    static final String EXTRA_TOOLBAR_COLOR = "crop_toolbar_color";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";

    /** How the cropped picture is written and how the crop screen looks. */
    public static class CropOptions {
        Bitmap.CompressFormat compressionFormat = Bitmap.CompressFormat.JPEG;
        int compressionQuality = 90;
        boolean freeStyleCropEnabled;
        boolean hideBottomControls;
        boolean showCropGrid;
        int toolbarColor;
        int statusBarColor;
        int toolbarWidgetColor;
        int cropFrameStrokeWidth;
        int dimmedLayerColor;
        int rootViewBackgroundColor;
        int cropMode;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            compressionFormat = format;
        }

        public void setCompressionQuality(int quality) {
            compressionQuality = quality;
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            freeStyleCropEnabled = enabled;
        }

        public void setHideBottomControls(boolean hide) {
            hideBottomControls = hide;
        }

        public void setShowCropGrid(boolean show) {
            showCropGrid = show;
        }

        public void setToolbarColor(int color) {
            toolbarColor = color;
        }

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void setToolbarWidgetColor(int color) {
            toolbarWidgetColor = color;
        }

        public void setCropFrameStrokeWidth(int width) {
            cropFrameStrokeWidth = width;
        }

        public void setDimmedLayerColor(int color) {
            dimmedLayerColor = color;
        }

        public void setRootViewBackgroundColor(int color) {
            rootViewBackgroundColor = color;
        }

        public void setCropMode(int mode) {
            cropMode = mode;
        }
    }

    private final Uri source;
    private final Uri destination;
    private CropOptions options = new CropOptions();
    private float aspectX;
    private float aspectY;

    private ImageCropper(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    public ImageCropper withOptions(CropOptions options) {
        this.options = options;
        return this;
    }

    /** The cropped picture keeps this width-to-height ratio (the largest centred part that has it). */
    public ImageCropper withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    private Intent getIntent(Context context) {
        Intent intent = new Intent(context, ImageCropActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_DESTINATION, destination);
        intent.putExtra(EXTRA_FORMAT, options.compressionFormat.name());
        intent.putExtra(EXTRA_QUALITY, options.compressionQuality);
        intent.putExtra(EXTRA_TOOLBAR_COLOR, options.toolbarColor);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        return intent;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }
}
