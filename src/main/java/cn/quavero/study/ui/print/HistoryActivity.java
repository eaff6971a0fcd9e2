/*
 * Shows print history in two tabs, local and cloud, and acts as the view for HistoryPresenter. The
 * fragments call back into this activity to save, page through or delete cloud records. Each of
 * those calls shows the shared loading dialog and passes the request to the presenter. The
 * presenter answers through the on...Result callbacks, which hide the dialog, show a toast chosen
 * by the status code and push the change into whichever fragment has been created. onCreate must
 * bind views and run initViews before any fragment is shown, because the presenter and the loading
 * dialog are created there.
 */
package cn.quavero.study.ui.print;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.mvp.view.HistoryView;
import cn.quavero.study.mvp.presenter.HistoryPresenter;
import cn.quavero.study.entity.EnglishWord.ListDataPager;
import cn.quavero.study.entity.HistoryScrip;
import cn.quavero.study.entity.HistoryScripCloud;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.greendao.HistoryDao;
import cn.quavero.study.view.TabViewTitle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 打印历史
 *
 */
public class HistoryActivity extends BaseActivity implements HistoryView {
    TextView tvTitle;

    ImageView ivBack;

    TextView tvClearAll;

    TabViewTitle tabLocal;

    TabViewTitle tabCloud;

    /**
     * Created and attached in initViews and detached in onDestroy; every server request from this
     * screen goes through it.
     */
    HistoryPresenter presenter;
    Dialog loadingDialog;

    HistoryLocalFragment localFragment;
    HistoryCloudFragment cloudFragment;
    /**
     * Page count from the latest successful cloud query. It is static, so all instances of this
     * activity share it.
     */
    static int totalPages = 0;

    /**
     * Handles the two tabs and the clear-all label. A tab click only acts when that tab is not
     * already selected. Each fragment is built on its first selection; after that, only its empty
     * state is refreshed before it is shown again.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_local:
                if (!tabLocal.isTabSelected()) {
                    tabLocal.selectTab();
                    tabCloud.unselectTab();
                    if (localFragment == null) {
                        localFragment = new HistoryLocalFragment(application, this, this);
                    } else {
                        localFragment.updateEmptyState();
                    }
                    showFragment(localFragment);
                }
                break;
            case R.id.tab_cloud:
                if (!tabCloud.isTabSelected()) {
                    tabLocal.unselectTab();
                    tabCloud.selectTab();
                    if (cloudFragment == null) {
                        cloudFragment = new HistoryCloudFragment(application, this, this);
                    } else {
                        cloudFragment.updateEmptyView();
                    }
                    showFragment(cloudFragment);
                }
                break;
            case R.id.tv_right:
                // Clearing applies to the visible fragment: local history is cleared directly,
                // while the cloud tab first asks for confirmation. The analytics event is sent
                // even when neither fragment is visible.
                if (localFragment != null && localFragment.isVisible()) {
                    localFragment.clearHistory();
                } else if (cloudFragment != null && cloudFragment.isVisible()) {
                    cloudFragment.showClearDialog();
                }
                Analytics.onEvent(this, "History3", "EmptyHistory", "清空历史记录");
                break;

        }
    }

    public void saveScrip(HistoryScrip scrip) {
        if (scrip == null) return;
        showLoading();
        presenter.uploadHistory(scrip);
    }

    /**
     * The spinner is shown only for page 1, so later pages load in the background while the list
     * stays usable.
     */
    public void loadHistory(int pageNum) {
        if(pageNum == 1)showLoading();
        presenter.queryCloudHistory(pageNum, AppState.getInstance().getUser(context).getUserId());
    }

    @Override
    public void hideLoading() {
        loadingDialog.hide();
    }

    protected void initViews() {
        tvTitle.setText(R.string.history_scrip);
        tvClearAll.setVisibility(View.VISIBLE);

        tabCloud.setText(getString(R.string.cloud_scrip)); // 云端
        // The local tab starts selected, matching the fragment that onCreate shows first.
        tabLocal.selectTab();
        tabCloud.unselectTab();
        presenter = new HistoryPresenter();
        presenter.attachView(this);
        loadingDialog = DialogUtils.createLoadingDialog(context);
    }

    protected void showLocalFragment() {
        if (localFragment == null) {
            localFragment = new HistoryLocalFragment(application, this, this);
        }
        showFragment(localFragment);
    }

    protected void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        initViews();
        setListeners();
        showLocalFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false instead of handing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An empty cloudId is the clear-all request from the cloud fragment's dialog; in that case
     * emailKey carries the user id.
     */
    public void deleteHistory(String cloudId, String emailKey) {
        showLoading();
        presenter.deleteCloudHistory(cloudId, emailKey);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * true gives the clear-all label the black text colour and false the grey one. The cloud
     * fragment calls this whenever its list becomes empty or non-empty.
     */
    public void updateClearAllColor(boolean clearAll){
        if(clearAll){
            tvClearAll.setTextColor(getResources().getColor(R.color.mainTextBlack));
        }else{
            tvClearAll.setTextColor(getResources().getColor(R.color.mainTextGray));
        }
    }

    @Override
    public void onSaveResult(int status, String supportMessage, HistoryScrip history) {
        hideLoading();
        if (status == 1) {
            Analytics.onEvent(context, "History2", "SaveHistoryToTheCloud", "历史存云端");
            HistoryDao.saveHistory(history);
            // 上传成功
            showToast(R.string.upload_success);
            if (cloudFragment != null) {
                cloudFragment.loadFirstPage();
            }
            if (localFragment != null) {
                localFragment.updateCloudId(history);
            }
        } else if (status == -1) {
            //上传失败
            showToast(R.string.upload_fail);
        } else if (status == 2) {
            //云端历史已达100条上限
            showToast(R.string.cloud_history_exceed_100);
        } else {
            showToast("" + supportMessage);
        }
    }

    @Override
    public void onLoadResult(int status, String supportMessage, ListDataPager pager) {
        hideLoading();
        ListDataPager resultPager = null;
        if (status == 1) {
            resultPager = pager;
        } else if (status == -1) {
            //查询云端历史失败
        } else {
            showToast("" + supportMessage);
        }
        if (cloudFragment != null) {
            if (resultPager != null) {
                Gson gson = new Gson();
                Type historyType = new TypeToken<ListDataPager<HistoryScripCloud>>() {
                }.getType();
                ListDataPager<HistoryScripCloud> cloudPager = gson.fromJson(resultPager.toJson(), historyType);
                totalPages = resultPager.getTotalPages();
                // When the server reports zero pages, the local fragment is told to clear cloud
                // ids with an empty id, the same call used after a clear-all delete.
                if (totalPages == 0) {
                    localFragment.clearCloudId("");
                }
            }
            cloudFragment.appendPage(resultPager);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        hideLoading();
        ActivityHelper.handleError(context, throwable);
    }

    @Override
    public void onDeleteResult(int status, String supportMessage, String cloudId, String emailKey) {
        hideLoading();
        if (status == 1) {
            if (cloudFragment != null) {
                cloudFragment.removeScrip(cloudId);
            }
            if (localFragment != null) {
                localFragment.clearCloudId(cloudId);
            }
            showToast(R.string.delete_success);
        } else if (status == -1) {

            showToast(R.string.delete_fail);
        } else {
            showToast("" + supportMessage);
        }
    }
}
