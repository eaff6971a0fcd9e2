/*
 * Lists the current user's locally stored history scrips, loaded from DocumentDao2 into the list
 * that the adapter shows, and lets each row be previewed, uploaded or deleted. Uploads of image
 * scrips run on a private HandlerThread through WorkHandler, which checks and uploads every image
 * and then posts the rewritten scrip to UiHandler on the main thread, which passes it to
 * HistoryActivity.uploadHistory. The uploading flag lets only one upload start at a time. The host
 * activity is cast to HistoryActivity throughout, and it calls back through resetUploadFlag,
 * updateCloudId and clearCloudId to keep the rows in step.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.HistoryAdapter;
import cn.quavero.XGWangYi.base.BaseApplication;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HistoryScrip;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.AzureUploader;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.CustomLinearLayoutManager;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HistoryLocalFragment extends BaseFragment {
    private Unbinder unbinder;
    private HistoryAdapter adapter;
    /**
     * The same list instance is handed to HistoryAdapter in initData, so clear, addAll and remove
     * change what the adapter shows; it stays null until initData runs, which onResume checks.
     */
    private List<HistoryScrip> scrips;
    /**
     * These five view fields are set by HistoryLocalFragment_ViewBinding and set back to null by
     * unbind in onDestroyView.
     */
    LinearLayout llHistory;
    LinearLayout llHistoryNullHint;
    TextView tvEmpty;
    RecyclerView rcvHistory;
    ImageView ivNoHistory;
    /**
     * Background looper for WorkHandler; it is started in initData and quit in onDestroyView.
     */
    private HandlerThread workThread;
    private HistoryLocalFragment.WorkHandler workHandler;
    private UiHandler uiHandler;
    Dialog loadingDialog;
    /**
     * Set when an upload starts. It is cleared by resetUploadFlag, by message 3 when an image file
     * is missing, or in onDestroyView.
     */
    private boolean uploading;

    /**
     * Built on the creating thread's looper, which is the main thread here. It holds the fragment
     * weakly and drops messages once the fragment is gone or detached. Codes: 0 hands the scrip to
     * HistoryActivity.uploadHistory, 1 shows the loading dialog, 2 dismisses it, 3 shows the
     * missing-file toast and ends the upload.
     */
    static class UiHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed fragment alive.
         */
        WeakReference<HistoryLocalFragment> fragmentRef;

        public UiHandler(HistoryLocalFragment mFragment) {
            super();
            fragmentRef = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryLocalFragment fragment = fragmentRef.get();
            if ((fragment == null) || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    HistoryScrip _scrip = (HistoryScrip) msg.obj;
                    // The host must be a HistoryActivity; getActivity is null once the fragment is
                    // detached, so the handoff is skipped then.
                    HistoryActivity historyActivity = (HistoryActivity) fragment.getActivity();
                    if (null != historyActivity) {
                        historyActivity.uploadHistory(_scrip);
                    }
                    break;
                case 1:
                    if ((fragment.loadingDialog != null) && (!fragment.loadingDialog.isShowing())) {
                        fragment.loadingDialog.show();
                    }
                    break;
                case 2:
                    if ((null != fragment.loadingDialog) && (fragment.loadingDialog.isShowing())) {
                        fragment.loadingDialog.dismiss();
                    }
                    break;
                case 3:
                    fragment.showToast(R.string.str_file_no_exits);
                    fragment.uploading = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on workThread's looper, so file checks, uploads and copies stay off the main thread; it
     * reports back only by messages to uiHandler. Only code 0, an image scrip to upload, is
     * handled.
     */
    static class WorkHandler extends Handler {
        WeakReference<HistoryLocalFragment> fragmentRef;

        public WorkHandler(Looper looper, HistoryLocalFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryLocalFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Shows the dialog before the slow work; both exits below also send 2, so the
                    // dialog is dismissed either way.
                    fragment.uiHandler.sendEmptyMessage(1);
                    HistoryScrip _history = (HistoryScrip) msg.obj;
                    ScripContent _scripContent = JsonUtils.jsonStrToObject(_history.getScripContent(),
                            ScripContent.class);
                    List<GTXScripElement> _scripElements = _scripContent.getTextList();
                    // Every file is checked before any upload, so one missing image uploads
                    // nothing; 3 is queued before 2, so the toast and flag reset come before the
                    // dismiss.
                    for (int i = 0; i < _scripElements.size(); i++) {
                        File _imgFile = new File(_scripElements.get(i).getOriginalImgPath());
                        if (!_imgFile.exists()) {
                            fragment.uiHandler.sendEmptyMessage(3);
                            fragment.uiHandler.sendEmptyMessage(2);
                            return;
                        }
                    }
                    UserSession.getInstance().getCurrentUser(fragment.mActivity).getUserId();
                    for (int i = 0; i < _scripElements.size(); i++) {
                        // The key is the last path segment, e.g. "/x/history/a.jpg" gives "a.jpg";
                        // it names both the uploaded object and the local copy.
                        String[] strs = _scripElements.get(i).getOriginalImgPath().split(File.separator);
                        String _imgKey = strs[strs.length - 1];
                        DebugLog.logMessage("上传历史记录imgKey " + _scripElements.get(i).getOriginalImgPath());
                        boolean _upload = AzureUploader.uploadImage(_scripElements.get(i).getOriginalImgPath(), _imgKey);
                        // The URL is set only when the upload succeeds, while the copy below runs
                        // whatever the result.
                        if (_upload)
                            _scripElements.get(i).setOriginalImgUrl(ApiUrls.host("https://files.example/history/") + _imgKey);
                        FileUtils.copyFile(_scripElements.get(i).getOriginalImgPath(), FileUtils
                                .getStorageDir(StoragePaths.UPLOADED_IMAGE_DIR) + _imgKey);
                    }
                    // Writes the changed elements back as JSON so the new image URLs travel with
                    // the scrip.
                    _history.setScripContent(_scripContent.toJson());

                    // Message 0 is queued before 2, so the handoff happens before the dialog
                    // closes; uploading stays set on this path.
                    fragment.uiHandler.obtainMessage(0, _history).sendToTarget();
                    fragment.uiHandler.sendEmptyMessage(2);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_local, container, false);
        // Binding must come before initViews and initData, which use the bound views; setListeners
        // comes last because it needs the adapter made in initData.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initData();
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null, so no code may use them after this point.
        unbinder.unbind();
        uploading = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Quitting the looper and clearing both queues stops pending uploads and UI messages from
        // arriving after the view is gone.
        if (workThread != null)
            workThread.quit();
        workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on each resume, clearing first so the rows are not added
        // twice, and keeps the same list instance the adapter holds.
        if (scrips == null) {
            return;
        }
        scrips.clear();
        List<HistoryScrip> _historyScrips = DocumentDao2.queryByUserId
                (UserSession.getInstance()
                        .getCurrentUser(context).getUserId());
        if (_historyScrips != null && _historyScrips.size() > 0) {
            scrips.addAll(_historyScrips);
        }
        adapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * ButterKnife routes clicks on the root view here; no id is handled, so these clicks do
     * nothing.
     */
    @OnClick
    public void OnClicked(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @SuppressLint("ValidFragment")
    public HistoryLocalFragment(BaseApplication application, Activity activity, Context context) {
        // Only the activity is kept, as mActivity; the other two arguments are not stored. The
        // lint suppression covers the constructor that takes arguments.
        this.mActivity = activity;
    }

    /**
     * The empty hint is shown when no scrip has itemType 0, so a list holding only other item
     * types counts as empty; it also turns the host's clear-all button on or off and then
     * refreshes the whole adapter.
     */
    public void updateView() {
        if (scrips == null || !hasValidScrips()) {
            llHistory.setVisibility(View.GONE);
            llHistoryNullHint.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.history_scrip_null_hint);
            ((HistoryActivity) getActivity()).setClearAllEnabled(false);
        } else {
            llHistory.setVisibility(View.VISIBLE);
            llHistoryNullHint.setVisibility(View.GONE);
            ((HistoryActivity) getActivity()).setClearAllEnabled(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * True at the first non-null scrip whose itemType is 0; an empty list gives false.
     */
    private boolean hasValidScrips() {
        for (HistoryScrip scrip : scrips) {
            if (scrip != null && 0 == scrip.getItemType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same switch as updateView but with no adapter refresh, so the notifyItemRemoved that follows
     * it in notifyItemRemovedAt is not replaced by a full refresh.
     */
    private void refreshVisibility() {
        if (scrips == null || !hasValidScrips()) {
            llHistory.setVisibility(View.GONE);
            llHistoryNullHint.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.history_scrip_null_hint);
            ((HistoryActivity) getActivity()).setClearAllEnabled(false);
        } else {
            llHistory.setVisibility(View.VISIBLE);
            llHistoryNullHint.setVisibility(View.GONE);
            ((HistoryActivity) getActivity()).setClearAllEnabled(true);
        }
    }

    /**
     * Without any itemType 0 scrip, no dialog is shown. Choice 0 deletes the history directory
     * recursively, then the user's database rows, then the in-memory list, and redraws.
     */
    public void showClearHistoryDialog() {
        if (scrips == null || !hasValidScrips()) {
            return;
        }
        MessageDialog setDialog = new MessageDialog(mActivity, getString(R.string.clear_history_local_hint), 0);
        setDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int selectIndex) {
                switch (selectIndex) {
                    case 0:
                        FileUtils.deleteRecursive(new File(FileUtils.getStorageDir(StoragePaths.HISTORY_DIR)));
                        DocumentDao2.deleteByUserId(UserSession.getInstance().getCurrentUser(context).getUserId());
                        scrips.clear();
                        updateView();
                        break;
                    case 1:
                        break;
                    default:
                        break;
                }
            }
        });
        setDialog.show();
    }

    protected void initViews() {
        llHistory.setVisibility(View.VISIBLE);
        llHistoryNullHint.setVisibility(View.GONE);
    }

    protected void initData() {
        workThread = new HandlerThread("work");
        // The thread must be started before getLooper, which waits until the looper exists.
        workThread.start();
        workHandler = new HistoryLocalFragment.WorkHandler(workThread.getLooper(), this);
        // Created here on the main thread, so its messages are handled on the main thread.
        uiHandler = new UiHandler(this);
        scrips = new ArrayList<>();
        List<HistoryScrip> _historyScrips = DocumentDao2.queryByUserId
                (UserSession.getInstance()
                        .getCurrentUser(context).getUserId());
        if (_historyScrips != null && _historyScrips.size() > 0) {
            scrips.addAll(_historyScrips);
        }
        // A single dialog, shown and dismissed by messages 1 and 2 on uiHandler.
        loadingDialog = DialogFactory.createLoadingDialog(context);
        CustomLinearLayoutManager _cm = new CustomLinearLayoutManager(context);
        rcvHistory.setLayoutManager(_cm);
        adapter = new HistoryAdapter(scrips);
        rcvHistory.setAdapter(adapter);
        ivNoHistory.setImageBitmap(BitmapUtils.decodeRawResource(getActivity(), R.mipmap.icon_no_history));
        updateView();
    }

    protected void setListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_history_content:
                        PropertiesUtil.saveProperty(context, "History4", "ResentHistory",
                                "重发历史记录");
                        // Guards a tap that arrives after the row has been removed from the list.
                        if (position < scrips.size()) {
                            previewScrip(scrips.get(position));
                        }
                        break;
                    case R.id.tv_history_upload:
                        // Returns before the flag is set, so a failed service check does not block
                        // later taps.
                        if (!CommonUtils.isServiceAvailable(getActivity())) {
                            return;
                        }
                        // While an upload is running, another tap only reshows the dialog. The
                        // host clears the flag through resetUploadFlag, a missing file through
                        // message 3.
                        if (uploading) {
                            uiHandler.sendEmptyMessage(1);
                            return;
                        }
                        uploading = true;

                        // 图片纸条交给工作线程上传
                        HistoryScrip _scrip = scrips.get(position);
                        ScripContent _scripContent = JsonUtils.jsonStrToObject(_scrip.getScripContent(), ScripContent
                                .class);
                        List<GTXScripElement> _scripElements = _scripContent.getTextList();
                        // The type of the last element decides the path: image scrips go to the
                        // worker thread, any other type clears its origin image URL and is handed
                        // to the host at once on the main thread, where the flag also stays set.
                        if (_scripElements.get(_scripElements.size() - 1).getPrintType() == GTXKey.PRINT.IMAGE) {
                            workHandler.obtainMessage(0, _scrip).sendToTarget();
                        } else {
                            _scrip.setOriginImgUrl("");
                            ((HistoryActivity) getActivity()).uploadHistory(_scrip);
                        }
                        break;
                    case R.id.tv_history_delete:
                        if (position >= scrips.size()) {
                            return;
                        }
                        // The original image is deleted only when the path is non-empty and the
                        // file exists; the message is shown only if the delete succeeds.
                        if (!TextUtils.isEmpty(scrips.get(position).getOriginImag())) {
                            File _file = new File(scrips.get(position).getOriginImag());
                            if (_file.exists()) {
                                boolean _delete = _file.delete();
                                if (_delete)
                                    showMessage("该纸条文件原图删除成功");
                            }
                        }

                        // The id is read before scrips.remove, so the database row and the list
                        // entry refer to the same position.
                        DocumentDao2.deleteById(adapter.getData().get(position).getId());
                        scrips.remove(position);
                        notifyItemRemovedAt(position);
                        PropertiesUtil.saveProperty(context, "History5", "De-History", "删除历史记录");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens PreviewActivity for a scrip; a null scrip, JSON that does not parse, or an empty
     * element list returns without opening anything.
     */
    private void previewScrip(HistoryScrip _scrip) {
        DebugLog.logInfo(" intoPreview ");
        if (_scrip == null) {
            return;
        }
        ScripContent _scripContent = JsonUtils.jsonStrToObject(_scrip.getScripContent(), ScripContent
                .class);
        if (_scripContent == null || _scripContent.getTextList().size() == 0) {
            return;
        }
        Intent intent = new Intent(mActivity, PreviewActivity.class);
        List<GTXScripElement> _scripElements = _scripContent.getTextList();
        // The last element decides whether the preview is an image or a text preview.
        GTXScripElement _keyEle = _scripContent.getTextList().get(_scripContent.getTextList().size() - 1);
        if (_keyEle.getPrintType() == GTXKey.PRINT.IMAGE) {
            DebugLog.logInfo("  to image  " + _scripElements.size());
            TemporaryPrint _print = new TemporaryPrint();
            List<String> _picturesPath = new ArrayList<>();
            for (int i = 0; i < _scripElements.size(); i++) {
                // A missing image file is rebuilt from the element's base64 text, but every path
                // is added to the list, even an empty or missing one.
                if (!TextUtils.isEmpty(_scripElements.get(i).getOriginalImgPath()) &&
                        (!new File(_scripElements.get(i).getOriginalImgPath()).exists())) {
                    BitmapUtils.saveBase64Image(_scripElements.get(i).getBaseText(), _scripElements.get(i).getOriginalImgPath());
                } else {
                    DebugLog.logInfo("  no file  ");
                }
                _picturesPath.add(_scripElements.get(i).getOriginalImgPath());
            }
            _print.setPicturesPath(_picturesPath);
            intent.putExtra("value", _print.toJson());
            intent.putExtra("type", 3);
        } else if (_keyEle.getPrintType() == GTXKey.PRINT.TEXT) {
            DebugLog.logInfo("to txt");
            intent.putExtra("type", 2);
            try {
                DebugLog.logMessage("文本：" + _keyEle.getBaseText());
                // The key element's text is base64-decoded after removing "？？" and read as GBK.
                // The result goes into the static UserSession.customPicPath, not into the intent.
                // If the encoding fails, it is only logged and the preview still opens.
                String _text = new String(CommonUtils.base64Decode(_keyEle.getBaseText().replace("？？", "")),
                        "GBK");
                UserSession.customPicPath = _text;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // A print type other than image or text starts the preview with no type or value extras.
        startActivity(intent);
    }

    public void resetUploadFlag() {
        uploading = false;
    }

    /**
     * The caller must already have removed the item from scrips; visibility is updated before the
     * removal is animated.
     */
    public void notifyItemRemovedAt(int pos) {
        refreshVisibility();
        adapter.notifyItemRemoved(pos);
    }

    //上传后更新列表中对应纸条的云端 ID
    public void updateCloudId(HistoryScrip _scrip) {
        if (_scrip == null) {
            return;
        }

        // Ids are compared null-safely, so two null ids match. Only the first match is changed,
        // and only in memory, since this method, unlike clearCloudId, makes no DocumentDao2 call.
        for (int i = 0; i < scrips.size(); i++) {
            Long _id = scrips.get(i).getId();
            if (_id == null ? _scrip.getId() == null : _id.equals(_scrip.getId())) {
                scrips.get(i).setCloudId(_scrip.getCloudId());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    // 云端 ID 为空时清除全部纸条的云端 ID，否则只清除匹配的那一条
    public void clearCloudId(String _cloudId) {
        // The empty check runs inside the loop, so an empty list changes nothing; each cleared
        // scrip is saved through updateScrip before its row is refreshed.
        for (int i = 0; i < scrips.size(); i++) {
            if (_cloudId == null || _cloudId.length() == 0) {
                scrips.get(i).setCloudId("");
                DocumentDao2.updateScrip(scrips.get(i));
                adapter.notifyItemChanged(i);
            } else {
                if (_cloudId.equals(scrips.get(i).getCloudId())) {
                    scrips.get(i).setCloudId("");
                    DocumentDao2.updateScrip(scrips.get(i));
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
