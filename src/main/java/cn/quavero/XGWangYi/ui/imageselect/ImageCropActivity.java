package cn.quavero.XGWangYi.ui.imageselect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.ui.imageCrop.ScrollListener;
import cn.quavero.XGWangYi.ui.imageCrop.edge.CropEdge;
import cn.quavero.XGWangYi.ui.imageCrop.view.CropImageView;

/**
 * The crop screen ImageCropper starts: the picture with a crop window; OK writes the part inside
 * the window to the destination and returns RESULT_OK, cancel returns RESULT_CANCELED.
 */
public class ImageCropActivity extends AppCompatActivity implements ScrollListener {

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        final Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(ImageCropper.EXTRA_SOURCE);
        Bitmap bitmap = source == null ? null : BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        View bar = findViewById(R.id.ll_crop_bar);
        if (intent.getIntExtra(ImageCropper.EXTRA_TOOLBAR_COLOR, 0) != 0) {
            bar.setBackgroundColor(intent.getIntExtra(ImageCropper.EXTRA_TOOLBAR_COLOR, 0));
        }
        cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setLimits(0, getResources().getDisplayMetrics().heightPixels, this);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.post(new Runnable() {
            @Override
            public void run() {
                cropImageView.updateCropEdges();
                cropImageView.invalidate();
            }
        });
        findViewById(R.id.tv_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tv_crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri destination = intent.getParcelableExtra(ImageCropper.EXTRA_DESTINATION);
                Bitmap cropped = fitAspect(cropWindow(), intent.getFloatExtra(ImageCropper.EXTRA_ASPECT_X, 0),
                        intent.getFloatExtra(ImageCropper.EXTRA_ASPECT_Y, 0));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(intent.getStringExtra(ImageCropper.EXTRA_FORMAT));
                try (OutputStream out = new FileOutputStream(destination.getPath())) {
                    cropped.compress(format, intent.getIntExtra(ImageCropper.EXTRA_QUALITY, 90), out);
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                setResult(RESULT_OK, new Intent().setData(destination));
                finish();
            }
        });
    }

    /** The part of the picture inside the crop window, in the picture's own pixels. */
    private Bitmap cropWindow() {
        Bitmap bitmap = ((BitmapDrawable) cropImageView.getDrawable()).getBitmap();
        float[] m = new float[9];
        cropImageView.getImageMatrix().getValues(m);
        int left = clamp((CropEdge.LEFT.getCoordinate() - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X], bitmap.getWidth() - 1);
        int top = clamp((CropEdge.TOP.getCoordinate() - m[Matrix.MTRANS_Y]) / m[Matrix.MSCALE_Y], bitmap.getHeight() - 1);
        int right = clamp((CropEdge.RIGHT.getCoordinate() - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X], bitmap.getWidth());
        int bottom = clamp((CropEdge.BOTTOM.getCoordinate() - m[Matrix.MTRANS_Y]) / m[Matrix.MSCALE_Y], bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    /** The largest centred part of bitmap whose width to height is x to y; all of it without a ratio. */
    static Bitmap fitAspect(Bitmap bitmap, float x, float y) {
        if (x <= 0 || y <= 0) {
            return bitmap;
        }
        int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * x / y));
        int height = Math.min(bitmap.getHeight(), Math.round(width * y / x));
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
    }

    private static int clamp(float v, int max) {
        return Math.max(0, Math.min(Math.round(v), max));
    }

    @Override
    public void scrollToProgress(int pos, int id) {
    }

    @Override
    public void setScrollState(int id) {
    }
}
