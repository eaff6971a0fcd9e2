/*
 * Shows a course's subject types as a horizontal tab list above a pager of content pages, all
 * built from a JSON extra decoded into a TSubjectTypeList. The tab list, page swipes and a grid
 * popup stay in step: each one clears every item's check flag, marks the chosen item, stores it in
 * selectedType and currentPosition, and refreshes the pager adapter. onCreate binds the views,
 * then init builds the adapters, then setListener attaches handlers to them, so init has to run
 * before setListener. Module types above 300 take their start page and keyword from extras and
 * build the title from the chosen type.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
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
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import java.util.List;

public class StudyContentListActivity extends BaseActivity {

    private Unbinder unbinder;

    ViewPager viewPager;
    RecyclerView rcvType;
    ImageView ivBack;
    ImageView ivGroup;
    TextView tvTitle;
    TextView tvSelect;
    LinearLayout layoutTypeList;

    StudyTypeAdapter typeAdapter;
    StudyFragmentAdapter pagerAdapter;
    /**
     * Parsed from the "StudyNovKey" extra; its type list is shared by the tab adapter, the popup
     * adapter and the pager adapter.
     */
    TSubjectTypeList subjectTypeList;
    List<TypeSub> typeList;
    /**
     * The TypeSub whose check flag is set, or null if the start position was out of range.
     */
    TypeSub selectedType;

    /**
     * Read from "StudyModuleKey" with default 100; values above 300 change how the title and start
     * page are chosen, and it is passed on to the pager adapter.
     */
    int moduleType;

    /**
     * Index into typeList of the shown page; it stays 0 unless a module type above 300 supplies a
     * "position" extra.
     */
    int currentPosition = 0;


    /**
     * Opens a four-column grid of the same typeList under the tab bar. Picking an item runs the
     * same selection steps as a tab click, also scrolls the tab list to that item, and then closes
     * the popup.
     */
    public void showGroupPopup() {
        final View popupView = getLayoutInflater().inflate(R.layout.dialog_study_group, null);

        RecyclerView rcvPopup = (RecyclerView) popupView.findViewById(R.id.rcv_type_popwindow);
        rcvPopup.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));

        PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        SelectTypeAdapter selectAdapter = new SelectTypeAdapter(typeList);
        rcvPopup.setAdapter(selectAdapter);


        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag before setting one leaves exactly one TypeSub checked.
                for (TypeSub sub : typeList) {
                    sub.setChek(false);
                }
                typeList.get(position).setChek(true);

                selectedType = typeList.get(position);
                selectAdapter.notifyDataSetChanged();

                rcvType.scrollToPosition(position);//list 滑动到指定位置
                currentPosition = position;
                // When the position changes, ViewPager also calls onPageSelected below, which
                // repeats the selection on the tab list.
                viewPager.setCurrentItem(position);
                pagerAdapter.refresh();

                popWindow.dismiss();
            }
        });

        // popupWindow获得焦点
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        //点击屏幕是否让popup消失
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Anchored to layoutTypeList with no offset, so the grid drops down right under the tab
        // bar.
        popWindow.showAsDropDown(layoutTypeList,0,0);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the activity window back to full opacity however the popup is closed.
                BitmapUtils.setWindowAlpha(1f, StudyContentListActivity.this);
            }
        });
    }


    /**
     * Looks up the title and back button by id; the binding made in onCreate fills these same
     * fields from the same ids.
     */
    @Override
    protected void findViewById() {
        // The title id is the same one the binding class uses.
        tvTitle = findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
    }

    @Override
    protected void init() {

        String json = getIntent().getStringExtra("StudyNovKey");
        moduleType = getIntent().getIntExtra("StudyModuleKey",100);

        if (json == null) {
            finish();
        }

        subjectTypeList = JsonUtils.jsonStrToObject(json, TSubjectTypeList.class);

        // For module type 301 with extra position 2, the keyword is stored on the list and the
        // third page opens first.
        if (moduleType > 300) {
            String subCourseId = getIntent().getStringExtra("keyWord");
            subjectTypeList.setKeyWord(subCourseId);
            currentPosition = getIntent().getIntExtra("position",0);
        }

        if (subjectTypeList.getType() == null || subjectTypeList.getType().size() < 1) {
            finish();
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvType.setLayoutManager(layoutManager);

       typeList = subjectTypeList.getType();

       // Only an index inside the list is marked; with 3 types and position 5 nothing is checked
       // and selectedType stays null.
       if (typeList.size() > currentPosition){
           typeList.get(currentPosition).setChek(true);
           selectedType = typeList.get(currentPosition);
       }

        typeAdapter = new StudyTypeAdapter(typeList);
        rcvType.setAdapter(typeAdapter);

        // The grid button is shown only when there are five or more types; with 4 types it is
        // hidden.
        if (typeList.size() < 5){
            ivGroup.setVisibility(View.GONE);
        }

        // Above 300 the title is section name followed by course name of the selected type;
        // otherwise it is the course name of the whole list.
        if (moduleType > 300){
            tvTitle.setText(selectedType.getSectionName() + selectedType.getCourseName());
        }else {
            tvTitle.setText(subjectTypeList.getCourseName());
        }

        DebugLog.logMessage("StudyContentListActivity2 StudyListFragmentAdapter CourseName:" + subjectTypeList.getCourseName());

        pagerAdapter = new StudyFragmentAdapter(getSupportFragmentManager(), subjectTypeList,moduleType);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the first page shown matches the checked tab.
        viewPager.setCurrentItem(currentPosition);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_content_list);
        // Binding must come before init, since init writes to rcvType, ivGroup and tvTitle.
        unbinder = ButterKnife.bind(this);
        init();
        reLayout();
        setListener();

        Log.d("Test", " studyContentList2Activity");
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.logMessage("StudyContentListActivity onDestroy()");
        // Sets every bound view field back to null through the binding.
        unbinder.unbind();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupPopup();
            }
        });


        // Keeps the tab list in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.logMessage("onPageSelected:" + position);
                for (TypeSub sub : typeList) {
                    sub.setChek(false);
                }
                typeList.get(position).setChek(true);
                selectedType = typeList.get(position);
                rcvType.scrollToPosition(position);//list 滑动到指定位置
                typeAdapter.notifyDataSetChanged();
                pagerAdapter.refresh();
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // A tab tap moves the pager; the page change then fires onPageSelected, which runs the
        // same steps again.
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (TypeSub sub : typeList) {
                    sub.setChek(false);
                }
                typeList.get(position).setChek(true);
                selectedType = typeList.get(position);
                typeAdapter.notifyDataSetChanged();
                currentPosition = position;
                viewPager.setCurrentItem(position);
                pagerAdapter.refresh();
            }
        });


    }
}
