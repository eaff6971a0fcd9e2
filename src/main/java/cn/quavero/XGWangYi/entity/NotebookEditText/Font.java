/*
 * Wraps a list of FontInfo read through getItems; this class has no setter, so the list is null
 * until the field is assigned.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class Font extends JsonUtils {
    List<FontInfo>  Items;

    public List<FontInfo> getItems() {
        return Items;
    }

}
