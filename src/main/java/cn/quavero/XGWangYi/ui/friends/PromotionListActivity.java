/*
 * Shows the promotion message list. It requests up to 20 items in a single call and shows them in
 * a RecyclerView. Tapping an item with a link opens it in a web page. The presenter returns
 * results through onTokenExpired, which fills the shared messages list and caches the response for
 * the current user. It reports failures through error, which falls back to that cache when nothing
 * has loaded yet. The adapter and the callbacks work on the same messages list, so adding to it
 * and calling notifyDataSetChanged is how the view is refreshed.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.friends.PromotionAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.callback.TokenListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageData;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageDetail;
import cn.quavero.XGWangYi.social.MessageDetailPresenter;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class PromotionListActivity extends BaseActivity implements TokenListener {
    RecyclerView rcv;
    TextView tvTitle;
    LinearLayout layoutEmpty;
    ImageView ivEmpty;
    TextView tvEmpty;
    ImageView ivBack;

    private Dialog loadingDialog;

    MessageDetailPresenter presenter;

    PromotionAdapter adapter;
    List<MessageDetail> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_list);
        ButterKnife.bind(this);

        // The presenter must be attached before init, because init sends the request at once.
        // setListener must run after init, because it registers on the adapter that init creates.
        presenter = new MessageDetailPresenter();
        presenter.attachView(this);
        init();
        setListener();
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
        tvTitle.setText(R.string.promotion);
        loadingDialog = DialogFactory.createLoadingDialog(mContext);
        messages = new ArrayList<>();
        adapter = new PromotionAdapter(messages);
        rcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rcv.setAdapter(adapter);

        // The request asks for message type 1, first page, 20 items per page, with an empty friend
        // id. No later page is ever requested, so at most one page of items is shown.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
        inputParameter.msgType = 1;
        inputParameter.page = 1;
        inputParameter.pageSize = 20;
        inputParameter.datatype = "GetMsgdetailList";
        inputParameter.friendUserId = "";

        DebugLog.logMessage("getMessageDetailList 参数：" + inputParameter.toJson());
        presenter.getMessageDetailList(inputParameter);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items with a non-empty link URL react to a tap. For example, an item with
                // an empty link does nothing, while one with a URL starts WebActivity with that
                // URL and the advertising-message title.
                if (!TextUtils.isEmpty(messages.get(position).getMsgContent().getMsgLinkUrl())) {
                    Intent intent = new Intent(PromotionListActivity.this, WebActivity.class);
                    intent.putExtra("url", messages.get(position).getMsgContent().getMsgLinkUrl());
                    intent.putExtra("name", getString(R.string.adv_msg));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onTokenExpired(HttpReturnData.DecryptionData decryptionData) {
        DebugLog.logMessage("官方消息：" + (decryptionData.msgData != null ? decryptionData.msgData.getItems() : null));
        // A code of zero or less leaves the screen unchanged. A positive code with a null or empty
        // item list shows the empty layout with its text and icon. Items are appended to the list
        // rather than replacing it.
        if (decryptionData.code > 0) {
            if (decryptionData.msgData != null && decryptionData.msgData.getItems() != null && decryptionData.msgData.getItems().size() > 0) {
                layoutEmpty.setVisibility(View.GONE);
                rcv.setVisibility(View.VISIBLE);

                messages.addAll(decryptionData.msgData.getItems());
                adapter.notifyDataSetChanged();

                // The whole response is stored as JSON under the current user's id, so that error
                // can rebuild the list offline.
                PreferenceStore.savePromotMsgDetail(mContext, UserSession.getInstance().getCurrentUser(mContext).getUserId(), decryptionData.msgData.toJson());
            } else {
                layoutEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(R.string.empty);
                ivEmpty.setImageResource(R.mipmap.icon_data_empty);
            }

        }
    }

    @Override
    public void onTokenRefreshed(int requestID) {

    }

    @Override
    public void error(Throwable e) {
        if (null != loadingDialog) {
            loadingDialog.cancel();
        }
        CommonUtils.showRequestError(mContext, e);

        // The cache is used only when the list is still empty, so cached items never duplicate
        // items already loaded from the server.
        if (messages.size() < 1){
            MessageData cacheData = PreferenceStore.getPromotMsgDetail(mContext,UserSession.getInstance().getCurrentUser(mContext).getUserId());
            if (cacheData != null && cacheData.getItems() != null) {
                messages.addAll(cacheData.getItems());
                adapter.notifyDataSetChanged();
            }
        }
        // The list is revealed whether its items came from the server or from the cache. When both
        // are empty, the visibility of the views is left as it was.
        if (messages.size() > 0){
            rcv.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
