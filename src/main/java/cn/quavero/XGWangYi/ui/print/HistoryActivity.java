/*
 * Shows the print-history screen, with a local tab and a cloud tab that swap two fragments in and
 * out. Fragments ask the activity to upload, delete or page cloud records; it forwards those
 * requests to the PrintRecordPresenter and shows a loading dialog. The presenter answers through
 * the HistoryListener callbacks, which hide the dialog, show a toast and push the result into
 * whichever fragments exist. Views must be bound and the presenter attached in findViewById before
 * any request is made, so onCreate keeps a fixed call order.
 */
package cn.quavero.XGWangYi.ui.print;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HistoryScrip;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.presenter.PrintRecordPresenter;
import cn.quavero.XGWangYi.callback.HistoryListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.TabViewTitle;

public class HistoryActivity extends BaseActivity implements HistoryListener {

    TextView tvTitle;
    ImageView ivBack;
    TextView tvClearAll;
    TabViewTitle tabLocal;
    TabViewTitle tabCloud;

    HistoryLocalFragment localFragment;
    HistoryCloudFragment cloudFragment;

    PrintRecordPresenter presenter;

    /**
     * Page count from the latest successful cloud page; it is static, so it is shared by every
     * instance of this activity.
     */
    static int  totalPages;

    Dialog progressDialog;

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void findViewById() {
        // The view fields read here are only filled once ButterKnife.bind has run, so this must
        // follow it.
        tvTitle.setText(R.string.history_scrip);
        tvClearAll.setVisibility(View.VISIBLE);
        tabCloud.setText(getString(cn.quavero.XGWangYi.R.string.cloud_scrip));
        tabLocal.select();
        tabCloud.deselect();

        // The presenter is created here rather than in init, so every request method depends on
        // findViewById having run first.
        presenter = new PrintRecordPresenter();
        presenter.attachView(this);

        progressDialog = DialogFactory.createLoadingDialog(mContext);
    }

    @Override
    protected void reLayout() {
    }

    @Override
    protected void init() {
        if (localFragment == null) {
            // The local tab is the default, so only its fragment is built at startup; the cloud
            // fragment waits for the first click on its tab.
            localFragment = new HistoryLocalFragment(mApplication, HistoryActivity.this, this);
        }
        switchFragment(localFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Binding fills the view fields and wires the click handlers; findViewById, setListener
        // and init all read those fields, hence this order.
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
    }


    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Clear-all goes to whichever fragment is showing, and the local one is checked
                // first.
                if (localFragment != null && localFragment.isVisible()) {
                    localFragment.showClearHistoryDialog();
                } else if (cloudFragment != null && cloudFragment.isVisible()) {
                    cloudFragment.clearHistory();
                }
                // The property is saved after every clear-all click, even when neither fragment is
                // visible.
                PropertiesUtil.saveProperty(this, "History3","EmptyHistory", "清空历史记录");
                break;
            case R.id.tab_local:
                // A click on the tab that is already active does nothing, so the fragment is not
                // reloaded needlessly.
                if (tabLocal.isActive())
                    return;
                tabLocal.select();
                tabCloud.deselect();
                if (localFragment == null) {
                    localFragment = new HistoryLocalFragment(mApplication, HistoryActivity.this, this);
                } else {
                    // An existing fragment is refreshed and then shown again rather than rebuilt.
                    localFragment.updateView();
                }
                switchFragment(localFragment);
                break;
            case R.id.tab_cloud:
                if (tabCloud.isActive())
                    return;
                tabLocal.deselect();
                tabCloud.select();
                if (cloudFragment == null) {
                    cloudFragment = new HistoryCloudFragment(mApplication, HistoryActivity.this, this);
                } else {
                    cloudFragment.initData();
                }
                switchFragment(cloudFragment);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HistoryActivity.this.finish();
            // The back key finishes the screen directly and returns false, so the default back
            // handling is skipped.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void uploadHistory(HistoryScrip historyScrip) {
        if (historyScrip == null) return;
        showProgress();
        presenter.addHistoryScrip(historyScrip);
    }

    public void deleteHistory(String id, String uid) {
        showProgress();
        presenter.deleteHistoryScrip(id,uid);
    }


    public void loadHistory(int page) {
        // Only the first page shows the blocking dialog, so fetching later pages does not cover
        // the list.
        if(page ==1){
            showProgress();
        }
        // Requests are tied to the user id of the current session.
        presenter.getHistoryPage(page,UserSession.getInstance().getCurrentUser(mContext).getUserId());
    }

    @Override
    public void showProgress() {
        DebugLog.logInfo("showDialog");
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        DebugLog.logInfo("hideDialog ");
    }

    @Override
    public void error(Throwable e) {
        // A failed request clears the local fragment's upload flag, so the local tab can start a
        // new upload.
        hideProgress();
        if (localFragment != null && localFragment.isAdded()) {
            localFragment.resetUploadFlag();
        }
        CommonUtils.showRequestError(mContext,e);
    }

    /**
     * Only the text colour changes between black and grey; clicks still reach OnClicked either
     * way.
     */
    public void setClearAllEnabled(boolean visible) {
        if (visible) {
            tvClearAll.setTextColor(getResources().getColor(cn.quavero.XGWangYi.R.color.mainTextBlack));
        } else {
            tvClearAll.setTextColor(getResources().getColor(cn.quavero.XGWangYi.R.color.mainTextGray));
        }
    }

    @Override
    public void onHistoryScripLoaded(int evt, String msg, HistoryScrip data) {
        hideProgress();
        // Results arrive only while the local fragment is attached; otherwise the dialog is hidden
        // and the result is dropped.
        if (localFragment != null && localFragment.isAdded()) {
            localFragment.resetUploadFlag();
            // Code 1 stores the returned record, refreshes the cloud list and gives the local copy
            // its cloud id; -1 means failure, 2 means the cloud limit was reached, and any other
            // code shows the server message.
            if (evt == 1) {
                PropertiesUtil.saveProperty(mContext,"History2","SaveHistoryToTheCloud","历史存云端");
                DocumentDao2.saveHistoryScrip(data);
                showShortToast(R.string.upload_success);
                if (cloudFragment != null){
                    cloudFragment.initData();
                }
                if (localFragment != null){
                    localFragment.updateCloudId(data);
                }

            } else if (evt == -1) {
                showShortToast(R.string.upload_fail);
            } else if (evt == 2) {
                showShortToast(R.string.cloud_history_exceed_100);
            } else {
                showShortToast("" + msg);
            }
        }
    }

    @Override
    public void onHistoryPageLoaded(int evt, String msg, ListDataPager dataPager) {
        hideProgress();
        if (localFragment != null && localFragment.isAdded()) {
            DebugLog.logInfo(" data  " + dataPager.toJson());
            ListDataPager list = null;
            if (evt == 1) {
                list = dataPager;
            } else if (evt == -1) {

            } else {
                showShortToast("" + msg);
            }

            // The cloud fragment always gets this call, even with a null list, so it can stop
            // loading on failure.
            if (cloudFragment != null) {
                // a failed request leaves list null
                if (list != null) {
                    totalPages = list.getTotalPages();
                    // Zero pages means the cloud holds nothing, so every local record loses its
                    // cloud id; the empty string passed here stands for all of them.
                    if (totalPages == 0) {
                        localFragment.clearCloudId("");
                    }
                }
                cloudFragment.onPageLoaded(list);
            }
        }
    }

    @Override
    public void onHistoryEntryAdded(int evt, String msg, String id, String uid) {
        if (localFragment != null && localFragment.isAdded()) {
            hideProgress();
            // Code 1 means the delete succeeded: the record leaves the cloud list and the local
            // copy that matches the id loses its cloud link.
            if (evt == 1) {
                if (cloudFragment != null){
                    cloudFragment.removeHistory(id);
                }
                if (localFragment != null){
                    localFragment.clearCloudId(id);
                }
                showShortToast(R.string.delete_success);
            } else if (evt == -1) {
                showShortToast(R.string.delete_fail);
            } else {
                showShortToast("" + msg);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached so that late replies no longer call back into this finished
        // screen.
        presenter.detachView();
    }
}
