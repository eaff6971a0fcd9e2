/*
 * Lists incoming friend requests and lets the user accept them. init builds a GetMsgdetailList
 * request for message type 2 and sends it through MessageDetailPresenter. onTokenExpired receives
 * the items, adds them to the list and caches the page as JSON under the user id. Tapping a row's
 * child view sends FriendVerify for that row and stores its index in position; onTokenRefreshed
 * then marks that row accepted. On a request error with nothing loaded, items are restored from
 * the cache.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.friends.AddFriendAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageData;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageDetail;
import cn.quavero.XGWangYi.social.MessageDetailPresenter;
import cn.quavero.XGWangYi.callback.TokenListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewFriendMsgListActivity extends BaseActivity implements TokenListener {

	@BindView(R.id.rcv)
	RecyclerView rcv;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_3_day)
	TextView tv3Day;
	@BindView(R.id.layout_empty)
	LinearLayout layoutEmpty;
	@BindView(R.id.tv_empty)
	TextView tvEmpty;
	MessageDetailPresenter presenter;
	AddFriendAdapter adapter;
	List<MessageDetail> messages;
	private Dialog loadingDialog;
	/**
	 * Index of the row whose accept request is pending; onTokenRefreshed reads it because the
	 * callback only gets a result code.
	 */
	int position;

	@Override
	protected void init() {
		loadingDialog = DialogFactory.createLoadingDialog(mContext);
		tvTitle.setText(R.string.new_friend);
		messages = new ArrayList<>();
		adapter = new AddFriendAdapter(messages);
		rcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		rcv.setAdapter(adapter);
		setListener();
		HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
		param.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
		// Only the first page of 20 items is requested, and no other page is requested anywhere in
		// this class.
		param.msgType = 2;
		param.page = 1;
		param.pageSize = 20;
		param.datatype = "GetMsgdetailList";
		param.friendUserId = "";
		DebugLog.logMessage("getMessageDetailList 参数：" + param.toJson());
		presenter.getMessageDetailList(param);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void reLayout() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_msglist);
		// Binding must come before init, which uses tvTitle, rcv and the other bound views; the
		// presenter must exist before init calls it.
		ButterKnife.bind(this);
		presenter = new MessageDetailPresenter();
		presenter.attachView(this);
		init();
		setListener();
	}

	@Override
	public void onTokenExpired(HttpReturnData.DecryptionData data) {

		// Items are appended to the current list rather than replacing it, and the cache is
		// written only when the response has items.
		if (data.code > 0) {
			if (data.msgData != null && data.msgData.getItems().size() > 0) {
				messages.addAll(data.msgData.getItems());
				DebugLog.logMessage("msgList:" + messages.size());
				adapter.notifyDataSetChanged();
				layoutEmpty.setVisibility(View.GONE);
				rcv.setVisibility(View.VISIBLE);
				PreferenceStore.saveFriendsMsgDetail(mContext, UserSession.getInstance().getCurrentUser(mContext).getUserId(), data.msgData.toJson());
			} else {
				rcv.setVisibility(View.GONE);
				layoutEmpty.setVisibility(View.VISIBLE);
				tvEmpty.setText(R.string.empty_new_friend);
			}
		} else {
			rcv.setVisibility(View.GONE);
			layoutEmpty.setVisibility(View.VISIBLE);
			tvEmpty.setText(R.string.empty_new_friend);
		}
	}

	@Override
	public void onTokenRefreshed(int i) {
		// i == 2: already friends; other positive values: request accepted
		if (i > 0) {
			if (i == 2) {
				showLongToast("已是好友了");
			} else {
				showLongToast("已加为好友");
			}
			// Only a row in state 0 moves to 1; other states are left as they are. For example,
			// tapping row 3 sets position to 3, and a reply of 1 then changes row 3 from 0 to 1.
			if(messages.get(position).getMsgContent().getState()==0){
				messages.get(position).getMsgContent().setState(1);
			}
			adapter.notifyDataSetChanged();
		} else {
			showLongToast("好友验证失败");
		}
	}

	@Override
	public void error(Throwable e) {
		if (loadingDialog != null)
			loadingDialog.cancel();
		CommonUtils.showRequestError(mContext, e);
		// The cache is used only when nothing is loaded, so items already on screen are never
		// duplicated from it.
		if(messages.size()<1){
			MessageData messageData = PreferenceStore.getFriendsMsgDetail(mContext, UserSession.getInstance().getCurrentUser(mContext).getUserId());
			// Both the cached object and its item list may be null, for example when nothing was
			// ever saved for this user.
			if(messageData!=null&&messageData.getItems()!=null){
				messages.addAll(messageData.getItems());
				adapter.notifyDataSetChanged();
			}
		}
		if(messages.size()>0){
			rcv.setVisibility(View.VISIBLE);
			layoutEmpty.setVisibility(View.GONE);
		}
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
			public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, final int position) {
				HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
				param.datatype = "FriendVerify";
				param.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
				// Any child click on a row sends the request, since the view id is not checked; it
				// uses that row's sender id and message id.
				param.friendUserId = messages.get(position).getFromUserId();
				param.msgId = messages.get(position).getMsgId();
				DebugLog.logMessage("通过好友请求参数：" + param.toJson());
				presenter.agreeFriend(param);
				// Qualified with the outer class because the lambda parameter shadows the field;
				// it is stored so onTokenRefreshed can update this row.
				NewFriendMsgListActivity.this.position = position;


			}
		});
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
	}
}
