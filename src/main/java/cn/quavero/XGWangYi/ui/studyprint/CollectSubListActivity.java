/*
 * Shows the user's collected items for one study module, which is taken from the launching intent.
 * Each resume asks CollectionTypePresenter for the current user's type list. The reply arrives in
 * onLiked, which toggles between the content and empty views and builds the list fragment. Modules
 * 103 and 203 get a ChineseModuleListFragment built from the Chinese navigation list; every other
 * module gets a StudySubjectFragment built from the grade courses. The fragment is added on the
 * first reply and replaced on later ones. error and the progress methods let the presenter report
 * failures and loading state.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.entity.study.ChineseStudyNov;
import cn.quavero.XGWangYi.entity.study.Grade;
import cn.quavero.XGWangYi.entity.study.TSubjectTypeList;
import cn.quavero.XGWangYi.h.b.collection.CollectionTypePresenter;
import cn.quavero.XGWangYi.callback.LikeListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的二级目录
 */
public class CollectSubListActivity extends BaseActivity implements LikeListener {
	/**
	 * This comes from ButterKnife.bind in onCreate and is released in onDestroy.
	 */
	private Unbinder unbinder;

	/**
	 * These are filled by the generated binding. findViewById then reassigns tvTitle and ivBack
	 * with the same ids.
	 */
	ImageView ivBack;
	TextView tvTitle;
	LinearLayout layoutContent;
	LinearLayout layoutEmpty;
	TextView tvEmpty;

	CollectionTypePresenter presenter;
	/**
	 * Chooses the response branch and fragment type in onLiked. It defaults to 100 when the intent
	 * carries no value.
	 */
	int studyModule;

	private Dialog progressDialog;
	/**
	 * This stays true until the first fragment transaction. It decides whether the fragment is
	 * added or replaced.
	 */
	boolean firstLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_collection);
		// Binding must come before init and setListener, which use tvTitle and ivBack.
		unbinder = ButterKnife.bind(this);
		findViewById();

		progressDialog = DialogFactory.createLoadingDialog(mContext);
		firstLoad = true;
		// init creates the presenter that onResume needs. onCreate always completes before
		// onResume, so the presenter exists by then.
		init();
		setListener();
	}

	@Override
	protected void onResume() {
		DebugLog.logMessage("onResume");
		// The request runs on every resume, so returning from a child screen reloads the
		// collection.
		presenter.getTypeList(studyModule, UserSession.getInstance().getCurrentUser(mContext).getUserId());
		super.onResume();
	}

	@Override
	protected void reLayout() {

	}

	@Override
	protected void findViewById() {
		tvTitle = findViewById(R.id.tv_title);
		ivBack = findViewById(R.id.iv_back);
	}

	@Override
	protected void init() {
		presenter = new CollectionTypePresenter();
		presenter.attachView(this);
		studyModule = getIntent().getIntExtra("StudyModuleKey", 100);
		tvTitle.setText(R.string.collect_file);
	}

	@Override
	protected void setListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		unbinder.unbind();
		presenter.detachView();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onLiked(HttpReturnData.DecryptionData data) {
		// The presenter can answer after the activity has started finishing. Touching views or
		// committing fragments then is skipped.
		if (isFinishing() || isDestroyed()) {
			return;
		}
		Bundle bundle = null;
		// Modules 103 and 203 read chineseLearningNav. Any other value, including the default 100,
		// reads datas instead.
		if (studyModule == 103 || studyModule == 203) {
			List<ChineseModule> typeList = data.chineseLearningNav;
			// A null list is treated as empty, so the empty view is shown rather than failing.
			if (typeList == null) {
				typeList = new ArrayList<>();
			}
			if (typeList.size() > 0) {
				layoutContent.setVisibility(View.VISIBLE);
				layoutEmpty.setVisibility(View.GONE);
			} else {
				layoutContent.setVisibility(View.GONE);
				layoutEmpty.setVisibility(View.VISIBLE);
			}
			ChineseStudyNov studyNov = new ChineseStudyNov(typeList);

			bundle = new Bundle();
			bundle.putString("StudyNovKey", studyNov.toJson());
			bundle.putInt("StudyModuleKey", studyModule);
			Fragment fragment = new ChineseModuleListFragment();
			fragment.setArguments(bundle);
			androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// 首次加载时添加，之后替换
			if (!firstLoad) {
				transaction.replace(R.id.content, fragment);
			} else {
				firstLoad = false;
				transaction.add(R.id.content, fragment);
			}
			// This allows the commit even when the reply arrives after state has been saved, where
			// commit would throw. The fragment change may then be lost.
			transaction.commitAllowingStateLoss();
		} else {
			List<Grade> typeList = data.datas;
			if (typeList == null) {
				typeList = new ArrayList<>();
			}
			List<TSubjectTypeList> typeList1 = new ArrayList<>();
			// Flattens all grades into one course list. Each course name gets its section name in
			// front, so section "S" and course "C" become "SC". The Grade objects from the
			// response are changed in place.
			for (Grade item : typeList) {
				for (TSubjectTypeList subject : item.getPpCourse()) {
					subject.setCourseName(item.getSectionName() + subject.getCourseName());
				}
				typeList1.addAll(item.getPpCourse());
			}
			if (typeList1.size() > 0) {
				layoutContent.setVisibility(View.VISIBLE);
				layoutEmpty.setVisibility(View.GONE);
			} else {
				layoutContent.setVisibility(View.GONE);
				layoutEmpty.setVisibility(View.VISIBLE);
				// An empty result also goes through error with no throwable. That sets the empty
				// text and hides the progress dialog.
				error(null);
			}

			// The flattened courses are wrapped in a single Grade with an empty section name, so
			// the fragment receives them as one JSON document.
			Grade item = new Grade("");
			item.setPpCourse(typeList1);
			Fragment fragment = new StudySubjectFragment();
			bundle = new Bundle();
			bundle.putString("StudyNovKey", item.toJson());
			bundle.putInt("StudyModuleKey", studyModule);
			fragment.setArguments(bundle);

			androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// This uses the same first-add, then-replace rule as the branch for modules 103 and
			// 203.
			if (!firstLoad) {
				transaction.replace(R.id.content, fragment);
			} else {
				firstLoad = false;
				transaction.add(R.id.content, fragment);
			}
			transaction.commitAllowingStateLoss();
		}

	}

	@Override
	public void error(Throwable throwable) {
		if (isFinishing() || isDestroyed()) {
			return;
		}
		// tvEmpty is bound by ButterKnife, but the check keeps error usable if the binding was not
		// made.
		if (tvEmpty != null) {
			tvEmpty.setText(R.string.empty);
		}
		CommonUtils.showRequestError(mContext, throwable);
		hideProgress();
	}

	@Override
	public void showProgress() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null) {
			// hide keeps the dialog so it can be shown again. onDestroy dismisses it for good.
			progressDialog.hide();
		}
	}
}
