/*
 * Builds an okdownload task that saves downUrl as fileName under saveDir, enqueues it with the
 * listener immediately and returns the queued task.
 */
package cn.quavero.XGWangYi.utils;

import java.io.File;

public class DownloadTaskFactory {
    public static com.liulishuo.okdownload.DownloadTask createDownloadTask(String downUrl, String saveDir, String fileName, boolean needCheckTemp,com.liulishuo.okdownload.DownloadListener listener) {
        com.liulishuo.okdownload.DownloadTask.Builder task = new com.liulishuo.okdownload.DownloadTask.Builder(downUrl, new File(saveDir));
        task.setFilename(fileName);
        task.setMinIntervalMillisCallbackProcess(500);
        // With needCheckTemp false, an already completed download passes without being fetched
        // again.
        task.setPassIfAlreadyCompleted(!needCheckTemp);
        com.liulishuo.okdownload.DownloadTask downloadTask = task.build();
        downloadTask.enqueue(listener);
        return downloadTask;
    }
}
