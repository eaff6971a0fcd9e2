/*
 * Lays out the pages of a note editor, one item_scrip_note card per NoteScripData. Each card has a
 * page label, an editable text field, delete and add actions, and up to one QR bitmap. Page height
 * is itemHeight times the card width divided by 576, and the QR strip is sized from that height.
 * User actions go to a single OnPrintResultListener as a code plus the row position: 0 for delete,
 * 1 for add, and 2 for taps on the text field or QR views and for text edits. Text edits are
 * written straight back into the item.
 */
package cn.quavero.XGWangYi.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener2.OnPrintResultListener;
import cn.quavero.XGWangYi.listener2.OnStatusListener;
import cn.quavero.XGWangYi.ui.noteScrip.NoscripEditText;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripData;
import cn.quavero.XGWangYi.ui.noteScrip.QrImag;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScripNoteAdapter extends BaseQuickAdapter<NoteScripData, BaseViewHolder> {

    OnPrintResultListener listener;
    int paperHeight;
    int itemHeight;


    /**
     * The listener starts out null, so no action is reported until setOnTextPrintHListener is
     * called.
     */
    public ScripNoteAdapter(List<NoteScripData> list, int itemHeight) {
        super(R.layout.item_scrip_note, list);
        this.itemHeight = itemHeight;
    }

    /**
     * Lets outside code rebind a given holder with an item through the same path the library uses.
     */
    public void bindItem(final BaseViewHolder helper, NoteScripData item) {
        convert(helper, item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NoteScripData item) {
        //获取点击位置 计数
        int position = helper.getPosition();
        // The label is 1-based: position 0 shows curr_page_head, then 1, then curr_page_end.
        helper.setText(R.id.tv_text_print_page, mContext.getString(R.string.curr_page_head) + (position + 1) + mContext.getString(R.string.curr_page_end));
        View scripLayout = helper.getView(R.id.layout_note_scrip);

        int itemScripW = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(80);
        // paperHeight is an adapter field overwritten on every bind. With a screen width of 1080
        // and dp2px(80) returning 240, itemScripW is 840; itemHeight 576 then gives 840, and
        // itemHeight 1152 gives 1680. The multiply runs before the integer division, so the
        // product must fit in an int.
        paperHeight = itemHeight * itemScripW / 576;
        // The QR area is sized from paperHeight, so it is bound once this page's height is known.
        bindQrCodes(helper, item);

        ViewGroup.LayoutParams someViewRL = scripLayout.getLayoutParams();
        someViewRL.height = paperHeight;
        // Sets a 10 dp margin on every side; the cast requires the card's parent to be a
        // LinearLayout.
        int width = DensityUtils.dp2px(10);
        ((LinearLayout.LayoutParams) someViewRL).setMargins(width, width, width, width);
        scripLayout.setLayoutParams(someViewRL);

        DebugLog.logMessage("itemScripW" + itemScripW + "itemScripH:" + paperHeight + "getWidth:" + someViewRL.width + " getHeight:" + someViewRL.height);


        // Handlers call helper.getPosition() when tapped, so they report the row's position at
        // that moment rather than at bind time.
        helper.getView(R.id.tv_text_print_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrintResult(0, helper.getPosition(), "");
                }
            }
        });
        helper.getView(R.id.tv_text_print_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onPrintResult(1, helper.getPosition(), "");
                }

            }
        });
        NoscripEditText edt = helper.getView(R.id.et_text_print_content);
        // Shows the item's stored content; the listener registered below writes edits back into
        // the item.
        edt.setWaitInputText(item.getContent());


        edt.setOnStringChangeListener(new OnStatusListener() {
            @Override
            public void onStatus() {
                // onStatus clears the tag. onStatusDetail with status 0 and non-empty text stores
                // that text as both content and tag; any other status or empty text still reports
                // code 2 but leaves the item unchanged.
                item.setTag("");
            }

            @Override
            public void onStatusDetail(int status, String string) {
                DebugLog.logMessage("edt.setOnStringChangeListener:" + string);
                if (listener != null) {
                    listener.onPrintResult(2, helper.getPosition(), "");
                }
                if (status == 0 && !TextUtils.isEmpty(string)) {
                    item.setContent(string);
                    item.setTag(string);
                }
            }
        });
        // When isDithered is true, the text field requests focus on each bind.
        if (item.isDithered()) {
            edt.requestFocus();
        }

        edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    DebugLog.logMessage("点击edit position:" + helper.getPosition());
                    listener.onPrintResult(2, helper.getPosition(), "");
                }
            }
        });
    }


    /**
     * Sizes the QR strip to paperHeight minus 20 dp (paperHeight 840 with dp2px(20) returning 60
     * gives 780). It then shows the bitmap in one view chosen by getDensity: 1 left, 2 center, 3
     * right. Any other density changes no view's visibility.
     */
    public void bindQrCodes(final BaseViewHolder helper, NoteScripData item) {
        final QrImag qrLeft = helper.getView(R.id.iv_qr_left);
        final QrImag qrCenter = helper.getView(R.id.iv_qr_center);

        final QrImag qrRight = helper.getView(R.id.iv_qr_right);

        //设置qr 高度为去掉margin 后的高度

        View qrlayout = helper.getView(R.id.qr_layout);
        int qrHeight = paperHeight - DensityUtils.dp2px(20);
        ViewGroup.LayoutParams someViewRL = qrlayout.getLayoutParams();
        someViewRL.height = qrHeight;
        DebugLog.logMessage("qrLayout h:" + qrHeight);
        qrlayout.setLayoutParams(someViewRL);

        if (item.isChecked() && item.getBitmap() != null) {
            int density = item.getDensity();
            switch (density) {
                case 1:
                    qrCenter.setVisibility(View.GONE);
                    qrRight.setVisibility(View.GONE);
                    qrLeft.setVisibility(View.VISIBLE);
                    DebugLog.logMessage("left Bitmap");
                    qrLeft.setQRImg(item.getBitmap());
                    break;
                case 2:
                    qrCenter.setVisibility(View.VISIBLE);
                    qrRight.setVisibility(View.GONE);
                    qrLeft.setVisibility(View.GONE);
                    DebugLog.logMessage("center Bitmap");
                    qrCenter.setQRImg(item.getBitmap());
                    break;
                case 3:
                    qrCenter.setVisibility(View.GONE);
                    qrRight.setVisibility(View.VISIBLE);
                    qrLeft.setVisibility(View.GONE);
                    DebugLog.logMessage("right Bitmap");
                    qrRight.setQRImg(item.getBitmap());
                    break;
            }
        } else {
            // An unchecked item, or one without a bitmap, has its bitmap set to null and all three
            // QR views hidden, so unchecking discards the stored image.
            item.setBitmap(null);
            qrCenter.setVisibility(View.GONE);
            qrRight.setVisibility(View.GONE);
            qrLeft.setVisibility(View.GONE);
        }

        // One listener is shared by all three QR views; tapping any of them reports code 2 for the
        // row, the same as tapping the text field.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ScripNoteAdapter.this.listener != null) {
                    int adapterPosition = helper.getAdapterPosition();
                    DebugLog.logMessage(adapterPosition + " helper.getPosition:" + helper.getPosition());
                    ScripNoteAdapter.this.listener.onPrintResult(2, helper.getPosition(), "");
                }
            }
        };
        qrLeft.setOnClickListener(listener);
        qrRight.setOnClickListener(listener);
        qrCenter.setOnClickListener(listener);

    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops all reports.
     */
    public void setOnTextPrintHListener(OnPrintResultListener listener) {
        this.listener = listener;

    }


}
