/*
 * Binds each page of a multi-page text print editor with a page label, delete and add buttons, a
 * width-adjusted MaxLineEditText and a paste button. Edits flow back into the TextPrintH item
 * through the box's string-change listener. Delete, add and type-1 string events go to
 * OnTextPrintHListener as actions 0, 1 and 2 with the row's current position. convertRestoring
 * runs the same binding but sets the box text directly, and isRestoring is cleared at the end of
 * every bind so it affects only that call.
 */
package cn.quavero.study.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.quavero.study.R;
import cn.quavero.study.entity.NotebookEditText.TextPrintH;
import cn.quavero.study.listener.OnStringChangeListener;
import cn.quavero.study.listener.OnTextPrintHListener;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.Logger;
import cn.quavero.study.view.MaxLineEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TextPrintHAdapter extends BaseQuickAdapter<TextPrintH, BaseViewHolder> {


    /**
     * Applied as the edit box's layout width in pixels on every bind; setEditWidth only affects
     * rows bound after it is called.
     */
    int editWidth = 1640;

    OnTextPrintHListener listener;

    /**
     * Set only by convertRestoring and cleared at the end of the bind it triggers.
     */
    boolean isRestoring=false;

    public TextPrintHAdapter(List<TextPrintH> data) {
        super(R.layout.item_text_print_h, data);

    }

    public void setEditWidth(int containerW) {
        editWidth = containerW;
    }

    public void setOnTextPrintHListener(OnTextPrintHListener listener) {
        this.listener = listener;
    }

    /**
     * The page label joins the position plus one between two string resources, so the third row
     * reads as page 3.
     */
    @Override
    protected void a(final BaseViewHolder holder, final TextPrintH item) {

        //当前为第几页
        holder.a(R.id.tv_text_print_page, w.getString(R.string.curr_page_head) + (holder.getPosition() + 1) + w.getString(R.string.curr_page_end));

        //删除
        holder.b(R.id.tv_text_print_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Positions are read at tap time, so the listener gets the row's current
                    // position even after earlier rows were added or removed.
                    listener.onAction(0, holder.getPosition(), "");
                }

            }
        });

        //添加
        holder.b(R.id.tv_text_print_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(1, holder.getPosition(), "");
                }
            }
        });


        //内容
        final MaxLineEditText editText = (MaxLineEditText) holder.b(R.id.et_text_print_content);
        // Width is forced to editWidth on every bind, overriding whatever the layout declares.
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        layoutParams.width = editWidth;
        editText.setLayoutParams(layoutParams);

        editText.setOnStringChangeListener(new OnStringChangeListener() {

            @Override
            public void onStringChange(int type, String s) {


                // Type 0 copies the text into content and temp content but ignores empty strings.
                // Clearing goes through onTextCleared, which resets temp content, and content too
                // while the box has focus (not for the clear setWaitInputText does before its text).
                if(type==0){
                    if(!TextUtils.isEmpty(s)){
                        Log.d("Test","  s  " + s);
                        item.setContent(s);
                        item.setTempContent(s);
                    }
                }else if(type==1){
                    // A type 1 string is not stored in the item; it is only passed on as action 2.
                    Logger.debug("OutString = " + s);
                    if (listener != null)
                        listener.onAction(2, holder.getPosition(), s);
                }
            }

            @Override
            public void onTextCleared() {

                Log.d("Test","setTempContent");
                if (editText.isFocused())
                    item.setContent("");
                item.setTempContent("");
            }

        });

        // Restoring puts the saved content into the box with setText and drops focus from a
        // focused page; a normal bind goes through setWaitInputText and asks for focus on the
        // focused page.
        if (isRestoring) {
            editText.setText(item.getContent());
            if (item.isFocus())
                editText.clearFocus();
        } else {
            editText.setWaitInputText(item.getContent());
            if (item.isFocus())
                editText.requestFocus();
        }

        //粘贴
        holder.b(R.id.tv_text_print_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pastes at the cursor: with content "abcd", cursor 2 and clipboard "XY", the new
                // text is "abXYcd". An unfocused box appends at the end, since the cursor is then
                // taken as the content length.
                String currentContent = item.getContent();

                String stringFromClipboard = ActivityHelper.getClipboardText(w);

                int cursorPosition = editText.getSelectionStart();

                if (!editText.isFocused())
                    cursorPosition = currentContent.length();

                String newContent = currentContent.substring(0, cursorPosition)
                        + stringFromClipboard
                        + currentContent.substring(cursorPosition, currentContent.length());

                editText.setCursorUpdateFlag(0);
                // The combined text goes through setWaitInputText rather than into the item
                // directly, so the item is only updated when the box reports the change.
                editText.setWaitInputText(newContent);
                Analytics.onEvent(w, "GraphicPrint31", "PasteTheText", "文本粘贴");
            }
        });

        // Cleared after every bind, so later normal binds use the setWaitInputText path again.
        isRestoring=false;
    }


    /**
     * Sets the flag and reuses the ordinary bind, which then clears it.
     */
    public void convertRestoring(BaseViewHolder holder, final TextPrintH item){
            isRestoring=true;
            a(holder,item);
    }


}
