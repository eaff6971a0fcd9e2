/*
 * Wraps a list of LabelConfig entries in a JsonUtils subclass; the list is null until set and is
 * returned by reference.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * 标签纸的配置集合
 */
public class LabelConfigList extends JsonUtils {
    private List<LabelConfig> mLabelConfigList;

    public List<LabelConfig> getmLabelConfigList() {
        return mLabelConfigList;
    }

    public void setmLabelConfigList(List<LabelConfig> mLabelConfigList) {
        this.mLabelConfigList = mLabelConfigList;
    }
}
