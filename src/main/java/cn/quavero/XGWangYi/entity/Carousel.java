/*
 * Describes one carousel entry: id, image URL with width and height, link, title, type and sort
 * order, all plain properties. The two constants name the type values 1 and 2, though
 * setCarouselType accepts any int.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * カルーセル広告。
 */

public class Carousel extends JsonUtils {
  /**
   * Values for carouselType; the default 0 is neither of them.
   */
  public static final int ADV_VideoStudyXDF = 1;
  public static final int ADV_Link = 2;

  /**
   * Fields are package-private, so code in the same package can set them without going through the
   * setters.
   */
  int ID;
  String carouselImgUrl;
  /**
   * リンクURL
   */
  String carouselLink;
  /**
   * タイトル
   */
  String carouselTitle;
  /**
   * １ビデオ．　２リンク
   */
  int carouselType;

  /**
   * 画像高さ
   */
  int imgHeight;

  /**
   * 画像幅
   */
  int imgWidth;

  /**
   * 順序
   */
  int sort;

  public String getCarouselImgUrl() {
    return carouselImgUrl;
  }

  public String getCarouselLink() {
    return carouselLink;
  }

  public String getCarouselTitle() {
    return carouselTitle;
  }

  public int getCarouselType() {
    return carouselType;
  }

  public int getID() {
    return ID;
  }

  /**
   * Both dimensions stay 0 when never set.
   */
  public int getImgHeight() {
    return imgHeight;
  }

  public int getImgWidth() {
    return imgWidth;
  }

  public int getSort() {
    return sort;
  }

  public void setCarouselImgUrl(String carouselImgUrl) {
    this.carouselImgUrl = carouselImgUrl;
  }

  public void setCarouselLink(String carouselLink) {
    this.carouselLink = carouselLink;
  }

  public void setCarouselTitle(String carouselTitle) {
    this.carouselTitle = carouselTitle;
  }

  public void setCarouselType(int carouselType) {
    this.carouselType = carouselType;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public void setImgHeight(int imgHeight) {
    this.imgHeight = imgHeight;
  }

  public void setImgWidth(int imgWidth) {
    this.imgWidth = imgWidth;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }
}
