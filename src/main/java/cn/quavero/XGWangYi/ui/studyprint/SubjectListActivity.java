/*
 * Shows a module's subject list and an inline search over it, switching between the two inside one
 * screen. On start, a type-list request is sent for the module key from the intent. The grade data
 * is handled in onLiked, which joins every grade's courses into one list and adds the subject
 * fragment once. Tapping the search box swaps in the search fragment; after that, every text
 * change sends a real-time search through the second presenter, and the results are handled in
 * onDecryptionGranted. While search is shown, the right header text acts as Cancel, and the back
 * key undoes the same header changes.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.Grade;
import cn.quavero.XGWangYi.entity.study.HotSearchWord;
import cn.quavero.XGWangYi.entity.study.SearchContent;
import cn.quavero.XGWangYi.entity.study.TSubjectTypeList;
import cn.quavero.XGWangYi.h.b.collection.CollectionListPresenter;
import cn.quavero.XGWangYi.h.b.collection.CollectionTypePresenter;
import cn.quavero.XGWangYi.callback.DecryptionGrantListener;
import cn.quavero.XGWangYi.callback.LikeListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters, which are attached in onCreate and init and detached in
 * onDestroy.
 */
public class SubjectListActivity extends BaseActivity implements LikeListener, DecryptionGrantListener{



    ImageView ivBack;
    ImageView ivCancel;
    /**
     * Right-hand header text: it reads Cancel while search is shown, and otherwise opens the
     * saved-items list.
     */
    TextView tvColelection;
    EditText edtSearch;
    /**
     * Shown in place of the back arrow, which is hidden while search is active.
     */
    View viewPlaceholder;
    private Unbinder unbinder;

    /**
     * layoutEmpty and layoutContent are toggled so that only one of them is visible once grade
     * data or an error arrives.
     */
    LinearLayout layoutEmpty;
    LinearLayout layoutContent;
    TextView tvEmpty;

    /**
     * Module from the intent, default 100. The values 101, 102 and 103 choose the analytics
     * events, the collect key, the search fragment argument and the search moduleId.
     */
    int moduleKey;
    StudySubjectFragment subjectFragment;
    StudySearchFragment searchFragment;

    /**
     * Static, so it is shared by every instance of this activity; it is cleared in init and
     * replaced on each grade result.
     */
    static List<HotSearchWord> hotSearchWords;

    /**
     * Holds the joined course list built in onLiked, which is handed to the subject fragment as
     * JSON.
     */
    Grade grade;
    List<Grade> grades;

    CollectionTypePresenter presenter;

    private CollectionListPresenter searchPresenter;

    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Loading dialog created in onCreate; the null checks make show and hide do nothing before it
     * exists.
     */
    Dialog progressDialog;

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void error(Throwable e) {
        // Skipped once the activity is finishing or destroyed, so a late failure does not touch a
        // dying screen.
        if (!isFinishing() && !isDestroyed()) {
            if (layoutEmpty != null) {
                layoutEmpty.setVisibility(View.VISIBLE);
            }
            if (tvEmpty != null) {
                tvEmpty.setText(R.string.empty);
            }
            CommonUtils.showRequestError(mContext, e);
            hideProgress();
        }
    }


    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        presenter = new CollectionTypePresenter();
        presenter.attachView(this);
        moduleKey = getIntent().getIntExtra("StudyModuleKey", 100);
        grades = new ArrayList<>();

        searchFragment = new StudySearchFragment();

        subjectFragment = new StudySubjectFragment();
        // Drops any back-stack entry, such as the search fragment, so the screen starts on the
        // subject list.
        getSupportFragmentManager().popBackStack();
        // The request is sent only while the content container is empty, that is, before the
        // subject fragment has been added.
        if (layoutContent.getChildCount() < 1) {
            presenter.getTypeList(moduleKey, UserSession.getInstance().getCurrentUser(mContext).getUserId());
        }
        hotSearchWords = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        unbinder = ButterKnife.bind(this);
        presenter = new CollectionTypePresenter();
        presenter.attachView(this);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        searchPresenter = new CollectionListPresenter();
        searchPresenter.attachView(this);
        edtSearch.requestFocus();
        // init uses the views bound above, and setListener uses the fragments created in init, so
        // this order matters.
        init();
        setListener();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings, then detaches both presenters attached in onCreate and init.
        unbinder.unbind();
        presenter.detachView();
        searchPresenter.detachView();
    }

    @Override
    protected void reLayout() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while search is showing only leaves search and restores the header, and the key is
        // consumed; otherwise the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchFragment.isAdded() && searchFragment.isVisible()) {
            getSupportFragmentManager().popBackStack();
            tvColelection.setText(R.string.collect_file);
            edtSearch.setText("");
            ivBack.setVisibility(View.VISIBLE);
            viewPlaceholder.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen with search open reruns the current query, so the results are
        // refreshed.
        if (searchFragment != null && searchFragment.isAdded() && searchFragment.isVisible()) {
            final String s = edtSearch.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                searchPresenter.loadDataList(buildSearchParameter(s));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvColelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While search is visible, this text acts as Cancel: it reverses what the
                // search-box tap set up and closes the keyboard.
                if (searchFragment.isAdded() && searchFragment.isVisible()) {
                    getSupportFragmentManager().popBackStack();
                    tvColelection.setText(R.string.collect_file);
                    edtSearch.setText("");
                    ivBack.setVisibility(View.VISIBLE);
                    viewPlaceholder.setVisibility(View.GONE);
                    CommonUtils.hideActivityKeyboard(SubjectListActivity.this);
                } else {
                    tvColelection.setText(R.string.collect_file);

                    // The collect key defaults to 201. For example, moduleKey 102 gives 202 plus
                    // an answering-skills event, while 100 or 103 keep 201 and send no event.
                    int key = 201;
                    switch (SubjectListActivity.this.moduleKey) {
                        case 101:
                            key = 201;
                            MobclickAgent.onEvent(SubjectListActivity.this.mContext, "formulaPrint_favorite");
                            break;
                        case 102:
                            key = 202;
                            MobclickAgent.onEvent(SubjectListActivity.this.mContext, "answeringSkills_favorite");
                            break;
                    }

                    // The collection screen opens only when the network is available; otherwise a
                    // toast is shown.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Intent intent = new Intent(SubjectListActivity.this, CollectSubListActivity.class);
                        intent.putExtra("StudyModuleKey", key);
                        startActivity(intent);
                    } else {
                        showShortToast(R.string.network_error);
                    }
                }
            }
        });


        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Module 101 maps to 301 and 102 maps to 302; any other module leaves the bundle
                // empty.
                if (moduleKey == 102) {
                    bundle.putInt("StudyModuleKey", 302);
                    MobclickAgent.onEvent(SubjectListActivity.this.mContext, "answeringSkills_search");
                }
                if (moduleKey == 101) {
                    MobclickAgent.onEvent(SubjectListActivity.this.mContext, "formulaPrint_search");
                    bundle.putInt("StudyModuleKey", 301);
                }
                searchFragment.setArguments(bundle);

                ivBack.setVisibility(View.GONE);
                viewPlaceholder.setVisibility(View.VISIBLE);
                tvColelection.setText(R.string.cancel);

                // A back-stack count of zero means search is not yet shown, so repeated taps do
                // not push the search fragment twice.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    ((SubjectListActivity) mContext).replaceFragment(searchFragment, "", true);
                }

            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit sends a new server search and filters locally with the same
                // text. Clearing the text hides the clear icon and resets search if it is shown.
                if (!TextUtils.isEmpty(s)) {
                    ivCancel.setVisibility(View.VISIBLE);

                    DebugLog.logInfo("  mSearchPresenter " + searchPresenter + " fragmentSearch " + searchFragment);

                    searchPresenter.loadDataList(buildSearchParameter(s.toString()));
                    searchFragment.filterSearchContent(s.toString());
                    searchFragment.setKeyword(s.toString());

                } else {
                    DebugLog.logInfo("  s=null ");
                    ivCancel.setVisibility(View.GONE);
                    if (searchFragment.isAdded() && searchFragment.isVisible()) {
                        searchFragment.resetSearchState("");
                    }
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                // The watcher resets search only when the fragment is added and visible; this call
                // resets it in every case.
                searchFragment.resetSearchState("");
            }
        });


    }


    /**
     * Builds a request for the first page of ten real-time results. moduleKey 101 gives moduleId
     * 2, 102 gives 3 and 103 gives 4; any other key leaves moduleId unset.
     */
    private HttpParameterData.InputParameter buildSearchParameter(String s) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "realTimeSearch";
        inputParameter.page = 1;
        inputParameter.pageSize = 10;
        inputParameter.searchName = s;
        if (moduleKey == 102) {
            inputParameter.moduleId = 3;
        }
        if (moduleKey == 101) {
            inputParameter.moduleId = 2;
        }
        if (moduleKey == 103) {
            inputParameter.moduleId = 4;
        }
        inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
        inputParameter.isload = false;
        return inputParameter;
    }

    @Override
    public void onDecryptionGranted(HttpReturnData.DecryptionData result) {
        DebugLog.logInfo(" ----  ");

        List<SearchContent> searchContents = result.search;
        // Results are dropped when the search fragment is not added or is hidden, so a reply that
        // arrives after cancel is not drawn.
        if (searchFragment != null && searchFragment.isAdded() && !searchFragment.isHidden()) {

            searchFragment.showSearchContent(searchContents);

        }
    }

    /**
     * setText fires the TextWatcher, so this also sends a search; the cursor is then put after the
     * last character.
     */
    public void setSearchText(String s) {
        edtSearch.setText(s);
        edtSearch.setSelection(s.length());

    }


    @Override
    public void onLiked(HttpReturnData.DecryptionData result) {
        // Ignored once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            grades = result.datas;
            // A null list is treated as empty, which leads to the empty layout below.
            if (grades == null) {
                grades = new ArrayList<>();
            }
            hotSearchWords=result.topSearchWord;
            List<TSubjectTypeList> subjectTypeLists = new ArrayList<>();

            // Each course name is prefixed in place with its section name, so section "A" with
            // course "B" becomes "AB". All courses are then joined into one list.
            for (Grade gra : grades) {
                for (TSubjectTypeList typeList : gra.getPpCourse()) {
                    typeList.setCourseName(gra.getSectionName() + typeList.getCourseName());
                }

                subjectTypeLists.addAll(gra.getPpCourse());
            }
            // A grade with an empty name wraps the joined list, so the subject fragment receives a
            // single grade as JSON.
            grade = new Grade("");
            grade.setPpCourse(subjectTypeLists);

            if (grade != null && grade.getPpCourse().size() > 0) {
                layoutEmpty.setVisibility(View.GONE);
                layoutContent.setVisibility(View.VISIBLE);
                // The fragment is added only into an empty container. commitAllowingStateLoss lets
                // the add go through even after the state has been saved.
                if (layoutContent.getChildCount() < 1) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("StudyNovKey", grade.toJson());
                    bundle.putInt("StudyModuleKey", moduleKey);
                    subjectFragment.setArguments(bundle);

                    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.layout_content, subjectFragment);
                    transaction.commitAllowingStateLoss();

                }
            } else {
                layoutContent.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(R.string.empty);
            }
        }
    }

}
