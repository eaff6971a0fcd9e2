/*
 * Lists the signed-in user's study videos and opens MediaPlayerActivity for a tapped item. init
 * reads the user from the session, wraps videoList in the adapter, attaches the presenter and
 * requests the list with "GetVideo_CoudClass". Through the DecryptionBlockListener callback
 * onDecryptionJoined, items are appended to that same list and the adapter is refreshed. A tap
 * checks service and Wi‑Fi, records a view with "AddViewRecord_CoudClass" and then starts the
 * player, asking for confirmation when not on Wi‑Fi. An app bar offset listener swaps between the
 * header image and a white toolbar.
 */
package cn.quavero.XGWangYi.ui.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.VideoStudyAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.VideoStudyInfo;
import cn.quavero.XGWangYi.presenter.VideoPresenter;
import cn.quavero.XGWangYi.callback.DecryptionBlockListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.NetworkUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyVideoListActivty extends BaseActivity implements DecryptionBlockListener{

	VideoPresenter presenter;
	User user;
	/**
	 * The adapter holds this same instance, so it must be changed in place and never reassigned.
	 */
	List<VideoStudyInfo> videoList;
	VideoStudyAdapter adapter;

	RecyclerView rcvVideo;
	TextView tvVideoSize;
	TextView tvStudyAccount;
	ImageView ivBack;
	LinearLayout layoutInfoUpdata;
	AppBarLayout appBarLayout;
	Toolbar mToolbar;
	ImageView ivLeft;
	ImageView ivBackground;


	@Override
	protected void findViewById() {

	}


	/**
	 * Uses rcvVideo, so ButterKnife must have bound the views first; onCreate calls bind before
	 * init.
	 */
	@Override
	protected void init() {
		user = UserSession.getInstance().getCurrentUser(mContext);
		videoList = new ArrayList<>();
		// 创建adapter
		adapter = new VideoStudyAdapter(videoList);
		//设置适配器
		//设置布局管理器
		rcvVideo.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
		rcvVideo.setAdapter(adapter);
		presenter = new VideoPresenter();
		presenter.attachView(this);
		//获取视频列表
		HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
		inputParameter.datatype = "GetVideo_CoudClass";
		inputParameter.userId = user.getUserId();
		inputParameter.token = user.getLoginToken();
		presenter.getVideoList(inputParameter);
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void error(Throwable throwable) {

	}



	/**
	 * Only a positive code updates the screen. addAll appends, so each further result adds to the
	 * items already shown. For example, a renewalCount of 3 sets the text to the hint string
	 * followed by "3期，".
	 */
	@Override
	public void onDecryptionJoined(HttpReturnData.DecryptionData data) {
			if(data.code>0) {
				layoutInfoUpdata.setVisibility(View.VISIBLE);
				DebugLog.logMessage("getVideoListResult");
				tvVideoSize.setText(getString(R.string.updata_video_hint) + data.renewalCount + "期，");
				tvStudyAccount.setText(data.studyTotalCount + "");
				videoList.addAll(data.videoList);
				DebugLog.logMessage("视频数据项：" + videoList.size());
				adapter.notifyDataSetChanged();
			}
	}

	@Override
	public void onDecryptionBlocked(HttpReturnData.DecryptionData data) {
		int code = data.code;
	}

	/**
	 * position indexes videoList directly, so it must match the adapter row that was tapped.
	 */
	public void recordVideoView(int position){
		HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
		inputParameter.datatype = "AddViewRecord_CoudClass";
		inputParameter.userId = user.getUserId();
		inputParameter.token = user.getLoginToken();
		inputParameter.videoId = videoList.get(position).getVideoId();
		presenter.updateVideoPlayAccount(inputParameter);
	}


	/**
	 * setListener must run after init, because the adapter it registers on is created there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		ButterKnife.bind(this);
		setStatusBar(this);
		View decorView = getWindow().getDecorView();
		//设置状态栏字体颜色为黑色
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		init();
		setListener();
	}

	@Override
	protected void reLayout() {

	}

	@Override
	protected void setListener() {
		//单击处理
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
				if(!CommonUtils.isServiceAvailable(StudyVideoListActivty.this)){
					return;
				}
				// On Wi‑Fi the view is recorded and the player opens at once. Otherwise both steps
				// wait for the right-hand button.
				if(NetworkUtil.isWifiConnected(mContext)){
					recordVideoView(position);
					Intent intent = new Intent(StudyVideoListActivty.this,MediaPlayerActivity.class);
					intent.putExtra("data",videoList.get(position).toJson());
					startActivity(intent);
				}
				else{
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.dialog_two_button, null);
					TextView tvTitle = layout.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
					TextView leftButton = layout.findViewById(R.id.tv_left);
					TextView rightButton = layout.findViewById(R.id.tv_right);

					tvTitle.setText(R.string.paly_video_wifi_hint);
					leftButton.setText(R.string.cancle_play_video);
					rightButton.setText(R.string.play_video_hint);
					final Dialog dialog = DialogFactory.createCenteredDialogWithMargin(StudyVideoListActivty.this,layout,true,80);
					//显示dialog
					dialog.show();
					// Unlike the stream player's dialog, cancelling here only closes the dialog
					// and keeps the list open.
					leftButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//这里的Dialog应设为final
							dialog.cancel();
						}
					});
					rightButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//这里的Dialog应设为final
							dialog.cancel();
							recordVideoView(position);
							Intent intent = new Intent(StudyVideoListActivty.this,MediaPlayerActivity.class);
							intent.putExtra("data",videoList.get(position).toJson());
							startActivity(intent);
						}
					});
				}
			}
		});
		ivLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				DebugLog.logInfo("verticalOffset  "+verticalOffset+"  "+appBarLayout.getHeight());
				// The toolbar shows only when fully collapsed, at an offset equal to -(app bar
				// height - toolbar height). For example, with a 600 app bar and a 150 toolbar that
				// is -450. At any other offset, including 0, the header image and white back icon
				// are shown.
				if (verticalOffset == 0 ||verticalOffset != -(appBarLayout.getHeight() - mToolbar.getHeight())) {
					ivBackground.setVisibility(View.VISIBLE);
					ivBack.setImageResource(R.mipmap.ico_video_back_white);
					mToolbar.setVisibility(View.GONE);
				}else {
					mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
					mToolbar.setVisibility(View.VISIBLE);
					ivBackground.setVisibility(View.GONE);
					ivBack.setImageResource(R.drawable.button_back_selector);
				}

			}
		});
	}
}
