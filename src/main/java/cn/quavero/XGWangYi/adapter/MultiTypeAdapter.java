package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.todolist.BaseViewHolder;
import cn.quavero.XGWangYi.todolist.ToDoTypeFactory;
import cn.quavero.XGWangYi.todolist.Visitable;

import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    public Context context;
    private ToDoTypeFactory viewHolderFactory;
    private List<Visitable> items;


    public MultiTypeAdapter(List<Visitable> items, Context context) {
        this.items = items;
        this.context = context;
        viewHolderFactory = new ToDoTypeFactory();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Whatever accept returns is later inflated as a layout id, so it must be a valid layout
        // resource unless createItemView handles it.
        return items.get(position).accept(viewHolderFactory);
    }

    @NonNull
    @Override
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = null;
        itemView = createItemView(parent, viewType);
        if (itemView == null) {
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            itemView = View.inflate(context, viewType, null);
        }

        // Holders receive the adapter's stored context, not the parent's.
        return viewHolderFactory.createViewHolder(viewType, itemView, this.context);
    }

    /**
     * Subclass hook; a non-null view skips layout inflation.
     */
    public View createItemView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        Visitable visitable = items.get(position);
        holder.bind(visitable, position, this);
    }

    public List<Visitable> getItems() {
        return items;
    }

    public void setItems(List<Visitable> items) {
        this.items = items;
    }
}
