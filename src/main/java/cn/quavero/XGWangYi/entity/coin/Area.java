package cn.quavero.XGWangYi.entity.coin;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * A county of a City in the region list (raw/city.json), shown by its text.
 */
public class Area extends JsonUtils {

    String text;

    public Area(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
