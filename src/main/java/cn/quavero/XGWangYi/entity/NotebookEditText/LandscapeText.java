/*
 * Holds the text of one numbered page together with a focus flag and a second text field,
 * tempContent, kept apart from content.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

public class LandscapeText {

    /**
     * Both text fields start as "", so their getters return non-null unless null is passed to a
     * setter or to the first constructor.
     */
    private  String tempContent="";
    String content="";
    int pageNumber ;
    boolean isFocus =false;

    public String getContent() {
        return content;
    }

    public int getPageNumber() {
        return pageNumber;
    }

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

    public LandscapeText(int pageNumber, boolean isFocus,String content) {
        this.pageNumber = pageNumber;
        this.content=content;
        this.isFocus = isFocus;
    }
    /**
     * Leaves content at its "" initializer.
     */
    public LandscapeText(int pageNumber, boolean isFocus) {
        this.pageNumber = pageNumber;
        this.isFocus = isFocus;
    }
}
