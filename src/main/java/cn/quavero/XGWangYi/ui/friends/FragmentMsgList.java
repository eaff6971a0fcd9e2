/*
 * Shows the user's message conversations, with per-row buttons to remove an entry or pin and unpin
 * it. onResume, and any return from the new-friend or promotion screens, asks MessagePresenter for
 * the list. onAccountUpdated replaces the contents, onAccountBound reports the pin result and
 * refetches, and onAccountDeleted removes the row saved in clickPosition. A row whose user name
 * matches the new_friends or promotion string is special: it opens its own screen and cannot be
 * removed or pinned. Any other row opens the chat screen with a Friend built from the message.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.friends.MsgListAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.entity.friendsMsg.Msg;
import cn.quavero.XGWangYi.social.MessagePresenter;
import cn.quavero.XGWangYi.callback.AccountListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.SwipeItemLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentMsgList extends BaseFragment implements AccountListener {
	RecyclerView recyclerView;
	MsgListAdapter adapter;
	MessagePresenter presenter;
	private Dialog loadingDialog;
	List<Msg> msgs;
	LinearLayout emptyLayout;
	TextView emptyText;
	/**
	 * Row of the last remove or pin request; the result callbacks read it because the server's
	 * answer carries no position.
	 */
	int clickPosition;
	/**
	 * Intent extra key under which the tapped message's JSON is passed to
	 * NewFriendMsgListActivity.
	 */
	public static String EXTRA_VERIFICATION_MSG="verificationMsg";
	/**
	 * Either request code makes onActivityResult fetch the list again.
	 */
	public static int REQUEST_NEW_FRIEND=100;
	public static int REQUEST_PROMOTION=101;
	@Override
	public void error(Throwable e) {
		if (loadingDialog != null)
			loadingDialog.cancel();
		CommonUtils.showRequestError(mContext, e);
		// When nothing has loaded, two local fallback entries with types 1 and 2 are shown, so the
		// screen is not blank after a failure.
		if(msgs.size()<1){
			msgs.add(new Msg(1,"官方消息","暂无官方消息"));
			msgs.add(new Msg(2,"新的好友","暂无新的好友消息"));
			adapter.notifyDataSetChanged();
		}
		// Rows that are already loaded stay visible; they are neither cleared nor replaced.
		if(msgs.size()>0){
			emptyLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data are not checked, so any return from these screens triggers a
		// refetch.
		if(requestCode==REQUEST_NEW_FRIEND||requestCode==REQUEST_PROMOTION){
			presenter.getMsgList(UserSession.getInstance().getCurrentUser(mContext).getUserId());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logMessage("FragmentMsgList onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.logMessage("FragmentMsgList onCreateView");
		rootView = inflater.inflate(R.layout.fragment_study_subject_list, null);
		// The presenter must be attached before onResume fetches. findViews must run before
		// initAdapter, which uses recyclerView and emptyLayout, and initAdapter must run before
		// setItemListeners, which registers on adapter.
		presenter=new MessagePresenter();
		presenter.attachView(this);
		loadingDialog = DialogFactory.createLoadingDialog(mContext);
		findViews();
		initAdapter();
		setItemListeners();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.getMsgList(UserSession.getInstance().getCurrentUser(mContext).getUserId());
	}

	@Override
	public void onAccountUpdated(HttpReturnData.DecryptionData data) {
		// A null or empty response shows the empty layout but does not clear msgs, so the old rows
		// stay in the hidden adapter.
		if (data != null&&data.msgsList.size()>0) {
			msgs.clear();
			msgs.addAll(data.msgsList);
			DebugLog.logMessage("showMsgList msgList:" + data.toJson());
			emptyLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			emptyText.setText(R.string.empty);
		}
	}

	@Override
	public void onAccountBound(HttpReturnData.DecryptionData data) {
		if (data.code > 0) {
			// The row still holds its state from before the toggle, so a row that was stuck means
			// the request was an unpin; the refetch then loads the new pin state and order.
			if (msgs.get(clickPosition).isStick())
				showToast("取消置顶成功");
			else
				showToast("置顶成功");
			presenter.getMsgList(UserSession.getInstance().getCurrentUser(mContext).getUserId());
		} else {
			if (msgs.get(clickPosition).isStick())
				showToast("取消置顶失败");
			else
				showToast("置顶失败");
		}
	}

	@Override
	public void onAccountDeleted(HttpReturnData.DecryptionData data) {
		if (data.code > 0) {
			showToast("移除成功");
			// The row is removed locally only; no refetch follows.
			msgs.remove(clickPosition);
			adapter.notifyItemRemoved(clickPosition);
		} else {
			showToast("移除失败");
		}
	}

	protected void findViews() {
		recyclerView = (RecyclerView) findView(R.id.rv_subject_group_list);
		recyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
		emptyLayout = (LinearLayout) findView(R.id.empty_layout);
		emptyText = (TextView) findView(R.id.tv_empty);
	}

	protected void initAdapter() {
		msgs = new ArrayList<>();
		adapter = new MsgListAdapter(msgs);
		LinearLayoutManager llm = new LinearLayoutManager(mContext);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		recyclerView.setAdapter(adapter);
		// The list stays hidden until the first successful response or error fallback.
		recyclerView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	protected void setItemListeners() {
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
				switch (view.getId()) {
					case R.id.layout_msg_content:
						// Guards against positions that no longer match the list, for example
						// after a row was removed.
						if(position>=msgs.size()){
							return ;
						}
						// Special rows are recognised by display name, not by id: a row named
						// exactly as the new_friends resource opens NewFriendMsgListActivity with
						// its JSON.
						if (msgs.get(position).getUserName().equals(getString(R.string.new_friends))) {
							Intent intent = new Intent(getActivity(), NewFriendMsgListActivity.class);
							intent.putExtra(EXTRA_VERIFICATION_MSG, msgs.get(position).toJson());
							startActivityForResult(intent,REQUEST_NEW_FRIEND);
							return;
						}else if (msgs.get(position).getUserName().equals(getString(R.string.promotion))) {
							Intent intent = new Intent(getActivity(), PromotionListActivity.class);
							startActivityForResult(intent,REQUEST_PROMOTION);
							PropertiesUtil.saveProperty(mContext,"NewsRecord1","CheckOfficialInfo","消息记录官方消息打开的次数");
							return;
						}else {
							// For ordinary rows, a Friend is copied field by field from the Msg so
							// the chat screen receives the same "friend_info" JSON as the friend
							// list sends.
							if(CommonUtils.isServiceAvailable(getActivity())){
								Intent intent=new Intent(getActivity(),ScriptMessageActivity.class);
								Msg msg=msgs.get(position);
								Friend friend=new Friend();
								friend.setUserId(msg.getUserId());
								friend.setUserName(msg.getUserName());
								friend.setGgNumber(msg.getGgNumber());
								friend.setRemark(msg.getRemark());
								friend.setUserSign(msg.getUserSign());
								friend.setUserPhoto(msg.getUserPhoto());
								friend.setUserPhone(msg.getUserPhone());
								intent.putExtra("friend_info",friend.toJson());
								startActivity(intent);
							}
						}
						// Only the chat branch reaches this line; both special branches return
						// first.
						PropertiesUtil.saveProperty(getActivity(),"消息记录_消息列表","","");
						break;
					case R.id.tv_remove:
						if(position>=msgs.size()){
							return ;
						}
						// Special rows are skipped, so tapping remove on them sends nothing.
						if(!msgs.get(position).getUserName().equals(getString(R.string.new_friends))&&!msgs.get(position).getUserName().equals(getString(R.string.promotion)))
						{
							HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
							param.datatype = "RemoveFriend";
							param.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
							param.friendUserId = msgs.get(position).getUserId();
							presenter.deleteMsg(param.toJson());
							// Set right after sending, so onAccountDeleted removes this row when
							// its answer arrives.
							clickPosition = position;
							PropertiesUtil.saveProperty(mContext,"NewsRecord4","De-Info","移除置顶");

						}

						break;
					case R.id.tv_top:

						if(position>=msgs.size()){
							return ;
						}
						if(!msgs.get(position).getUserName().equals(getString(R.string.new_friends))&&!msgs.get(position).getUserName().equals(getString(R.string.promotion)))
						{
							HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
							param.datatype = "MsgFriendStick";
							param.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
							param.friendUserId = msgs.get(position).getUserId();
							// type 2 unpins, type 1 pins
							if (msgs.get(position).isStick()) {
								param.type = 2;
								PropertiesUtil.saveProperty(mContext,"NewsRecord3","unStickpInfo","消息取消置顶");
							}
							else{
								param.type = 1;
								PropertiesUtil.saveProperty(mContext,"NewsRecord2","StickpInfo","消息置顶");
							}
							// Unlike deleteMsg, setMsgTop takes the parameter object rather than
							// its JSON string.
							presenter.setMsgTop(param);

							// onAccountBound reads isStick from this row; the row still holds its
							// old value because the list changes only on the following refetch.
							clickPosition = position;
						}
						break;
				}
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
