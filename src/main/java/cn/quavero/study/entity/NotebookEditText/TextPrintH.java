/*
 * Holds a page number, its text, a focus flag and a spare tempContent string, all plain fields
 * with setters.
 */
package cn.quavero.study.entity.NotebookEditText;

public class TextPrintH {

    int pageNumber;
    String content = "";
    boolean isFocus = false;

    public  TextPrintH(int number, boolean isFocus, String content){
        pageNumber = number;
        this.content = content;
        this.isFocus=isFocus;
    }
    /**
     * Leaves content at its initial empty string until setContent runs.
     */
    public  TextPrintH(int number, boolean isFocus){
        pageNumber = number;
        this.isFocus=isFocus;
    }

    public String getContent() {
        return content;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /***
     * 预留参数
     */
    private String tempContent="";


    /**
     * Starts as an empty string and is changed only through setTempContent.
     */
    public String getTempContent() {
        return tempContent;
    }
    public boolean isFocus() {
        return isFocus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setTempContent(String tempContent) {
        this.tempContent = tempContent;
    }


}
