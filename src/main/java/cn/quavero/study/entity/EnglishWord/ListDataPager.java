package cn.quavero.study.entity.EnglishWord;

import cn.quavero.study.base.JsonUtils;

import java.util.List;

/**
 * Holds one page of a paged list of any item type, with the page number, page size, total item
 * count and total page count stored next to the items.
 */
public class ListDataPager<T>  extends  JsonUtils{

    int CurrentPage;
    int ItemsPerPage;
    int TotalItems;
    /**
     * TotalPages is stored as given; it is not computed from TotalItems and ItemsPerPage.
     */
    int TotalPages;

    /**
     * Stays null until setItems is called.
     */
    List<T> Items;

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
 }
