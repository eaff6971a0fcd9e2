/*
 * Describes one page of learning records: the page number, page size, totals, and the ItemsBean
 * entries on that page. Fields keep capitalised names, and each has a matching getter and setter.
 */
package cn.quavero.XGWangYi.entity;

import java.util.List;

public class LearnedPageInfo {

    /**
     * Typed as Object and unrelated to android.content.Context; it holds whatever value was set.
     */
    private Object Context;
    private int CurrentPage;
    private int ItemsPerPage;
    private int TotalItems;
    /**
     * Stored as given, not derived from TotalItems and ItemsPerPage; for example, 45 items at 20
     * per page reads as 3 pages only if the setter was given 3.
     */
    private int TotalPages;
    private List<ItemsBean> Items;

    public Object getContext() {
        return Context;
    }

    public void setContext(Object Context) {
        this.Context = Context;
    }

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int CurrentPage) {
        this.CurrentPage = CurrentPage;
    }

    public int getItemsPerPage() {
        return ItemsPerPage;
    }

    public void setItemsPerPage(int ItemsPerPage) {
        this.ItemsPerPage = ItemsPerPage;
    }

    public int getTotalItems() {
        return TotalItems;
    }

    public void setTotalItems(int TotalItems) {
        this.TotalItems = TotalItems;
    }

    public int getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(int TotalPages) {
        this.TotalPages = TotalPages;
    }

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }


}
