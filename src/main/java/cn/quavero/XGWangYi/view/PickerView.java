/*
 * Draws a vertical wheel picker that shows the selected string with one neighbour above and one
 * below, scaling and fading each item by its distance from the centre. Dragging changes
 * scrollOffset, and each time the offset passes half an item spacing the selection moves by one
 * item. In loop mode this is done by rotating dataList, otherwise by changing selectedIndex. On
 * release a Timer posts a message every 10 ms to PickerHandler, which calls stepScroll on the
 * view's thread to ease the offset back to zero and then report the centred string. Every size is
 * derived from the measured height in onMeasure.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

    public interface OnSelectListener {
        void onItemSelected(View view, String text);
    }

    private Paint textPaint;
    private Paint linePaint;
    private int selectedColor;
    private int normalColor;
    private int lineColor;

    private float centerX;
    private float centerY;

    /**
     * A quarter of the measured height. drawItem uses it to shrink text as the distance from the
     * centre grows.
     */
    private float radius;
    private float textSizeDelta;
    private float baseTextSize;

    private float halfItemSpacing;
    private float itemSpacing;


    /**
     * Pixel displacement of the items from their resting place. Positive means the items are
     * dragged down.
     */
    private float scrollOffset;
    private float lastTouchY;

    /**
     * In loop mode this list is rotated in place, so the selected item moves to a fixed index
     * instead of the index moving.
     */
    private List<String> dataList = new ArrayList<>();

    private int selectedIndex;

    /**
     * When false, dispatchTouchEvent drops every touch.
     */
    private boolean canScroll = true;
    private boolean canScrollLoop = true;

    private OnSelectListener onSelectListener;

    /**
     * A single timer is reused for every release; only the task is replaced.
     */
    private Timer timer = new Timer();
    private TimerTask scrollTask;
    /**
     * Bound to the looper of the thread that constructs the view, so stepScroll runs there and not
     * on the Timer's thread.
     */
    private Handler handler = new PickerHandler(PickerView.this);
    private Context context;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setTypeface(Typeface.DEFAULT_BOLD);
        linePaint.setTextAlign(Paint.Align.CENTER);
        selectedColor = ContextCompat.getColor(context, R.color.red_orange);
        normalColor = ContextCompat.getColor(context, R.color.mainTextHint);
        lineColor =ContextCompat.getColor(context, R.color.gary_light_line);
        linePaint.setColor(lineColor);
    }

    /**
     * Runs on each tick and moves the offset 10 px toward zero, snapping to zero once it is within
     * 10 px. For example, an offset of 35 goes to 25, 15, 5 and then 0. The listener fires only
     * while a task is running, so snapping to rest also ends the animation.
     */
    private void stepScroll() {
        if (Math.abs(scrollOffset) < 10) {
            scrollOffset = 0;
            if (null != scrollTask) {
                cancelScrollTask();
                // Skipped when selectedIndex lies outside the list.
                if (null != onSelectListener && selectedIndex < dataList.size()) {
                    onSelectListener.onItemSelected(PickerView.this,
                            dataList.get(selectedIndex));
                }
            }
        } else {
            if (scrollOffset > 0) {
                scrollOffset -= 10;
            } else {
                scrollOffset += 10;
            }
        }
        invalidate();
    }

    /**
     * 将最前面一个元素移动到最后
     */
    private void moveFirstToEnd() {
        // Rotates only in loop mode, so with looping off the list order stays fixed. An empty list
        // is left alone.
        if (canScrollLoop && !dataList.isEmpty()) {
            String first = dataList.get(0);
            dataList.remove(0);
            dataList.add(first);
        }
    }

    /**
     * The mirror of moveFirstToEnd: the last item becomes first, and every other item moves down
     * one index.
     */
    private void moveLastToStart() {
        if (canScrollLoop && !dataList.isEmpty()) {
            String last = dataList.get(dataList.size() - 1);
            dataList.remove(dataList.size() - 1);
            dataList.add(0, last);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false while scrolling is disabled keeps the event from both onTouchEvent and
        // any touch listener.
        if (canScroll) {
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    /**
     * In loop mode this is a position in the rotated list, not in the order the list had when
     * passed to setDataList.
     */
    public int getmSelectedIndex(){
        return selectedIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Neighbours are read at selectedIndex-1 and +1. A side without an item is left blank.
        // Loop-mode setSelected centres it at size/2.
        if (selectedIndex >= dataList.size()) {
            // Reached for an empty list or an index past its end, in which case nothing is drawn.
            return;
        }
        //draw up大间距
        drawItem(canvas, normalColor,
                scrollOffset - itemSpacing * 1.0f,
                selectedIndex > 0 ? dataList.get(selectedIndex - 1) : null);

        //draw line
        canvas.drawLine(0,getMeasuredHeight()/4 + halfItemSpacing/4,getMeasuredWidth(),
                getMeasuredHeight()/4 + halfItemSpacing/4, linePaint);

        //draw selected
        drawItem(canvas, selectedColor, scrollOffset,
                dataList.get(selectedIndex));

        //draw line
        canvas.drawLine(0,getMeasuredHeight() * 3/4 - halfItemSpacing/4,getMeasuredWidth(),
                getMeasuredHeight() * 3/4 - halfItemSpacing/4, linePaint);

        //draw down大间距
        drawItem(canvas, normalColor,
                scrollOffset + itemSpacing * 1.0f,
                selectedIndex + 1 < dataList.size() ? dataList.get(selectedIndex + 1) : null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DebugLog.logMessage("getMeasuredWidth() :" + getMeasuredWidth() + "getMeasuredHeight():" + getMeasuredHeight());
        // Example with a measured height of 300: radius 75, baseTextSize 25, textSizeDelta 100 -
        // 25 = 75, itemSpacing 112.5 and halfItemSpacing 56.25.
        centerX = getMeasuredWidth() / 2f;
        centerY = getMeasuredHeight() / 2f;
        radius = getMeasuredHeight() / 4f;
        baseTextSize = radius / 3f;
        textSizeDelta = (getMeasuredHeight()) / 3f - baseTextSize;
        itemSpacing = baseTextSize * 4.5f;
        halfItemSpacing = itemSpacing / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settle animation that is running, so the finger picks up
                // from the current offset.
                cancelScrollTask();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentMoveY = event.getY();
                // The offset accumulates the finger's movement since the previous event.
                scrollOffset += currentMoveY - lastTouchY;

                // Past half a spacing downward, the item above becomes selected and the offset is
                // pulled back by one spacing, so the drawing does not jump. With a spacing of
                // 112.5, an offset of 60 becomes -52.5.
                if (scrollOffset > halfItemSpacing) {
                    if(!canScrollLoop){//不轮操作
                        if(selectedIndex == 0){//选择第一条
                            // At the first item with looping off, the offset keeps the added
                            // distance and is not pulled back; the release then eases it to zero.
                            lastTouchY = currentMoveY;
                            invalidate();
                            return true;
                        }else{
                            selectedIndex --;
                        }
                    }
                    else{
                        moveLastToStart();
                    }
                    scrollOffset -= itemSpacing;
                } else if (scrollOffset < -halfItemSpacing) {
                    if(!canScrollLoop){//不轮操作
                        if(selectedIndex == dataList.size() -1) {//选择最后一条
                            lastTouchY = currentMoveY;
                            invalidate();
                            return true;
                        }else{
                            selectedIndex ++;
                        }
                    }
                    else{
                        moveFirstToEnd();
                    }
                    scrollOffset += itemSpacing;
                }
                lastTouchY = currentMoveY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release with almost no offset ends without starting the timer, so no selection
                // callback fires.
                if (Math.abs(scrollOffset) < 0.01) {
                    scrollOffset = 0;
                } else {
                    cancelScrollTask();
                    scrollTask = new ScrollTask(handler);
                    // Ticks start at once and repeat every 10 ms until stepScroll cancels the task
                    // at rest.
                    timer.schedule(scrollTask, 0, 10);
                }
                break;
        }
        return true;
    }

    /**
     * Holds the view weakly so that a pending message does not keep it alive. Messages that arrive
     * after the view has been collected are ignored.
     */
    private static class PickerHandler extends Handler {
        private WeakReference<PickerView> viewRef;

        private PickerHandler(PickerView pickerView) {
            viewRef = new WeakReference<>(pickerView);
        }

        @Override
        public void handleMessage(Message msg) {
            PickerView pickerView = viewRef.get();
            if (null == pickerView) {
                return;
            } else {
                pickerView.stepScroll();
            }
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanShowAnim(boolean canShow){

    }

    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
    }

    /**
     * Null or empty input is ignored and the old list stays. The given list is stored as is, so
     * loop-mode rotation reorders the caller's list.
     */
    public void setDataList(List<String> data) {
        if (null == data || data.isEmpty()) {
            return;
        }
        dataList = data;
        selectedIndex = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setSelected(int index) {
        // An index past the end leaves the selection unchanged.
        if (index >= dataList.size()) {
            return;
        }
        selectedIndex = index;
        if (canScrollLoop) {
            // Example with 5 items and index 4: moveLen = 2 - 4 = -2, so two first-to-end moves
            // bring the same string to index 2 and selectedIndex follows it there.
            int moveLen = dataList.size() / 2 - selectedIndex;
            if (moveLen < 0) {
                for (int i = 0; i < -moveLen; i++) {
                    moveFirstToEnd();
                    selectedIndex--;
                }
            } else if (moveLen > 0) {
                for (int i = 0; i < moveLen; i++) {
                    moveLastToStart();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    private void drawItem(Canvas canvas, int color, float translationY,
                          String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // percent is 1 at the centre and falls with the square of the offset over radius; past the
        // radius it would be negative and 0.6 is used. With radius 75 and offset 112.5, 1 - 2.25 =
        // -1.25, so 0.6 applies.
        float percent = 1f - (float) Math.pow(translationY / radius, 2);
        if (percent < 0) {
            percent = 0.6f;
        }
        textPaint.setTextSize(baseTextSize + textSizeDelta * percent);
        textPaint.setColor(color);
        // Alpha runs from 120 at percent 0 up to 255 at percent 1.
        textPaint.setAlpha((int) (135 * percent) + 120);
        // Read after the size is set, because the baseline correction depends on that size.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        //计算baseline
        float baseline = centerY + translationY
                - (fontMetrics.top + fontMetrics.bottom) / 2f;
        canvas.drawText(text, centerX, baseline, textPaint);
    }

    /**
     * 取消滚动任务
     */
    private void cancelScrollTask() {
        // purge removes cancelled tasks from the timer's queue, and the timer stays usable for the
        // next release.
        if (null != scrollTask) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (null != timer) {
            timer.purge();
        }
    }

    /**
     * Runs on the Timer's background thread and only posts an empty message, leaving the state
     * change to the handler's thread. The handler is held weakly, so the task does nothing once
     * the handler is gone.
     */
    private static class ScrollTask extends TimerTask {
        private WeakReference<Handler> handlerRef;

        private ScrollTask(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void run() {
            Handler handler = handlerRef.get();
            if (null == handler) {
                return;
            }
            handler.sendEmptyMessage(0);
        }
    }
}
