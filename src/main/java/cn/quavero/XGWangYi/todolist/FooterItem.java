/*
 * Footer list entry holding an image resource id. resId starts at 0, and FooterViewHolder hides
 * the image only when it is -1.
 */
package cn.quavero.XGWangYi.todolist;

public class FooterItem implements Visitable {
    private int resId;

    public FooterItem() {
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
