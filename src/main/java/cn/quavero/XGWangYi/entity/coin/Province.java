/*
 * Top node of the region tree: a display name and the list of City entries beneath it.
 */
package cn.quavero.XGWangYi.entity.coin;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * 省
 */

public class Province extends JsonUtils {

    /**
     * 文本名
     */
    String text;

    /**
     * 下一级
     */
    List<City> city ;

    public List<City> getCity() {
        return city;
    }

    public String getText() {
        return text;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets only the name; city stays null until setCity is called, so check it before iterating.
     */
    public Province(String text) {
        this.text = text;
    }
}
