/*
 * Wraps a list of NewFontInfo read through getItems; this class has no setter, so the list is null
 * until the field is assigned.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class NewFont extends JsonUtils {
    List<NewFontInfo> Items;

    public List<NewFontInfo> getItems() {
        return Items;
    }

}
