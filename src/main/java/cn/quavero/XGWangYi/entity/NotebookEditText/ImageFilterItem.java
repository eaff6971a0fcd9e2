/*
 * Describes one filter choice: the icon resource, hint text and filter value are fixed by the
 * constructor, and only the checked flag can change later.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

public class ImageFilterItem {
    boolean isCheck;
    int iconRes;
    String hint;
    int filter;

    public ImageFilterItem(boolean isCheck, int iconRes, String hint, int filter) {
        this.isCheck = isCheck;
        this.iconRes = iconRes;
        this.hint = hint;
        this.filter = filter;
    }

    public int getFilter() {
        return filter;
    }

    public String getHint() {
        return hint;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean aBoolean) {
        this.isCheck=aBoolean;
    }
}
