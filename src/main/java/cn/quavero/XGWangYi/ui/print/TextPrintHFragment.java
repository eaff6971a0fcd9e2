/*
 * Lets the user spread text over up to five editable pages in a list, then render each page to an
 * image file and open a preview with those files. The adapter reports remove, add and overflow
 * events; the listener edits the page list, and updatePageFocus renumbers it and queues a delayed
 * refresh on the main-thread handler. setFriend starts a preview by messaging a worker thread,
 * which posts the loading dialog, openPreview and the dismissal back to the main thread. The host
 * must be a TextPrintActivity, whose pendingSource carries text from clearAndKeepText to
 * resetPages.
 */
package cn.quavero.XGWangYi.ui.print;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.TextPrintAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.NotebookEditText.TextPrintH;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.listener2.OnPrintProgressListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.MaxLineEditText;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnImageToFilterListener;

import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TextPrintHFragment extends BaseFragment {
    RecyclerView rcvTextPrintH;


    /**
     * Pages in display order; every change to it is followed by an adapter notification. The
     * listener and setFriend never drop it below one page, and the listener never grows it past
     * five.
     */
    List<TextPrintH> pages;
    TextPrintAdapter adapter;
    Dialog loadingDialog;
    WorkHandler workHandler;
    private Friend friend;
    /**
     * Set from the preview result's is_send extra; when true the host activity is finished.
     */
    public boolean sent;
    private HandlerThread workThread;
    private UiHandler uiHandler;
    private Unbinder unbinder;
    /**
     * True only while openPreview builds images; setFriend skips everything but storing the
     * recipient while it is set.
     */
    private boolean previewing=false;

    public TextPrintHFragment() {
        new OnImageToFilterListener() {
            @Override
            public void returnResult(Bitmap bitmap, int code) {
                // On success the bitmap is written as printImage under the storage root, and only
                // if that write returns non-null is it recycled and PreviewActivity opened with
                // type 1; any other code is shown as text.
                if (code == GTXKey.RESULT.COMMON_SUCCESS) {
                    if (BitmapUtils.saveJpegToUri(bitmap, FileUtils.getStorageDir(StoragePaths.storageRoot) + "printImage") != null) {
                        bitmap.recycle();
                        Intent intent = new Intent(getActivity(), PreviewActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    showMessage("" + code);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text_print_h, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The worker thread lives as long as the view; onDestroyView quits it.
        workThread = new HandlerThread("work");
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper(), this);
        loadingDialog = DialogFactory.createLoadingDialog(getActivity());
        // initView must run before initListeners, which registers on the adapter that initView
        // creates; the UI handler is made before any page event can queue a refresh.
        initView();
        initListeners();
        initHandler();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pending work and refresh messages are dropped so none runs after unbind has cleared
        // rcvTextPrintH.
        workHandler.removeCallbacksAndMessages(null);
        workThread.quit();
        uiHandler.removeCallbacksAndMessages(null);
    }

    protected void initHandler(){
    // Created on the main thread with no Looper argument, so its messages run on the main looper.
    uiHandler=new UiHandler(this);
    }

    protected void initView() {
        pages = new ArrayList<>();
        pages.add(new TextPrintH(1, true));
        rcvTextPrintH.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TextPrintAdapter(pages);
        rcvTextPrintH.setAdapter(adapter);

        // Replaces the placeholder page with one page holding the host's pendingSource.
        resetPages();
    }

    /**
     * Joins all page text in order into one focused page and sets the adapter's edit width to
     * paperWidth; e.g. pages "ab" and "cd" become one page "abcd".
     */
    public void mergePages(int paperWidth) {
        String allInput = "";
        for (int i = 0; i < pages.size(); i++) {
            allInput += pages.get(i).getContent();
        }
        pages.clear();
        pages.add(new TextPrintH(1, true, allInput));
        adapter.setEditWidth(paperWidth);
        adapter.notifyDataSetChanged();
    }

    public void resetPages() {
        // Null until initView runs, so a call before the view exists does nothing.
        if (pages == null) {
            return;
        }
        pages.clear();
        // The host must be a TextPrintActivity; any other host throws ClassCastException here.
        pages.add(new TextPrintH(1, true, ((TextPrintActivity)getActivity()).pendingSource));
        adapter.notifyDataSetChanged();
    }

    /**
     * Renumbers every page from 1 and focuses only index focusPos. changePage travels as arg1, so
     * the refresh scrolls to focusPos only when it is non-zero: after an add or an overflow, not
     * after a removal.
     */
    private void updatePageFocus(int focusPos, int changePage) {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setPageNumber(i + 1);
            if (i == focusPos) {
                pages.get(i).setFocus(true);
            } else {
                pages.get(i).setFocus(false);
            }
        }

        // RecyclerView rejects adapter notifications while computing a layout. In that case the
        // page numbers and focus change, but the list is not told and no refresh is queued.
        if (!rcvTextPrintH.isComputingLayout()) {
            // The list is told at once, so a layout before the refresh below already shows an
            // added or removed page.
            adapter.notifyDataSetChanged();
            // Only the latest refresh is kept, so quick edits within 100 ms collapse into one.
            uiHandler.removeMessages(0);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = changePage;
            msg.arg2 = focusPos;
            uiHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * The view binding calls this for clicks on the whole root view; no view id is handled.
     */
    @OnClick()
    public void OnClicked(View view) {
        switch (view.getId()) {
        }
    }

    protected void initListeners() {
        // type 0 removes the page at position, 1 inserts an empty page after it, 2 puts the
        // overflow text (modified) on a new page after it.
        adapter.setOnTextPrintHListener(new OnPrintProgressListener() {
            @Override
            public void onPrintProgress(int type, int position, String modified) {
                DebugLog.logInfo("pos " + position);
                if (type == 0) {
                    int pageCount = pages.size();
                    // At least one page must stay, so removing the only page shows a toast
                    // instead.
                    if (pageCount <= 1) {
                        showToast(R.string.least_one_data);
                        return;
                    }
                    pages.remove(position);

                    updatePageFocus(position, 0);

                    PropertiesUtil.saveProperty(getActivity(), "GraphicPrint32", "AddAPage", "加页");

                } else if (type == 1) {
                    if (pages.size() >= 5) {
                        showToast(R.string.most_five_data);
                        return;
                    }
                    // The page number given here is overwritten when updatePageFocus renumbers the
                    // list.
                    pages.add(position + 1, new TextPrintH(position + 1, false));
                    updatePageFocus(position + 1, 1);

                    PropertiesUtil.saveProperty(getActivity(), "GraphicPrint33", "DeleteThePage", "删页");

                } else if (type == 2) {
                    DebugLog.logInfo("  >>>>  PAGE_OUT");
                    if (pages.size() >= 5) {
                        // no room for a new page: move the overflow into the next existing one
                        if (position < pages.size() - 1) {
                            // The overflow text is set as the next page's whole content; on the
                            // last of five pages it is refused with a toast.
                            pages.get(position + 1).setContent(modified);
                            updatePageFocus(position + 1, 2);
                        } else {
                            showToast(R.string.most_five_data);
                        }
                        return;

                    }
                    // E.g. with three pages and overflow on index 1, the text becomes index 2,
                    // pages are renumbered 1 to 4 and the list scrolls to index 2.
                    pages.add(position + 1, new TextPrintH(position + 2, false, modified));
                    updatePageFocus(position + 1, 2);

                }
            }
        });
    }

    /**
     * Stores the recipient, drops empty pages, then queues the preview through the worker thread,
     * which hands the build back to the main thread.
     * Nothing happens beyond storing the recipient while a preview is being built.
     */
    public void setFriend(Friend info) {
        this.friend = info;
        if(!previewing){
            // Iterating over a copy keeps the loop index stable while removing from pages; the
            // size check runs each time, so at least one page survives, e.g. ["", "x", ""] becomes
            // ["x"] and ["", ""] becomes [""].
            List<TextPrintH> list = new ArrayList<>();
            list.addAll(pages);
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(list.get(i).getContent())&&pages.size()>1) {
                    pages.remove(list.get(i));
                }
            }
            adapter.notifyDataSetChanged();
            workHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Runs on the main thread via the UI handler; builds the page images and starts
     * PreviewActivity for request code 33, with the image paths as JSON in value.
     */
    private void openPreview() {
        if(pages.size()==0){
            showToast(R.string.please_input);
            return;
        }
        String edit = "";
        for (int i = 0; i < pages.size(); i++) {
            // A page whose content is one character and whose temp content is empty contributes
            // its empty temp content, so it counts as blank; if all pages are blank a toast
            // replaces the preview.
            if(pages.get(i).getContent().length()==1&&pages.get(i).getTempContent().length()==0){
                edit+=pages.get(i).getTempContent();
            }else {
                edit += pages.get(i).getContent();
            }
        }
        if (edit.length() == 0) {
            showToast(R.string.please_input);
            return;
        }

        previewing=true;

        TemporaryPrint print =buildPrintImages(rcvTextPrintH,adapter);

        Intent i = new Intent(getActivity(), PreviewActivity.class);
        // With a recipient the preview gets type 11, sub_type 7 and the friend as JSON; without
        // one it gets type 7.
        if (friend != null) {
            i.putExtra("friend_info", friend.toJson());
            i.putExtra("type", 11);
            i.putExtra("sub_type", 7);
        } else {
            i.putExtra("type", 7);
        }
        i.putExtra("value", print.toJson());
        i.putExtra("textImage",true);
        startActivityForResult(i, 33);
        previewing=false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only an OK result with is_send true closes the host.
        if (resultCode == Activity.RESULT_OK && data != null) {
            sent = data.getBooleanExtra("is_send", false);
            if (sent) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Runs on the work thread and holds the fragment weakly, so a queued message cannot keep a
     * destroyed fragment alive.
     */
    static class WorkHandler extends Handler {
        WeakReference<TextPrintHFragment> fragmentRef;

        public WorkHandler(Looper looper, TextPrintHFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<TextPrintHFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextPrintHFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == 0) {
                // The loading dialog is shown before the preview is built and dismissed after. All
                // three go through the UI handler: the build reads and writes the pages and the
                // adapter, which belong to the main thread.
                fragment.uiHandler.sendEmptyMessage(1);
                fragment.uiHandler.post(() -> fragment.openPreview());
                fragment.uiHandler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * 0: refresh the pages, 1: show the loading dialog, 2: dismiss it
     */
    static class UiHandler extends Handler {

        private WeakReference<TextPrintHFragment> fragmentRef;

        public UiHandler(TextPrintHFragment fragment) {
            fragmentRef = new WeakReference<TextPrintHFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextPrintHFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment was removed or collected are dropped.
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    try {
                        fragment.adapter.notifyDataSetChanged();
                        // arg1 is the changePage from updatePageFocus and arg2 the focused index.
                        if (msg.arg1 != 0) {
                            fragment.rcvTextPrintH.scrollToPosition(msg.arg2);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.show();
                    }
                    break;
                case 2:
                    if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }
                    break;

            }
        }


    }

    /**
     * Concatenates each page's text trimmed at both ends, resets the list to one empty focused
     * page and stores the text in the host's pendingSource, where resetPages picks it up; e.g. "
     * ab " and "c" give "abc".
     */
    public void clearAndKeepText() {
        String allInput = "";
        for (int i = 0; i < pages.size(); i++) {
            String text =pages.get(i).getContent();
            if(!TextUtils.isEmpty(text)){
                text=text.trim();
            }

            allInput += text;
        }
            if(!TextUtils.isEmpty(allInput)){
                allInput=allInput;
            }
            pages.clear();
            pages.add(new TextPrintH(1, true));
            adapter.notifyDataSetChanged();
            ((TextPrintActivity)getActivity()).pendingSource=allInput;
    }

    /**
     * 将页面图片存储到本地
     */
    public TemporaryPrint buildPrintImages(RecyclerView recyclerView, TextPrintAdapter adapter) {
        List<Bitmap> bitMaps = new ArrayList<>();
        List<String>  imagesPaths= new ArrayList<>();
        if (adapter != null) {
            int count = adapter.getItemCount();
            Paint pen = new Paint();
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            for (int i = 0; i < count; i++) {
                // Each page gets a fresh view holder that is never attached to the list, so pages
                // scrolled off screen are rendered too.
                BaseViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                String strContent = adapter.getData().get(i).getContent();
                String tempContent = adapter.getData().get(i).getTempContent();
                // Same one-character rule as openPreview, but here the page's content is
                // overwritten with the empty temp content before binding, so the page data itself
                // changes.
                if (!TextUtils.isEmpty(strContent) && strContent.length() == 1 && (TextUtils.isEmpty(tempContent) || tempContent.length() == 0)) {
                    adapter.getData().get(i).setContent(tempContent);
                    adapter.convertIfHasContent(holder, adapter.getData().get(i));
                } else {
                    adapter.convertIfHasContent(holder, adapter.getData().get(i));
                }
                // Exact list width with unspecified height lets the page take its full text
                // height; the layout at the origin then gives the views a size, so the drawing
                // cache has pixels.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder.itemView.measure(widthSpec, heightSpec);
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                MaxLineEditText editText = (MaxLineEditText) holder.itemView.findViewById(R.id.et_text_print_content);
                editText.setDrawingCacheEnabled(true);
                editText.buildDrawingCache();
                Bitmap bitmap = editText.getDrawingCache();
                // Only pages whose drawing cache yields a bitmap are rotated with 90 and saved.
                // The file name is the storage directory followed by the page index, so skipped
                // pages leave gaps in the numbering.
                if (bitmap != null) {
                    bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                    BitmapUtils.saveJpegToUri(bitmap, FileUtils.getStorageDir(StoragePaths.storageRoot)+i);

                    bitMaps.add(bitmap);
                    imagesPaths.add(FileUtils.getStorageDir(StoragePaths.storageRoot) + i);
                }
            }
        }
        // The result carries only the file paths, in page order.
        TemporaryPrint temporaryPrint=new TemporaryPrint();
        temporaryPrint.setPicturesPath(imagesPaths);
        return temporaryPrint;
    }
}
