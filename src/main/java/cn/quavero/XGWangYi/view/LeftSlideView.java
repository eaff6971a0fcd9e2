/*
 * A horizontally scrolling row that, when dragged from right to left, reveals extra content and
 * snaps fully open or fully closed when the finger lifts. Touch down and move report to the
 * listener. Up and cancel call settle(), which compares the scroll position with half of
 * contentWidth; onLayout records that width after resetting the scroll to zero. menuOpen holds the
 * snapped state, so close() animates only when the row is open.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
* 从右向左拉 划出来删除按钮
*/
public class LeftSlideView extends HorizontalScrollView {

  private LinearLayout contentLayout;
  private int contentWidth;

  /**
   * Set by settle() and close(); only close() reads it.
   */
  private Boolean menuOpen=false;

  private SlidingButtonListener slidingButtonListener;

  private Boolean measured=false;

  public interface SlidingButtonListener {
    /**
     * 菜单滑开的时候回调
     */
    void onMenuOpened(View view);

    /**
     * 接触滑动的时候
     */
    void onSlideTouch(LeftSlideView leftSlideView);
  }

  public void setSlidingButtonListener(SlidingButtonListener slidingButtonListener) {
    this.slidingButtonListener = slidingButtonListener;
  }

  public LeftSlideView(Context context) {
    super(context, null);
  }

  public LeftSlideView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  public LeftSlideView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Only this constructor turns off the overscroll edge effect; the one- and two-argument
    // constructors call the superclass directly and skip it.
    setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  /**
   * Snaps to the nearer end: with contentWidth 200, a scroll of 100 or more opens to 200 and
   * reports onMenuOpened, while 99 closes back to 0.
   */
  public void settle() {
    int scrollX = this.getScrollX();
    if (scrollX >= contentWidth / 2) {
      this.smoothScrollTo(contentWidth, 0);
      menuOpen = true;

      slidingButtonListener.onMenuOpened(this);
    } else {
      this.smoothScrollTo(0, 0);
      menuOpen = false;
    }
  }

  /**
   * 关闭
   */
  public void close() {
    if(!menuOpen)
      return;
    this.smoothScrollTo(0, 0);
    menuOpen = false;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The scroll resets only on a changed layout, and the snap threshold then follows the new
    // width.
    if (changed) {
      this.scrollTo(0, 0);
      contentWidth = contentLayout.getWidth();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (!measured) {
      measured = true;
    }
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    contentLayout.setTranslationX(1);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        slidingButtonListener.onSlideTouch(LeftSlideView.this);
        break;
      }
      case MotionEvent.ACTION_MOVE:
        slidingButtonListener.onSlideTouch(LeftSlideView.this);
        break;
      // Up and cancel return without calling the superclass, so its fling on release does not run
      // and settle() alone decides the final position.
      case MotionEvent.ACTION_UP: {
        settle();
        return true;
      }
      case MotionEvent.ACTION_CANCEL: {
        settle();
        return true;
      }
    }
    return super.onTouchEvent(ev);
  }
}
