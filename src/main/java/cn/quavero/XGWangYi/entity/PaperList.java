package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * The papers of raw/paper_deep_config.
 */
public class PaperList extends JsonUtils {
    private List<Paper> list;

    public List<Paper> getList() {
        return list;
    }
}
