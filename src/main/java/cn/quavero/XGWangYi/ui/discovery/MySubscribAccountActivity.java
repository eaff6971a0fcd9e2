/*
 * Lists the current user's own subscription accounts in a two-column grid and sends taps to
 * detail, edit or create screens. onCreate binds the views, attaches a SubscriptionPresenter2 and
 * loads the session user. After that, init builds the adapter and fires the first list request.
 * The presenter answers through onReported or error, which refill the shared accounts list and
 * switch between the grid and the empty layout. Screens started with request codes 40 and 41 can
 * return an is_need_update flag that triggers the same reload.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.SubscriptionAccountAdapter2;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.h.b.subscription.SubscriptionPresenter2;
import cn.quavero.XGWangYi.callback.ReportListener2;
import cn.quavero.XGWangYi.ui.mine.MySubscribActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ReportListener2 so the presenter can hand list results to onReported and failures to
 * error.
 */
public class MySubscribAccountActivity extends BaseActivity implements ReportListener2 {

    ImageView ivBack;
    RecyclerView rcv;
    LinearLayout layoutEmpty;
    TextView mTvMySubscribe;
    ButtonMain btnCreateSubscription;

    SubscriptionAccountAdapter2 subscribAccountAdapter;
    /**
     * The adapter holds this same list instance, so the list is only changed in place with clear
     * and addAll, followed by notifyDataSetChanged; assigning a new list here would leave the grid
     * showing the old one.
     */
    List<SubscriptionAccount> accounts;
    SubscriptionPresenter2 presenter;
    /**
     * Read from UserSession in onCreate before init runs, because the first
     * requestSubscriptionList call reads its id and login token.
     */
    User user;

    @Override
    protected void findViewById() {

    }

    private LoadingDialog progressDialog;
    @Override
    protected void init() {
        // Created before the first request so that showProgress and hideProgress, which do nothing
        // while it is null, can act on it.
        progressDialog = new LoadingDialog(MySubscribAccountActivity.this);
        accounts = new ArrayList<>();
        subscribAccountAdapter = new SubscriptionAccountAdapter2(accounts);
        // rcv is non-null here only because ButterKnife.bind ran earlier in onCreate.
        rcv.setLayoutManager(new GridLayoutManager(mContext, 2));
        rcv.setAdapter(subscribAccountAdapter);
        requestSubscriptionList();

    }
    @Override
    public void showProgress() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses only a dialog that is actually on screen, so hideProgress can be called freely
        // from both response paths and onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the two request codes this screen uses are handled: 41 comes from the create button
        // and the detail screen, 40 from the edit paths. A missing extra reads as false, so a
        // screen that returns no flag causes no reload.
        if (data != null && (requestCode == 41 || requestCode == 40)) {
            boolean isNeedUpdate = data.getBooleanExtra("is_need_update",false);
            DebugLog.logInfo(" " + " isNeedUpdate " + isNeedUpdate);
            if (isNeedUpdate) {
                requestSubscriptionList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set and ButterKnife bound before init and setListener
        // touch rcv and the buttons, and the presenter must be attached before init sends the
        // first request.
        setContentView(R.layout.activity_my_subscrib_account);
        ButterKnife.bind(this);
        presenter = new SubscriptionPresenter2();
        presenter.attachView(this);
        findViewById();
        user = UserSession.getInstance().getCurrentUser(MySubscribAccountActivity.this);
        init();
        setListener();
        reLayout();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        // Pairs with the attachView call made in onCreate.
        if (presenter != null) {
            presenter.detachView();
        }
    }
    @Override
    protected void setListener() {

        btnCreateSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 41 brings the result back to onActivityResult, which reloads the
                // list when the create screen returns is_need_update.
                startActivityForResult(new Intent(MySubscribAccountActivity.this, CreateSubscribAccountActivity.class),41);
            }
        });


        subscribAccountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes accounts directly, which holds because the adapter was built on
                // this same list.
                SubscriptionAccount sa = accounts.get(position);
                DebugLog.logMessage("setOnItemClickListener:  1 " + sa.getExamine()  );

                // 根据审核状态决定进入详情、重新编辑或提示
                switch (sa.getExamine()){
                    // Values 1, 4 and 5 open the detail screen; a value with no case here, such as
                    // 6, falls through the switch and starts nothing.
                    case 1:
                    case 4:
                    case 5:
                        SubscriptionAccount kindsObj =  accounts.get(position);
                        DebugLog.logInfo("articles  " + kindsObj.getArticleCount());
                        // Builds a new SubscriptionAccount from nine fields of the tapped entry,
                        // so only those fields reach PersonSubscribActivity through the JSON
                        // extra.
                        SubscriptionAccount obj = new SubscriptionAccount(kindsObj.getMsID(), kindsObj.getUserId(), kindsObj.getMsName(),
                                kindsObj.getMsLogo(), kindsObj.getMsSynopsis(), kindsObj.getSubscriptionCount(),
                                kindsObj.getArticleCount(), kindsObj.getPrinterCount(), kindsObj.getCollectCount());
                        Intent intent = new Intent(MySubscribAccountActivity.this, PersonSubscribActivity.class);
                        intent.putExtra(PersonSubscribActivity.subscriptionAccountKey,obj.toJson());
                        startActivityForResult(intent,41);
                        break;
                    // Value 2 reopens the editor with the account JSON and the examine value as
                    // the type extra under request code 40, then shows the review result text only
                    // when it is non-empty.
                    case 2:
                        Intent intent2 = new Intent(MySubscribAccountActivity.this, CreateSubscribAccountActivity.class);
                        intent2.putExtra(CreateSubscribAccountActivity.SUBSCRIPTION_ACCOUNT_EXTRA, accounts.get(position).toJson());
                        intent2.putExtra("type", sa.getExamine());
                        startActivityForResult(intent2,40);

                        if (!TextUtils.isEmpty(sa.getExamineResult())) {
                            showShortToast(sa.getExamineResult());
                        }
                        break;
                    // Values 0 and 3 only show the same unaudited toast and start no screen.
                    case 0:
                        showShortToast(R.string.unaudited);
                        break;
                    case 3:
                        showShortToast(R.string.unaudited);
                        break;
                }

            }

        });

        // Child clicks come from views inside a card. The edit icon always opens the editor, while
        // the state label branches on the examine value with a different mapping from the card
        // tap.
        subscribAccountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                SubscriptionAccount sa = accounts.get(position);
                DebugLog.logMessage("setOnItemChildClickListener:2   " + sa.getExamine()  );

                if (view.getId() == R.id.iv_edt) {
                    Intent intent = new Intent(MySubscribAccountActivity.this, CreateSubscribAccountActivity.class);
                    intent.putExtra(CreateSubscribAccountActivity.SUBSCRIPTION_ACCOUNT_EXTRA, accounts.get(position).toJson());
                    // Unlike the state-label path, this launch sends no type extra.
                    startActivityForResult(intent,40);
                } else if (view.getId() == R.id.tv_state) {
                    switch (sa.getExamine()){
                        case 0:
                        case 3:
                            showShortToast(R.string.unaudited);
                            break;
                        // Values 2 and 5 both show the review result and open the editor with the
                        // type extra, whereas a card tap on value 5 opens the detail screen; value
                        // 4 here only shows the reviewing toast.
                        case 2:
                        case 5:
                            showShortToast(sa.getExamineResult());
                            Intent intent = new Intent(MySubscribAccountActivity.this, CreateSubscribAccountActivity.class);
                            intent.putExtra(CreateSubscribAccountActivity.SUBSCRIPTION_ACCOUNT_EXTRA, accounts.get(position).toJson());
                            intent.putExtra("type", sa.getExamine());
                            startActivityForResult(intent, 40);
                            break;
                        case 4:
                            showShortToast(R.string.reviewing);
                            break;
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvMySubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MySubscribActivity.class);
            }
        });
    }

    @Override
    public void error(Throwable t) {
        // Hiding the dialog first means a failed load does not leave the progress dialog on
        // screen.
        hideProgress();
        CommonUtils.showRequestError(MySubscribAccountActivity.this, t);
    }



    @Override
    public void onReported(HttpReturnData.DecryptionData data) {
        hideProgress();
        // A positive code with at least one account shows the grid; a non-positive code, a null
        // list or an empty list all fall through to the empty layout below.
        if(data.code > 0) {
            if (data.msList != null && data.msList.size() > 0) {
                // The fresh list is passed to the session through updateSubscriptions before the
                // local copy is replaced.
                UserSession.getInstance().updateSubscriptions(data.msList);
                accounts.clear();
                accounts.addAll(data.msList);
                subscribAccountAdapter.notifyDataSetChanged();
                layoutEmpty.setVisibility(View.GONE);
                rcv.setVisibility(View.VISIBLE);
                // Six or more accounts hide the create button: with 6 it is gone, with 5 it shows.
                if (data.msList.size() >= 6) {
                    btnCreateSubscription.setVisibility(View.GONE);
                } else {
                    btnCreateSubscription.setVisibility(View.VISIBLE);
                }
                // Returning here keeps the empty-state lines below from hiding the grid again.
                return;
            }
        }
        layoutEmpty.setVisibility(View.VISIBLE);
        // In the empty state the create button is shown again, even if an earlier list of six or
        // more had hidden it.
        btnCreateSubscription.setVisibility(View.VISIBLE);
        rcv.setVisibility(View.GONE);
    }


    /**
     * Sends one unpaged request for the user's own accounts, with isExamine set to false. The
     * answer arrives in onReported or error; user must already be set, since its fields are read
     * without a null check.
     */
    private void requestSubscriptionList() {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.isExamine = false;

        inputParameter.datatype = "GetMSubscriptionList";
        presenter.requestSubscriptionList(inputParameter);
    }


}
