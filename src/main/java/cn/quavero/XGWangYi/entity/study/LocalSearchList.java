package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * Wraps a list of HotSearchWord entries behind one getter and one setter; the list is null until
 * set.
 */
public class LocalSearchList extends JsonUtils {

    private List<HotSearchWord> list;

    public List<HotSearchWord> getList() {
        return list;
    }

    public void setList(List<HotSearchWord> list) {
        this.list = list;
    }
}
