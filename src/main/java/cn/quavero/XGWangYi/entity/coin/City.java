/*
 * One city node in a province, city and county hierarchy: a display name plus its list of Area
 * children.
 */
package cn.quavero.XGWangYi.entity.coin;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * 城市
 */

public class City extends JsonUtils {

    /**
     * 文本名
     */
    String text;

    /**
     * 下一级
     */
    List<Area> county;

    /**
     * Sets only the name; county stays null until setCounty is called.
     */
    public City(String text) {
        this.text = text;
    }

    public List<Area> getCounty() {
        return county;
    }

    public String getText() {
        return text;
    }

    public void setCounty(List<Area> county) {
        this.county = county;
    }

    public void setText(String text) {
        this.text = text;
    }
}
