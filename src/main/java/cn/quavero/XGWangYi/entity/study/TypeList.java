/*
 * Holds three lists of ChineseType query conditions and has no accessors.
 */
package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class TypeList extends JsonUtils {
    List<ChineseType> strClQueryCondition_1, strClQueryCondition_2, strClQueryCondition_3;
}
