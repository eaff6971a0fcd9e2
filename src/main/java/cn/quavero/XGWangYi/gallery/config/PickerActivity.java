package cn.quavero.XGWangYi.gallery.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.quavero.XGWangYi.utils.ListViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image picker's invisible screen: asks the system for images (and the camera when offered),
 * crops a single image when the config asks and the device can, and reports to the callback.
 */
public class PickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    private ImagePickerConfig config;
    private File cameraFile;
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ImagePicker.getInstance().getConfig();
        if (config == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            String camera = savedInstanceState.getString("cameraFile");
            String crop = savedInstanceState.getString("cropFile");
            cameraFile = camera != null ? new File(camera) : null;
            cropFile = crop != null ? new File(crop) : null;
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (config.multiSelect) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, null);
        if (config.showCamera && config.provider != null) {
            cameraFile = newFile("camera");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, config.provider, cameraFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(chooser, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            finishWith(null, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
        if (cropFile != null) {
            outState.putString("cropFile", cropFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finishWith(null, false);
            return;
        }
        if (requestCode == REQUEST_CROP) {
            List<String> paths = new ArrayList<>();
            paths.add(cropFile.getAbsolutePath());
            finishWith(paths, false);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraFile != null && cameraFile.length() > 0) {
            uris.add(Uri.fromFile(cameraFile));
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (config.multiSelect && paths.size() >= config.maxSize) {
                break;
            }
            File file = ListViewUtils.getFileFromUri(this, uri);
            if (file != null) {
                paths.add(file.getAbsolutePath());
            }
        }
        if (paths.isEmpty()) {
            finishWith(null, true);
        } else if (config.crop && !config.multiSelect && config.provider != null && startCrop(new File(paths.get(0)))) {
            return;
        } else {
            finishWith(paths, false);
        }
    }

    /** Starts the system's crop screen when there is one. */
    private boolean startCrop(File source) {
        cropFile = newFile("crop");
        Intent crop = new Intent("com.android.camera.action.CROP")
                .setDataAndType(FileProvider.getUriForFile(this, config.provider, source), "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", config.aspectX)
                .putExtra("aspectY", config.aspectY)
                .putExtra("outputX", config.outputX)
                .putExtra("outputY", config.outputY)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, config.provider, cropFile))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (crop.resolveActivity(getPackageManager()) == null) {
            return false;
        }
        startActivityForResult(crop, REQUEST_CROP);
        return true;
    }

    private File newFile(String prefix) {
        File dir = new File(Environment.getExternalStorageDirectory(), config.filePath);
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private void finishWith(List<String> paths, boolean error) {
        if (config.callback != null) {
            if (paths != null) {
                config.callback.onSuccess(paths);
            } else if (error) {
                config.callback.onError();
            } else {
                config.callback.onCancel();
            }
            config.callback.onFinish();
        }
        finish();
    }
}
