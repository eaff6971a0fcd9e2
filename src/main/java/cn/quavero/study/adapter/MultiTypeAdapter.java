/*
 * Serves a list of mixed item kinds. Each ListItem reports its view type through one shared
 * ItemFilter, and that same ItemFilter builds the matching holder for the type. Each holder then
 * binds itself from the item, its position and this adapter. Subclasses can supply their own row
 * view by overriding createItemView; otherwise the view type is inflated as a layout resource.
 */
package cn.quavero.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.quavero.study.holder.BaseViewHolder;
import cn.quavero.study.holder.ItemFilter;
import cn.quavero.study.holder.ListItem;

import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {

    private List<ListItem> items;

    private ItemFilter typeFactory;

    public Context context;

    public MultiTypeAdapter(List<ListItem> items,Context context){
        this.items = items;
        this.context=context;
        this.typeFactory = new ItemFilter();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<Object> holder, int position) {
        // The holder receives the adapter itself, so it can reach the context and the item list
        // while binding.
        holder.bind(items.get(position),position,this);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type the item reports is used directly as a layout id in onCreateViewHolder whenever
        // createItemView returns null.
        return items.get(position).getType(typeFactory);
    }

    public List<ListItem> getItems() {
        return items;
    }

    @Override
    public BaseViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = createItemView(parent,viewType);
        // Inflating with a null parent means the root layout parameters in that XML are not
        // applied.
        if(itemView == null)
            itemView = View.inflate(context,viewType,null);

        return typeFactory.createViewHolder(viewType,itemView);
    }

    /**
     * Does not request a redraw; callers must notify after replacing the list.
     */
    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    /**
     * Returns null here, so this class always uses the inflate fallback unless a subclass
     * overrides this.
     */
    public View createItemView(ViewGroup parent, int i){
        return null;
    }

}
