/*
 * Shows one course's content as swipeable pages, one per entry of the type list parsed from the
 * JSON extra, with a horizontal tab strip, a grid popup and, for modules 100 and 200, a topic and
 * year filter. The tab strip, the popup grid and the ViewPager stay in step: each path clears
 * every chek flag in types, checks the chosen entry, stores currentType and currentTypeIndex, then
 * calls pagerAdapter.refresh(). Filter choices come from an in-place dialog for module 100 or from
 * TopicSelectActivity's result for module 200. Both paths end in updateSelectedType, which records
 * the positions in PreferenceStore and in the static current fields, then reloads the visible
 * fragment.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.SelectTypeAdapter;
import cn.quavero.XGWangYi.adapter3.StudyFragmentAdapter;
import cn.quavero.XGWangYi.adapter3.StudyTypeAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.study.TSubjectTypeList;
import cn.quavero.XGWangYi.entity.study.TypeSub;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import java.util.List;

public class StudyTopicContentListActivity extends BaseActivity {

    /**
     * Tab and page entries; index i is both tab i in rcvType and page i of the ViewPager, and the
     * selection paths leave exactly one entry checked.
     */
    List<TypeSub> types;

    /**
     * Topic filter choices, filled only for modules 100 and 200, so the filter code relies on one
     * of those modules.
     */
    List<TypeSub> ppTypes;

    /**
     * Year filter choices; may be null or empty, in which case currentYearType keeps its previous
     * value.
     */
    List<TypeSub> years;

    /**
     * Parsed from the StudyNovKey extra; the pager adapter receives this same object, and module
     * 200 re-serialises it with the current years and ppTypes.
     */
    TSubjectTypeList subjectTypeList;

    @BindView(R.id.viewpager_content)
    ViewPager viewPager;

    @BindView(R.id.rcv_type)
    RecyclerView rcvType;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_group)
    ImageView ivGroup;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_right)
    TextView tvSelect;

    @BindView(R.id.layout_typeList)
    LinearLayout layoutTypeList;


    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_content_list);
        // Binding must come before init, which writes to tvTitle, rcvType, ivGroup, tvSelect and
        // viewPager.
        unbinder = ButterKnife.bind(this);
        init();
        reLayout();
        // Runs after init because its listeners dereference typeAdapter and pagerAdapter, which
        // init creates.
        setListener();

        DebugLog.logMessage("StudyTopicContentListActivity onCreate()"+studyModule);

    }

    @Override
    protected void init() {

        String subjectType = getIntent().getStringExtra("StudyNovKey");
        // A missing StudyModuleKey extra defaults to 100, giving the in-place filter dialog.
        studyModule = getIntent().getIntExtra("StudyModuleKey", 100);

        studyModule = getIntent().getIntExtra("StudyModuleKey", 100);

        if (subjectType == null) finish();

        subjectTypeList = JsonUtils.jsonStrToObject(subjectType, TSubjectTypeList.class);

        tvTitle.setText(subjectTypeList.getCourseName());

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvType.setLayoutManager(manager);

        types = subjectTypeList.getType();

        // ppTypes must hold topicPosition, which is 0 on a fresh instance, while a null or empty
        // year list is skipped.
        if (studyModule == 100 || studyModule == 200) {
            ppTypes = subjectTypeList.getPpType();
            ppTypes.get(topicPosition).setChek(true);
            currentTopicType = ppTypes.get(topicPosition);
            years = subjectTypeList.getYear();
            if(years!=null&&years.size() > 0){
                currentYearType = years.get(yearPosition);
                years.get(yearPosition).setChek(true);
            }
        }
        // currentTypeIndex starts at 0, so the first tab is checked on entry; types must be
        // non-empty.
        types.get(currentTypeIndex).setChek(true);
        typeAdapter = new StudyTypeAdapter(types);
        rcvType.setAdapter(typeAdapter);
        // With fewer than five types the popup button is hidden.
        if (types.size() < 5) {
            ivGroup.setVisibility(View.GONE);
        }
        if (studyModule == 100) {
            tvSelect.setVisibility(View.VISIBLE);
            tvSelect.setText(R.string.study_select_topic);
        }
        if (studyModule == 200) {
            tvSelect.setVisibility(View.VISIBLE);
            tvSelect.setText(R.string.study_select);
        }
        DebugLog.logMessage("StudyTopicContentListActivity StudyListFragmentAdapter CourseName:"+subjectTypeList.getCourseName());
        // The pager gets the whole list and the module code, so its page order matches the order
        // of types in the tab strip.
        pagerAdapter = new StudyFragmentAdapter(getSupportFragmentManager(), subjectTypeList, studyModule);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void setListener() {
        // Clears the topic time preferences in the same way as onKeyDown and drops subjectTypeList
        // before finishing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceStore.setTopicStartTime(mContext, "2019-08-01");
                PreferenceStore.setTopicEndaTime(mContext, "");
                subjectTypeList = null;
                finish();
            }
        });

        ivGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypePopup();
            }
        });
        // Module 100 opens the dialog, module 200 launches TopicSelectActivity with request code
        // 26, and any other module does nothing here.
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (studyModule == 100) {
                    showSelectDialog();
                } else if (studyModule == 200) {
                    Intent intent = new Intent(StudyTopicContentListActivity.this, TopicSelectActivity.class);
                    // Writes the live lists back, including their chek flags, so the selection
                    // screen receives the current choice inside the JSON.
                    subjectTypeList.setYear(years);
                    subjectTypeList.setPpType(ppTypes);
                    intent.putExtra("StudyNovKey", subjectTypeList.toJson());
                    startActivityForResult(intent, 26);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.logMessage("onPageSelected:"+position);
                for (TypeSub type : types) {
                    type.setChek(false);
                }
                types.get(position).setChek(true);
                currentType = types.get(position);
                rcvType.scrollToPosition(position);
                typeAdapter.notifyDataSetChanged();
                pagerAdapter.refresh();
                // updateSelectedType reads this index to choose which fragment to reload.
                currentTypeIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A tab tap marks the tab first, then moves the pager, which in turn triggers
        // onPageSelected.
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (TypeSub type : types) {
                    type.setChek(false);
                }
                types.get(position).setChek(true);
                currentType = types.get(position);
                typeAdapter.notifyDataSetChanged();
                currentTypeIndex = position;
                viewPager.setCurrentItem(position);
                pagerAdapter.refresh();
            }
        });

    }


    /**
     * Local variables named typeAdapter in showSelectDialog and showTypePopup shadow this field,
     * so their listeners notify their own adapters, not the tab strip.
     */
    StudyTypeAdapter typeAdapter;
    /**
     * Static, so the chosen topic and year outlive this instance and can be read by other classes
     * in the package; currentYearType stays null until a non-empty year list is seen.
     */
    static TypeSub currentTopicType;
    static TypeSub currentYearType;


    TypeSub currentType;

    /**
     * Indices into ppTypes and years; both start at 0 on each new instance and are changed by the
     * dialog or by onActivityResult.
     */
    int topicPosition = 0;
    int yearPosition = 0;

    /**
     * Taps in the dialog only move chek flags and the two positions, and nothing is applied until
     * the sure button runs updateSelectedType; closing it any other way leaves the shared flags
     * changed but the current types and preferences untouched.
     */
    public void showSelectDialog() {

        View view = getLayoutInflater().inflate(R.layout.dialog_study_select, null);
        RecyclerView rcvTopic = view.findViewById(R.id.rcv_type_doalog);
        RecyclerView rcvYear = view.findViewById(R.id.rcv_year);
        TextView tvSure = view.findViewById(R.id.btn_sure);

        // Both grids lay choices out four per row.
        rcvTopic.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        // The adapters wrap the same ppTypes and years lists, so flag changes made here show up
        // wherever those lists are used.
        SelectTypeAdapter typeAdapter = new SelectTypeAdapter(ppTypes);
        rcvTopic.setAdapter(typeAdapter);

        rcvYear.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        SelectTypeAdapter yearAdapter = new SelectTypeAdapter(years);
        rcvYear.setAdapter(yearAdapter);

        Dialog dialog = DialogFactory.createCenteredDialogWithMargin(StudyTopicContentListActivity.this, view, true, 20);
        dialog.show();

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (TypeSub type : ppTypes) {
                    type.setChek(false);
                }
                ppTypes.get(position).setChek(true);
                topicPosition = position;

                typeAdapter.notifyDataSetChanged();

            }
        });

        yearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (TypeSub type : years) {
                    type.setChek(false);
                }
                years.get(position).setChek(true);
                yearPosition = position;
                yearAdapter.notifyDataSetChanged();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the selection is applied and the fragment reloads.
                dialog.cancel();
                updateSelectedType();
            }
        });

    }
    /**
     * Persists both positions, re-marks a single checked topic and year, stores them in the static
     * fields, then reloads the visible tab's fragment with argument 1. Requires ppTypes to hold
     * topicPosition; a null or empty year list is skipped and currentYearType is kept.
     */
    public void updateSelectedType() {
        // Both positions are saved even when unchanged.
        PreferenceStore.setTopicType(mContext, topicPosition);
        for (TypeSub type : ppTypes) {
            type.setChek(false);
        }

        ppTypes.get(topicPosition).setChek(true);
        currentTopicType = ppTypes.get(topicPosition);

        PreferenceStore.setYearType(mContext, yearPosition);
        if (years != null && years.size() > 0) {
            for (TypeSub ye : years) {
                ye.setChek(false);
            }
            years.get(yearPosition).setChek(true);
            currentYearType = years.get(yearPosition);
        }

        DebugLog.logMessage("updataSelectType() curYearType:" + (currentYearType == null ? null : currentYearType.toJson()) + " curTopicType:" + currentTopicType.toJson());
        // Only the fragment at currentTypeIndex is reloaded, starting from page 1.
        pagerAdapter.getFragment(currentTypeIndex).loadPage(1);
    }


    /**
     * Shows every type in a four-column grid dropping below layoutTypeList; a tap does the same
     * marking as the tab strip, then closes the popup.
     */
    public void showTypePopup() {
        View view = getLayoutInflater().inflate(R.layout.dialog_study_group, null);

        RecyclerView rcvTopic = view.findViewById(R.id.rcv_type_popwindow);
        rcvTopic.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        SelectTypeAdapter typeAdapter = new SelectTypeAdapter(types);
        rcvTopic.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {

                for (TypeSub type : types) {
                    type.setChek(false);
                }
                types.get(position).setChek(true);
                currentType = types.get(position);

                typeAdapter.notifyDataSetChanged();
                // Scrolls the strip so the chosen tab is visible even when the popup picked one
                // off-screen.
                rcvType.scrollToPosition(position);
                currentTypeIndex = position;
                viewPager.setCurrentItem(position);
                pagerAdapter.refresh();
                popupWindow.dismiss();

            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Giving the popup a background drawable, even one with a null bitmap, lets the
        // outside-touch setting dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        popupWindow.showAsDropDown(layoutTypeList, 0, 00);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity on every dismiss, whether by a tap on a type or a
                // touch outside.
                BitmapUtils.setWindowAlpha(1f, StudyTopicContentListActivity.this);
            }
        });
    }


    StudyFragmentAdapter pagerAdapter;

    /**
     * Looks up the same two views that ButterKnife already binds.
     */
    @Override
    protected void findViewById() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK reaches super.onActivityResult; every other result code returns early.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 26:
                        // Missing extras fall back to position 0, the first topic and year.
                        topicPosition = data.getIntExtra(TopicSelectActivity.topicPositionKey, 0);
                        yearPosition = data.getIntExtra(TopicSelectActivity.yearPositionKey, 0);
                        DebugLog.logMessage("topicPosition:" + topicPosition + " yearPosition:" + yearPosition);
                        updateSelectedType();
                        break;
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Module code from the intent: 100 uses the in-place filter dialog, 200 the
     * TopicSelectActivity screen, and each code shows its own label on tvSelect.
     */
    int studyModule;
    /**
     * Kept equal to the ViewPager's current item by every selection path.
     */
    int currentTypeIndex = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.logMessage("StudyTopicContentListActivity onDestroy()");
        // Nulls the bound view fields after the base teardown; a second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Reset the topic time filter before leaving
            PreferenceStore.setTopicStartTime(mContext, "2019-08-01");
            // The event still goes to super after finish is requested.
            PreferenceStore.setTopicEndaTime(mContext, "");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
