/*
 * Holds a name, a mac string and three ints: deep, deepLevel and state. Each has a getter and
 * setter with no validation. The ints default to 0 and the strings to null, and no method relates
 * one field to another.
 */
package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

public class PaperDeep extends JsonUtils {

    private int deep;
    private int deepLevel;
    private String mac;
    private String name;
    private int state;

    public int getDeep() {
        return deep;
    }

    public int getDeepLevel() {
        return deepLevel;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public void setDeepLevel(int deepLevel) {
        this.deepLevel = deepLevel;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }
}
