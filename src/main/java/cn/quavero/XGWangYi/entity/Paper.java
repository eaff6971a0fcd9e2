/*
 * Describes a print paper template: its name, whether it is currently selected, and a list of
 * Configs entries. Each field is plain and mutable, the list is stored and returned by reference,
 * and isSelected defaults to false.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * 打印纸张的模板
 */


public class Paper extends JsonUtils {
    private String name;
    private boolean isSelected;
    private List<Configs> configs;

    public List<Configs> getConfigs() {
        return configs;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setConfigs(List<Configs> configs) {
        this.configs = configs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
