package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * Holds one page of StudyDataChinese items together with its paging counters: current page, page
 * size, total item count and total page count. Each counter is set independently, with no check
 * that they agree. Items reads null until setItems is called.
 */
public class ChineseDataList extends JsonUtils{
    int CurrentPage;
    List<StudyDataChinese> Items;
    int ItemsPerPage;
    int TotalItems;
    int TotalPages;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public List<StudyDataChinese> getItems() {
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

    /**
     * The parameter differs from the capitalised field only in case, so the assignment needs no
     * this qualifier.
     */
    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setItems(List<StudyDataChinese> items) {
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
