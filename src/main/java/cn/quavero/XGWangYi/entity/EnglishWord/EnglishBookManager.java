/*
 * Keeps one shared instance, created when the class loads, that holds the list of books and the
 * current book for all callers.
 */
package cn.quavero.XGWangYi.entity.EnglishWord;

import java.util.ArrayList;
import java.util.List;

public class EnglishBookManager {

    private static EnglishBookManager bookManager = new EnglishBookManager();
    private List<EnglishBook> bookList;
    private EnglishBook curentBook;

    public static EnglishBookManager getInstance(){
        return  bookManager;
    }

    private EnglishBookManager(){
        bookList=new ArrayList<EnglishBook>();
    }


    /**
     * Sets both fields to null rather than emptying the list, so getBookList returns null after
     * this until setBookList is called again.
     */
    public void clearData(){
        setCurentBook(null);
        setBookList(null);
    }

    public List<EnglishBook> getBookList() {
        return bookList;
    }

    public EnglishBook getCurentBook() {
        return curentBook;
    }
    /**
     * Stores the given reference, so later changes to that list are seen through getBookList.
     */
    public void setBookList(List<EnglishBook> bookList) {
        this.bookList = bookList;
    }

    public void setCurentBook(EnglishBook curentBook) {
        this.curentBook = curentBook;
    }
}
