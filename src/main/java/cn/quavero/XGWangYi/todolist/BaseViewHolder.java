/*
 * Base for list row holders that caches child views by id, so repeated binds skip findViewById;
 * subclasses fill the row in bind, using the adapter they are given.
 */
package cn.quavero.XGWangYi.todolist;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.adapter.MultiTypeAdapter;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache = new SparseArray<>();
    private View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    /**
     * An id with no matching view caches null, so that id is looked up again on every call.
     */
    public View getView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public abstract void bind(T element, int position, MultiTypeAdapter adapter);
}
