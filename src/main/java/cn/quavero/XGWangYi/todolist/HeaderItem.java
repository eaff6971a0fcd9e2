/*
 * Header list entry holding an image resource id. resId starts at 0, and HeaderViewHolder hides
 * the image only when it is -1.
 */
package cn.quavero.XGWangYi.todolist;

public class HeaderItem implements Visitable {

    private int resId;

    public HeaderItem() {
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    public int accept(ToDoTypeFactory typeFactory) {
        return typeFactory.getLayoutId(this);
    }
}
