package cn.quavero.XGWangYi.ui.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.friends.FriendAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.ComparatorUser;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.social.FriendListPresenter;
import cn.quavero.XGWangYi.callback.FileListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.FriendInfoDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Friend list screen. After any load, row 0 of friends is a placeholder "add friends" entry and
 * real friends follow from index 1. The FileListener callbacks are reused: onFileSaved receives
 * the friend list, and onFileDeleted receives the outcome of a DeleteFriend request.
 */
public class FragmentFriendsList extends BaseFragment implements FileListener {
	public static int REMARK_REQUEST_CODE=103;
	RecyclerView recyclerView;
	FriendAdapter friendAdapter;
	FriendListPresenter presenter;
	private Dialog loadingDialog;
	List<Friend> friends;
	LinearLayout emptyLayout;
	TextView emptyText;
	/**
	 * Both are adapter positions recorded at click time and read when a later callback arrives, so
	 * they are only valid while friends keeps the same order and size.
	 */
	int removePosition;
	int clickPosition;
	private void requestFriendList() {
		presenter.getFriendList(UserSession.getInstance().getCurrentUser(mContext).getUserId());
	}
	/**
	 * Serializes the whole list, placeholder row included, and stores it under the current user's
	 * id.
	 */
	private void saveFriendCache() {
		Gson gson = new Gson();
		String params =gson.toJson(friends);
		PreferenceStore.saveFriendList(getActivity(), params,UserSession.getInstance().getCurrentUser(getActivity()).getUserId());
	}
	@Override
	public void error(Throwable e) {
		if (loadingDialog != null)
			loadingDialog.cancel();

		CommonUtils.showRequestError(mContext, e);
		if(friends!=null&&friends.size()<1){
			friends.add(0,new Friend(getString(R.string.add_friends)));
		}
		friendAdapter.notifyDataSetChanged();
		if(friends!=null&&friends.size()>=1){
			recyclerView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}else{
			recyclerView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.empty);
		}
	}

	/**
	 * The friend is looked up again when OK is pressed. The row itself is removed only when
	 * onFileDeleted reports success, using removePosition set by the click listener.
	 */
	public void showDeleteDialog(int position) {
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_one_button_no_title, null);
		final Dialog dialog = DialogFactory.createCenteredDialogWithMargin(getActivity(), dialogView, true, 100);
		TextView okBtn = (TextView) dialogView.findViewById(R.id.tv_dialog_sure);
		ImageView cancelBtn = (ImageView) dialogView.findViewById(R.id.iv_dialog_delete);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
		tvContent.setText(getString(R.string.remove_friends_hint1) + friends.get(position).getUserName() + getString(R.string.remove_friends_hint2));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
				param.datatype = "DeleteFriend";
				param.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
				param.friendUserId = friends.get(position).getUserId();
				presenter.deleteFriend(param.toJson());
				dialog.cancel();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Any result for this request code carrying a non-empty
		// "friend_info" replaces the row at clickPosition, without re-sorting.
		if(requestCode==REMARK_REQUEST_CODE&&data!=null){
			String friendMsg = data.getStringExtra("friend_info");
			if(!TextUtils.isEmpty(friendMsg)){
				Friend friend=JsonUtils.jsonStrToObject(friendMsg,Friend.class);
				friends.set(clickPosition,friend);
				friendAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.logMessage("FragmentFriendsList onCreateView");
		rootView = inflater.inflate(R.layout.fragment_study_subject_list, null);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_subject_group_list);
		emptyLayout = findView(R.id.empty_layout);
		emptyText = findView(R.id.tv_empty);
		loadingDialog = DialogFactory.createLoadingDialog(mContext);
		friends = new ArrayList<>();
		friendAdapter = new FriendAdapter(friends);
		LinearLayoutManager llm = new LinearLayoutManager(mContext);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		recyclerView.setAdapter(friendAdapter);
		// Hidden until the first response or error arrives.
		recyclerView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		// friendAdapter must exist before setListeners runs, and the presenter must be attached
		// before onResume triggers requestFriendList.
		presenter = new FriendListPresenter();
		presenter.attachView(this);
		setListeners();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		requestFriendList();
	}

	@Override
	public void onFileSaved(HttpReturnData.DecryptionData data) {

			DebugLog.logMessage("showFriendListResult()");

			// Rebuilt from scratch on every response. A null or empty result still yields the
			// single placeholder row, so the list is shown, not the empty layout.
			friends.clear();
			if (data != null && data.friendsList.size() > 0) {
				DebugLog.logInfo(" frient  to Json "+data.toJson());
				friends.addAll(data.friendsList);
				ComparatorUser comparatorUser = new ComparatorUser();
				// Sorted before the placeholder is inserted, so the placeholder stays at index 0
				// whatever the comparator does.
				Collections.sort(friends, comparatorUser);
				// first row is the "add friends" entry
				friends.add(0,new Friend(getString(R.string.add_friends)));
				// The cache is written only when at least one friend came back; an empty result
				// leaves the previous cache as it was.
				saveFriendCache();
			}else{
				friends.add(0,new Friend(getString(R.string.add_friends)));
			}
			emptyLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			friendAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFileDeleted(HttpReturnData.DecryptionData data) {
		// A code above zero counts as success.
		if (data.code > 0) {
			showToast("删除成功");

			friends.remove(removePosition);
			friendAdapter.notifyItemRemoved(removePosition);
			saveFriendCache();
		}else {
			showToast("删除失败");
		}
	}

	protected void setListeners() {
		friendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, final int position) {
				// Row 0 is the placeholder and has no options dialog.
				if(position<=0){
					return ;
				}
				clickPosition=position;
				showFriendOptions(friends.get(position));
			}
		});
		friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
				switch (view.getId()){

					case R.id.layout_friend_content:
						// Row 0 opens AddFriendsActivity. Any other row opens
						// ScriptMessageActivity, and only when CommonUtils.isServiceAvailable
						// allows it.
						if(position==0){
							openActivity(AddFriendsActivity.class);
							PropertiesUtil.saveProperty(mContext,"GoodFriend2","AddFriends","点击添加好友的次数");
						}else{
							if(CommonUtils.isServiceAvailable(getActivity())){
								Intent intent=new Intent(getActivity(),ScriptMessageActivity.class);
								intent.putExtra("friend_info",friends.get(position).toJson());
								startActivity(intent);
							}
						}
						// Recorded for every row click, placeholder included.
						PropertiesUtil.saveProperty(getActivity(),"我的好友_好友列表","","");
						break;
					case R.id.tv_remove_friend:
						// Stored before the dialog opens so onFileDeleted can find the row after
						// confirmation.
						removePosition=position;
						PropertiesUtil.saveProperty(mContext,"GoodFriend21","De-Friended","删除好友");
						showDeleteDialog(position);
						break;
				}

			}
		});

	}

	private void showFriendOptions(Friend friend) {
		FriendInfoDialog friendInfoDialog = new FriendInfoDialog(mContext, friend);
		friendInfoDialog.setOnDialogClickListener(new OnIndexChangedListener() {
			@Override
			public void onIndexChanged(int selectIndex) {
				switch (selectIndex) {
					//备注
					case 0:
						// The edited friend comes back through onActivityResult under
						// REMARK_REQUEST_CODE.
						Intent intent=new Intent(getActivity(),RemarkActivity.class);
						intent.putExtra("remark_content",friend.toJson());
						startActivityForResult(intent,REMARK_REQUEST_CODE);
						break;
					default:
						break;
				}
			}
		});
		friendInfoDialog.show();
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
	}
}
