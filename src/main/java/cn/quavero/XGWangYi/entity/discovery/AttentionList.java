/*
 * One page of a paged FansUser listing: the page number, the page size, the total page and item
 * counts, and the items on that page.
 */
package cn.quavero.XGWangYi.entity.discovery;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class AttentionList extends JsonUtils {
    /*
  当前页码
   */
    private int CurrentPage;
    /*
    每页个数
     */
    private int ItemsPerPage;
    /*
   总页数
    */
    private int TotalPages;
    /*
   总数量
    */
    private int TotalItems;
    /*
  列表
   */
    private List<FansUser> Items;

    public int getCurrentPage() {
        return CurrentPage;
    }

    /**
     * Null if never set, so check it before iterating.
     */
    public List<FansUser> getItems() {
        return Items;
    }

    public int getItemsPerPage() {
        return ItemsPerPage;
    }

    public int getTotalItems() {
        return TotalItems;
    }

    /**
     * Stored as given; nothing here derives it from TotalItems and ItemsPerPage, so for 45 items
     * at 20 per page the value 3 has to be set explicitly.
     */
    public int getTotalPages() {
        return TotalPages;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setItems(List<FansUser> items) {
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
