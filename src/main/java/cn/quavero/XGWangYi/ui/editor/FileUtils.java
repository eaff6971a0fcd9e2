/*
 * Static helpers for the app's storage folders: they build a voice folder path under external
 * storage, and they remove single files or whole directory trees, reporting results as booleans
 * rather than throwing.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * This is computed once, at class load, from the external storage root. For example, a root of
     * /storage/emulated/0 gives /storage/emulated/0/Quavero.
     */
    private static String baseDir = Environment.getExternalStorageDirectory() + "/Quavero";
    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public static String voiceDir = baseDir + "/Voice/";

    /**
     * Deletes every file directly inside path and, recursively, every subdirectory, but leaves
     * path itself in place. Returns true only if at least one subdirectory was found; a folder
     * holding only files, or an empty one, gives false even though its files are deleted.
     */
    public static boolean clearDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // 判断文件目录是否存在
            return false;
        }
        if (!file.isDirectory()) {// 检查此路径名的文件是否是一个目录(文件夹)
            return false;
        }
        String[] tempList = file.list();// 遍历文件夹
        File temp = null;
        boolean success=false;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Empties the child first; deleteDirectory then clears it again and removes the
                // now empty folder.
                clearDirectory(path + "/" + tempList[i]);
                deleteDirectory(path + "/" + tempList[i]);
                success=true;
            }
        }
        return success;
    }

    public static void deleteDirectory(String path) {
        try {
            // File.delete removes only empty directories, hence the clear before it; any exception
            // is printed and swallowed.
            clearDirectory(path);
            String filePath = path.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete the specified file.
     *
     * @param results path of the file
     * @return true if the file is deleted, false otherwise.
     */
    public static boolean deleteFile(String results) {
        // A null or empty path returns false without touching the file system.
        if (results != null && !results.equals("")) {
            File recordFile = new File(results);
            if (recordFile.exists()) {
                try {
                    recordFile.delete();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    
    public static boolean fileExists(String filepath) {
        if (filepath == null || filepath.equals("")) {
            return false;
        }
        File f = new File(filepath);
        return f.exists();
    }

}
