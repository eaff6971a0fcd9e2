package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.coin.Province;

import java.util.List;

/**
 * The region list of raw/city.json: provinces, each with its cities and their counties.
 */
public class RegionCityList extends JsonUtils {

    List<Province> province;

    public List<Province> getProvince() {
        return province;
    }
}
