/*
 * Extends MultiTypeAdapter with swipe-menu row views and ordered insertion around an optional head
 * and tail item. Every row view is built by SwipeViewFactory with the configured menu layout.
 * addHead and addTail insert at the ends and set flags, and addItem keeps new items ahead of the
 * tail once one exists. swapItems exchanges two rows when they are reordered. Each insert creates
 * the list if it is null and redraws all rows.
 */
package cn.quavero.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import cn.quavero.study.holder.ListItem;
import cn.quavero.study.swipe.SwipeConfig;
import cn.quavero.study.swipe.SwipeViewFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToDoListAdapter extends MultiTypeAdapter implements ItemMoveAdapter{

    private SwipeConfig swipeConfig;

    /**
     * Never cleared once set; addItem relies on the last element being the tail from then on.
     */
    private boolean tailAdded = false;

    private boolean headAdded = false;


    public ToDoListAdapter(List<ListItem> items, Context context, SwipeConfig configuration) {
        super(items, context);
        this.swipeConfig= configuration;
    }

    @Override
    public View createItemView(ViewGroup parent, int i){
        // Always returns a view, so the inflate fallback in the parent class is never used here.
        return SwipeViewFactory.createSwipeView(parent, i, swipeConfig.getMenuLayoutId(),new LinearInterpolator(),new LinearInterpolator());
    }


    //添加尾部总结
    public void addTail(ListItem listItem){
        if(getItems() == null)
            setItems(new ArrayList<ListItem>());
        getItems().add(getItems().size(),listItem);
        tailAdded = true;
        notifyDataSetChanged();
    }

    //添加头部
    public void addHead(ListItem listItem){
        if(getItems() == null)
            setItems(new ArrayList<ListItem>());
        getItems().add(0,listItem);
        headAdded = true;
        notifyDataSetChanged();
    }

    //添加子项
    public void addItem(ListItem listItem){
        if(getItems() == null)
            setItems(new ArrayList<ListItem>());
        // With [head, a, tail] (size 3) a new item goes in at index 2, giving [head, a, new,
        // tail]; without a tail it is appended. headAdded is not checked, so new items always land
        // after the head.
        if(tailAdded)
            getItems().add(getItems().size()-1,listItem);
        else
            getItems().add(getItems().size(),listItem);
        notifyDataSetChanged();
    }

    public boolean isTailAdded() {
        return tailAdded;
    }

    public boolean isHeadAdded() {
        return headAdded;
    }


    //交换数据
    public void swapItems(RecyclerView.ViewHolder holder,RecyclerView.ViewHolder target){
        int pos1 = holder.getAdapterPosition();
        int pos2 = target.getAdapterPosition();
        // Exchanges the two entries in the backing list and reports a move from pos1 to pos2, so
        // the rows animate without a full redraw.
        Collections.swap(getItems(),pos1,pos2);
        notifyItemMoved(pos1,pos2);
    }

    public void setSwipeListener(SwipeListener listener) {
    }

    public interface SwipeListener{
    }

}
