/*
 * Maps each list item type to a layout id through overloads that the items select by calling
 * accept. The same id serves as the view type, and createViewHolder uses it to build the matching
 * holder. Any other id yields null.
 */
package cn.quavero.XGWangYi.todolist;

import android.content.Context;
import android.view.View;

import cn.quavero.XGWangYi.R;

public class ToDoTypeFactory {

    public int getLayoutId(ToDoItem ToDoItem) {
        return R.layout.item_todolist_view;
    }

    public int getLayoutId(HeaderItem HeaderItem) {
        return R.layout.item_todolist_header;
    }

    public int getLayoutId(FooterItem FooterItem) {
        return R.layout.item_todolist_footer;
    }

    /**
     * Header and footer holders receive the context so they can decode their images.
     */
    public BaseViewHolder createViewHolder(int id, View layoutBobyView, Context context) {
        if (R.layout.item_todolist_view == id) {
            return new ToDoEditViewHolder(layoutBobyView);
        } else if (R.layout.item_todolist_header == id) {
            return new HeaderViewHolder(layoutBobyView, context);
        } else if (R.layout.item_todolist_footer == id) {
            return new FooterViewHolder(layoutBobyView, context);
        }
        return null;
    }
}
