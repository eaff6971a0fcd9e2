package cn.quavero.XGWangYi.utils;

import java.io.File;

public class DownloadTaskFactory {
    public static com.liulishuo.okdownload.c_2 createDownloadTask(String downUrl, String saveDir, String fileName, boolean needCheckTemp,com.liulishuo.okdownload.a_2 listener) {
        com.liulishuo.okdownload.c_2.a_2 task = new com.liulishuo.okdownload.c_2.a_2(downUrl, new File(saveDir));
        task.a(fileName);
        task.a(500);
        task.a(!needCheckTemp);
        com.liulishuo.okdownload.c_2 downloadTask = task.a();
        downloadTask.a(listener);
        return downloadTask;
    }
}
