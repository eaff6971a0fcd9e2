/*
 * Holds one page of a paged image result: the page position and size counters plus the image
 * entries on that page. Every accessor reads or writes its field directly, with no check that the
 * counters agree with each other or with the list size. The item list reference is stored and
 * returned as is, so callers share it.
 */
package cn.quavero.XGWangYi.entity.discovery;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class MaterialImgList extends JsonUtils {

    private int CurrentPage;
    private int ItemsPerPage;
    private int TotalItems;
    private int TotalPages;
    private List<MaterialImgItem> Items;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public List<MaterialImgItem> getItems() {
        return Items;
    }

    public int getItemsPerPage() {
        return ItemsPerPage;
    }

    public int getTotalItems() {
        return TotalItems;
    }

    public int getTotalPages() {
        return TotalPages;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setItems(List<MaterialImgItem> items) {
        Items = items;
    }

    public void setItemsPerPage(int itemsPerPage) {
        ItemsPerPage = itemsPerPage;
    }

    public void setTotalItems(int totalItems) {
        TotalItems = totalItems;
    }

    public void setTotalPages(int totalPages) {
        TotalPages = totalPages;
    }
}
