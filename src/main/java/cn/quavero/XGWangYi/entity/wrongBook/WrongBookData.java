/*
 * Wraps one page of Items along with the paging counters for the current page, page size, total
 * items and total pages. Every value is set independently, and the class does not check that the
 * counts agree with each other or with the list size.
 */
package cn.quavero.XGWangYi.entity.wrongBook;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class WrongBookData extends JsonUtils {
	private int CurrentPage;
	private int ItemsPerPage;
	private int TotalItems;
	private int TotalPages;
	/**
	 * The field is named Items like its element type. Java keeps field and type names apart, so
	 * the declaration compiles.
	 */
	private List<Items>Items;
	public int getCurrentPage() {
		return CurrentPage;
	}
	public List<Items> getItems() {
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
	 * The setters drop "this." because their lowercase parameters do not shadow the capitalised
	 * fields.
	 */
	public void setCurrentPage(int currentPage) {
		CurrentPage = currentPage;
	}
	public void setItems(List<Items> items) {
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
