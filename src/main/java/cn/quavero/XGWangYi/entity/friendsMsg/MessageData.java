/*
 * Holds one page of message results: the MessageDetail items for the current page plus paging
 * counts. All values are stored and returned exactly as set, with no checks between them. Nothing
 * here ties the size of Items to ItemsPerPage, or CurrentPage to TotalPages.
 */
package cn.quavero.XGWangYi.entity.friendsMsg;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class MessageData extends JsonUtils {
    private int CurrentPage;
    /**
     * No initializer, so getItems returns null until setItems is called. Callers that loop over it
     * need a null check.
     */
    private List<MessageDetail> Items;
    private int ItemsPerPage;
    private int TotalItems;
    private int TotalPages;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public List<MessageDetail> getItems() {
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

    public void setItems(List<MessageDetail> items) {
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
