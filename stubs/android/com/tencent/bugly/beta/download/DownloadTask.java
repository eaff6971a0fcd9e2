// Stand-in for Bugly's DownloadTask (upgrade service, not rebuilt); no download ever starts.
package com.tencent.bugly.beta.download;

public class DownloadTask {
    public long getSavedLength() {
        return 0;
    }

    public long getTotalLength() {
        return 0;
    }
}
