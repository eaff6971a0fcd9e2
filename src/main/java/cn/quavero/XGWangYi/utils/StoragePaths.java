package cn.quavero.XGWangYi.utils;

/**
 * The app's folders, relative to the external storage root (FileUtils.getStorageDir makes and
 * returns them). The code reads the same folder under several names.
 */
public class StoragePaths {
    public static final String ROOT = "XGWangYi";
    public static final String rootDir = ROOT;
    public static final String storageRoot = ROOT;
    public static final String storageDir = ROOT;
    public static final String APP_DIR = ROOT;
    public static final String defaultDir = ROOT;

    public static final String IMAGE_DIR = ROOT + "/image";
    public static final String imageDir = IMAGE_DIR;
    public static final String IMAGES = IMAGE_DIR;
    public static final String IMAGE_FOLDER = IMAGE_DIR;
    public static final String imageFolder = IMAGE_DIR;
    public static final String PICTURE_DIR = IMAGE_DIR;
    public static final String UPLOADED_IMAGE_DIR = IMAGE_DIR;
    public static final String originalDir = IMAGE_DIR;

    public static final String FONT_DIR = ROOT + "/Font";
    public static final String fontDir = FONT_DIR;

    public static final String TEMP_DIR = ROOT + "/temp";
    public static final String tempDir = TEMP_DIR;
    public static final String processDir = TEMP_DIR;
    public static final String cropDir = TEMP_DIR;

    public static final String PRINT_DIR = ROOT + "/print";
    public static final String printDir = PRINT_DIR;
    public static final String PRINT_PATH = PRINT_DIR;
    public static final String PRINT_TEMP_DIR = PRINT_DIR;
    public static final String PRINT_IMAGE_DIR = PRINT_DIR;
    public static final String printImageDir = PRINT_DIR;

    public static final String CACHE_DIR = ROOT + "/cache";
    // the to-do and Q&A templates save their "printImage" here for the print preview, which reads IMAGE_DIR
    public static final String cacheDir = IMAGE_DIR;
    public static final String IMAGE_CACHE_DIR = CACHE_DIR;
    public static final String imageCacheDir = CACHE_DIR;
    public static final String appImageCache = CACHE_DIR;
    public static final String studyImageCache = CACHE_DIR;
    public static final String thumbnailDir = CACHE_DIR;
    public static final String chineseCacheDir = CACHE_DIR;
    public static final String contentPicDir = CACHE_DIR;

    public static final String STUDY_PATH = ROOT + "/study";

    public static final String DRAFT_DIR = ROOT + "/draft";
    public static final String draftDir = DRAFT_DIR;
    public static final String notebookDir = DRAFT_DIR;
    public static final String notebookImageDir = DRAFT_DIR;
    public static final String textImageDir = DRAFT_DIR;
    public static final String horizontalDir = DRAFT_DIR;

    public static final String HISTORY_DIR = ROOT + "/history";

    public static final String DOWNLOAD_DIR = ROOT + "/download";
    public static final String apkDir = DOWNLOAD_DIR;
}
