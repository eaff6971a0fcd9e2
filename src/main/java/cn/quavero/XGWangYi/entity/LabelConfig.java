/*
 * Stores a print darkness level and a device type code for one label setup; LabelConfigList groups
 * several of these.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * 打印标签展示形式
 */
public class LabelConfig extends JsonUtils {
    private int deepLevel; //打印字体的深浅程度
    /**
     * Raw int with no range check; it defaults to 0 when never set.
     */
    private int deviceType;

    public int getDeepLevel() {
        return deepLevel;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeepLevel(int deepLevel) {
        this.deepLevel = deepLevel;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
