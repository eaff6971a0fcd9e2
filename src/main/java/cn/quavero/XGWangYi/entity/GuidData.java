/*
 * Holds three int values, named for an image, a title and a description, plus an endPage flag; the
 * only constructor sets all four at once, and the setters replace them one by one.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class GuidData extends JsonUtils{

    /**
     * These fields are package-private, so other classes in this package can change them without
     * going through the setters.
     */
    int imgRes;
    int tvTitleRes;
    int tvDesRes;
    boolean endPage;

    public GuidData(int imgRes,int tvTitleRes,int tvDesRes,boolean endPage){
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
