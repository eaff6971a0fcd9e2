/*
 * Holds one user's usage and ranking figures: collect, search and use counts, their ranks, and the
 * first-use time. It is a JsonUtils subclass with a getter and setter per field and no derived
 * values, so ranks are stored as given and not computed from the counts.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class ShareRankModel extends JsonUtils{

    private int collectCount;
    private int collectRank;
    private int firstUseRank;
    /**
     * Kept as a string; no date parsing or format check happens here.
     */
    private String firstUseTime;
    private int searchCount;
    /**
     * searchCount and searchDayCount are separate values, and nothing here requires the day count
     * to be at most the search count.
     */
    private int searchDayCount;
    private int searchRank;
    private int useDayCount;
    /**
     * A String here, while ItemsBean keeps its userId as Object, so ids from the two types may
     * need conversion before they can be compared.
     */
    private String userId;

    public int getCollectCount() {
        return collectCount;
    }

    public int getCollectRank() {
        return collectRank;
    }

    public int getFirstUseRank() {
        return firstUseRank;
    }

    public String getFirstUseTime() {
        return firstUseTime;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public int getSearchDayCount() {
        return searchDayCount;
    }

    public int getSearchRank() {
        return searchRank;
    }

    public int getUseDayCount() {
        return useDayCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCollectRank(int collectRank) {
        this.collectRank = collectRank;
    }

    public void setFirstUseRank(int firstUseRank) {
        this.firstUseRank = firstUseRank;
    }

    public void setFirstUseTime(String firstUseTime) {
        this.firstUseTime = firstUseTime;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }

    public void setSearchDayCount(int searchDayCount) {
        this.searchDayCount = searchDayCount;
    }

    public void setSearchRank(int searchRank) {
        this.searchRank = searchRank;
    }

    public void setUseDayCount(int useDayCount) {
        this.useDayCount = useDayCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
