/*
 * Carries one page of a paged result: the current page number, page size and totals, plus the
 * items of that page, whose element type is set by T.
 */
package cn.quavero.XGWangYi.entity.EnglishWord;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class ListDataPager<T> extends JsonUtils {
    int CurrentPage;
    int ItemsPerPage;
    int TotalPages ;
    int TotalItems ;
    /**
     * May be null; getItems returns the field as it is, with no empty-list fallback.
     */
    List<T> Items ;


    public int getCurrentPage() {
        return CurrentPage;
    }

    public List<T> getItems() {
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

    public void setItems(List<T> items) {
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

    /**
     * Builds a one-line summary without ItemsPerPage or Items, and the text is not JSON. For
     * CurrentPage 2, TotalPages 5 and TotalItems 47 it returns " CurrentPage:2  TotalPages:5
     * TotalItems:47".
     */
    public String toJson1() {
        return  " CurrentPage:"+ CurrentPage+"  TotalPages:"+TotalPages+"  TotalItems:"+TotalItems;
    }
}
