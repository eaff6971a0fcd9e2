/*
 * Holds one page of a paged material listing: position and size counters plus the material entries
 * on that page. Fields are read and written directly, so TotalPages is not computed from
 * TotalItems and ItemsPerPage. The item list is shared by reference with whoever set or reads it.
 */
package cn.quavero.XGWangYi.entity.discovery;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class MaterialList extends JsonUtils {

    private int CurrentPage;
    private int ItemsPerPage;
    private int TotalItems;
    private int TotalPages;
    private List<MaterialListItem> Items;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public List<MaterialListItem> getItems() {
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

    public void setItems(List<MaterialListItem> items) {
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
