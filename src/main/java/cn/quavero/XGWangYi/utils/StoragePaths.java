package cn.quavero.XGWangYi.utils;

/**
 * The app's folders, relative to the external storage root (FileUtils.getStorageDir makes and
 * returns them). The code reads the same folder under several names.
 */
public class StoragePaths {
    public static final String ROOT = "XGWangYi";
    public static final String storageRoot = ROOT;
    public static final String storageDir = ROOT;
    public static final String defaultDir = ROOT;

    public static final String IMAGE_DIR = ROOT + "/image";
    public static final String imageDir = IMAGE_DIR;
    public static final String IMAGES = IMAGE_DIR;
    public static final String IMAGE_FOLDER = IMAGE_DIR;
    public static final String imageFolder = IMAGE_DIR;
    public static final String PICTURE_DIR = IMAGE_DIR;
    public static final String UPLOADED_IMAGE_DIR = IMAGE_DIR;
    public static final String originalDir = IMAGE_DIR;
    // the screens that save their "printImage" under these names for the print preview, which
    // reads IMAGE_DIR (PRINT_DIR's other names stay in the print folder)
    public static final String rootDir = IMAGE_DIR;
    public static final String APP_DIR = IMAGE_DIR;
    public static final String PRINT_DIR = IMAGE_DIR;
    public static final String printDir = IMAGE_DIR;
    public static final String CACHE_DIR = IMAGE_DIR;
    // the landscape wrong-book questions, saved into IMAGE_DIR by FileUtils.saveBitmapWithName
    public static final String horizontalDir = IMAGE_DIR;

    public static final String FONT_DIR = ROOT + "/Font";
    public static final String fontDir = FONT_DIR;

    public static final String TEMP_DIR = ROOT + "/temp";
    public static final String tempDir = TEMP_DIR;
    public static final String processDir = TEMP_DIR;
    public static final String cropDir = TEMP_DIR;

    public static final String PRINT_PATH = ROOT + "/print";
    public static final String PRINT_TEMP_DIR = PRINT_PATH;
    public static final String PRINT_IMAGE_DIR = PRINT_PATH;
    public static final String printImageDir = PRINT_PATH;

    // the to-do and Q&A templates save their "printImage" here for the print preview, which reads IMAGE_DIR
    public static final String cacheDir = IMAGE_DIR;
    public static final String IMAGE_CACHE_DIR = ROOT + "/cache";
    public static final String imageCacheDir = IMAGE_CACHE_DIR;
    public static final String appImageCache = IMAGE_CACHE_DIR;
    public static final String studyImageCache = IMAGE_CACHE_DIR;
    public static final String thumbnailDir = IMAGE_CACHE_DIR;
    public static final String chineseCacheDir = IMAGE_CACHE_DIR;
    public static final String contentPicDir = IMAGE_CACHE_DIR;

    public static final String STUDY_PATH = ROOT + "/study";

    public static final String DRAFT_DIR = ROOT + "/draft";
    public static final String draftDir = DRAFT_DIR;
    public static final String notebookDir = DRAFT_DIR;
    public static final String notebookImageDir = DRAFT_DIR;
    public static final String textImageDir = DRAFT_DIR;

    public static final String HISTORY_DIR = ROOT + "/history";

    public static final String DOWNLOAD_DIR = ROOT + "/download";
    public static final String apkDir = DOWNLOAD_DIR;
}
