package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * The banner text handed to the preview as JSON, one BannerText a unit.
 */
public class Banner extends JsonUtils {
    private List<BannerText> bannerTextList;

    public List<BannerText> getBannerTextList() {
        return bannerTextList;
    }

    public void setBannerTextList(List<BannerText> bannerTextList) {
        this.bannerTextList = bannerTextList;
    }
}
