/*
 * Enables long-press dragging of rows up and down through a DragSwipeAdapter, with no swiping. A
 * header at position 0 (when the adapter reports items inserted at the top) and a footer at the
 * last position (when it has one) are pinned. They cannot be picked up, and canDropOver stops
 * other rows from landing on them. Each accepted move goes to swapItems.
 */
package cn.quavero.XGWangYi.todolist;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.adapter.DragSwipeAdapter;

public class ToDoItemTouchCallback extends ItemTouchHelper.Callback {

    private DragSwipeAdapter adapter;

    public ToDoItemTouchCallback(DragSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 支持上下拖动，不支持滑动；首尾固定项不可拖动
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder source) {
        final int dragFlags;
        if ((adapter.isInsertedAtTop() && source.getAdapterPosition() == 0)
                || (adapter.hasFooter() && source.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1))
            dragFlags = 0;
        else
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

        // ACTION_STATE_IDLE is 0, so no swipe direction is enabled and swiping never starts.
        final int swipeFlags = ItemTouchHelper.ACTION_STATE_IDLE;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened, so dragging continues from the
        // new position.
        adapter.swapItems(source, target);
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (adapter.isInsertedAtTop() && (source.getAdapterPosition() == 0 || target.getAdapterPosition() == 0))
            return false;
        if (adapter.hasFooter() && (source.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1 || target.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1))
            return false;
        return super.canDropOver(recyclerView, source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder source, int direction) {

    }
}
