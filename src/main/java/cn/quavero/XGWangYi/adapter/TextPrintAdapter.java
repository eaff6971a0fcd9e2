/*
 * Backs a list of text pages for printing, where each row has a page label, a MaxLineEditText
 * sized to a fixed pixel width, and delete, add and paste buttons. Button taps and the edit box's
 * overflow output go to an OnPrintProgressListener as codes: 0 deletes, 1 adds and 2 carries the
 * overflow text, each with the row's position at the moment of the event. Typed text is written
 * back into the item's content and temporary content. The binding flag chooses how a row is
 * filled: convertIfHasContent sets it, so convert uses setText and clears focus, while an ordinary
 * bind uses setWaitInputText and requests focus. Convert resets the flag when it finishes. If
 * convertIfHasContent skips an item that has no content, the flag stays set until the next
 * convert.
 */
package cn.quavero.XGWangYi.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.TextPrintH;
import cn.quavero.XGWangYi.listener2.OnPrintProgressListener;
import cn.quavero.XGWangYi.listener2.OnStatusListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.view.MaxLineEditText;

import java.util.List;

/**
 * 文本打印文字
 */
public class TextPrintAdapter extends BaseQuickAdapter<TextPrintH, BaseViewHolder> {

    /**
     * Width in pixels given to every page's edit box on each bind; setEditWidth only affects rows
     * bound after it.
     */
    int editWidth = 1640;

    boolean binding = false;

    OnPrintProgressListener listener;

    public TextPrintAdapter(List<TextPrintH> data) {
        super(R.layout.item_text_print_h, data);
    }

    public void setOnTextPrintHListener(OnPrintProgressListener listener) {
        this.listener = listener;
    }

    public void convertIfHasContent( BaseViewHolder helper, final TextPrintH item) {
        binding = true;
        if (!TextUtils.isEmpty(item.getContent())) {
            convert(helper, item);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TextPrintH item) {
        // Page numbers are one-based, so position 0 shows the head string, then 1, then the end
        // string.
        helper.setText(R.id.tv_text_print_page, mContext.getString(R.string.curr_page_head) + (helper.getPosition() + 1) + mContext.getString(R.string.curr_page_end));

        helper.getView(R.id.tv_text_print_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read when the tap happens, not at bind time, so it stays
                    // correct after rows are added or removed.
                    listener.onPrintProgress(0, helper.getPosition(), "");
                }

            }
        });
        helper.getView(R.id.tv_text_print_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPrintProgress(1, helper.getPosition(), "");
                }
            }
        });

        final MaxLineEditText editText = helper.getView(R.id.et_text_print_content);
        ViewGroup.LayoutParams params = editText.getLayoutParams();

        params.width = editWidth;
        editText.setLayoutParams(params);
        editText.setOnStringChangeListener(new OnStatusListener() {
            @Override
            public void onStatus() {
                // The plain status callback wipes only the temporary content; the saved content is
                // left alone.
                item.setTempContent("");
            }

            @Override
            public void onStatusDetail(int status, String detail) {
                if (status == 0) {
                    // An empty detail is stored only while the box has focus, so a user clearing
                    // the text clears the stored content, but the clear that setWaitInputText does
                    // before its text arrives does not.
                    if (detail != null && (!detail.isEmpty() || editText.isFocused())) {
                        item.setContent(detail);
                        item.setTempContent(detail);
                    }
                } else if (status == 1) {
                    DebugLog.logMessage("OutString = " + detail);

                    if (listener != null) {
                        listener.onPrintProgress(2, helper.getPosition(), detail);
                    }
                }
            }
        });

        // A focused item is given focus only on an ordinary bind; a bind through
        // convertIfHasContent clears focus instead.
        if (binding) {
            editText.setText(item.getContent());
            if (item.isFocus()) {
                editText.clearFocus();
            }
        } else {
            editText.setWaitInputText(item.getContent());
            if (item.isFocus()) {
                editText.requestFocus();
            }
        }

        helper.getView(R.id.tv_text_print_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String target = item.getContent();//原有内容
                String pasteContent = CommonUtils.getClipboardText(mContext);//粘贴文字
                int currSelect = editText.getSelectionStart();//当前游标位置


                // Pasting inserts at the cursor when the box has focus and otherwise appends to
                // the end; for example, content "abcd" with the cursor at 2 and "XY" on the
                // clipboard gives "abXYcd".
                int start = 0;
                if (editText.isFocused()) {
                    start = currSelect;
                } else {
                    start = target.length();
                }
                // Flag 0 is passed to the edit box before its text is replaced.
                editText.setCursorUpdateFlag(0);

                //得到原来的字串，也就是未改变的字符串
                String pre = target.substring(0, start);
                // 得到原字符串接下来的字符串，也是未改变的字符串
                String next = target.substring(start, target.length());

                // 重新构造编辑后的字符串
                String after = pre + pasteContent + next;

                editText.setWaitInputText(after);

                // Records the paste action in the properties store under these fixed keys.
                PropertiesUtil.saveProperty(mContext, "GraphicPrint31", "PasteTheText",  "文本粘贴");

            }
        });
        // Resetting here means only the bind right after convertIfHasContent takes the setText
        // path.
        binding = false;
    }

    public void setEditWidth(int editWidth) {
        this.editWidth = editWidth;
    }

}
