/*
 * Hosts a module list and a search screen for the fixed module key 103. onCreate binds the views,
 * creates the loading dialog and calls init, which requests the type list. onLiked then adds a
 * ChineseModuleListFragment into layout_content, with the modules serialized to JSON. Tapping the
 * search field swaps in ChineseSearchFragment; the back key and the back icon pop it and restore
 * the right-hand label. That label acts as the favorites link on the list and as the search button
 * on the search screen. The static fields hold the module list, the top search words and the
 * current keyword.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.entity.study.ChineseStudyNov;
import cn.quavero.XGWangYi.entity.study.HotSearchWord;
import cn.quavero.XGWangYi.h.b.collection.CollectionTypePresenter;
import cn.quavero.XGWangYi.callback.DecryptionGrantListener;
import cn.quavero.XGWangYi.callback.LikeListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ModuleListActivity extends BaseActivity implements LikeListener, DecryptionGrantListener {
    ImageView    ivBack;
    TextView     tvColelection;
    EditText     edtSearch;
    ImageView    ivCancel;
    TextView     tvEmpty;
    LinearLayout layoutEmpty;

    /**
     * Created once in init and reused every time the search screen is shown. isAdded and isVisible
     * on it decide what the back and right-hand controls do.
     */
    ChineseSearchFragment     searchFragment;
    ChineseModuleListFragment novFragment;
    private Unbinder unbinder;
    int          moduleKey;
    Dialog       progressDialog;
    CollectionTypePresenter presenter;
    /**
     * Static, so the last loaded module list outlives this instance and can be read without a
     * reference to it. init resets it, and onLiked overwrites it.
     */
    public static            List<ChineseModule> chineseModules;
    static List<HotSearchWord> topSearchWords;
    /**
     * Current search text, kept in step with the field by the text watcher and by the search
     * action, and cleared by the cancel icon.
     */
    public  static String              searchKeyword;


    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        presenter = new CollectionTypePresenter();
        presenter.attachView(this);
        moduleKey = 103;
        chineseModules = new ArrayList<>();
        presenter.getTypeList(moduleKey, UserSession.getInstance().getCurrentUser(mContext).getUserId());
        searchFragment = new ChineseSearchFragment();
        novFragment = new ChineseModuleListFragment();
        topSearchWords = new ArrayList<>();
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        unbinder = ButterKnife.bind(this);
        presenter = new CollectionTypePresenter();
        presenter.attachView(this);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        // focusRequested starts false on a new instance, so the first onCreate gives the search
        // field focus. onDestroy resets the flag.
        if (!focusRequested) {
            edtSearch.requestFocus();
            focusRequested = true;
        } else {
            edtSearch.setFocusable(false);
        }
        init();
        setListener();
    }


    /**
     * Puts the cursor after the new text. snippet must be non-null because its length is read.
     */
    public void setSearchText(String snippet){
        edtSearch.setText(snippet);
        edtSearch.setSelection(snippet.length());
    }

    boolean focusRequested;

    @Override
    protected void onDestroy() {
        presenter.detachView();
        unbinder.unbind();
        focusRequested = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the search fragment is showing, back pops it, restores the favorites label and
        // clears the field. The key is then consumed, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchFragment.isAdded() && searchFragment.isVisible()) {
            getSupportFragmentManager().popBackStack();
            tvColelection.setText(R.string.collect_file);
            edtSearch.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the back key: while searching, it pops the search screen and hides the
                // keyboard. Otherwise it closes the activity.
                if (searchFragment.isAdded() && searchFragment.isVisible()) {
                    getSupportFragmentManager().popBackStack();
                    edtSearch.setText("");
                    tvColelection.setText(R.string.collect_file);
                    CommonUtils.hideActivityKeyboard(ModuleListActivity.this);
                } else {
                    finish();
                }
            }
        });
        tvColelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the search screen the label runs the search. Otherwise it logs an analytics
                // event and, if CommonUtils.isServiceAvailable allows, opens
                // CollectSubListActivity with key 203.
                if (searchFragment.isAdded() && searchFragment.isVisible()) {
                    searchFragment.doSearch();
                    CommonUtils.hideActivityKeyboard(ModuleListActivity.this);
                } else {
                    MobclickAgent.onEvent(mContext, "learnChinese_favorite");
                    if (CommonUtils.isServiceAvailable(ModuleListActivity.this)) {
                        Intent intent = new Intent(ModuleListActivity.this, CollectSubListActivity.class);
                        intent.putExtra("StudyModuleKey", 203);
                        startActivity(intent);
                    }
                }
            }

        });

        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(mContext, "learnChinese_search");
                // Passes the module key to the search fragment and relabels the right-hand view.
                // The swap happens only while the back stack is empty, so tapping the field again
                // on the search screen adds nothing.
                Bundle bundle = new Bundle();
                bundle.putInt("StudyModuleKey", moduleKey);
                searchFragment.setArguments(bundle);
                tvColelection.setText(R.string.find);
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    ((ModuleListActivity) mContext).replaceFragment(searchFragment, "", true);
                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on the keyboard search action with non-empty text, and only when the
                // back stack already has an entry, meaning the search screen is open. Both paths
                // return false, so the event is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = edtSearch.getText().toString();
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                        DebugLog.logMessage("getBackStackEntryCount:" + backStackEntryCount);
                        if (backStackEntryCount > 0) {//已经在搜索界面了
                            tvColelection.setText(R.string.find);
                            PropertiesUtil.saveProperty(ModuleListActivity.this, "ChineseLearing2", "CheckSearch", "点击搜索的频次");
                            ((ModuleListActivity) mContext).replaceFragment(searchFragment, "", true);
                            searchFragment.doSearch();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                            //收起键盘
                        }
                    }
                    return false;
                }
                return false;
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
                // Also runs when the back handlers or the cancel icon clear the text. An empty
                // field then hides the cancel icon and the search results.
                searchKeyword = s.toString();
                if (TextUtils.isEmpty(s.toString())) {
                    ivCancel.setVisibility(View.GONE);
                    searchFragment.hideSearchResult();
                } else {
                    ivCancel.setVisibility(View.VISIBLE);

                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above. The search is then rerun with an
                // empty keyword, but only once the search fragment has been initialized.
                edtSearch.setText("");
                searchKeyword = "";
                if (searchFragment.initialized) {
                    searchFragment.doSearch();
                }
            }
        });
    }

    @Override
    public void showProgress() {
        if (progressDialog != null)
            progressDialog.show();

    }

    @Override
    public void onDecryptionGranted(HttpReturnData.DecryptionData datas) {

    }

    @Override
    public void onLiked(HttpReturnData.DecryptionData datas) {
        // Serializes the module list to JSON through ChineseStudyNov and passes it with the module
        // key as fragment arguments. commitAllowingStateLoss lets the add go through even if it
        // arrives after the activity's state has been saved.
        chineseModules = datas.chineseLearningNav;
        topSearchWords = datas.topSearchWord;
        JsonUtils jsonUtils = new ChineseStudyNov(chineseModules);
        layoutEmpty.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("StudyNovKey", jsonUtils.toJson());
        bundle.putInt("StudyModuleKey", moduleKey);

        novFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.layout_content, novFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void error(Throwable e) {
        // Closes the dialog and sets the empty text, then reports the error. The visibility of
        // layoutEmpty is left unchanged here.
        hideProgress();
        tvEmpty.setText(R.string.empty);
        CommonUtils.showRequestError(mContext, e);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.cancel();
    }

}
