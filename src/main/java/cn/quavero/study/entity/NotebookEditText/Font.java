/*
 * Wraps the list of FontInfo entries; getItems returns null if the list was never filled.
 */
package cn.quavero.study.entity.NotebookEditText;

import cn.quavero.study.base.JsonUtils;

import java.util.List;

public class Font extends JsonUtils {

    List<FontInfo> Items;

    public List<FontInfo> getItems() {
        return Items;
    }
}
