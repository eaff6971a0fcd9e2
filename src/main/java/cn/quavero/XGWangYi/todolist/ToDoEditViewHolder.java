/*
 * Binds one editable to-do row. It copies the item's text and focus state into the EditText, and
 * shows or hides the frame, left and bottom images according to the item's resource ids. A
 * TextWatcher kept in the EditText tag copies typing back into the item. Typing that makes the
 * text wider than the field is undone one character at a time, and Done or Next on the row just
 * above the footer notifies the adapter's data-changed listener.
 */
package cn.quavero.XGWangYi.todolist;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.DragSwipeAdapter;
import cn.quavero.XGWangYi.adapter.MultiTypeAdapter;
import cn.quavero.XGWangYi.ui.template.ToDoListEditActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

public class ToDoEditViewHolder extends BaseViewHolder<ToDoItem> {
    /**
     * Selection start recorded in onTextChanged; enforceMaxWidth uses it to delete the character
     * just typed.
     */
    private int cursorPosition;

    public ToDoEditViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final ToDoItem element, final int position, MultiTypeAdapter adapter) {
        EditText editText = (EditText) getView(R.id.et_todolist);
        bindEditText(element, position, editText, adapter);
//边框
        ImageView ivToDoListLeftFrame = (ImageView) getView(R.id.iv_todolist_left_frame);
        ImageView ivToDoListRightFrame = (ImageView) getView(R.id.iv_todolist_right_frame);
        // Both frame ids must be set; if either one is -1, both frames are hidden.
        if (element.getItemLeftFrame() != -1 && element.getItemRightFrame() != -1) {
            ivToDoListLeftFrame.setVisibility(View.VISIBLE);
            ivToDoListRightFrame.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams layoutParams = ivToDoListLeftFrame.getLayoutParams();
            layoutParams.width = (int) ToDoListEditActivity.itemWidth;
            ivToDoListLeftFrame.setLayoutParams(layoutParams);
            ivToDoListRightFrame.setLayoutParams(layoutParams);
            ivToDoListLeftFrame.setImageResource(element.getItemLeftFrame());
            ivToDoListRightFrame.setImageResource(element.getItemRightFrame());
        } else {
            ivToDoListLeftFrame.setVisibility(View.GONE);
            ivToDoListRightFrame.setVisibility(View.GONE);
        }

        if (element.isAdjustItemHeight()) {
            final LinearLayout llItem = (LinearLayout) getView(R.id.ll_todolist_item);
            final ViewGroup.LayoutParams layoutParams = llItem.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(adapter.context, 40.0F);
            llItem.setLayoutParams(layoutParams);
        }
//左侧和底部的图标
        ImageView ivToDoListLeftIcon = (ImageView) getView(R.id.iv_todolist_left_icon);
        ImageView ivToDoListBottomFill = (ImageView) getView(R.id.iv_todolist_bottom_fill);
        ImageView ivToDoListBottomPart = (ImageView) getView(R.id.iv_todolist_bottom_part);

        if (element.getItemLeftIcon() != -1) {
            ivToDoListLeftIcon.setVisibility(View.VISIBLE);
            ivToDoListLeftIcon.setImageResource(element.getItemLeftIcon());
        } else {
            ivToDoListLeftIcon.setVisibility(View.GONE);
        }
        if (element.getItemBottomIcon() != -1) {
            // lineFill decides which of the two bottom views shows the icon. The other is hidden,
            // so a recycled row never shows both.
            if (element.isLineFill()) {
                ivToDoListBottomFill.setVisibility(View.VISIBLE);
                ivToDoListBottomPart.setVisibility(View.GONE);
                ivToDoListBottomFill.setImageResource(element.getItemBottomIcon());
            } else {
                ivToDoListBottomFill.setVisibility(View.GONE);
                ivToDoListBottomPart.setVisibility(View.VISIBLE);
                ivToDoListBottomPart.setImageResource(element.getItemBottomIcon());
            }
        } else {
            ivToDoListBottomFill.setVisibility(View.GONE);
            ivToDoListBottomPart.setVisibility(View.GONE);
        }

    }

    private void bindEditText(final ToDoItem element, final int position, final EditText editText, final MultiTypeAdapter adapter) {

        final Context context = adapter.context;

        // Removing the old watcher first stops the setText below from firing it, which would write
        // this item's text into the item previously bound to this recycled row.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }

        if (TextUtils.isEmpty(element.getText())) {
            editText.setText("");
        } else {
            editText.setText(element.getText());
        }

        // An item that requests focus gets focus and a cursor at the end of its text (position 0
        // when empty). Otherwise focus is cleared, so a recycled row does not keep the caret.
        if (element.isFocusRequested()) {
            if (!editText.isFocused()) {
                editText.requestFocus();
            }
            final CharSequence text = element.getText();

            editText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        } else {
            if (editText.isFocused())
                editText.clearFocus();
        }

        // focusPending is a one-shot request. It is cleared before focusing so the next bind does
        // not focus again.
        if (element.isFocusPending()) {
            element.setFocusPending(false);

            editText.requestFocus();
        }

        final TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cursorPosition = editText.getSelectionStart();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input is stored as null, not as an empty string.
                if (TextUtils.isEmpty(s)) element.setText(null);
                else element.setText(String.valueOf(s));

                // Deleting a character inside enforceMaxWidth changes the Editable again, so this
                // method runs once more with the shorter text and saves it.
                enforceMaxWidth(s, editText, context);
            }
        };
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the EditText's default long-press
                // handling does not run.
                return true;
            }
        });
        editText.addTextChangedListener(watcher);
        // Kept in the tag so the next bind of this view can remove it.
        editText.setTag(watcher);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                DebugLog.logInfo("  ---  >>>>> onEditorAction    " + actionId);
                boolean consumed = false;
                if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                    return false;
                }
                final int childCount = adapter.getItemCount();
                // last editable item (the footer is the final one)
                if (getAdapterPosition() == childCount - 2) {
                    if (((DragSwipeAdapter) adapter).getDataChangedListener() != null)
                        ((DragSwipeAdapter) adapter).getDataChangedListener().onDataChanged();
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    private void enforceMaxWidth(Editable editable, EditText et, Context context) {
        if (measureTextWidth(editable.toString(), et) > (et.getWidth() - 20)) {
            DebugLog.logInfo("1>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            // Removes the one character before the recorded cursor. A cursor at 0 deletes nothing,
            // but the toast is still shown.
            if (cursorPosition > 0 && editable.length() > 0) {
                editable.delete(cursorPosition - 1, cursorPosition);
            }
            Toast.makeText(context, R.string.max_word, Toast.LENGTH_SHORT).show();
        } else {
            DebugLog.logInfo("2>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        }
    }

    /**
     * Measures the EditText's current contents (the text argument is not used) with a new Paint
     * that carries only the field's text size.
     */
    private float measureTextWidth(String text, EditText editText) {
        float textSize = editText.getTextSize();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(editText.getText().toString());
    }
}
