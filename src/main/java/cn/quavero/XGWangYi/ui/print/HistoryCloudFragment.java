/*
 * Shows cloud print-history entries in a paged RecyclerView, deletes them and opens a chosen entry
 * in PreviewActivity. onCreateView sets up the list, then the listeners, then initData, which
 * starts a background HandlerThread and asks the HistoryActivity host for page 1 through
 * loadHistory. onPageLoaded and removeHistory are public entry points that append a fetched page
 * or drop entries, and keep the "count/100" label and the empty-state views in step. openPreview
 * sorts an entry's elements into image-only, text-only or mixed; when files must be fetched it
 * hands the work to WorkHandler. WorkHandler wraps that work in UiHandler messages 1 and 2, which
 * show and dismiss the loading dialog.
 */
package cn.quavero.XGWangYi.ui.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.HistoryCloudAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.BaseApplication;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HistoryImageText;
import cn.quavero.XGWangYi.entity.HistoryScrip;
import cn.quavero.XGWangYi.entity.HistoryScripCloud;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.utils.AzureUploader;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.BlobUploader;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class HistoryCloudFragment extends BaseFragment {
    LinearLayout llHistory;
    LinearLayout llHistoryNullHint;
    TextView tvHistoryEmpty;
    RecyclerView rcvHistory;
    TextView tvHistoryCloudCount;
    SmartRefreshLayout refreshLayout;
    ImageView ivNoHistory;

    Unbinder unbinder;
    HistoryCloudAdapter adapter;
    /**
     * Backing list shared with the adapter: every change here must be followed by an adapter
     * notify call, or the RecyclerView shows stale rows.
     */
    List<HistoryScripCloud> histories;
    private UiHandler uiHandler;
    /**
     * Runs on workThread's looper, so message handling there stays off the main thread; UiHandler
     * carries results back.
     */
    private WorkHandler workHandler;
    private HandlerThread workThread;
    /**
     * Created only after the first page request; stays null in Quavero2 mode.
     */
    Dialog loadingDialog;

    /**
     * Number of the last page requested: it is incremented before each loadHistory call and
     * decremented again when a load fails.
     */
    int pageNumber = 0;
    /**
     * Server-side item total, shown as "totalCount/100" and decremented locally on single
     * deletions.
     */
    int totalCount = 0;
    /**
     * Local thumbnail paths not yet on disk. openPreview rebuilds this list on the main thread,
     * and WorkHandler message 0 reads it on the worker thread.
     */
    List<String> pendingDownloadPaths = new ArrayList<>();

    public HistoryCloudFragment() {
    }

    /**
     * Keeps only the activity. A fragment the system re-creates goes through the no-argument
     * constructor, so this constructor does not set mActivity in that case.
     */
    @SuppressLint("ValidFragment")
    public HistoryCloudFragment(BaseApplication application, Activity activity, Context context) {

        this.mActivity = activity;
    }

    @OnClick
    public void OnClicked(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Asks for confirmation before deleting everything. It does nothing when no entries are
     * loaded; on confirmation it passes an empty cloud id and the current user's id to the host.
     */
    public void clearHistory() {

        if(histories == null || histories.isEmpty()){
            return;
        }else {
            MessageDialog dialog = new MessageDialog(mActivity,
                    getString(R.string.clear_history_cloud_hint), 0);
            dialog.setOnDialogClickListener(new OnIndexChangedListener() {
                @Override
                public void onIndexChanged(int index) {
                    // Index 0 is the dialog choice that confirms the clear; any other index leaves
                    // the history untouched.
                    if (index == 0) {
                        ((HistoryActivity) getActivity()).deleteHistory("",
                                UserSession.getInstance().getCurrentUser(context).getUserId());
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * A null or empty cloudId means "all": the list is cleared, the count is set to 0 and the
     * whole thumbnail directory is deleted. Otherwise only the first entry with a matching id is
     * removed, together with its local original and thumbnail files.
     */
    public void removeHistory(String cloudId) {
        if ((cloudId == null) || (cloudId.length() == 0)) {
            histories.clear();
            adapter.notifyDataSetChanged();
            refreshEmptyState();
            totalCount = 0;
            tvHistoryCloudCount.setText(totalCount + "/100");
            // Deletes the whole thumbnail directory recursively, not just the files that belong to
            // listed entries.
            FileUtils.deleteRecursive(new File(FileUtils.getStorageDir(StoragePaths.thumbnailDir)));
            return;
        }

        for (int i = 0; i < histories.size(); i++) {
            if (!cloudId.equals(histories.get(i).getCloudId())) continue;
            if (!TextUtils.isEmpty(histories.get(i).getOriginalImgUrl())) {
                // The part of the image URL after its first 51 characters is used as the local
                // file name, in both the original and the thumbnail directories.
                String picName = histories.get(i).getOriginalImgUrl().substring(51, histories.get(i).getOriginalImgUrl().length());
                File originalImgFile = new File(FileUtils.getStorageDir(StoragePaths.originalDir) + picName);
                File thumbnailImgFile = new File(FileUtils.getStorageDir(StoragePaths.thumbnailDir) + picName);
                if (originalImgFile.exists()) {
                    originalImgFile.delete();
                }
                if (thumbnailImgFile.exists()) {
                    thumbnailImgFile.delete();
                }
            }
            // Remove the entry first and then call notifyItemRemoved with the same index, so the
            // adapter animates the right row; the loop breaks right after, so the shifted indices
            // are never reused.
            histories.remove(i);
            adapter.notifyItemRemoved(i);
            refreshEmptyState();
            // Pre-decrement so the label shows the new total, for example 12 becomes "11/100".
            tvHistoryCloudCount.setText(--totalCount + "/100");
            break;
        }
    }

    /**
     * Must run before bindListeners and initData, which both use adapter and histories.
     */
    protected void initRecyclerView() {

        histories = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rcvHistory.setLayoutManager(layoutManager);
        adapter = new HistoryCloudAdapter(histories);
        rcvHistory.setAdapter(adapter);
        // Pull-to-refresh is turned off; only load-more at the bottom fetches further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        ivNoHistory.setImageBitmap(
                BitmapUtils.decodeRawResource(getActivity(), R.mipmap.icon_no_history));
    }

    /**
     * The worker thread is started even when the method returns early in Quavero2 mode. In that
     * case loadingDialog stays null, which UiHandler checks for.
     */
    protected void initData() {

        // A new worker thread is started on every onCreateView; onDestroyView quits it.
        workThread = new HandlerThread("work");
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper(), this);
        // Handler() binds to the looper of the calling thread, here the main thread, because
        // onCreateView runs there.
        uiHandler = new UiHandler(this);
        histories.clear();
        adapter.notifyDataSetChanged();
        // Reset so that the pre-increment below requests page 1.
        pageNumber = 0;
        if (CommonUtils.isQuavero2Mode(getActivity())) {
            showToast(R.string.str_pls_change_cloud_mode);
            return;
        }
        ((HistoryActivity) getActivity()).loadHistory(++pageNumber);
        // The loading dialog is created after the page request, so it exists before any preview
        // work asks UiHandler to show it.
        loadingDialog = DialogFactory.createLoadingDialog(context);
    }

    protected void bindListeners() {

        // Delete passes only the cloud id, with an empty user id; tapping the content opens the
        // preview for that row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_history_delete:
                        ((HistoryActivity) getActivity()).deleteHistory(histories.get(position).getCloudId(), "");
                        break;
                    case R.id.rl_history_content:
                        openPreview(histories.get(position));
                        break;
                }
            }
        });


        // Each load-more asks for the next page. If that load fails, onPageLoaded steps pageNumber
        // back so the same page is asked for again.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                ((HistoryActivity) getActivity()).loadHistory(++pageNumber);

                // The footer is closed after a fixed 2000 ms, whether or not the page has arrived
                // by then.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        refreshLayout.finishRefresh();
                        refreshLayout.closeHeaderOrFooter();
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                refreshLayout.getLayout().postDelayed(() -> {

                    refreshLayout.finishRefresh();
                    refreshLayout.closeHeaderOrFooter();
                }, 1200);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must be bound before initRecyclerView touches them, and the adapter must exist
        // before listeners and data are wired.
        rootView = inflater.inflate(R.layout.fragment_history_cloud, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        bindListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Quitting the looper drops any preview work still queued on WorkHandler.
        workThread.quit();
        unbinder.unbind();
    }

    @Override
    public void onResume() {

        super.onResume();
        ((BaseActivity) getActivity()).setLightStatusBar(R.color.white);
    }

    /**
     * Switches between the list and the empty hint, and enables the host's "clear all" action only
     * while entries exist.
     */
    public void refreshEmptyState() {
        if (histories != null && histories.size() > 0) {
            ((HistoryActivity) getActivity()).setClearAllEnabled(true);
            llHistory.setVisibility(View.VISIBLE);
            llHistoryNullHint.setVisibility(View.GONE);
            tvHistoryCloudCount.setVisibility(View.VISIBLE);
            tvHistoryEmpty.setText(R.string.history_cloud_scrip_null_hint);
        } else {
            ((HistoryActivity) getActivity()).setClearAllEnabled(false);
            llHistory.setVisibility(View.GONE);
            tvHistoryCloudCount.setVisibility(View.GONE);
            llHistoryNullHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null page means the load failed. Stepping pageNumber back means that after a failed page 3
     * it returns to 2, so the next load-more asks for page 3 again.
     */
    public void onPageLoaded(ListDataPager page) {
        if (page == null) {
            pageNumber--;
            adapter.loadMoreFail();
            return;
        }
        // The untyped page is serialized to JSON and parsed back with a TypeToken, so its items
        // come out as HistoryScripCloud objects.
        Type type = new TypeToken<ListDataPager<HistoryScripCloud>>() {
        }.getType();

        Gson gson = new Gson();
        ListDataPager datas = gson.fromJson(page.toJson(), type);
        int totalPage = page.getTotalPages();
        totalCount = page.getTotalItems();
        // Shows the server total against the fixed limit of 100, for example "37/100".
        tvHistoryCloudCount.setText(totalCount + "/" + 100);

        // New items are appended, so pages build up in the order they arrive.
        histories.addAll(datas.getItems());
        adapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    /**
     * Parses the stored print content and chooses a preview mode from the distinct print types of
     * its elements. If there is only type 5, images are shown with intent type 3; if there is only
     * type 1, joined text is shown with type 2; anything else is shown as a mixed list with type
     * 10. Nothing happens if the content is missing or has no elements.
     */
    private void openPreview(HistoryScripCloud data) {

        if (null == data) {
            return;
        }
        ScripContent scripContent = JsonUtils.jsonStrToObject(data.getPrintContent(), ScripContent.class);
        if (scripContent == null || scripContent.getTextList().size() == 0) {
            return;
        }

        Intent intent = new Intent(mActivity, PreviewActivity.class);
        GTXScripElement element = scripContent.getTextList().get(0);
        List<GTXScripElement> textList = scripContent.getTextList();
        // Collect each element's print type, then reduce them to distinct sorted values; for
        // example [5, 1, 5] becomes [1, 5], which counts as mixed.
        List<Integer> tmpList = new ArrayList<>();
        for (int i = 0; i < textList.size(); i++) {
            tmpList.add(textList.get(i).getPrintType());
        }
        List<Integer> newTmpList = sortedUnique(tmpList);
        if (newTmpList.size() == 1) {
            if (newTmpList.get(0) == 5) {
                // Cleared on each image preview so that paths from an earlier entry are not
                // fetched again.
                pendingDownloadPaths.clear();
                String url = "";
                intent.putExtra("type", 3);
                url = element.getOriginalImgUrl();
                if (TextUtils.isEmpty(url)) {
                    // Only the first element's URL is checked; if it is empty, a toast is shown
                    // and the preview stops.
                    Toast.makeText(context, "该纸条图片已被删除", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    DebugLog.logInfo(" url " + url);
                    String targetPath = FileUtils.getStorageDir(StoragePaths.thumbnailDir);
                    List<String> selectPicturePaths = new ArrayList<>();

                    for (int i = 0; i < textList.size(); i++) {
                        // The last path segment of each URL becomes the thumbnail file name, so
                        // "…/a/b.png" maps to targetPath + "b.png".
                        String[] urls = textList.get(i).getOriginalImgUrl().split(File.separator);
                        String imageKey = urls[urls.length - 1];
                        if (!new File(targetPath + imageKey).exists()) {
                            pendingDownloadPaths.add(targetPath + imageKey);
                        }
                        selectPicturePaths.add(targetPath + imageKey);
                    }

                    // If any thumbnail is missing, the worker fetches the missing ones and then
                    // starts the preview; otherwise the preview starts at once with the local
                    // paths.
                    if (pendingDownloadPaths.size() > 0) {
                        workHandler.obtainMessage(0, selectPicturePaths).sendToTarget();
                    } else {
                        TemporaryPrint tmpPrint = new TemporaryPrint();
                        tmpPrint.setPicturesPath(selectPicturePaths);
                        intent.putExtra("value", tmpPrint.toJson());
                        startActivity(intent);
                    }
                }
            } else if (newTmpList.get(0) == 1) {
                // The joined text reaches the preview through the static
                // UserSession.customPicPath, not through an intent extra.
                intent.putExtra("type",2);
                try {
                    StringBuilder sb =new StringBuilder();
                    String tmpString = "";
                    for (int i = 0; i < scripContent.getTextList().size(); i++) {
                        tmpString = decodeText(scripContent.getTextList().get(i).getBaseText());
                        // Adds a newline only where one is missing, so decoded texts "a" and "b\n"
                        // join to "a\nb\n".
                        if(!tmpString.endsWith("\n")){
                            sb.append(tmpString).append("\n");
                        }else{
                            sb.append(tmpString);
                        }
                    }
                    UserSession.customPicPath = sb.toString();
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Builds one entry per element in order. Image entries hold a local path and a status
            // of 0 when the file is missing or 1 when it is present; text entries hold the decoded
            // text.
            String targetPath = FileUtils.getStorageDir(StoragePaths.thumbnailDir);
            List<HistoryImageText> selectPicturePaths = new ArrayList<>();
            for (int i = 0; i < textList.size(); i++) {
                GTXScripElement tmpElement = textList.get(i);

                HistoryImageText imageText = new HistoryImageText();

                if (tmpElement.getPrintType() == GTXKey.PRINT.IMAGE) {
                    String[] urls = textList.get(i).getOriginalImgUrl().split(File.separator);
                    String imageKey = urls[urls.length - 1];
                    imageText.setPrintType(GTXKey.PRINT.IMAGE);
                    if (!new File(targetPath + imageKey).exists()) {
                        imageText.setDownLoadStatus(0);
                    } else {
                        imageText.setDownLoadStatus(1);
                    }

                    imageText.setContent(targetPath + imageKey);
                } else {
                    try {
                        imageText.setContent(decodeText(tmpElement.getBaseText()));
                        imageText.setPrintType(GTXKey.PRINT.TEXT);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                selectPicturePaths.add(imageText);
            }
            // Always sent to the worker, which fetches only the entries that have status 0.
            workHandler.obtainMessage(1, selectPicturePaths).sendToTarget();
        }
    }

    /**
     * URL-decodes the text, then Base64-decodes it and reads the bytes as GBK. If URL decoding
     * gives an empty string, the raw text is Base64-decoded instead.
     */
    private String decodeText(String text) throws UnsupportedEncodingException {
        String tmpString = URLDecoder.decode(text);
        if (!TextUtils.isEmpty(tmpString)) {
            return new String(CommonUtils.base64Decode(tmpString), "GBK");
        } else {
            tmpString = text;
            return new String(CommonUtils.base64Decode(tmpString), "GBK");
        }
    }

    /**
     * The TreeSet both removes duplicates and sorts; the comparator gives the same ascending order
     * as Integer's natural order.
     */
    private List<Integer> sortedUnique(List<Integer> input) {
        Set<Integer> set = new TreeSet<Integer>(new Comparator<Integer>() {
            @Override
            public int compare(Integer y, Integer x) {
                return y.compareTo(x);
            }
        });
        set.addAll(input);
        return new ArrayList<Integer>(set);
    }

    //子线程
    static class WorkHandler extends Handler {
        // 持有弱引用HistoryCloudFragment,GC回收时会被回收掉.
        WeakReference<HistoryCloudFragment> mPageRef;

        /**
         * Bound to the worker looper that is passed in. The weak reference lets the fragment be
         * collected while messages are still queued; such messages are then ignored.
         */
        public WorkHandler(Looper looper, HistoryCloudFragment pageRef) {

            super(looper);
            mPageRef = new WeakReference<>(pageRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryCloudFragment page = mPageRef.get();
            if (page == null) {
                return;
            }

            // Message 0 handles image-only previews and message 1 handles mixed previews. Both
            // show the loading dialog, process the files, start PreviewActivity and then dismiss
            // the dialog.
            switch (msg.what) {
                case 0:
                    page.uiHandler.sendEmptyMessage(1);
                    List<String> selectPicturePaths = (List<String>) msg.obj;
                    // Goes through the shared pendingDownloadPaths, while msg.obj carries the full
                    // list of paths for the preview, including files already on disk.
                    for (int i = 0; i < page.pendingDownloadPaths.size(); i++) {
                        String[] tmps = page.pendingDownloadPaths.get(i).split(File.separator);
                        String imageKey = tmps[tmps.length - 1];
                        DebugLog.logInfo("downLoad  ----- " + page.pendingDownloadPaths.get(i));
                        DebugLog.logInfo("imageKey  " + imageKey);
                        // For each pending path the key is its last segment. uploadFileIfExists is
                        // tried first, and uploadToBlob is called only when it returns false.
                        boolean isExists = AzureUploader.uploadFileIfExists(page.pendingDownloadPaths.get(i), imageKey);
                        if (!isExists) {
                            BlobUploader.uploadToBlob(page.pendingDownloadPaths.get(i), imageKey);
                        }
                    }
                    TemporaryPrint tmpPrint = new TemporaryPrint();
                    tmpPrint.setPicturesPath(selectPicturePaths);
                    // Starting the activity here runs on the worker thread, because this handler's
                    // looper is workThread's.
                    Intent intent = new Intent(page.getActivity(), PreviewActivity.class);
                    intent.putExtra("value", tmpPrint.toJson());
                    intent.putExtra("type",3);
                    page.getActivity().startActivity(intent);
                    // The dismiss is posted to UiHandler because the dialog belongs to the main
                    // thread.
                    page.uiHandler.sendEmptyMessage(2);
                    break;
                case 1:
                    page.uiHandler.sendEmptyMessage(1);
                    List<HistoryImageText> selectMetro = (List<HistoryImageText>) msg.obj;
                    for (int i = 0; i < selectMetro.size(); i++) {
                        // Only image entries marked missing (status 0) are processed; text entries
                        // and images already on disk go straight into the preview list.
                        if ((selectMetro.get(i).getPrintType() == GTXKey.PRINT.IMAGE)
                                && (selectMetro.get(i).getDownLoadStatus() == 0)) {
                            String[] tmps = selectMetro.get(i).getContent().split(File.separator);
                            String imageKey = tmps[tmps.length - 1];
                            boolean isExists = AzureUploader.uploadFileIfExists(selectMetro.get(i).getContent(), imageKey);
                            if (!isExists) {
                                BlobUploader.uploadToBlob(selectMetro.get(i).getContent(), imageKey);
                            }
                        }
                    }
                    TemporaryPrint tmpPrint1 = new TemporaryPrint();
                    tmpPrint1.setImageTextList(selectMetro);
                    Intent intent1 = new Intent(page.getActivity(), PreviewActivity.class);
                    intent1.putExtra("value", tmpPrint1.toJson());
                    intent1.putExtra("type", 10);
                    page.getActivity().startActivity(intent1);
                    page.uiHandler.sendEmptyMessage(2);
                    break;
            }
        }
    }

    /**
     * Runs on the main thread and applies UI changes that the worker requests. Message 0 passes a
     * HistoryScrip to the host's uploadHistory; message 1 shows the loading dialog; message 2
     * dismisses it.
     */
    static class UiHandler extends Handler {
        // 持有弱引用HistoryCloudFragment,GC回收时会被回收掉.
        WeakReference<HistoryCloudFragment> mPageRef;

        public UiHandler(HistoryCloudFragment pageRef) {

            mPageRef = new WeakReference<>(pageRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final HistoryCloudFragment page = mPageRef.get();
            if (page == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    HistoryScrip historyScrip = (HistoryScrip) msg.obj;
                    ((HistoryActivity) page.getActivity()).uploadHistory(historyScrip);
                    break;
                case 1:
                    // The null check covers Quavero2 mode, where initData returns before creating
                    // the dialog; the isShowing checks keep repeated messages from showing or
                    // dismissing it twice.
                    if (page.loadingDialog != null) {
                        if (!page.loadingDialog.isShowing()) {
                            page.loadingDialog.show();
                        }
                    }
                    break;
                case 2:
                    if (page.loadingDialog != null) {
                        if (page.loadingDialog.isShowing()) {
                            page.loadingDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    }
}
