/*
 * Holds one page of StudyDataContent results together with its paging counters. Each member is a
 * plain field with a matching getter and setter, and nothing here checks that the counters agree
 * with each other or with the list size.
 */
package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class StudyDataList extends JsonUtils {

    int CurrentPage;
    /**
     * Null until assigned, so callers need a null check before iterating it.
     */
    List<StudyDataContent> Items;
    int ItemsPerPage;
    int TotalItems;
    int TotalPages;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public List<StudyDataContent> getItems() {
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

    public void setItems(List<StudyDataContent> items) {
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
