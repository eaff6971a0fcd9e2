/*
 * Shows the current user's stored documents in two tabs, tab 0 and tab 1, each with its own list,
 * adapter and RecyclerView, and lets the user open, delete, clear or import entries. Switching to
 * a tab whose list is not loaded yet shows a loading dialog and posts a query to a background
 * HandlerThread. QueryHandler reads DocumentDao2 there and posts list updates, a dismiss and
 * refresh messages back to UiHandler on the main thread. UiHandler's refresh redraws whichever tab
 * currentTab names and swaps between that list and the shared empty view. Returning from the
 * import screen marks both tabs stale so they are queried again.
 */
package cn.quavero.XGWangYi.ui.documentprint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.document.DocumentAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.ui.print.TextPrintActivity;
import cn.quavero.XGWangYi.utils.CustomLinearLayoutManager;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.GuideDocDialog;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.XGWangYi.view.SwipeItemLayout;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DocumentListActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * List for tab 0; switchTab and refreshes while tab 0 is current show or hide it.
     */
    RecyclerView mRecyclerView;

    /**
     * List for tab 1, handled the same way while tab 1 is current.
     */
    RecyclerView mTxtRecyclerView;

    View titleLine;
    RelativeLayout rlDoc;
    RelativeLayout rlTxt;
    TextView tvDoc;
    TextView tvTxt;
    View viewDoc;
    View viewTxt;
    ImageView ivBack;
    TextView tvRight;
    TextView tvTitle;
    LinearLayout llDocEmpty;

    TextView tvImport;

    ImageView ivQestion;

    /**
     * Each adapter is built on one of the list fields below, so every change to docList or txtList
     * is followed by a refresh message that calls notifyDataSetChanged.
     */
    private DocumentAdapter docAdapter;
    private DocumentAdapter txtAdapter;

    /**
     * Only cleared, filled or trimmed in place and never reassigned, because the adapters were
     * given these instances.
     */
    private List<Document> docList = new ArrayList<>();
    private List<Document> txtList = new ArrayList<>();

    /**
     * Worker thread for DocumentDao2 queries, which keeps database reads off the main thread;
     * started in init and quit in onDestroy.
     */
    private HandlerThread queryThread;
    private Handler queryHandler;
    private Dialog loadingDialog;

    /**
     * 0 for the first tab and 1 for the second; the same number is passed as the type to
     * DocumentDao2.queryByType and clearByType.
     */
    private int currentTab;
    /**
     * Set by QueryHandler once that tab's query has run; switchTab sends a new query only while
     * the flag is false, and onActivityResult resets both.
     */
    private boolean docLoaded, txtLoaded;

    @Override
    protected void findViewById() {
    }

    @Override
    protected void init() {
        // Shared by both tabs; showLoading opens it before a query, and the what-1 message that
        // follows each query's results closes it.
        loadingDialog = DialogFactory.createLoadingDialog(this);
        docAdapter = new DocumentAdapter(docList);
        txtAdapter = new DocumentAdapter(txtList);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mTxtRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));
        mRecyclerView.setAdapter(docAdapter);
        mTxtRecyclerView.setAdapter(txtAdapter);
        mTxtRecyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));
        docAdapter.setListener(new DocumentAdapter.ItemActionListener() {
            @Override
            public void onItemClick(final int position) {

                // A row whose files are gone is removed instead of opened.
                Document documentd = docList.get(position);
                File outPutPath = new File(documentd.getPath());
                // The entry counts as missing only when its main path does not exist and it either
                // has no html path or that html file does not exist either; for example, a missing
                // main path with an existing html file still opens.
                if (!new File(documentd.getPath()).exists() && (TextUtils.isEmpty(documentd.getHtmlPath()) || !new File(documentd.getHtmlPath()).exists())) {
                    // Removes the stale record from the database by id and from the list, then
                    // sends refresh message 0 so the adapter and the empty view catch up.
                    DocumentDao2.deleteDocument(documentd.getId());
                    docList.remove(position);
                    uiHandler.sendEmptyMessage(0);
                    showShortToast(R.string.str_no_local_file);
                } else {
                    Intent intent = new Intent(DocumentListActivity1.this, TextPrintActivity.class);
                    // TextPrintActivity receives the source class name and the Document itself,
                    // cast to Serializable so it can travel in the Intent.
                    intent.putExtra("from_activity", DocumentListActivity1.class.getSimpleName());
                    intent.putExtra("document", (Serializable) docList.get(position));
                    DebugLog.logInfo(" document  " + docList.get(position).getPath());
                    startActivity(intent);
                }
            }

            @Override
            public void onDelete(int position) {

                // Records the delete action through PropertiesUtil before the record is removed.
                PropertiesUtil.saveProperty(DocumentListActivity1.this, "DocumentPrinting10", "DeleteDoc", "删除文档");

                // The id is read before the row is removed, because after remove the same position
                // points at the next row or past the end.
                DocumentDao2.deleteDocument(docList.get(position).getId());
                docList.remove(position);
                uiHandler.sendEmptyMessage(0);
            }
        });

        //----------------txt---------
        txtAdapter.setListener(new DocumentAdapter.ItemActionListener() {

            @Override
            public void onItemClick(final int position) {

                // Same missing-file check and purge as the first tab, applied to txtList.
                Document trxtDocument = txtList.get(position);
                if (!new File(trxtDocument.getPath()).exists() && (TextUtils.isEmpty(trxtDocument.getHtmlPath()) || !new File(trxtDocument.getHtmlPath()).exists())) {
                    DocumentDao2.deleteDocument(trxtDocument.getId());
                    txtList.remove(position);
                    uiHandler.sendEmptyMessage(0);
                    showShortToast(R.string.str_no_local_file);
                } else {
                    Intent intent = new Intent(DocumentListActivity1.this, TextPrintActivity.class);
                    intent.putExtra("document", (Serializable) txtList.get(position));
                    intent.putExtra("from_activity", DocumentListActivity1.class.getSimpleName());
                    startActivity(intent);
                    DebugLog.logInfo(" document  " + txtList.get(position).getPath());
                }
            }


            @Override
            public void onDelete(int position) {

                PropertiesUtil.saveProperty(DocumentListActivity1.this, "DocumentPrinting10", "DeleteDoc", "删除文档");

                // Same steps as the first tab's delete, applied to txtList.
                DocumentDao2.deleteDocument(txtList.get(position).getId());
                txtList.remove(position);
                uiHandler.sendEmptyMessage(0);
            }
        });

        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        queryThread = new HandlerThread("query_file");
        queryThread.start();
        queryHandler = new QueryHandler(queryThread.getLooper(), this);
        // Handler's no-argument constructor binds to the current thread's looper, so UiHandler
        // must be created here on the main thread; both handlers must exist before switchTab posts
        // the first query.
        uiHandler = new UiHandler(this);

        // Opens on tab 0, which triggers its first query because docLoaded starts false.
        switchTab(0);
    }

    /**
     * Runs on queryThread and holds the activity weakly, so a pending query does not keep a closed
     * activity alive; once the activity is collected, messages are dropped.
     */
    static class QueryHandler extends Handler {

        private WeakReference<DocumentListActivity1> activityRef;

        public QueryHandler(Looper looper, DocumentListActivity1 activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DocumentListActivity1 activity = activityRef.get();
            if (activity == null) {
                return;
            }
            int what = msg.what;
            if (what == 0) { //query

                // arg1 carries the tab index sent by switchTab and is used as the document type, 0
                // or 1.
                int type = msg.arg1;
                // Blocking database read for the current user, done here off the main thread.
                List<Document> documents = DocumentDao2.queryByType(UserSession.getInstance().getCurrentUser(activity).getUserId(), type);

                // For type 1 the main-thread queue runs clear, refresh, add results, and then the
                // dismiss and refresh sent below; the last refresh is the one that draws the
                // loaded rows.
                if (type == 1) { //txt


                    activity.txtLoaded = true;

                    // The lists the adapters read change only on the main thread, in the order
                    // posted here.
                    activity.uiHandler.post(() -> activity.txtList.clear());
                    activity.uiHandler.sendEmptyMessage(0);

                    activity.uiHandler.post(() -> activity.txtList.addAll(documents));
                } else if (type == 0) { //doc
                    // For type 0 the queue runs clear and then addAll with no refresh in between;
                    // the refresh sent below runs after both.
                    activity.uiHandler.post(() -> activity.docList.clear());
                    activity.docLoaded = true;
                    activity.uiHandler.post(() -> activity.docList.addAll(documents));
                }
                // Sent after the posted list updates, so on the main looper the loading dialog
                // closes and the adapter redraws only once the new rows are in place. A type other
                // than 0 or 1 skips both branches and only dismisses and refreshes.
                activity.uiHandler.sendEmptyMessage(1);
                activity.uiHandler.sendEmptyMessage(0);


            }

        }
    }

    /**
     * Runs on the main thread: what 0 redraws the current tab and what 1 dismisses the loading
     * dialog. The activity is held weakly, and messages that arrive after finish or destroy are
     * ignored.
     */
    static class UiHandler extends Handler {

        private WeakReference<DocumentListActivity1> activityRef;

        public UiHandler(DocumentListActivity1 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DocumentListActivity1 activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            int what = msg.what;
            switch (what) {
                case 0: //refresh
                    // Refresh acts on the tab that is current when the message is handled, not on
                    // the tab that was queried.
                    if (activity.currentTab == 0) {
                        activity.docAdapter.notifyDataSetChanged();

                        // When there are rows, the list is shown over the empty view and the clear
                        // button colour is updated; when there are none, the empty view takes the
                        // list's place.
                        if (activity.docList.size() > 0) {
                            activity.mRecyclerView.setVisibility(View.VISIBLE);
                            activity.llDocEmpty.setVisibility(View.INVISIBLE);
                            activity.updateTitleColor();
                        } else {
                            activity.llDocEmpty.setVisibility(View.VISIBLE);
                            activity.mRecyclerView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        activity.txtAdapter.notifyDataSetChanged();
                        if (activity.txtList.size() > 0) {
                            activity.mTxtRecyclerView.setVisibility(View.VISIBLE);
                            activity.llDocEmpty.setVisibility(View.INVISIBLE);
                            activity.updateTitleColor();
                        } else {
                            activity.llDocEmpty.setVisibility(View.VISIBLE);
                            activity.mTxtRecyclerView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // Sent by QueryHandler after each query.
                case 1: //dismissLoading
                    activity.dismissLoading();
                    break;
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one used to open DocumentSelectActivity from tv_import. Clearing
        // both flags makes each tab query again when it is next shown, and switchTab re-queries
        // the current tab at once.
        if (requestCode == 0) { //返回更新文档数据
            docLoaded = false;
            txtLoaded = false;
            switchTab(currentTab);
        }
    }

    /**
     * Assigned in init to the UiHandler that drives list refreshes and closes the loading dialog.
     */
    private Handler uiHandler;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_doc:
                switchTab(0);
                break;
            case R.id.rl_txt:
                switchTab(1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // The clear button acts when either list has rows, but the dialog then clears only
                // the current tab.
                if (docList.size() > 0||txtList.size() > 0) {
                    showClearDialog();
                }
                break;
            case R.id.tv_import:
                // The result comes back through onActivityResult with this request code 0.
                startActivityForResult(new Intent(DocumentListActivity1.this, DocumentSelectActivity.class), 0);
                break;
            case R.id.iv_qestion:
                // The help dialog closes on any index its listener reports.
                final GuideDocDialog guideDialog = new GuideDocDialog(this);
                guideDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        guideDialog.dismiss();
                    }
                });
                guideDialog.show();
                break;
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so each query's dismiss
     * message can run even if no loading dialog is showing.
     */
    private void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);
        // Fills the view fields through the generated binding; this must run before reLayout and
        // init, which use those fields.
        ButterKnife.bind(DocumentListActivity1.this);
        reLayout();
        init();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending queries and queued list updates or refreshes are dropped before the worker
        // looper stops.
        queryHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        queryThread.quit();
    }

    @Override
    protected void reLayout() {
        titleLine.setVisibility(View.GONE);
        tvTitle.setText(R.string.str_document_print);
        tvRight.setVisibility(View.VISIBLE);
        ivQestion.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        rlDoc.setOnClickListener(this);
        rlTxt.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvImport.setOnClickListener(this);
        ivQestion.setOnClickListener(this);
    }

    /**
     * The clear button text is black when the current tab's list has rows and gray when it is
     * empty.
     */
    private void updateTitleColor() {
        if (currentTab == 0) {
            if (docList.size() > 0) {
                tvRight.setTextColor(getResources().getColor(R.color.black));
            } else {
                tvRight.setTextColor(getResources().getColor(R.color.mainTextGray));
            }
        } else {
            if (txtList.size() > 0) {
                tvRight.setTextColor(getResources().getColor(R.color.black));
            } else {
                tvRight.setTextColor(getResources().getColor(R.color.mainTextGray));
            }
        }
    }

    private void showLoading() {
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Index 0 or 1 sets the indicator colours, the underline views and which RecyclerView is
     * visible; any other index only updates currentTab and the title colour.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                tvDoc.setTextColor(getResources().getColor(R.color.color_indicator));
                tvTxt.setTextColor(getResources().getColor(R.color.black));
                viewDoc.setVisibility(View.VISIBLE);

                viewTxt.setVisibility(View.INVISIBLE);

                mRecyclerView.setVisibility(View.VISIBLE);
                mTxtRecyclerView.setVisibility(View.GONE);

                // On the first visit, or after an import, this starts a background query;
                // otherwise the list is already filled and only the empty view is toggled.
                if (!docLoaded) {
                    showLoading();

                    // Message what 0 is QueryHandler's query, and arg1 is the document type, here
                    // 0.
                    Message message = queryHandler.obtainMessage(0);
                    message.arg1 = 0;
                    message.sendToTarget();

                } else {
                    if (docList.size() > 0) {
                        llDocEmpty.setVisibility(View.INVISIBLE);
                    } else {
                        llDocEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 1:
                mTxtRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                tvDoc.setTextColor(getResources().getColor(R.color.black));
                tvTxt.setTextColor(getResources().getColor(R.color.color_indicator));
                viewDoc.setVisibility(View.INVISIBLE);
                viewTxt.setVisibility(View.VISIBLE);

                if (!txtLoaded) {
                    showLoading();

                    Message message = queryHandler.obtainMessage(0);
                    message.arg1 = 1;
                    message.sendToTarget();
                } else {
                    if (txtList.size() > 0) {
                        llDocEmpty.setVisibility(View.INVISIBLE);
                    } else {
                        llDocEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;

        }
        // Set here, before any posted query's results reach UiHandler on this same main thread, so
        // their refresh sees the newly selected tab.
        currentTab = index;

        updateTitleColor();
    }

    /**
     * Asks for confirmation, then clears only the current tab's list and that tab's stored records
     * for the current user.
     */
    public void showClearDialog() {

        String strTitle = "";

        if (0 == currentTab) {
            strTitle = getString(R.string.clear_document);
        } else {
            strTitle = getString(R.string.clear_txt);
        }

        final MessageDialog clearDialog = new MessageDialog(this,
                strTitle,
                0);
        clearDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // Index 0 confirms the clear; any other index only triggers the refresh below.
                if (index == 0) {

                    PropertiesUtil.saveProperty(DocumentListActivity1.this, "DocumentPrinting3", "ClearDoc", "清空文档");

                    if (currentTab == 0) {
                        docList.clear();
                        // currentTab doubles as the document type to clear, matching the type
                        // value used by queryByType.
                        DocumentDao2.clearByType(UserSession.getInstance().getCurrentUser(DocumentListActivity1.this).getUserId(), currentTab);
                    } else {
                        txtList.clear();
                        DocumentDao2.clearByType(UserSession.getInstance().getCurrentUser(DocumentListActivity1.this).getUserId(), currentTab);
                    }
                    updateTitleColor();
                }
                // Sent whether or not the clear was confirmed; after a clear it redraws the
                // current tab and shows the empty view.
                uiHandler.sendEmptyMessage(0);
            }
        });
        clearDialog.show();
    }
}
