/*
 * Builds paths under the external storage root, creating missing folders, and names the image
 * folders kept there.
 */
package cn.quavero.gtx.util;

import android.os.Environment;

import java.io.File;

public class StorageDirs {

    public static String getOrCreateDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Ends with a separator so a file name can be appended; a failed mkdirs goes unreported.
        return dir.getPath() + File.separator;
    }

    public static final String IMAGE_ROOT = "GuGuStudy" + File.separator + "Image";
    public static final String IMAGE_TEMP_DIR = IMAGE_ROOT + File.separator + "a";

}
