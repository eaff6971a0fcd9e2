/*
 * Shows a horizontal strip of grade sections above a ViewPager of pages, for a module type read
 * from the launching intent. onCreate binds the views, builds a loading dialog, then init attaches
 * a CollectionTypePresenter and requests the type list for the current user. The returned data
 * reaches onLiked, which builds both adapters from the grades list and picks a default page; error
 * shows the empty layout instead. The grades list is shared by the strip adapter, the pager
 * adapter and both selection listeners, which keep its select flags matching the current page. The
 * favorites link starts another instance of this activity with module type 200.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.GradeAdapter;
import cn.quavero.XGWangYi.adapter3.GradeFragmentAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.Grade;
import cn.quavero.XGWangYi.h.b.collection.CollectionTypePresenter;
import cn.quavero.XGWangYi.callback.LikeListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GradeSubListActivity extends BaseActivity implements LikeListener {
    ImageView             ivBack;
    TextView              tvTitle;
    TextView              tvCollection;
    ViewPager             viewPager;
    RecyclerView rcvGrade;
    /**
     * Module type from the "StudyModuleKey" extra. init uses it to set the title and request the
     * list, and onLiked passes it to each pager page through GradeFragmentAdapter.
     */
    public int moduleType;
    GradeFragmentAdapter pagerAdapter;
    CollectionTypePresenter presenter;
    LinearLayout layoutEmpty;
    TextView     tvEmpty;
    Unbinder unbinder;
    Dialog progressDialog;
    /**
     * Shared by the strip adapter, the pager adapter and both listeners. init sets it to an empty
     * list, and onLiked replaces it with the returned, reversed list.
     */
    List<Grade>      grades;
    GradeAdapter gradeAdapter;

    /**
     * Logs resolution as width*height in pixels, then densityDpi, density and
     * smallestScreenWidthDp, for example "1080*1920,dpi:480density:3.0,sw:360".
     */
    public void logScreenInfo(Context context) {
        DisplayMetrics dm    = context.getResources().getDisplayMetrics();
        int            h_dpi = dm.heightPixels;        //高分辨率
        int            w_dpi = dm.widthPixels; //宽分辨率
        int swdp = context.getResources().getConfiguration().smallestScreenWidthDp;
        DebugLog.logMessage("屏幕分辨率:" + w_dpi + "*" + h_dpi + ",dpi:" + dm.densityDpi + "density:" + dm.density + ",sw:" + swdp);
    }

    @Override
    public void error(Throwable e) {
        layoutEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(R.string.empty);
        Log.d("Test", "  " + e.toString());
        CommonUtils.showRequestError(mContext, e);
        hideProgress();
    }

    @Override
    public void hideProgress() {
        // The dialog is only created in onCreate, so the null check guards calls that arrive
        // before then.
        if (progressDialog != null)
            progressDialog.cancel();
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        presenter = new CollectionTypePresenter();
        presenter.attachView(this);
        logScreenInfo(mContext);
        // A missing extra falls back to 100. Values other than 100 and 200 match no case, so the
        // title and the favorites link keep whatever the layout gives them.
        moduleType = getIntent().getIntExtra("StudyModuleKey", 100);
        switch (moduleType) {
            case 100:
                tvTitle.setText(R.string.exam_test);
                tvCollection.setVisibility(View.VISIBLE);
                tvCollection.setText("收藏夹");
                break;
            case 200:
                tvCollection.setVisibility(View.GONE);
                tvTitle.setText(R.string.collect_file);
                break;
        }
        presenter.getTypeList(moduleType, UserSession.getInstance().getCurrentUser(mContext).getUserId());
        // Gives the listeners an empty list to walk before onLiked replaces it.
        grades = new ArrayList<>();

    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The layout must be inflated before ButterKnife binds it, and binding
        // must come before init, which writes to tvTitle and tvCollection. The dialog is also
        // built before init, so a showProgress during the request finds it.
        setContentView(R.layout.activity_type_list);
        Log.d("Test", " GradeSubListActivity  onCreate ");
        unbinder = ButterKnife.bind(this);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        init();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets the bound view fields back to null, so views must not be touched after this
        // point.
        unbinder.unbind();
        presenter.detachView();
    }


    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaves exactly one select flag true. For example, with three grades and position
                // 1 the flags become false, true, false, and the strip is then redrawn.
                for (int i = 0; i < grades.size(); i++) {
                    if (i == position) {
                        grades.get(i).setSelect(true);
                    } else {
                        grades.get(i).setSelect(false);
                    }
                }
                gradeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new instance of this same activity with type 200. That instance hides
                // tvCollection, so this link goes only one level deep.
                Intent intent = new Intent(GradeSubListActivity.this, GradeSubListActivity.class);
                intent.putExtra("StudyModuleKey", 200);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showProgress() {
        if (progressDialog != null)
            progressDialog.show();

    }

    @Override
    public void onLiked(HttpReturnData.DecryptionData datas) {
        // A null list from the response is replaced with an empty one, so the code below and the
        // shared listeners never see null.
        grades = datas.datas;
        if (grades == null) {
            grades = new ArrayList<>();
        }
        int selectId = 0;

        // The list is reversed before display. For example, [A, B, C] becomes [C, B, A], and every
        // position below refers to the reversed order.
        Collections.reverse(grades);
        //默认选中初中
        for (int i = 0; i < grades.size(); i++) {
            if (grades.get(i).getSectionName().equals("初中")) {
                grades.get(i).setSelect(true);
                selectId = i;
                break;
            }
        }

        gradeAdapter = new GradeAdapter(grades);
        rcvGrade.setAdapter(gradeAdapter);
        gradeAdapter.notifyDataSetChanged();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvGrade.setLayoutManager(mLayoutManager);
        pagerAdapter = new GradeFragmentAdapter(getSupportFragmentManager(), grades, moduleType);
        // An empty list shows the empty layout. Otherwise the pager is made visible and the empty
        // layout is hidden. The pager gets its adapter in both cases.
        if (grades != null && grades.size() < 1) {
            layoutEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.empty);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectId);
        gradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d("Test", " onitemClick " + position);
                // Positions 0, 1 and 2 each record one property under its own key. Any other
                // position records nothing but is still selected below.
                switch (position) {
                    case 0:
                        PropertiesUtil.saveProperty(GradeSubListActivity.this, "QuestionsToPrint4", "SelectHighSchool", "选择高中");
                        break;
                    case 1:
                        PropertiesUtil.saveProperty(GradeSubListActivity.this, "QuestionsToPrint3", "SelectJuniorHighSchool", "选择初中");
                        break;
                    case 2:
                        PropertiesUtil.saveProperty(GradeSubListActivity.this, "QuestionsToPrint2", "SelectPrimarySchool", "选择小学");
                        break;
                }
                for (int i = 0; i < grades.size(); i++) {
                    if (i == position) {
                        grades.get(i).setSelect(true);
                    } else {
                        grades.get(i).setSelect(false);
                    }
                }
                gradeAdapter.notifyDataSetChanged();
                // After the flags are updated and the strip is redrawn, the pager moves to the
                // same position and pagerAdapter.refresh rebuilds its pages.
                viewPager.setCurrentItem(position);
                pagerAdapter.refresh();
            }
        });
    }
}
