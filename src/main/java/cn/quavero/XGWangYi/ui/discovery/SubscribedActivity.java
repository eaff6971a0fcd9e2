/*
 * Shows the accounts whose subscriber counts come back from a subscription-list request, totals
 * those counts into the title, and opens a detail screen for a tapped account. onCreate binds the
 * views and reads the session user. init then sends the request and builds the adapter over the
 * shared accounts list, and setListener attaches click handlers to that adapter. The presenter
 * replies through onReported, which fills accounts and refreshes the adapter, or through error,
 * which switches to the empty view.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.SubscriptionAccountAdapter3;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.h.b.subscription.SubscriptionPresenter2;
import cn.quavero.XGWangYi.callback.ReportListener2;
import cn.quavero.XGWangYi.ui.setting.SubscriptionUsersActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class SubscribedActivity extends BaseActivity implements ReportListener2 {

    RecyclerView rcvData;
    SubscriptionPresenter2 presenter;
    /**
     * Backs the adapter directly: onReported appends to it and the click handler indexes it by
     * adapter position, so both must keep working on this same list object.
     */
    List<SubscriptionAccount> accounts;
    SubscriptionAccountAdapter3 adapter;
    LinearLayout layoutEmpty;
    TextView tvEmpty, tvTitle;
    ImageView ivBack;
    /**
     * Session user read once in onCreate; init needs it for the request credentials and for the
     * cached subscriber count.
     */
    User user;
    TextView tvCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before init because init writes to tvTitle and rcvData and would hit
        // null fields otherwise; init must also precede setListener, which attaches to the adapter
        // created there, and super.onCreate runs only after all of this setup.
        setContentView(R.layout.activity_list_comm);
        ButterKnife.bind(this);
        user = UserSession.getInstance().getCurrentUser(mContext);
        findViewById();
        init();
        setListener();
        reLayout();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void error(Throwable throwable) {
        CommonUtils.showRequestError(mContext, throwable);
        layoutEmpty.setVisibility(View.VISIBLE);
        rcvData.setVisibility(View.GONE);
        tvEmpty.setText(R.string.empty);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        // Shows the count cached on the session user until the server reply supplies a fresh
        // total; formatCount renders the number.
        tvTitle.setText(getResources().getString(R.string.subscribe_by) + " (" + CommonUtils.formatCount(user.getBySubscriptionCount()) + ") ");
        presenter = new SubscriptionPresenter2();
        presenter.attachView(this);
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.isExamine = true;
        inputParameter.datatype = "GetMSubscriptionList";
        presenter.requestSubscriptionList(inputParameter);
        accounts = new ArrayList<>();
        adapter = new SubscriptionAccountAdapter3(accounts);
        rcvData.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rcvData.setAdapter(adapter);
        // Replaces the counted title set above with the plain label; onReported writes the counted
        // form again once data arrives.
        tvTitle.setText(R.string.subscribe_by);
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void setListener() {
        // Position indexes accounts, the list the adapter was built on, and the tapped account
        // travels to the next screen as JSON under the "value" extra.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SubscribedActivity.this, SubscriptionUsersActivity.class);
                intent.putExtra("value", accounts.get(position).toJson());
                startActivity(intent);
            }
        });

        // The back icon only closes this screen; nothing is returned to the caller.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onReported(HttpReturnData.DecryptionData decryptionData) {
        // A code of zero or below leaves the screen as it is, with no empty view and no message.
        if (decryptionData.code > 0) {
            if (decryptionData.msList != null && decryptionData.msList.size() > 0) {
                int num = 0;
                //只保留有订阅者的账号，并累计订阅数
                for (int i = 0; i < decryptionData.msList.size(); i++) {
                    if (decryptionData.msList.get(i).getSubscriptionCount() > 0) {
                        num = num + decryptionData.msList.get(i).getSubscriptionCount();
                        accounts.add(decryptionData.msList.get(i));
                    }
                }
                // For accounts with counts 3, 0 and 5 the loop keeps two of them and the title
                // shows the total 8.
                tvTitle.setText(getResources().getString(R.string.subscribe_by) + " (" + CommonUtils.formatCount(num) + ") ");
                // The total is written back to the session user, so the next visit's init starts
                // from this figure.
                UserSession.getInstance().getCurrentUser(this).setBySubscriptionCount(num);
                adapter.notifyDataSetChanged();
                layoutEmpty.setVisibility(View.GONE);
                rcvData.setVisibility(View.VISIBLE);
            } else {
                layoutEmpty.setVisibility(View.VISIBLE);
                rcvData.setVisibility(View.GONE);
                tvEmpty.setText(R.string.empty);
            }
        }
    }
}
