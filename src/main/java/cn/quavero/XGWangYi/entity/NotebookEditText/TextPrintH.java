/*
 * Holds the text state of one numbered page: committed content, a separate temporary draft and a
 * focus flag. Both strings default to "", so they are never null unless a setter or the
 * three-argument constructor passes null.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

public class TextPrintH {
    String content = "";
    boolean isFocus = false;
    int pageNumber;
    private String tempContent = "";

    public String getTempContent() {
        return tempContent;
    }

    public void setTempContent(String tempContent) {
        this.tempContent = tempContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Leaves content and tempContent as "".
     */
    public TextPrintH(int pageNumber, boolean isFocus) {
        this.pageNumber = pageNumber;
        this.isFocus = isFocus;
    }

    /**
     * The content passed here replaces the "" default, including null if given.
     */
    public TextPrintH(int pageNumber, boolean isFocus , String content) {
        this.pageNumber = pageNumber;
        this.content = content;
        this.isFocus = isFocus;
    }
}
