/*
 * Holds one video's data on top of BaseData: play and study-user counts, cover URL, title, a video
 * data string, URL, id, a time value, and width and height. Fields are package-private rather than
 * private, so classes in this package can read or write them directly without the setters. There
 * is only the default constructor, so every field starts at 0 or null.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.gtx.data.BaseData;

public class VideoStudyInfo extends BaseData {

    int playCount;
    int studyuserCount;
    String videoCoverUrl;
    /**
     * Its getter and setter sit right after it, while the remaining fields follow in two later
     * groups. The order has no effect on behaviour.
     */
    String videoData;

    public String getVideoData() {
        return videoData;
    }

    public void setVideoData(String videoData) {
        this.videoData = videoData;
    }

    int videoHeight;
    int videoId;
    int videoTime;
    String videoTitle;

    public int getPlayCount() {
        return playCount;
    }

    public int getStudyuserCount() {
        return studyuserCount;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setStudyuserCount(int studyuserCount) {
        this.studyuserCount = studyuserCount;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    String videoUrl;
    int videoWidth;
}
