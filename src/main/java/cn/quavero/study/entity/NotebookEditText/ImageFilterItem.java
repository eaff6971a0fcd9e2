/*
 * Pairs an icon resource id and hint text with an integer filter value and a checked flag; only
 * the checked flag can change after construction.
 */
package cn.quavero.study.entity.NotebookEditText;

public class ImageFilterItem {

    int iconRes;
    String hint;
    boolean isCheck;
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

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
