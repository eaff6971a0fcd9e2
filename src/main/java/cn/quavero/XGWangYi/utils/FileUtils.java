/*
 * Gathers static file helpers for external storage: resolving directories and Uris, copying,
 * moving and deleting files, saving bitmaps as PNG, and listing document files. findDocuments
 * merges two sources, a scan of the downloadDirs folders and a MediaStore query. Every candidate
 * from either source must pass isValidDocument. The merged list is then de-duplicated by path in
 * distinctByPath and sorted with DocumentComparator. Sizes shown in each Document come from
 * formatFileSize, and content Uris become paths through queryFilePath.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.greendao.DocumentDao2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FileUtils {
    public static boolean enabled;

    /**
     * Folders directly under the external storage root that findDocuments lists one level deep.
     * The paths are built once when the class loads, and folders that do not exist are skipped.
     */
    private static String[] downloadDirs = {
            //钉钉
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DingTalk",
            //qq 文件
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tencent/QQfile_recv",
            //微信下载路径
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/com.tencent.mm/MicroMsg/Download",
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download/WeiXin",
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tencent/MicroMsg/Download",
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "腾讯微云下载的文件",
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "360安全云盘下载的文件/我的文件",
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BaiduNetdisk",
    };

    /**
     * 获取指定app或则指定公用区域存储路径下的目录地址，
     *
     * @param name
     * @return
     */
    public static String getStorageDir(String name) {
        // Builds the storage root plus name and creates any missing folders; the mkdirs result is
        // not checked. For name "abc" it returns "<root>/abc/", with a trailing separator so
        // callers can append a file name directly.
        File storagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + name);
        if (!storagePath.exists()) {
            storagePath.mkdirs();
        }
        return storagePath.getPath() + File.separator;
    }


    /**
     * 移动文件 到指定路径下
     *
     * @param oldPath
     * @param newPath
     */
    public static void moveFile(String oldPath, String newPath) {
        File oFile = new File(oldPath);
        File toFile = new File(newPath);
        // A rename, not a copy: after a successful move only newPath exists.
        oFile.renameTo(toFile);
    }

    /**
     * 获取图片和文件真实路径
     *
     * @param uri
     * @return
     */
    public static String getPathFromUri(Uri uri, Context mContext) {
        if (uri == null) {
            return null;
        }
        // Only the content and file schemes resolve; any other scheme yields null. A content Uri
        // goes through queryFilePath, while a file Uri maps straight to its path component.
        switch (uri.getScheme()) {
            case "content":
                return queryFilePath(uri, mContext);
            case "file":
                return new File(uri.getPath()).getAbsolutePath();
            default:
                return null;

        }
    }

    public static Uri getFileUri(Context mContext, File photoFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mContext, "cn.quavero.XGWangYi.fileprovider", photoFile);
        } else {
            return Uri.fromFile(photoFile);
        }
    }

    /**
     * 递归删除文件夹下的所有文件，包括文件夹
     *
     * @param f
     */
    public static void deleteRecursive(File f) {
        // Plain files are deleted directly and subfolders recursively, so each directory is
        // already empty when f.delete() runs on it.
        if (f != null && f.exists()) {
            if (f.isDirectory()) {
                for (File child : f.listFiles()) {
                    if (child.isFile())
                        child.delete();
                    else if (child.isDirectory()) {
                        deleteRecursive(child);
                    }
                }
                f.delete();
            }
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldFilePath
     * @param newFilePath
     */
    public static boolean copyFile(String oldFilePath, String newFilePath) {
        try {
            // Copies only when the source exists; otherwise it falls straight through to the
            // destination check.
            if (new File(oldFilePath).exists()) {
                InputStream inputStream =
                        new FileInputStream(oldFilePath);
                FileOutputStream fs =
                        new FileOutputStream(newFilePath);
                // Copies in chunks of at most the buffer length; bytesum is the running total,
                // printed after each chunk.
                byte[] buffer = new byte[1444];
                int length;
                int bytesum = 0;
                while ((length = inputStream.read(buffer)) != -1)
                    //buffer中的数据写入到目标文件中
                {    bytesum += length;
                    //bytesum是文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, length);
                }  inputStream.close();
                fs.close();
            }
            // Success means the destination exists afterwards, so a missing source with an already
            // existing destination still returns true.
            if (new File(newFilePath).exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错"); e.printStackTrace();
            return false;
        }
    }


    /**
     * Always writes to the same file name, so each call overwrites the last print image. Returns
     * false for a null bitmap or when writing fails. PNG is lossless, so the quality value has no effect.
     */
    public static boolean saveBitmap(Bitmap bm) {
        File f = new File(getStorageDir(StoragePaths.PRINT_DIR) + "printImage");
        FileOutputStream out = null;
        try {
            // The stream is opened before the null check, so the target file is created or
            // truncated even when bm is null.
            out = new FileOutputStream(f);
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static boolean saveBitmapWithName(Bitmap bm, String name) {
        // Same steps as saveBitmap, but writes under IMAGE_DIR with the given name, so a repeated
        // name overwrites that file. True means no exception was thrown while writing.
        File f = new File(getStorageDir(StoragePaths.IMAGE_DIR) + name);
        DebugLog.logInfo(" path " + f.getAbsolutePath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logInfo("e " + e);
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 获取最新的文档
     */
    public static List<Document> findDocuments(String uid, int count, Context context) {
        List<Document> documentList = new ArrayList<Document>();
        // First source: each folder in downloadDirs is listed one level deep, without descending
        // into subfolders.
        for (int i = 0; i < downloadDirs.length; i++) {
            File f = new File(downloadDirs[i]);
            if (f.exists()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (int j = 0; j < files.length; j++) {
                        // Extension filter for doc, docx, pdf and txt, compared on the lowercased
                        // absolute path.
                        if (files[j].getAbsolutePath().toLowerCase().endsWith("doc")
                                || files[j].getAbsolutePath().toLowerCase().endsWith("docx")
                                || files[j].getAbsolutePath().toLowerCase().endsWith("pdf")
                                || files[j].getAbsolutePath().toLowerCase().endsWith("txt")) {
                            if (isValidDocument(files[j], files[j].getAbsolutePath(), uid)) {
                                Document document = new Document();
                                document.setPath(files[j].getAbsolutePath());
                                document.setFileSize(formatFileSize(files[j].length()));
                                document.setTime(DateUtils.formatChineseDateTime(files[j].lastModified()));
                                document.setName(files[j].getName());
                                document.setLastModifyTime(files[j].lastModified());
                                // Type codes: 0 for .doc and .docx, 2 for .pdf, and 1 for anything
                                // else, which here means .txt.
                                int type = 0;
                                if (files[j].getAbsolutePath().toLowerCase().endsWith(".doc")
                                        || files[j].getAbsolutePath().toLowerCase().endsWith(".docx")) {
                                    type = 0;
                                } else if (files[j].getAbsolutePath().toLowerCase().endsWith(".pdf")) {
                                    type = 2;
                                } else {
                                    type = 1;
                                }
                                document.setType(type);
                                documentList.add(document);
                            }

                        }
                    }
                }
            }
        }
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        String select;

        String[] selectionArgs;

        Cursor cursor;

        //txt,doc
        String extensionTxt = "txt".toLowerCase();
        String mimeTxt = MimeTypeMap.getSingleton().
                getMimeTypeFromExtension(extensionTxt);
        String extensionDoc = "doc".toLowerCase();
        String mimeDoc = MimeTypeMap.getSingleton().
                getMimeTypeFromExtension(extensionDoc);

        //txt
        selectionArgs = new String[1];
        selectionArgs[0] = mimeTxt;

        //doc
        selectionArgs = new String[1];
        selectionArgs[0] = mimeDoc;
        Log.d("Test", "query doc ");

        // Second source: MediaStore files whose DATA column ends in one of the four extensions.
        // SQLite LIKE ignores ASCII case, so "A.PDF" also matches. The literals sit in the clause
        // itself, which is why the query passes null selection arguments.
        select = MediaStore.Files.FileColumns.DATA.toLowerCase() + " LIKE '%.doc' or "
                + MediaStore.Files.FileColumns.DATA.toLowerCase() + " LIKE '%.docx' or "
                + MediaStore.Files.FileColumns.DATA.toLowerCase() + " LIKE '%.txt' or "
                + MediaStore.Files.FileColumns.DATA.toLowerCase() + " LIKE '%.pdf'";

        cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, select, null, null);
        // moveToFirst is false for an empty result, so the loop never runs in that case; the
        // cursor is still closed below.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            do {
                String path = cursor.getString(columnIndex);
                DebugLog.logInfo("  path  " + path);
                File file = new File(path);
                // Uses the same checks and type codes as the folder scan, so a file found by both
                // sources yields two Documents with the same path.
                if (isValidDocument(file, path, uid)) {
                    Document document = new Document();
                    document.setPath(path);
                    document.setFileSize(formatFileSize(file.length()));
                    document.setTime(DateUtils.formatChineseDateTime(file.lastModified()));
                    document.setName(file.getName());
                    document.setLastModifyTime(file.lastModified());
                    int type = 0;
                    if (path.toLowerCase().endsWith(".docx") || path.toLowerCase().endsWith(".doc")) {
                        type = 0;
                    } else if (path.toLowerCase().endsWith(".pdf")) {
                        type = 2;
                    } else {
                        //txt
                        type = 1;
                    }
                    document.setType(type);
                    documentList.add(document);

                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Entries with the same path are collapsed before sorting; the folder-scan entries were
        // added first and are the ones kept.
        List<Document> resultList = distinctByPath(documentList);
        Collections.sort(resultList, new DocumentComparator());
        return resultList;
    }

    /**
     * 文件是否可用
     *
     * @param file
     * @param path
     * @return
     */
    private static boolean isValidDocument(File file, String path, String uid) {
        boolean res;
        // A file is kept only if it is non-empty, exists, and DocumentDao2.queryDocument returns
        // null for this uid and path. Its path must also contain none of the excluded words.
        // "log", "jni" and "config" are matched on the lowercased path, "offline" exactly as
        // written. For example, "/x/Logs/a.txt" is rejected through "log".
        res = file.length() != 0 && DocumentDao2.queryDocument(uid, path) == null;
        res = !file.exists() ? false : res;
        res = !(path.toLowerCase().contains("log")
                || path.toLowerCase().contains("jni")
                || path.toLowerCase().contains("config")
                || path.contains("offline")) ? res : false;
        return res;
    }

    private static List<Document> distinctByPath(List<Document> linkedList) {
        Comparator<Document> comparator =
                new Comparator<Document>() {
                    @Override
                    public int compare(Document p1, Document p2) {
                        return p1.getPath().compareTo(p2.getPath());
                    }
                };

        // TreeSet treats Documents with equal paths as one element, and adding keeps the element
        // already present, so the first Document for each path survives. The copy comes back in
        // path order, which findDocuments then replaces with its own sort.
        Set<Document> st = new TreeSet<>(comparator);

        st.addAll(linkedList);

        // Declare a List that contains unique instances
        List<Document> uniqueList;

        uniqueList = new ArrayList<>(st);
        return uniqueList;
    }

    /**
     * 将文件字节 转换为指定的格式
     *
     * @param length
     * @return
     */
    private static String formatFileSize(long length) {
        // Uses decimal units of 1000, not 1024, always with two decimals. 1536 bytes gives 1.536,
        // printed as "1.54KB"; 500 bytes gives "500.00B". The "#.00" pattern would drop a leading
        // zero, but apart from zero, which returns "0B" early, no branch produces a value below 1.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (length == 0) {
            return "0B";
        }
        if (length < 1000) {
            fileSizeString = df.format((double) length) + "B";
        } else if (length < 1000000) {
            fileSizeString = df.format((double) length / 1000) + "KB";
        } else if (length < 1000000000) {
            fileSizeString = df.format((double) length / 1000000) + "MB";
        } else {
            fileSizeString = df.format((double) length / 1000000000) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 通过Uri查询指定文件的路径
     *
     * @param contentUri
     * @param context
     */

    private static String queryFilePath(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }

        final String[] projects = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        String path = null;
        // Reads the DATA column from the first row only.
        Cursor cursor = context.getContentResolver().query(contentUri, projects, null, null, null);
        if (cursor != null) {
            // On an empty cursor or a missing DATA column, getString throws; the catch leaves path
            // null, and finally still closes the cursor.
            cursor.moveToFirst();
            try {
                int file = cursor.getColumnIndex(projects[0]);
                path = cursor.getString(file);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return path;
    }


}
