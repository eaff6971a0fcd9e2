/*
 * Builds a list of up to ten note pages for label-paper printing, sized from the printer's paper
 * info. The user can add, remove, clear and focus pages, and can attach a QR code to the focused
 * page. init asks GTX for paper info, and only the callback creates the adapter, so adapter stays
 * null until then. Adapter events edit the shared notes list and focusPosition, after which
 * refreshPages posts a delayed refresh through ActivityHandler. captureNotes renders each page
 * off-screen and hands the bitmaps and saved file paths to the preview screen.
 */
package cn.quavero.XGWangYi.ui.noteScrip.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.ScripNoteAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.listener2.OnPrintResultListener;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripData;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripPreviewActivity;
import cn.quavero.XGWangYi.utils.qrcode.QrCodeEncoder;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;

import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NoteScripPrintActivityList extends BaseActivity {
    RecyclerView rcv;
    ImageView ivPreview;
    LinearLayout layoutQR;
    ImageView ivBack;
    TextView tvTitle;
    ScripNoteAdapter adapter;
    /**
     * Index in notes of the page that last reported focus; showQrDialog reads and edits this page,
     * and page removal shifts it so it stays on the same page or inside the list.
     */
    int focusPosition;
    List<NoteScripData> notes;
    /**
     * Half the paper size reported by the device; it is passed to the adapter and used to derive
     * maxLines.
     */
    int pixelWidth;
    boolean qrEditing;
    String qrContent;
    private ActivityHandler messageHandler;
    private Dialog loadingDialog;

    /**
     * Default line limit until device info arrives; the paper-info callback recomputes it.
     */
    int maxLines = 7;

    @Override
    protected void init() {
        loadingDialog = DialogFactory.createLoadingDialog(this);
        tvTitle.setText("标签纸打印");
        DialogFactory.createLoadingDialog(mContext);
        ivPreview.setVisibility(View.VISIBLE);
        ivPreview.setImageResource(R.drawable.icon_preview_unable);

        notes = new ArrayList<>();
        // Starts with a single page so the list is never empty; page removal refuses to go below
        // one.
        notes.add(new NoteScripData(1, true));
        rcv.setLayoutManager(new LinearLayoutManager(mContext));
        // The loading dialog stays up until the paper-info callback cancels it, whether or not
        // info came back.
        loadingDialog.show();
        // Paper info arrives through deviceInfoListener, and only that callback creates the
        // adapter, so adapter is null until it returns successfully.
        GTX.getPaperInfo(deviceInfoListener);
        messageHandler = new ActivityHandler(this);
    }

    OnDeviceInfoListener deviceInfoListener = new OnDeviceInfoListener() {
        @Override
        public void returnResult(int code, GTXDeviceInfo deviceInfo) {
            loadingDialog.cancel();
            if (deviceInfo != null) {
                DebugLog.logMessage("deviceInfo" + deviceInfo.getPaperSize());
                pixelWidth = deviceInfo.getPaperSize() / 2;
                // Integer division: for example, a paper size of 576 gives pixelWidth 288, and 288
                // / 18 / 2 gives maxLines 8.
                maxLines = pixelWidth / 18 / 2;
                DebugLog.logMessage("像素点：" + pixelWidth + " 便签纸限制行数：" + maxLines);
                adapter = new ScripNoteAdapter(notes, pixelWidth);
                rcv.setAdapter(adapter);
                bindAdapterListener();
            } else {
                // On failure no adapter is attached, so the list shows nothing and captureNotes
                // later returns empty lists.
                showShortToast("NoteScripPrintActivity获取标签纸信息失败");
            }
        }
    };

    public NoteScripPrintActivityList() {
        // 打印结果回调，创建后未被使用
        new OnCodeListener() {
            @Override
            public void returnResult(int code) {
                if (code == GTXKey.RESULT.COMMON_SUCCESS) {
                    showShortToast(getString(R.string.print_success));
                } else {
                    showShortToast("Error " + code);
                }
            }
        };
    }


    /**
     * Renumbers each page's copies field to its 1-based index and marks only the page at position
     * as dithered, then schedules one list refresh. Pending refreshes are removed first, so
     * several calls within 100 ms collapse into the last one; action travels as arg1 and position
     * as arg2. While the RecyclerView is computing a layout no refresh is scheduled, since
     * RecyclerView rejects adapter notifications during layout.
     */
    private void refreshPages(int position, int action) {
        for (int i = 0; i < notes.size(); i++) {
            notes.get(i).setCopies(i + 1);
            if (i == position) {
                notes.get(i).setDithered(true);
            } else {
                notes.get(i).setDithered(false);
            }
        }
        if (!rcv.isComputingLayout()) {
            messageHandler.removeMessages(ActivityHandler.REFRESH_RCV);
            Message message = Message.obtain();
            message.what = ActivityHandler.REFRESH_RCV;
            message.arg1 = action;
            message.arg2 = position;
            messageHandler.sendMessageDelayed(message, 100);
        }
    }

    public void bindAdapterListener() {
        // Event types: 1 adds a page after position, 0 removes the page at position, 2 records
        // focus, and 3 clears the page's QR image and title.
        adapter.setOnTextPrintHListener(new OnPrintResultListener() {
            @Override
            public void onPrintResult(int type, final int position, String data) {
                if (type == 1) {
                    // Caps the list at ten pages.
                    if (notes.size() >= 10) {
                        showShortToast(R.string.max_note_number);
                        return;
                    }
                    // The new page goes right after the tapped one; refreshPages then renumbers
                    // all pages and scrolls to it.
                    notes.add(position + 1, new NoteScripData(position + 1, false));
                    refreshPages(position + 1, 1);
                    DebugLog.logMessage("加页：" + (position + 1));
                } else if (type == 0) {
                    //减页
                    if (notes.size() <= 1) {
                        showShortToast(R.string.least_one_data);
                        return;
                    }
                    notes.remove(position);
                    // Example with three pages and focus 2: removing page 1 moves focus to 1, the
                    // same page. Removing page 2 itself leaves two pages, so focus 2 is out of
                    // range and drops to 1.
                    if (focusPosition > position || focusPosition >= notes.size()) focusPosition--;
                    // Action 0 makes the handler refresh without scrolling.
                    refreshPages(position, 0);
                    DebugLog.logMessage("减页：" + position);
                } else if (type == 2) {
                    focusPosition = position;
                    DebugLog.logMessage("获取到焦点 positionFocus:" + focusPosition);
                    // Only this page's flag is set here; other pages' flags are reset at the next
                    // refreshPages.
                    notes.get(position).setDithered(true);
                } else if (type == 3) {
                    notes.get(position).setChecked(false);
                    notes.get(position).setBitmap((Bitmap) null);
                    notes.get(position).setTitle("");
                    refreshPages(position, 3);
                }
            }
        });
    }

    /**
     * Bottom dialog that edits the QR code of the page at focusPosition, prefilled with that
     * page's current title. The two tabs set that page's density to 1 or 3 at once, so the choice
     * sticks even if the dialog is then closed without inserting.
     */
    public void showQrDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_insert_note_qr, null);
        final Dialog dialog = DialogFactory.createBottomDialog((Activity) mContext, dialogView, true);
        dialog.show();
        ImageView insertButton = dialogView.findViewById(R.id.iv_insert);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        final TextView leftTab = dialogView.findViewById(R.id.left);
        final TextView rightTab = dialogView.findViewById(R.id.right);
        final EditText qrInput = dialogView.findViewById(R.id.edt_qr_content);
        qrInput.setText(notes.get(focusPosition).getTitle());
        leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftTab.setTextColor(getResources().getColor(R.color.main_color_blue));
                rightTab.setTextColor(getResources().getColor(R.color.homeTabSelect));
                notes.get(focusPosition).setDensity(1);
            }
        });
        rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftTab.setTextColor(getResources().getColor(R.color.homeTabSelect));
                rightTab.setTextColor(getResources().getColor(R.color.main_color_blue));
                notes.get(focusPosition).setDensity(3);
            }
        });
        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                qrEditing = false;
                // Empty input leaves the page untouched; the dialog is already cancelled either
                // way.
                qrContent = qrInput.getText().toString();
                if (qrContent.length() > 0) {
                    QrCodeEncoder encoder = new QrCodeEncoder();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.icon_qr_logo);
                    // A 500 by 500 code is built from the text, and the logo bitmap is laid over
                    // its centre before the result is stored on the page.
                    Bitmap block = encoder.createQrCode(qrContent, 500, 500, false);
                    block = encoder.overlayCenter(block, bitmapDrawable.getBitmap());
                    notes.get(focusPosition).setBitmap(block);
                    notes.get(focusPosition).setChecked(true);
                    notes.get(focusPosition).setTitle(qrInput.getText().toString());
                    DebugLog.logMessage("插入二维码：" + focusPosition);
                    // adapter exists only after paper info succeeded, hence the check.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrInput.setText("");
                dialog.cancel();
                qrEditing = false;
            }
        });
    }


    /**
     * Runs list refreshes and loading-dialog show/hide on the looper of the thread that created
     * it. It holds the activity weakly so delayed messages do not keep it alive, and it drops
     * messages that arrive after the activity is collected.
     */
    static class ActivityHandler extends Handler {
        static final int REFRESH_RCV = 0;
        static final int PRINT_DIALOG_SHOW = 1;
        static final int PRINT_DIALOG_DISMISS = 2;

        private WeakReference<NoteScripPrintActivityList> activityRef;

        public ActivityHandler(NoteScripPrintActivityList activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteScripPrintActivityList activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case REFRESH_RCV:
                    try {
                        activity.adapter.notifyDataSetChanged();
                        // arg1 is the refreshPages action: removal (0) skips the scroll, while add
                        // and clear scroll to arg2.
                        if (msg.arg1 != 0) {
                            activity.rcv.scrollToPosition(msg.arg2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case PRINT_DIALOG_SHOW: {
                    // Both dialog cases check the current state, so repeated messages neither show
                    // nor dismiss the dialog twice.
                    if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.show();
                    }
                    break;
                }
                case PRINT_DIALOG_DISMISS: {
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind the view fields before init, because init uses tvTitle, ivPreview
        // and rcv; setListener also needs them bound.
        setContentView(R.layout.activity_note_scrip);
        ButterKnife.bind(this);
        init();
        findViewById();
        setListener();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the current pages and passes them to the preview screen as JSON under
                // the "value" extra.
                TemporaryPrint print = captureNotes(rcv, adapter);
                Intent intent = new Intent(NoteScripPrintActivityList.this, NoteScripPreviewActivity.class);
                intent.putExtra("value", print.toJson());
                startActivity(intent);
            }
        });
        layoutQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrDialog();

            }
        });
    }

    /**
     * 截图每个item 保存到本地并把地址存在list里面
     * 同时把bitmap加入集合，一并返回
     */
    public TemporaryPrint captureNotes(RecyclerView recyclerView, ScripNoteAdapter adapter) {
        // Each page is rendered with a fresh view holder rather than the on-screen one, so pages
        // scrolled out of view are captured too.
        List<Bitmap> bitmapList = new ArrayList<>();
        List<String> picturesPath = new ArrayList<>();

        if (adapter != null) {
            int count = adapter.getItemCount();
            int measuredWidth = recyclerView.getWidth();

            Paint paint = new Paint();
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);

            for (int i = 0; i < count; i++) {
                BaseViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                String content = adapter.getData().get(i).getContent();
                String tag = adapter.getData().get(i).getTag();
                // If content is one character and the tag is empty, content is replaced by the tag
                // before binding; otherwise the data is bound as is.
                if (!TextUtils.isEmpty(content) && content.length() == 1 && (TextUtils.isEmpty(tag) || tag.length() == 0)) {
                    adapter.getData().get(i).setContent(tag);
                    adapter.bindItem(holder, adapter.getData().get(i));
                } else {
                    adapter.bindItem(holder, adapter.getData().get(i));
                }

                // The item is measured at exactly the list's width with unbounded height so it
                // takes its natural height, and it must be laid out before its drawing cache is
                // built.
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                DensityUtils.dpToPx(10);

                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());

                FrameLayout layout = holder.itemView.findViewById(R.id.layout_note_scrip);
                layout.setDrawingCacheEnabled(true);
                layout.buildDrawingCache();
                Bitmap drawingCache = layout.getDrawingCache();
                // A page whose drawing cache is null is skipped, so bitmapList and picturesPath
                // stay the same length but may hold fewer entries than there are pages.
                if (drawingCache != null) {
                    // Each page is saved under the image directory plus its index, so a later
                    // capture writes to the same paths.
                    Boolean isSave = BitmapUtils.saveJpegToUri(drawingCache, FileUtils.getStorageDir(StoragePaths.imageDir) + i) != null;
                    DebugLog.logMessage(isSave.toString());
                    bitmapList.add(drawingCache);
                    DebugLog.logMessage("图片宽高  Width:" + bitmapList.get(0).getWidth() + "  height:" + bitmapList.get(0).getHeight());
                    picturesPath.add(FileUtils.getStorageDir(StoragePaths.imageDir) + i);

                }
            }
        }
        Log.d("Test", "  list " + bitmapList.size());
        TemporaryPrint temporaryPrint = new TemporaryPrint();
        // With a null adapter both lists come back empty.
        temporaryPrint.setPicturesPath(picturesPath);
        temporaryPrint.setBitmapList(bitmapList);
        return temporaryPrint;
    }

    @Override
    protected void reLayout() {

    }
}
