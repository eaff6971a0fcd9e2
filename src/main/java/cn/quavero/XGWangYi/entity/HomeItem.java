/*
 * Pairs a label string with an int image value; the no-arg constructor leaves the label null and
 * the image 0 until the setters run.
 */
package cn.quavero.XGWangYi.entity;

public class HomeItem {

    String iconTv;
    int imgRes;

    public String getIconTv() {
        return iconTv;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setIconTv(String iconTv) {
        this.iconTv = iconTv;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public HomeItem(String iconTv,int imgRes){
        this.iconTv = iconTv;
        this.imgRes = imgRes;
    }

    public HomeItem(){}
}
