/*
 * Extends the multi-type adapter with swipe-enabled item views, drag reordering, and insertions at
 * the head, the tail or just before a footer. Two flags record whether an item was ever appended
 * at the end, which is then treated as a footer, or inserted at the top; both are only set here
 * and are never cleared. A data-changed listener is stored and handed back to callers, which
 * invoke it themselves.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.todolist.Visitable;
import cn.quavero.XGWangYi.swipe.SwipeHelper;
import cn.quavero.XGWangYi.swipe.SwipeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragSwipeAdapter extends MultiTypeAdapter implements AdapterMarker {

  private boolean footerAdded = false;
  private boolean insertedAtTop = false;

  private OnDataChangedListener dataChangedListener;
  private SwipeHelper swipeHelper;

  public DragSwipeAdapter(
          List<Visitable> items,
          Context ctx,
          SwipeHelper swipeHelper) {
    super(items, ctx);
    this.swipeHelper = swipeHelper;
  }

  /**
   * Every row is wrapped by SwipeUtils with the helper's swipe callback, using linear
   * interpolation in both directions.
   */
  @Override
  public View createItemView(ViewGroup parent, int layout) {
    return SwipeUtils.createSwipeItemView(parent, layout,
      swipeHelper.getSwipeCallback(),
      new LinearInterpolator(),
      new LinearInterpolator());
  }

  /**
   * Appending marks the last item as a footer for later addItemBeforeFooter calls and refreshes
   * the whole list.
   */
  public void appendItem(Visitable item) {
    if(null == getItems()){
      setItems(new ArrayList<>());
    }
    getItems().add(getItems().size(), item);
    footerAdded = true;
    notifyDataSetChanged();
  }

  public void prependItem(Visitable item) {
    if(null == getItems()){
      setItems(new ArrayList<>());
    }
    getItems().add(0, item);
    insertedAtTop = true;
    notifyDataSetChanged();
  }

  public boolean isInsertedAtTop() {
    return insertedAtTop;
  }

  /**
   * With a footer, the new item goes just before the last element; with 4 items it lands at index
   * 3 and the footer moves to index 4.
   */
  public void addItemBeforeFooter(Visitable item){
    if(null == getItems()){
      setItems(new ArrayList<>());
    }
    if(footerAdded){
      getItems().add(getItems().size() - 1, item);
    }else{
      getItems().add(getItems().size(), item);
    }
    // The notified index matches where the item was placed: size - 2 when it sits before the
    // footer, size - 1 when it was appended. In the example above the new size is 5, so index 3 is
    // reported.
    notifyItemInserted(footerAdded ? getItems().size() - 2 : getItems().size() - 1);
  }

  public OnDataChangedListener getDataChangedListener() {
    return dataChangedListener;
  }

  public boolean hasFooter() {
    return footerAdded;
  }


  /**
   * Both positions are read from the holders at call time and swapped in the backing list before
   * the move is notified, so the list and the screen stay in step during a drag.
   */
  public void swapItems(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    int fromPosition = viewHolder.getAdapterPosition();
    int toPosition = target.getAdapterPosition();
    Collections.swap(getItems(), fromPosition, toPosition);
    notifyItemMoved(fromPosition, toPosition);
  }

  public void setOnDataChangedListener(OnDataChangedListener dataChangedListener) {
    this.dataChangedListener = dataChangedListener;
  }

  public interface OnDataChangedListener {
    void onDataChanged();
  }
}
