/*
 * Describes one guide page by the resource ids of its image, title and description and whether it
 * is the last page. Values come in through the constructor and can be changed through the setters.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

public class GuidData extends JsonUtils {

    /**
     * 引导页图片资源
     */
    int imgRes;
    /**
     * 引导页文字描述资源id
     */
    int tvDesRes;
    /**
     * 引导页面标题描述资源id
     */
    int tvTitleRes;
    /**
     * 是否引导页的最后一页
     */
    boolean endPage;

    /**
     * Argument order is image, title, description, then the last-page flag; title comes before
     * description although the fields declare description first, and both are ints, so swapping
     * them compiles silently.
     */
    public GuidData(int imgRes, int tvTitleRes, int tvDesRes, boolean endPage) {
        super();
        this.imgRes = imgRes;
        this.tvTitleRes = tvTitleRes;
        this.tvDesRes = tvDesRes;
        this.endPage = endPage;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getTvDesRes() {
        return tvDesRes;
    }

    public int getTvTitleRes() {
        return tvTitleRes;
    }

    public boolean isEndPage() {
        return endPage;
    }

    public void setEndPage(boolean endPage) {
        this.endPage = endPage;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setTvDesRes(int tvDesRes) {
        this.tvDesRes = tvDesRes;
    }

    public void setTvTitleRes(int tvTitleRes) {
        this.tvTitleRes = tvTitleRes;
    }
}
