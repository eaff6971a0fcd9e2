/*
 * Binds pages of landscape text to editable rows, one LandscapeEditText per page. Each bind sizes
 * the editor from itemWidth and the first stored device's type, applies a font file path built
 * from fontName, the proportion and the underline, italic and bold flags, and wires the editor's
 * change callbacks back into the page item. Delete, add and finished-text events go out through
 * one OnPrintProgressListener with codes 0, 1 and 2 plus the row position. refresh sets
 * pendingRefresh so the next convert sets the text directly instead of as waiting input; convert
 * clears the flag at its end.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.LandscapeText;
import cn.quavero.XGWangYi.listener2.OnPrintProgressListener;
import cn.quavero.XGWangYi.listener2.OnStatusListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.LandscapeEditText;

import java.util.List;

public class LandscapeTextAdapter extends BaseQuickAdapter<LandscapeText, BaseViewHolder> {

    /**
     * Receives page events as onPrintProgress(code, position, text): 0 delete, 1 add, 2 finished
     * text from the editor.
     */
    OnPrintProgressListener textPrintListener;
    public boolean underlined;
    public boolean italic;
    public boolean bold;
    /**
     * Default width of 11 columns, 11 * 120 = 1320 px.
     */
    public int itemWidth = columnsToWidth(11);
    /**
     * Set by refresh and cleared at the end of the next convert, whichever row that is.
     */
    boolean pendingRefresh = false;

    // text size proportion
    public int proportion = 2;

    // font name used to build the typeface path
    public String fontName = "";

    public LandscapeTextAdapter(List<LandscapeText> data) {
        super(R.layout.item_landscape_text, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LandscapeText item) {
        // Page label is head string + (position + 1) + end string; e.g. position 0 shows page 1.
        helper.setText(R.id.tv_text_print_page, mContext.getString(R.string.curr_page_head) + (helper.getPosition() + 1) + mContext.getString(R.string.curr_page_end));

        helper.getView(R.id.iv_text_print_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textPrintListener != null) {
                    textPrintListener.onPrintProgress(0, helper.getPosition(), "");
                }
            }
        });

        helper.getView(R.id.iv_text_print_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textPrintListener != null) {
                    textPrintListener.onPrintProgress(1, helper.getPosition(), "");
                }
            }
        });

        // The first page has no delete button; both branches are needed because rows are reused.
        if (helper.getPosition() == 0) {
            helper.getView(R.id.iv_text_print_delete).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_text_print_delete).setVisibility(View.VISIBLE);
        }

        final LandscapeEditText editText = (LandscapeEditText) helper.getView(R.id.et_text_print_content);
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        layoutParams.width = itemWidth;
        // The size check below requires UserSession.deviceList to be non-null once this call
        // returns.
        if (UserSession.deviceList == null) {
            DeviceUtils.loadDevices(mContext);
        }

        // With no devices the height is 576; otherwise only the first device's type is checked,
        // giving 852 (also passed to the editor) for an 852-pixel type and 576 for any other.
        if (UserSession.deviceList.size() == 0) {
            layoutParams.height = 576;
        } else {
            if (DeviceUtils.is852PXDevice(UserSession.deviceList.get(0).getTypes())) {
                layoutParams.height = 852;
                editText.setEtHeight(852);
            } else {
                layoutParams.height = 576;
            }
        }
        editText.setLayoutParams(layoutParams);

        // Font path is the font directory + fontName + "_OK"; e.g. fontName "Song" gives the
        // directory followed by "Song_OK".
        editText.setTypeface(FileUtils.getStorageDir(StoragePaths.FONT_DIR) + fontName + "_OK");

        // Proportion is reapplied through applyFormat(2) only when it differs from the value
        // getTextSize returns.
        if (proportion != editText.getTextSize()) {
            editText.setProportion(proportion);
            editText.applyFormat(2);
        }


        // post defers applyStyle to a later pass of the UI thread, after this bind has finished.
        editText.post(new Runnable() {
            @Override
            public void run() {
                applyStyle(editText);
            }
        });

        editText.setOnStringChangeListener(new OnStatusListener() {
            @Override
            public void onStatusDetail(int type, String outContent) {
                // Type 0 copies the editor's text into both content fields, but an empty text is
                // ignored so the item keeps its previous content; type 1 is forwarded to the
                // listener as code 2.
                if (type == 0) {
                    if (!TextUtils.isEmpty(outContent)) {
                        item.setContent(outContent);
                        item.setTempContent(outContent);
                    }
                } else if (type == 1) {
                    DebugLog.logMessage("OutString = " + outContent);
                    if (textPrintListener != null) {
                        textPrintListener.onPrintProgress(2, helper.getPosition(), outContent);
                    }
                }
            }

            @Override
            public void onStatus() {
                // Clears both the stored and the temporary content of this page.
                item.setTempContent("");
                item.setContent("");
            }
        });

        // Refresh path sets the text directly, reapplies font and style at once and drops focus;
        // the normal path hands the text over as waiting input and requests focus for the focused
        // item.
        if (pendingRefresh) {
            editText.setText(item.getContent());
            editText.setTypeface(FileUtils.getStorageDir(StoragePaths.FONT_DIR) + fontName + "_OK");
            applyStyle(editText);
            if (item.isFocus()) {
                editText.clearFocus();
            }
        } else {
            editText.setWaitInputText(item.getContent());
            if (item.isFocus()) {
                editText.requestFocus();
            }
        }

        // A new paste listener per bind, tied to this row's item and editor.
        helper.getView(R.id.iv_text_print_paste).setOnClickListener(new PasteClickListener(this, item, editText));
        // Reset here, so a refresh that skips convert because content is empty leaves the flag set
        // for the next row bound.
        pendingRefresh = false;
    }
    public void setOnTextPrintHListener(OnPrintProgressListener listener) {
        textPrintListener = listener;
    }

    /**
     * Gives PasteClickListener access to the adapter's context for clipboard reads.
     */
    Context getAdapterContext() {
        return mContext;
    }

    /**
     * Each style is applied or removed explicitly, so a reused editor drops styles from its
     * earlier page.
     */
    void applyStyle(LandscapeEditText editText) {
        if (underlined) {
            editText.addUnderline();
        } else {
            editText.removeUnderline();
        }
        if (italic) {
            editText.applyItalic();
        } else {
            editText.removeItalic();
        }
        if (bold) {
            editText.applyBold();
        } else {
            editText.removeBold();
        }
    }


    /**
     * Rebinds the given row through the direct-text path; rows with empty content are not rebound,
     * but the flag stays set.
     */
    public void refresh(BaseViewHolder helper, LandscapeText item) {
        pendingRefresh = true;
        if (!TextUtils.isEmpty(item.getContent())) {
            convert(helper, item);
        }
    }

    /**
     * Affects only rows bound afterwards; e.g. 8 columns gives 960 px.
     */
    public void setItemWidth(int columns) {
        itemWidth = columnsToWidth(columns);
    }

    /**
     * Each column is 120 px wide.
     */
    private int columnsToWidth(int columns) {
        return 120 * columns;
    }
}
