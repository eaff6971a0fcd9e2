/*
 * Lets the user edit text as up to five stacked pages in a RecyclerView and prints them as one
 * image. The `pages` list is the same list the TextPrintHAdapter shows, so each change to it is
 * followed by notifyDataSetChanged. The adapter reports delete, add and split requests back
 * through OnTextPrintHListener. loadText and saveText pass text to and from TextPrintActivity's
 * `text` field. printText draws every page off screen with renderToBitmap, saves the result as a
 * JPEG in the print directory and opens PreviewActivity with that path and the per-page heights.
 */
package cn.quavero.study.ui.print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.study.R;
import cn.quavero.study.adapter.TextPrintHAdapter;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.listener.OnTextPrintHListener;
import cn.quavero.study.entity.NotebookEditText.TextPrintH;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.view.MaxLineEditText;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextPrintHFragment extends BaseFragment {

    @BindView(R.id.rcv_text_print_h)
    RecyclerView rcvTextPrintH;
    private Unbinder unbinder;
    /**
     * Page models for the adapter; the same list instance is passed to TextPrintHAdapter, so
     * changes here are what it displays once notified. Stays null until initView runs.
     */
    List<TextPrintH> pages;
    TextPrintHAdapter adapter;

    @OnClick
    public void OnClicked(View view) {
        switch (view.getId()) {
        }
    }

    public TextPrintHFragment() {
    }

    /**
     * Starts with one focused page so the list is never empty, then loadText at once replaces it
     * with the activity's text. Needs rcvTextPrintH to be bound first, which onCreateView ensures.
     */
    protected void initView() {
        pages = new ArrayList<>();
        pages.add(new TextPrintH(1,true));
        rcvTextPrintH.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TextPrintHAdapter(pages);
        rcvTextPrintH.setAdapter(adapter);
        loadText();

    }

    protected void initData() {

    }

    /**
     * Joins every page's content in order into a single focused first page, e.g. pages "ab" and
     * "cd" become one page "abcd". It passes the argument to the adapter's setEditWidth before
     * redrawing.
     */
    public void mergePagesAt(int lineHeight) {
        String text = "";

        for (int i = 0; i < pages.size(); i++) {
            text += pages.get(i).getContent();
        }

        pages.clear();
        pages.add(new TextPrintH(1,true,text));
        adapter.setEditWidth(lineHeight);
        adapter.notifyDataSetChanged();
    }

    public void loadText() {
        // Returns quietly when called before initView has created the list; otherwise all current
        // pages give way to one focused page holding the activity's text.
        if(pages==null){
            return;
        }
        pages.clear();
        pages.add(new TextPrintH(1,true,((TextPrintActivity)getActivity()).text));
        adapter.notifyDataSetChanged();
    }

    public void printText() {
        if(pages.size()==0){
            showToast(R.string.please_input);
            return;
        }
        // A page whose content is one character and whose temp content is empty adds nothing here.
        // If every page is like that, text stays empty and the method stops with the same prompt
        // as an empty list.
        String text = "";
        for (int i = 0; i < pages.size(); i++) {
            if(pages.get(i).getContent().length()==1&&pages.get(i).getTempContent().length()==0){
                text += pages.get(i).getTempContent();
            }else {
                text += pages.get(i).getContent();
            }
        }
        if (text.length() == 0) {
            showToast(R.string.please_input);
            return;
        }

        TextPrintHAdapter textPrintHAdapter = (TextPrintHAdapter) rcvTextPrintH.getAdapter();

        // renderToBitmap may write the empty temp content back into those single-character pages
        // before drawing them.
        Bitmap bitmap = renderToBitmap(rcvTextPrintH, adapter);
        int length = textPrintHAdapter.getItemCount();
        // Heights are split evenly from the final, possibly scaled, bitmap rather than measured
        // per page. Integer division drops the remainder, e.g. a 1501-pixel image over 3 pages
        // gives 500 each.
        int averageHeight = bitmap.getHeight() / length;
        int[] perHeight = new int[length];
        // 使用Arrays.fill
        Arrays.fill(perHeight, averageHeight);

        // The preview starts only when saving succeeds, and only on that path is the bitmap
        // recycled after it has been written.
        if (BitmapUtils.saveBitmap(bitmap, FileUtils.getDirPath(StoragePaths.PRINT_DIR) + "printImage.jpg") != null) {
            bitmap.recycle();
            Intent i1 = new Intent(getActivity(), PreviewActivity.class);
            i1.putExtra("value", FileUtils.getDirPath(StoragePaths.PRINT_DIR) + "printImage.jpg");
            i1.putExtra("type", 7);
            i1.putExtra("textImage", true);
            i1.putExtra("image_heights", perHeight);
            startActivity(i1);
        }

    }
    //保存文字
    public void saveText(){

        // Joins all pages' content, resets the list to one empty focused page and stores the
        // joined text on the activity, where loadText reads it back.
        String text = "";
        for (int i = 0; i < pages.size(); i++) {
            text += pages.get(i).getContent();
        }
        if (text == null) text = "";
        pages.clear();
        pages.add(new TextPrintH(1,true));
        adapter.notifyDataSetChanged();
        ((TextPrintActivity)getActivity()).text = text;
    }

    /**
     * Handles page actions from the adapter, where t is the index of the page that raised them.
     * Type 0 removes page t unless it is the last one. Type 1 inserts an empty page after t, and
     * type 2 inserts a page carrying content after t. Both inserts refuse once five pages exist,
     * so the list never grows past five. After each change, page numbers and focus are rewritten,
     * and after an insert the list scrolls to the new page.
     */
    protected void initListeners() {
        adapter.setOnTextPrintHListener(new OnTextPrintHListener() {
            @Override
            public void onPageAction(int type, int t, String content) {
                if (type == 0) {

                    if (pages.size() <= 1) {
                        showToast(R.string.least_one_data);
                        return;
                    }
                    // E.g. removing t=1 of three pages leaves two, renumbered 1 and 2, with focus
                    // on index 1, the page that came after the removed one.
                    pages.remove(t);
                    refreshPageNumbers(t);
                    Analytics.onEvent(getActivity(),"GraphicPrint32","AddAPage","加页");

                } else if (type == 1) {
                    if (pages.size() >= 5) {
                        showToast(R.string.most_five_data);
                        return;
                    }
                    pages.add(t+1,new TextPrintH(t+1,false));
                    refreshPageNumbers(t+1);
                    rcvTextPrintH.scrollToPosition(t+1);
                    Analytics.onEvent(getActivity(),"GraphicPrint33","AddAPage","删页");
                } else if(type == 2){
                    if (pages.size() >= 5) {
                        showToast(R.string.most_five_data);
                        return;
                    }
                    // The page number given here is overwritten by refreshPageNumbers right after.
                    pages.add(t+1,new TextPrintH(t+2,false,content));
                    refreshPageNumbers(t+1);
                    rcvTextPrintH.scrollToPosition(t+1);
                }

            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: binding sets rcvTextPrintH, initView then creates the adapter, and only
        // after that can initListeners attach to it.
        rootView = inflater.inflate(R.layout.fragment_text_print_h, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references; a second unbind on the same binding throws.
        unbinder.unbind();
    }

    // Draws each page's text view rotated by 90 degrees, stacked top to bottom in one bitmap
    public Bitmap renderToBitmap(RecyclerView list, TextPrintHAdapter adapter) {
        Bitmap bitmap = null;
        if (adapter != null) {
            // Each page gets a fresh view holder from the adapter. It is bound with convert and
            // measured at the list's exact width with unlimited height, so the result does not
            // depend on what is on screen or scrolled away.
            int size = adapter.getItemCount();

            Paint paint = new Paint();

            // The cache limit is an eighth of the maximum heap, expressed in kilobytes.
            int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;

            LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxCacheSize);
            int cacheHeight = 0;
            int cacheWidth = 0;
            for (int i = 0; i < size; i++) {
                int type = adapter.getItemViewType(i);
                BaseViewHolder holder = adapter.createViewHolder(list, type);
                String content = adapter.getData().get(i).getContent();
                String tempContent = adapter.getData().get(i).getTempContent();
                if(!TextUtils.isEmpty(content)){
                    // When a page's content is a single character and its temp content is empty,
                    // the content is replaced by that empty temp content before binding. The page
                    // is then bound with empty content, and the model keeps the change.
                    if(content.length()==1&&(TextUtils.isEmpty(tempContent)||tempContent.length()==0)){
                        adapter.getData().get(i).setContent(tempContent);
                        adapter.convert(holder,adapter.getData().get(i));
                    }else {
                        adapter.convert(holder,adapter.getData().get(i));
                    }
                }else {
                    adapter.convert(holder,adapter.getData().get(i));
                }
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                MaxLineEditText etTextPrintContent = holder.itemView.findViewById(R.id.et_text_print_content);
                etTextPrintContent.setDrawingCacheEnabled(true);
                etTextPrintContent.buildDrawingCache();
                Bitmap cacheBitmap = etTextPrintContent.getDrawingCache();
                // Pages whose edit view gives no drawing cache are left out of both the size
                // totals and the final image.
                if (cacheBitmap != null) {
                    cacheBitmap = BitmapUtils.rotate(cacheBitmap, 90);
                    cache.put(String.valueOf(i), cacheBitmap);
                    // After a 90-degree turn a page's width becomes its height, so the image
                    // height sums the page widths. The canvas width comes from the widest rendered
                    // page.
                    cacheHeight += cacheBitmap.getHeight();
                    cacheWidth = Math.max(cacheWidth, cacheBitmap.getWidth());
                }
            }
            // Example: rotated pages of 300x700 and 320x500 give a 320x1200 canvas, with the
            // second page drawn from y=700.
            bitmap = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            int top = 0;
            Drawable bgDrawable = list.getBackground();
            // The canvas is filled only for a plain color background; any other drawable leaves it
            // unfilled.
            if (bgDrawable instanceof ColorDrawable)
                canvas.drawColor(((ColorDrawable) bgDrawable).getColor());
            for (int j = 0; j < size; j++) {
                Bitmap bit = cache.get(String.valueOf(j));
                // An index missing from the cache, whether never rendered or evicted, is skipped,
                // and the next page moves up into its place.
                if (bit == null) {
                    continue;
                }
                canvas.drawBitmap(bit, 0, top, paint);
                top += bit.getHeight();
                // Each page bitmap is recycled right after it is copied onto the canvas.
                bit.recycle();
            }
        }
        // Images wider than 576 pixels are scaled to that width; narrower ones are returned
        // unchanged.
        if(bitmap!=null&&bitmap.getWidth()>576){
            bitmap = BitmapUtils.scaleToWidth(bitmap,576);
        }

        return bitmap;
    }
    /**
     * Renumbers every page 1-based by position, gives focus only to focusedIndex and clears it on
     * all others, then redraws.
     */
    private void refreshPageNumbers(int focusedIndex){
        for(int i=0;i<pages.size();i++){
            pages.get(i).setPageNumber(i+1);
            if(i==focusedIndex){
                pages.get(i).setFocus(true);
            }else {
                pages.get(i).setFocus(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
   /**
    * On error code 1, saves the bitmap to the same printImage.jpg path and, only if the save
    * succeeded, opens PreviewActivity with type 1. Any other code is shown as a message.
    */
   private OnImageToFilterListener onImageToFilterListener = new OnImageToFilterListener() {
                @Override
                public void returnResult(Bitmap bitmap, int errorcode) {
                    if (errorcode == 1) {
                        String str = FileUtils.getDirPath(StoragePaths.PRINT_DIR) + "printImage.jpg";
                        if (BitmapUtils.saveBitmap(bitmap, str) != null) {
                            bitmap.recycle();
                            Intent i = new Intent(getActivity(), PreviewActivity.class);
                            i.putExtra("type", 1);
                            startActivity(i);
                        }
                    } else {
                        showMessage("" + errorcode);
                    }
                }
            };

}
