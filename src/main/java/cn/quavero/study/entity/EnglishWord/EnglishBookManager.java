/*
 * Keeps one shared instance, created eagerly when the class loads, that remembers the book in use
 * and the list of all books; callers reach it only through getInstance, since the constructor is
 * private.
 */
package cn.quavero.study.entity.EnglishWord;

import java.util.ArrayList;
import java.util.List;

public class EnglishBookManager {

    private static EnglishBookManager bookManager = new EnglishBookManager();

    private EnglishBookManager(){
        bookList=new ArrayList<>();
    }
    public static EnglishBookManager getInstance(){
        return bookManager ;
    }


    /**
     * 当前书籍
     */
    private EnglishBook curentBook;

    /**
     * 所有的书籍
     */
    private List<EnglishBook> bookList;


    /**
     * Sets both fields to null rather than emptying the list, so getBookList returns null until
     * setBookList is called again.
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

    public void setBookList(List<EnglishBook> bookList) {
        this.bookList = bookList;
    }

    public void setCurentBook(EnglishBook curentBook) {
        this.curentBook = curentBook;
    }
}
