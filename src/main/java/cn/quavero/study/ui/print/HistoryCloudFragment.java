/*
 * Shows the user's cloud print history as a paged list with a count out of 100, and opens a print
 * preview for a tapped entry. Pages are requested through the host HistoryActivity, whose
 * presenter callback later hands the result back to appendPage. Deletes also go through the
 * activity and come back through removeScrip. The host must be a HistoryActivity, because several
 * methods cast getActivity() to it.
 */
package cn.quavero.study.ui.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.gtx.GTXScripElement;
import cn.quavero.study.R;
import cn.quavero.study.adapter.HistoryCloudAdapter;
import cn.quavero.study.base.BaseApplication;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.entity.EnglishWord.ListDataPager;
import cn.quavero.study.entity.HistoryScripCloud;
import cn.quavero.study.entity.NotebookEditText.ScripContent;
import cn.quavero.study.task.DownloadImageTask;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.view.ConfirmDialog2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.c.e_2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryCloudFragment extends BaseFragment {
    public HistoryCloudFragment() {
    }

    @SuppressLint("ValidFragment")
    public HistoryCloudFragment(BaseApplication application, Activity activity, Context context) {
        super(application, activity, context);
    }

    LinearLayout llHistory;

    LinearLayout llHistoryNullHint;

    RecyclerView rcvHistory;

    TextView tvHistoryCloudCount;

    SmartRefreshLayout refreshLayout;

    ImageView ivNoHistory;

    /**
     * The adapter is built on the same list instance as historyList, so the screen refreshes by
     * changing that list and calling notifyDataSetChanged.
     */
    HistoryCloudAdapter adapter;
    List<HistoryScripCloud> historyList;
    /**
     * Number of the last page requested. It starts at 0 and is incremented before each request, so
     * the first request asks for page 1.
     */
    int pageNum = 0;
    /**
     * Total cloud records as last reported by the server, shown as "n/100" and kept in step with
     * single deletions.
     */
    int cloudCount = 0;
    /**
     * Created in loadFirstPage; openPreview shows it only while an image downloads.
     */
    Dialog loadingDialog;

    @OnClick
    public void OnClicked(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * A null or empty cloudId means everything was deleted: the list and count reset, and the
     * whole image cache directory is removed. Otherwise only the first entry with that id is
     * removed, along with its local original and cache image files, and the count drops by one;
     * for example, "12/100" becomes "11/100".
     */
    public void removeScrip(String cloudId) {
        if (cloudId == null || cloudId.length() == 0) {
            historyList.clear();
            adapter.notifyDataSetChanged();
            updateEmptyView();
            cloudCount = 0;
            tvHistoryCloudCount.setText(cloudCount + "/100");
            FileUtils.deleteDir(new File(FileUtils.getDirPath(StoragePaths.CACHE_IMAGE_DIR)));
            return;
        }
        for (int i = 0; i < historyList.size(); i++) {
            if (cloudId.equals(historyList.get(i).getCloudId())) {
                if(!TextUtils.isEmpty(historyList.get(i).getOriginalImgUrl())){
                    // The file name is taken from the image URL starting at index 51, the same way
                    // openPreview derives it, so both look up the same local files.
                    String name = historyList.get(i).getOriginalImgUrl().substring(51, historyList.get(i).getOriginalImgUrl().length());
                    File originalFile = new File(FileUtils.getDirPath(StoragePaths.ORIGINAL_IMAGE_DIR) + name);
                    File cacheFile = new File(FileUtils.getDirPath(StoragePaths.CACHE_IMAGE_DIR) + name);
                    if(originalFile.exists()){
                        originalFile.delete();
                    }
                    if(cacheFile.exists()){
                        cacheFile.delete();
                    }
                }

                historyList.remove(i);
                adapter.notifyDataSetChanged();
                updateEmptyView();
                cloudCount--;
                tvHistoryCloudCount.setText(cloudCount + "/100");
                break;
            }
        }
    }

    /**
     * Does nothing when the list is empty. Choosing the first dialog option requests a delete with
     * an empty cloud id and the user id, which onDeleteResult and removeScrip then handle as
     * clearing every entry.
     */
    public void showClearDialog() {
        if (historyList != null && !historyList.isEmpty()) {
            ConfirmDialog2 clearDialog = new ConfirmDialog2(activity, getString(R.string.clear_history_cloud_hint), 0);
            clearDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onDialogClick(int position) {
                    if (position == 0) {
                        ((HistoryActivity) getActivity()).deleteHistory("", AppState.getInstance().getUser(context).getUserId());
                    }

                }
            });
            clearDialog.show();
        }
    }

    protected void initRecyclerView() {
        historyList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rcvHistory.setLayoutManager(manager);
        adapter = new HistoryCloudAdapter(historyList);
        rcvHistory.setAdapter(adapter);

        refreshLayout.d(false);
        refreshLayout.e(true);

        ivNoHistory.setImageBitmap(BitmapUtils.readBitmap(getActivity(), R.mipmap.icon_no_history));
    }

    /**
     * Resets the list and the page counter, then requests page 1, the only page for which the
     * activity shows a spinner.
     */
    protected void loadFirstPage() {
        historyList.clear();
        adapter.notifyDataSetChanged();
        pageNum = 0;
        ((HistoryActivity) getActivity()).loadHistory(++pageNum);
        loadingDialog = DialogUtils.createLoadingDialog(context);
    }

    protected void setListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping the content opens the preview. The delete button sends only that item's
                // cloud id, with an empty emailKey.
                switch (view.getId()) {
                    case R.id.rl_history_content:
                        openPreview(historyList.get(position));
                        break;
                    case R.id.tv_history_delete:
                        ((HistoryActivity) getActivity()).deleteHistory(historyList.get(position).getCloudId(), "");
                        break;

                }
            }
        });

        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull final com.scwang.smartrefresh.layout.a.j refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.a();
                        refreshlayout.e();
                    }
                }, 1200);
            }

            @Override
            public void b(@NonNull final com.scwang.smartrefresh.layout.a.j refreshlayout) {
                ((HistoryActivity) getActivity()).loadHistory(++pageNum);
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.a();
                        refreshlayout.e();
                    }
                }, 2000);
            }
        });

    }

    /**
     * 根据列表是否为空切换列表与空提示
     */
    public void updateEmptyView() {
        // Besides switching between the list and the empty hint, this tells the activity, through
        // the label colour, whether clear-all has anything to act on.
        if (historyList != null && historyList.size() > 0) {
            ((HistoryActivity) getActivity()).updateClearAllColor(true);
            llHistory.setVisibility(View.VISIBLE);
            llHistoryNullHint.setVisibility(View.GONE);
        } else {
            ((HistoryActivity) getActivity()).updateClearAllColor(false);
            llHistory.setVisibility(View.GONE);
            llHistoryNullHint.setVisibility(View.VISIBLE);
        }
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_history_cloud, container, false);
        // Binding must come first: initRecyclerView and setListeners use the bound views, and
        // loadFirstPage uses the list and adapter that initRecyclerView creates.
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        setListeners();
        loadFirstPage();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views and the root click listener bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * A null pager comes from a failed query and only rolls back the page counter. Otherwise the
     * pager is re-read through Gson as a pager of HistoryScripCloud so its items have the right
     * type. The count label then takes the server's total, and the new items are appended after
     * those already shown.
     */
    public void appendPage(ListDataPager pager) {
        if (pager == null) {
            adapter.o();
            pageNum--;
            return;
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // HistoryScripCloud items rather than untyped maps.
        Type historyType = new TypeToken<ListDataPager<HistoryScripCloud>>() {
        }.getType();
        ListDataPager<HistoryScripCloud> cloudPager = gson.fromJson(pager.toJson(), historyType);
        int currentPage = pager.getTotalPages();
        cloudCount = pager.getTotalItems();
        tvHistoryCloudCount.setText(cloudCount + "/100");
        Log.d("Test", " data " + cloudPager.toJson());
        historyList.addAll(cloudPager.getItems());
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Parses the record's print content and picks the preview from the print type of its last
     * element. Type 5 opens an image preview (extra type 3), and type 1 opens a text preview
     * (extra type 2). Null or empty content, or any other type, does nothing.
     */
    private void openPreview(final HistoryScripCloud scripCloud) {
        if (scripCloud == null) return;

        ScripContent scripContent = (ScripContent) JsonUtils.jsonStrToObject(scripCloud.getPrintContent(), ScripContent.class);
        if (scripContent == null || scripContent.getTextList().size() == 0) return;
        final Intent intent = new Intent(activity, PreviewActivity.class);
        final GTXScripElement element = (GTXScripElement) scripContent.getTextList().get(scripContent.getTextList().size() - 1);
        final List<GTXScripElement> textList = scripContent.getTextList();

        if (element.getPrintType() == 5) {
            intent.putExtra("type", 3);
            final String imgUrl = element.getOriginalImgUrl();

            // Without an image URL the preview cannot be built, so a toast is shown and nothing
            // opens.
            if (TextUtils.isEmpty(imgUrl)) {
                Toast.makeText(context, "该纸条图片已被删除，无法上传", Toast.LENGTH_SHORT).show();
                return;
            }

            // A leading timestamp element is dropped, so the heights passed to the preview cover
            // only the remaining elements.
            if (textList.get(0).isTimeStamp()) {
                textList.remove(0);
            }

            String filePath = imgUrl.substring(51, imgUrl.length());
            final File target = new File(FileUtils.getDirPath(StoragePaths.ORIGINAL_IMAGE_DIR) + filePath);

            // If the original image is not stored locally, it is downloaded to the fixed
            // printImage.jpg file, copied into the originals directory and previewed from there.
            // Otherwise the stored original is copied to printImage.jpg, and the preview opens
            // from that copy only if the copy succeeds.
            if (!target.exists()) {
                if(loadingDialog != null){
                    loadingDialog.show();
                }

                DownloadImageTask task = new DownloadImageTask(true);

                final String cachePath = FileUtils.getDirPath(StoragePaths.PRINT_DIR) + "printImage.jpg";
                task.execute("https://storage.example/images/" + filePath, cachePath);
                task.setOnDownloadListener(new DownloadImageTask.OnDownloadListener() {
                    @Override
                    public void onDownloadFinished(boolean success) {
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }

                        if (success) {
                            FileUtils.copyFile(cachePath, target.getPath());
                            AppState.printText = element.getBaseText();
                            startPreviewWithImage(scripCloud, intent, textList, target.getPath());
                        } else {
                            showToast("网络图片下载失败，不能打印，请检查");
                        }
                    }
                });
            } else {
                if(FileUtils.copyFile(target.getPath(), FileUtils.getDirPath(StoragePaths.PRINT_DIR) + "printImage.jpg")) {
                    AppState.printText = element.getBaseText();
                    startPreviewWithImage(scripCloud, intent, textList, FileUtils.getDirPath(StoragePaths.PRINT_DIR) + "printImage.jpg");
                }
            }
        } else if (element.getPrintType() == 1) {
            intent.putExtra("type", 2);
            try {
                // The base text is URL-decoded first. When that gives non-empty text, that result
                // goes through ActivityHelper.decode; otherwise the undecoded base text does. The
                // resulting bytes are read as GBK.
                String baseTextStr = URLDecoder.decode(element.getBaseText());
                if(!TextUtils.isEmpty(baseTextStr)){
                    baseTextStr = new String(ActivityHelper.decode(baseTextStr), "GBK");
                }else{
                    baseTextStr = new String(ActivityHelper.decode(element.getBaseText()), "GBK");
                }

                // A single trailing newline is removed; for example, "line\n" becomes "line".
                AppState.printText = baseTextStr.endsWith("\n") ? baseTextStr.substring(0, baseTextStr.length() - 1) : baseTextStr;
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes per-element image heights only when there is more than one element; for example,
     * three elements give an int array of three heights. The image path and the record's
     * text-image flag are always passed.
     */
    private void startPreviewWithImage(HistoryScripCloud scripCloud, Intent intent, List<GTXScripElement> textList, String cachePath) {


        Logger.debug("doImage():" + textList.size());
        if (textList.size() > 1) {
            int[] array = new int[textList.size()];
            for (int i = 0; i < textList.size(); i++) {
                array[i] = textList.get(i).getHeightImg();
            }
            intent.putExtra("image_heights", array);
            Logger.info("array " + Arrays.toString(array));
        }

        intent.putExtra("value", cachePath);
        intent.putExtra("textImage", scripCloud.isTvImage());
        startActivity(intent);
    }

}
