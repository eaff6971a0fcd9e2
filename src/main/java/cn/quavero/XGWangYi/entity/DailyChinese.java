/*
 * One page of DailyChineseItem results with its paging numbers: current page, items per page,
 * total items and total pages. Nothing here checks that Items holds ItemsPerPage entries or that
 * the totals agree; each value is stored as given.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class DailyChinese extends JsonUtils {

    private int CurrentPage;
    private int ItemsPerPage;
    private int TotalItems;
    private int TotalPages;
    /**
     * Null until setItems is called.
     */
    private List<DailyChineseItem> Items;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public List<DailyChineseItem> getItems() {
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

    public void setCurrentPage(int CurrentPage) {
        this.CurrentPage = CurrentPage;
    }

    public void setItems(List<DailyChineseItem> Items) {
        this.Items = Items;
    }

    public void setItemsPerPage(int ItemsPerPage) {
        this.ItemsPerPage = ItemsPerPage;
    }

    public void setTotalItems(int TotalItems) {
        this.TotalItems = TotalItems;
    }

    public void setTotalPages(int TotalPages) {
        this.TotalPages = TotalPages;
    }

}
