/*
 * Lists the signed-in user's locally stored print history, loaded from HistoryDao into a list that
 * HistoryAdapter shows in a RecyclerView, and switches between that list and an empty-state hint.
 * onCreateView binds the views, then initHistoryList builds the list and adapter, then
 * setChildClickListener wires the item buttons, and onResume reloads the same list from the
 * database. Item buttons delete an entry and its original image, re-save an entry through the
 * hosting HistoryActivity (uploading the original image first for image entries), or open
 * PreviewActivity. The host must be a HistoryActivity, since empty-state updates and saves cast
 * getActivity() to it.
 */
package cn.quavero.study.ui.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.gtx.GTXScripElement;
import cn.quavero.study.R;
import cn.quavero.study.adapter.HistoryAdapter;
import cn.quavero.study.base.BaseApplication;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.task.PrintImageTask;
import cn.quavero.study.entity.HistoryScrip;
import cn.quavero.study.entity.NotebookEditText.ScripContent;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.CommonUtils;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.greendao.HistoryDao;
import cn.quavero.study.view.ConfirmDialog2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class HistoryLocalFragment extends BaseFragment {

    private Unbinder unbinder;
    /**
     * Single list instance handed to HistoryAdapter; it is cleared and refilled in place rather
     * than replaced, and it is null until initHistoryList runs.
     */
    private List<HistoryScrip> historyList;
    private HistoryAdapter adapter;
    /**
     * Created in initHistoryList, shown while an image upload runs and cancelled in the upload
     * result callback.
     */
    Dialog loadingDialog;

    /**
     * Assigned by HistoryLocalFragment_ViewBinding, which is why these view fields are not
     * private; they are set to null again after onDestroyView.
     */
    LinearLayout llHistory;

    LinearLayout llHistoryNullHint;

    RecyclerView rcvHistory;

    ImageView ivNoHistory;

    /**
     * Public no-argument constructor that Android uses when it recreates the fragment.
     */
    public HistoryLocalFragment() {
    }

    /**
     * Lint flags fragments with non-default constructors; this one passes the application,
     * activity and context to BaseFragment, which is where the activity and context fields used
     * below come from.
     */
    @SuppressLint("ValidFragment")
    public HistoryLocalFragment(BaseApplication base, Activity activity, Context context) {
        super(base, activity, context);
    }

    /**
     * True once any non-null entry has item type 0; an empty list, or one holding only other item
     * types, counts as no history and leads to the empty hint.
     */
    private boolean hasHistory(){
        for(HistoryScrip historyScrip : historyList){
            if(historyScrip != null && historyScrip.getItemType() == 0){
                return true;
            }
        }

        return false;
    }

    @OnClick
    public void OnClicked(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Does nothing when the list is not built yet or holds no type-0 entries. Otherwise it asks
     * for confirmation, and only choice 0 wipes the history directory on disk, the user's database
     * rows and the in-memory list before refreshing the empty state.
     */
    public void clearHistory() {

        if(historyList == null || !hasHistory())
            return;

        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(activity, this.getString(R.string.clear_history_local_hint),0);
        confirmDialog2.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onClick(int i) {
                if(i==0){
                    FileUtils.deleteFile(new File(FileUtils.getDirPath(StoragePaths.historyDir)));
                    //数据库---清空
                    HistoryDao.deleteByUser(AppState.getInstance().getUser(context).getUserId());
                    historyList.clear();
                    updateEmptyState();
                }
            }
        });
        confirmDialog2.show();
    }

    /**
     * Starts with the list visible; initHistoryList then calls updateEmptyState, which may switch
     * to the hint.
     */
    protected void showHistoryView() {
        llHistory.setVisibility(View.VISIBLE);
        llHistoryNullHint.setVisibility(View.GONE);
    }

    /**
     * Must run after view binding and before setChildClickListener, which needs the adapter
     * created here. The current user's database rows are copied into a fresh list, and a null or
     * empty query leaves it empty.
     */
    protected void initHistoryList() {

        historyList = new ArrayList<>();

        List<HistoryScrip> scripList = HistoryDao.queryByUser(AppState.getInstance().getUser(context).getUserId());
        if(scripList != null && scripList.size() > 0){
            historyList.addAll(scripList);
        }

        loadingDialog = DialogUtils.createLoadingDialog(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rcvHistory.setLayoutManager(linearLayoutManager);
        adapter = new HistoryAdapter(historyList);
        rcvHistory.setAdapter(adapter);
        ivNoHistory.setImageBitmap(BitmapUtils.readBitmap(getActivity(), R.mipmap.icon_no_history));

        updateEmptyState();
    }

    /**
     * Adapter positions index historyList directly, which holds because the adapter was built on
     * that same list.
     */
    protected void setChildClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_history_delete:

                        // The original image file is removed only when its path is set and the
                        // file exists; a failed delete is silent and the database row is still
                        // removed.
                        if (!TextUtils.isEmpty(historyList.get(position).getOriginImag())) {
                            File file = new File(historyList.get(position).getOriginImag());
                            if (file.exists()) {
                                boolean delete = file.delete();
                                if (delete) {
                                    showToast("该纸条文件原图删除成功");
                                }
                            }
                        }
                        //数据库---删
                        HistoryDao.deleteById(HistoryLocalFragment.this.adapter.getData().get(position).getId());
                        HistoryLocalFragment.this.historyList.remove(position);
                        updateEmptyState();

                        break;

                    case R.id.tv_history_upload:
                            Log.d("Test", "tvUpLoad");
                            // Upload needs a network; without one a toast is shown and nothing is
                            // saved.
                            if (!CommonUtils.isNetworkAvailable(getActivity())) {
                                showToastRes(R.string.network_error);
                                return;
                            }
                            HistoryScrip scrip = HistoryLocalFragment.this.historyList.get(position);
                            // The last element of the stored content decides the kind of entry;
                            // entries with print type 5 carry an original image that is uploaded
                            // first.
                            final ScripContent content = (ScripContent) JsonUtils.jsonStrToObject(scrip.getScripContent(), ScripContent.class);
                            GTXScripElement gtxScripElement = content.getTextList().get(content.getTextList().size() - 1);
                            if (gtxScripElement.getPrintType() == 5) {
                                String originImag = HistoryLocalFragment.this.historyList.get(position).getOriginImag();
                                String date;
                                if (TextUtils.isEmpty(originImag)) {
                                    HistoryLocalFragment.this.showToastRes(R.string.str_check_local_path);
                                    return;
                                } else if (new File(originImag).exists()) {
                                    if (HistoryLocalFragment.this.loadingDialog != null) {
                                        HistoryLocalFragment.this.loadingDialog.show();
                                    }
                                    // The last path segment is passed to PrintImageTask as its
                                    // name, e.g. a path ending in /a/b/img_1.jpg gives img_1.jpg.
                                    String[] split = originImag.split(File.separator);
                                    date = split[split.length - 1];
                                } else {
                                    HistoryLocalFragment.this.showToast("历史图片不存在");
                                    return;
                                }
                                PrintImageTask task = new PrintImageTask(true, date);
                                task.execute(originImag);
                                task.setOnResultListener(new PrintImageTask.OnResultListener() {
                                    @Override
                                    public void onResult(String url) {
                                        // The loading dialog is closed whether or not the upload
                                        // returned a URL.
                                        if (HistoryLocalFragment.this.loadingDialog != null && HistoryLocalFragment.this.loadingDialog.isShowing()) {
                                            HistoryLocalFragment.this.loadingDialog.cancel();
                                        }
                                        if (!TextUtils.isEmpty(url)) {
                                            // On success the URL is written into the last content
                                            // element, the content is serialized back into the
                                            // entry, and the entry is saved through the host; the
                                            // activity check skips the save if the fragment has
                                            // been detached.
                                            content.getTextList().get(content.getTextList().size() - 1).setOriginalImgUrl(url);
                                            scrip.setScripContent(content.toJson());
                                            if (HistoryLocalFragment.this.getActivity() != null) {
                                                ((HistoryActivity) HistoryLocalFragment.this.getActivity()).saveScrip(scrip);
                                            }
                                            Log.d("Test", " tojson  " + scrip.toJson());
                                        } else
                                            HistoryLocalFragment.this.showToast("历史图片保存失败");
                                    }
                                });
                            } else {
                                // Entries without an original image are saved with an empty
                                // original image URL and are not uploaded.
                                scrip.setOriginImgUrl("");
                                ((HistoryActivity) HistoryLocalFragment.this.getActivity()).saveScrip(scrip);
                                Log.d("Test", "upload  " + scrip.toJson());
                            }
                        break;

                    case R.id.rl_history_content:
                        previewScrip(historyList.get(position));
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the list and refreshes the adapter when type-0 entries exist, and shows the hint
     * otherwise; in both cases it tells the host whether its clear-all control should look
     * enabled.
     */
    public void updateEmptyState(){

        if(historyList != null && hasHistory()){
            llHistory.setVisibility(View.VISIBLE);
            llHistoryNullHint.setVisibility(View.GONE);
            //刷新
            adapter.notifyDataSetChanged();
            ((HistoryActivity)getActivity()).updateClearAllColor(true);
        }else{
            llHistory.setVisibility(View.GONE);
            llHistoryNullHint.setVisibility(View.VISIBLE);
            ((HistoryActivity)getActivity()).updateClearAllColor(false);
        }
    }

    /**
     * A null or empty cloudId clears the cloud id on every entry and persists each one. A
     * non-empty one clears only the first entry whose cloud id matches and then stops, e.g. ids
     * [A, B, A] with A clears only index 0.
     */
    public void clearCloudId(String cloudId){
        for(int i=0; i<historyList.size(); i++){
            if(cloudId == null || cloudId.length() == 0){
                historyList.get(i).setCloudId("");
                HistoryDao.update(historyList.get(i));
                adapter.notifyItemChanged(i);
            }else if(cloudId.equals(historyList.get(i).getCloudId())){
                historyList.get(i).setCloudId("");
                HistoryDao.update(historyList.get(i));
                adapter.notifyItemChanged(i);
                return;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_local, container, false);
        // Binding must happen before initHistoryList touches rcvHistory, ivNoHistory and the
        // layout containers.
        unbinder = ButterKnife.bind(this, rootView);

        showHistoryView();
        initHistoryList();
        setChildClickListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the list and adapter stay until the view is rebuilt.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null only before initHistoryList has run; otherwise the list is reloaded from the
        // database so that changes made elsewhere show on return.
        if(historyList != null) {
            historyList.clear();
            List<HistoryScrip> scripList = HistoryDao.queryByUser(AppState.getInstance().getUser(context).getUserId());
            if(scripList != null && scripList.size() > 0){
                historyList.addAll(scripList);
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     * Copies the cloud id onto the first entry with the same database id, treating two null ids as
     * equal; when no id matches, nothing changes.
     */
    public void updateCloudId(HistoryScrip scrip){
        if(scrip == null)
            return;
        for(int i=0; i<historyList.size(); i++){
            Long id = historyList.get(i).getId();
            if(id == null ? scrip.getId() != null : !id.equals(scrip.getId())){
                continue;
            }

            historyList.get(i).setCloudId(scrip.getCloudId());
            adapter.notifyItemChanged(i);
            break;
        }
    }
    /**
     * Decodes the stored JSON content and starts PreviewActivity, and opens nothing for null or
     * empty content. The last element's print type picks the mode: 5 for images (extra type 3), 1
     * for text (extra type 2), and any other type starts the preview without a type extra.
     */
    private void previewScrip(HistoryScrip scrip){
        if(scrip == null)
            return;

        ScripContent scripContent = (ScripContent) JsonUtils.jsonStrToObject(scrip.getScripContent(),ScripContent.class);
        if (scripContent == null || scripContent.getTextList().size() == 0)
            return;

        Intent intent = new Intent(activity, PreviewActivity.class);

        List<GTXScripElement> list = scripContent.getTextList();
        GTXScripElement scripElement = scripContent.getTextList().get(scripContent.getTextList().size() - 1);
        int type = scripElement.getPrintType();
        if (type == 5) {

            // A leading timestamp element is dropped so that only image parts remain; scripElement
            // was taken before this step and is still the last element.
            if (list.get(0).isTimeStamp()) {
                list.remove(0);
            }

            // With several image parts, each base64 part is decoded, the heights are summed and
            // recorded per part, and the width of the last part is used, e.g. parts 100 and 200
            // pixels high give h = 300 and image_heights [100, 200]. The preview is pointed at the
            // fixed printImage.jpg in the image directory.
            if(list.size() > 1){
                Logger.debug("  oriPath " + scrip.getOriginImag());

                int[] arr = new int[list.size()];
                List<Bitmap> bitmapList = new ArrayList<>();
                int h = 0;
                int width = 0;
                for (int i = 0; i < list.size(); i++) {
                    Bitmap bitmap = BitmapUtils.base64ToBitmap(list.get(i).getBaseText());
                    bitmapList.add(bitmap);
                    h += bitmap.getHeight();
                    width= bitmap.getWidth();
                    arr[i] = bitmap.getHeight();
                    Logger.debug(" arr  " + i + "  " + arr[i]);
                }
                BitmapUtils.mergeBitmaps(bitmapList, width, h);
                intent.putExtra("value", FileUtils.getDirPath(StoragePaths.imageDir) + "printImage.jpg");
                intent.putExtra("image_heights", arr);

            } else{
                String oriPath = scrip.getOriginImag();
                Logger.debug(" oriPath  <<>>>  " + oriPath);
                // When the original image is gone, the last element's base64 image is written to
                // printImage.jpg and its text is kept in AppState.previewText for the preview.
                if (!new File(oriPath).exists()) {
                    Bitmap bitmap = BitmapUtils.base64ToBitmap(scripElement.getBaseText());
                    File file = BitmapUtils.saveBitmap(bitmap, FileUtils.getDirPath(StoragePaths.imageDir) + "printImage.jpg");
                    if (file != null) {
                        bitmap.recycle();
                        AppState.previewText = scripElement.getBaseText();
                    }
                    intent.putExtra("value", FileUtils.getDirPath(StoragePaths.imageDir) + "printImage.jpg");
                } else {
                    intent.putExtra("value", scrip.getOriginImag());
                }
            }

            intent.putExtra("textImage", scrip.getIsTvImage());
            intent.putExtra("type", 3);
        } else if (scripElement.getPrintType() == 1) {
            intent.putExtra("type", 2);
            try {
                // Text entries hold GBK-encoded bytes in base64. One trailing newline is stripped,
                // e.g. "abc\n" becomes "abc", and the result is passed through
                // AppState.previewText rather than the intent.
                String s = new String(CommonUtils.decodeBase64(scripElement.getBaseText()), "GBK");
                AppState.previewText = s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        startActivity(intent);
        }
}
