/*
 * This fragment shows a horizontal row of twelve sticker categories above a ViewPager of up to
 * four grid pages, with a row of dots marking the current page. onCreateView inflates the four
 * page views first. It then calls bindViews, which also builds the category row, then
 * setupListeners, which gives the pager only page one, then initData, which fills page one with
 * the first eight stickers of the choiceness list. Tapping a category loads that category's list
 * from StickerCatalog into currentIcons, and setupPage slices it into per-page lists and rebuilds
 * the dots and pages. Tapping a grid cell hands the matching item to the registered
 * EditorListener.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter4.IconGroupAdapter;
import cn.quavero.XGWangYi.adapter4.NoteTextBoxAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.IconGroup;
import cn.quavero.XGWangYi.listener.EditorListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标选择fragment
 */
public class IconPickerFragment extends BaseFragment {
    /**
     * The list index of each category is the position the click handler's switch uses. After a
     * tap, exactly one entry is checked.
     */
    private List<IconGroup> iconGroups;
    private IconGroupAdapter iconGroupAdapter;
    private RecyclerView groupRecyclerView;

    /**
     * This holds the list of the selected category. setupPage slices it with fixed indices, so the
     * list must hold at least as many items as the largest bound used for that category, or
     * subList throws IndexOutOfBoundsException.
     */
    private List<EditorPanel> currentIcons;

    LinearLayout dotsLayout;
    /**
     * There is one dot per pager page, and index i belongs to pager position i. initDots clears
     * and rebuilds the dots on every category change.
     */
    List<ImageView> dots;

    ViewPager viewPager;
    PageAdapter pagerAdapter;

    /**
     * All four pages are inflated from the same grid layout. They must exist before bindViews,
     * which looks up each page's grid inside them.
     */
    View page1View;
    View page2View;
    View page3View;
    View page4View;

    RecyclerView gridRecyclerView1;
    RecyclerView gridRecyclerView2;
    RecyclerView gridRecyclerView3;
    RecyclerView gridRecyclerView4;


    ImageView completeButton;

    /**
     * Eight markers are used only for categories 4 to 11. showPointer maps its argument 0 to 7
     * onto pointer1 to pointer8.
     */
    ImageView pointer1;
    ImageView pointer2;
    ImageView pointer3;
    ImageView pointer4;
    ImageView pointer5;
    ImageView pointer6;
    ImageView pointer7;
    ImageView pointer8;

    /**
     * Each adapter is built once over its items list. setupPage later clears and refills those
     * same lists in place and calls notifyDataSetChanged, rather than creating new adapters.
     */
    NoteTextBoxAdapter pageAdapter1;
    NoteTextBoxAdapter pageAdapter2;
    NoteTextBoxAdapter pageAdapter3;
    NoteTextBoxAdapter pageAdapter4;

    private List<EditorPanel> items1;
    private List<EditorPanel> items2;
    private List<EditorPanel> items3;
    private List<EditorPanel> items4;

    // 适配不同page显示
    private void setupPage(int type) {
        // A new PageAdapter starts with no pages, and refreshPages adds as many as the category
        // needs. The pager's children are removed first because the same four page views are added
        // again by the new adapter, and a view can have only one parent.
        viewPager.removeAllViews();
        pagerAdapter = new PageAdapter();
        viewPager.setAdapter(pagerAdapter);

        // The layout managers and adapters are set again on each switch, and the four-column grid
        // is rebuilt the same way as in initData. The click listeners are registered again right
        // after.
        gridRecyclerView1.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridRecyclerView1.setAdapter(pageAdapter1);
        gridRecyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridRecyclerView2.setAdapter(pageAdapter2);
        gridRecyclerView3.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridRecyclerView3.setAdapter(pageAdapter3);
        gridRecyclerView4.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridRecyclerView4.setAdapter(pageAdapter4);
        setItemClickListeners();

        // 清空page数据
        items1.clear();
        items2.clear();
        items3.clear();
        items4.clear();

        // The type value equals the tapped category position. Each case puts eight icons per page
        // and the remainder on the last page. For example, case 4 takes 0-8, 8-16, 16-24 and
        // 24-29, giving 8+8+8+5 = 29 icons on 4 pages. Case 0 shows only the first eight items,
        // whatever the list size.
        switch (type) {
            case 0:
                items1.addAll(currentIcons.subList(0, 8));
                initDots(1);
                refreshPages(1);
                break;
            case 1:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 11));
                initDots(2);
                refreshPages(2);
                break;
            case 2:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 10));
                initDots(2);
                refreshPages(2);
                break;
            case 3:
                // Case 3 puts the whole list on one page without slicing, so its size is not
                // limited to eight here.
                items1.addAll(currentIcons);
                initDots(1);
                refreshPages(1);
                break;
            case 4:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 16));
                items3.addAll(currentIcons.subList(16, 24));
                items4.addAll(currentIcons.subList(24, 29));
                initDots(4);
                refreshPages(4);
                break;
            case 5:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 16));
                items3.addAll(currentIcons.subList(16, 24));
                items4.addAll(currentIcons.subList(24, 31));
                initDots(4);
                refreshPages(4);
                break;
            case 6:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 10));
                initDots(2);
                refreshPages(2);
                break;
            case 7:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 16));
                items3.addAll(currentIcons.subList(16, 17));
                initDots(3);
                refreshPages(3);
                break;
            case 8:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 12));
                initDots(2);
                refreshPages(2);
                break;
            case 9:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 15));
                initDots(2);
                refreshPages(2);
                break;
            case 10:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 12));
                initDots(2);
                refreshPages(2);
                break;
            case 11:
                items1.addAll(currentIcons.subList(0, 8));
                items2.addAll(currentIcons.subList(8, 11));
                initDots(2);
                refreshPages(2);
                break;
        }

    }

    /**
     * Any num below 1 returns early and leaves the old dots in place. For num = 3, the first dot
     * is added black, then count starts at 2 and the loop adds two gray dots, giving three dots in
     * total.
     */
    private void initDots(int num) {
        if (num < 1)
            return;
        dots.clear();
        dotsLayout.removeAllViews();
        addDot(true);
        int count = num - 1;
        // The post-decrement tests the old value, so the body runs exactly count times and stops
        // when count reaches 0.
        while (count-- > 0) {
            addDot(false);
        }
    }

    /**
     * All four adapters are notified, including pages just emptied by setupPage. A count outside 1
     * to 4 adds no pages, so the pager would be left empty.
     */
    private void refreshPages(int count) {
        DebugLog.logInfo("update ");

        pageAdapter1.notifyDataSetChanged();
        pageAdapter2.notifyDataSetChanged();
        pageAdapter3.notifyDataSetChanged();
        pageAdapter4.notifyDataSetChanged();

        switch (count) {
            case 1:
                pagerAdapter.addPage(page1View);
                break;
            case 2:
                pagerAdapter.addPage(page1View);
                pagerAdapter.addPage(page2View);
                break;
            case 3:
                pagerAdapter.addPage(page1View);
                pagerAdapter.addPage(page2View);
                pagerAdapter.addPage(page3View);
                break;
            case 4:
                pagerAdapter.addPage(page1View);
                pagerAdapter.addPage(page2View);
                pagerAdapter.addPage(page3View);
                pagerAdapter.addPage(page4View);
                break;
        }

        // This is called after the pages are added so the ViewPager reads the new getCount value.
        pagerAdapter.notifyDataSetChanged();
    }

    // 添加icon选择类别
    private void setupIconGroups() {
        // The order here must match the switch in the click handler. Only the first entry starts
        // checked, matching initData, which loads the choiceness list at start.
        iconGroups = new ArrayList<>();
        iconGroups.add(new IconGroup(R.string.choiceness, true));
        iconGroups.add(new IconGroup(R.string.stick_figer, false));
        iconGroups.add(new IconGroup(R.string.intrest, false));
        iconGroups.add(new IconGroup(R.string.day_to_day, false));
        iconGroups.add(new IconGroup(R.string.im, false));
        iconGroups.add(new IconGroup(R.string.food, false));
        iconGroups.add(new IconGroup(R.string.bubble, false));
        iconGroups.add(new IconGroup(R.string.lace, false));
        iconGroups.add(new IconGroup(R.string.weather, false));
        iconGroups.add(new IconGroup(R.string.shape, false));
        iconGroups.add(new IconGroup(R.string.travel, false));
        iconGroups.add(new IconGroup(R.string.postmark, false));
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        iconGroupAdapter = new IconGroupAdapter(getActivity(), iconGroups);
        groupRecyclerView.setAdapter(iconGroupAdapter);
        iconGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is marked checked and every other entry unchecked, so only
                // one category is highlighted.
                for (int i = 0; i < iconGroups.size(); i++) {
                    if (i == position) {
                        iconGroups.get(i).setChecked(true);
                    } else {
                        iconGroups.get(i).setChecked(false);
                    }
                    iconGroupAdapter.notifyDataSetChanged();
                }

                // Positions 4 to 11 call showPointer with position minus 4, for example 7 maps to
                // pointer index 3. Positions 0 to 3 do not touch the pointers, so the pointers
                // stay as they were.
                switch (position) {
                    case 0: // 精选
                        currentIcons = StickerCatalog.getInstance().getChoicenessList();
                        setupPage(0);
                        break;
                    case 1: // 简笔画
                        currentIcons = StickerCatalog.getInstance().getPasterList();
                        setupPage(1);
                        break;
                    case 2: // 兴趣
                        currentIcons = StickerCatalog.getInstance().getInterestList();
                        setupPage(2);
                        break;
                    case 3: // 日常
                        currentIcons = StickerCatalog.getInstance().getDayList();
                        setupPage(3);
                        break;
                    case 4: // 表情
                        currentIcons = StickerCatalog.getInstance().getExpressionList();
                        showPointer(0);
                        setupPage(4);
                        break;
                    case 5: // 食物
                        showPointer(1);
                        currentIcons = StickerCatalog.getInstance().getFoodList();
                        setupPage(5);
                        break;
                    case 6: // 气泡边框
                        showPointer(2);
                        currentIcons = StickerCatalog.getInstance().getBubbleList();
                        setupPage(6);
                        break;
                    case 7: // 花边
                        showPointer(3);
                        currentIcons = StickerCatalog.getInstance().getLineList();
                        setupPage(7);
                        break;
                    case 8: // 天气
                        showPointer(4);
                        currentIcons = StickerCatalog.getInstance().getWeatherList();
                        setupPage(8);
                        break;
                    case 9: // 图形
                        showPointer(5);
                        currentIcons = StickerCatalog.getInstance().getShapeList();
                        setupPage(9);
                        break;
                    case 10: // 旅行
                        showPointer(6);
                        currentIcons = StickerCatalog.getInstance().getQuestList();
                        setupPage(10);
                        break;
                    case 11: // 邮戳
                        showPointer(7);
                        currentIcons = StickerCatalog.getInstance().getPostmarkList();
                        setupPage(11);
                        break;
                }
            }
        });
    }

    /**
     * Each listener reads its own page list at click time, so it sees whatever setupPage last put
     * there. The position is the index within that page. For example, the third cell on page two
     * is items2.get(2), which is element 10 of currentIcons when pages hold eight.
     */
    private void setItemClickListeners() {
        pageAdapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the first page logs the clicked item's id before passing the item on.
                DebugLog.logInfo(" pos " + position + "---------  "
                        + items1.get(position).getId());
                // Until setIconSelectedListener is called, the listener is null and a tap on a
                // cell does nothing.
                if (iconSelectedListener != null) {
                    iconSelectedListener.onEditorSelected(items1.get(position));
                }
            }
        });
        pageAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (iconSelectedListener != null) {
                    iconSelectedListener.onEditorSelected(items2.get(position));
                }
            }
        });
        pageAdapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (iconSelectedListener != null) {
                    iconSelectedListener.onEditorSelected(items3.get(position));
                }
            }
        });
        pageAdapter4.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (iconSelectedListener != null) {
                    iconSelectedListener.onEditorSelected(items4.get(position));
                }
            }
        });
    }

    /**
     * This method needs inflatePages to have run, because the four grid lookups search inside the
     * page views. It ends by building the category row, which needs groupRecyclerView to be bound
     * first.
     */
    protected void bindViews() {
        pointer1 = (ImageView) findView(R.id.pointer1);
        pointer2 = (ImageView) findView(R.id.pointer2);
        pointer3 = (ImageView) findView(R.id.pointer3);
        pointer4 = (ImageView) findView(R.id.pointer4);
        pointer5 = (ImageView) findView(R.id.pointer5);
        pointer6 = (ImageView) findView(R.id.pointer6);
        pointer7 = (ImageView) findView(R.id.pointer7);
        pointer8 = (ImageView) findView(R.id.pointer8);
        groupRecyclerView = (RecyclerView) findView(R.id.rv_icon_group);
        viewPager = (ViewPager) findView(R.id.note_icon_viewpager);
        completeButton = (ImageView) findView(R.id.iv_complete);
        gridRecyclerView1 = (RecyclerView) page1View.findViewById(R.id.icon_grid);
        gridRecyclerView2 = (RecyclerView) page2View.findViewById(R.id.icon_grid);
        gridRecyclerView3 = (RecyclerView) page3View.findViewById(R.id.icon_grid);
        gridRecyclerView4 = (RecyclerView) page4View.findViewById(R.id.icon_grid);
        dotsLayout = (LinearLayout) findView(R.id.ll_dot);
        setupIconGroups();
    }

    /**
     * This method repeats what setupPage(0) does for the grids, but leaves the pager to
     * setupListeners, which already added page one. The choiceness list must hold at least eight
     * items for subList(0, 8). A single dot is drawn to match the single page.
     */
    protected void initData() {
        dots = new ArrayList<>();
        currentIcons = StickerCatalog.getInstance().getChoicenessList();

        items1 = new ArrayList<>();
        items2 = new ArrayList<>();
        items3 = new ArrayList<>();
        items4 = new ArrayList<>();
        items1.addAll(currentIcons.subList(0, 8));
        pageAdapter1 = new NoteTextBoxAdapter(context, items1);
        pageAdapter2 = new NoteTextBoxAdapter(context, items2);
        pageAdapter3 = new NoteTextBoxAdapter(context, items3);
        pageAdapter4 = new NoteTextBoxAdapter(context, items4);

        gridRecyclerView1.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridRecyclerView1.setAdapter(pageAdapter1);
        gridRecyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridRecyclerView2.setAdapter(pageAdapter2);
        gridRecyclerView3.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridRecyclerView3.setAdapter(pageAdapter3);
        gridRecyclerView4.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridRecyclerView4.setAdapter(pageAdapter4);
        initDots(1);
        setItemClickListeners();
    }

    protected void setupListeners() {
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The starting pager holds only page one, which matches the single page and single dot
        // that initData creates.
        pagerAdapter = new PageAdapter();
        pagerAdapter.addPage(page1View);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 页面滚动事件监听
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Every dot is reset to gray before the selected one turns black. The size check skips the
        // highlight when the position has no dot.
        @Override
        public void onPageSelected(int position) {
            for (ImageView dot : dots) {
                dot.setImageResource(R.drawable.dot_solid_gray);
            }
            if (position < dots.size()) {
                dots.get(position).setImageResource(R.drawable.dot_solid_black);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Each dot is a square of DensityUtils.dip2px(context, 5.0f) pixels. It has a 2.5 margin on
     * both sides, so two neighbouring margins separate adjacent dots. The new view is added to
     * both the dots list and the layout, which keeps their indices aligned with pager positions.
     */
    private void addDot(boolean focused) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 5.0f),
                DensityUtils.dip2px(context, 5.0f)
        );
        layoutParams.setMargins(DensityUtils.dip2px(context, 2.5f), 0,
                DensityUtils.dip2px(context, 2.5f), 0);
        imageView.setLayoutParams(layoutParams);
        if (focused) {
            imageView.setImageResource(R.drawable.dot_solid_black);
        } else {
            imageView.setImageResource(R.drawable.dot_solid_gray);
        }
        dots.add(imageView);
        dotsLayout.addView(imageView);
    }

    /**
     * All eight markers are hidden first and then at most one is shown. Any position outside 0 to
     * 7 leaves them all hidden.
     */
    void showPointer(int position) {
        pointer1.setVisibility(View.GONE);
        pointer2.setVisibility(View.GONE);
        pointer3.setVisibility(View.GONE);
        pointer4.setVisibility(View.GONE);
        pointer5.setVisibility(View.GONE);
        pointer6.setVisibility(View.GONE);
        pointer7.setVisibility(View.GONE);
        pointer8.setVisibility(View.GONE);
        switch (position) {
            case 0:
                pointer1.setVisibility(View.VISIBLE);
                break;
            case 1:
                pointer2.setVisibility(View.VISIBLE);
                break;
            case 2:
                pointer3.setVisibility(View.VISIBLE);
                break;
            case 3:
                pointer4.setVisibility(View.VISIBLE);
                break;
            case 4:
                pointer5.setVisibility(View.VISIBLE);
                break;
            case 5:
                pointer6.setVisibility(View.VISIBLE);
                break;
            case 6:
                pointer7.setVisibility(View.VISIBLE);
                break;
            case 7:
                pointer8.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * With a null parent, the inflated page views carry no LayoutParams from the layout's root.
     * The ViewPager gives them its own when the adapter adds them.
     */
    private void inflatePages(LayoutInflater inflater) {
        page1View = inflater.inflate(R.layout.view_gridview, null);
        page2View = inflater.inflate(R.layout.view_gridview, null);
        page3View = inflater.inflate(R.layout.view_gridview, null);
        page4View = inflater.inflate(R.layout.view_gridview, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: inflatePages, then bindViews, then setupListeners, then
        // initData. bindViews needs the page views, and initData uses the grid views that
        // bindViews found.
        rootView = inflater.inflate(R.layout.fragment_get_icon, container, false);
        inflatePages(inflater);
        this.bindViews();
        this.setupListeners();
        this.initData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment is reported visible, it stores a fixed property through
        // PropertiesUtil. Nothing is stored when it becomes hidden.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            PropertiesUtil.saveProperty(context, "GraphicPrint41", "CheckPaster ", "贴纸");
        }
    }


    /**
     * The pager adapter serves the page views in the order they were added. It has no way to
     * remove pages, so setupPage creates a new adapter whenever the set of pages changes.
     */
    class PageAdapter extends PagerAdapter {

        List<View> pageViews = new ArrayList<>();

        @Override
        public int getCount() {
            return pageViews.size();
        }

        public void addPage(View view) {
            pageViews.add(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough here.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is looked up by position in pageViews and removed from the pager. This
            // relies on the list still holding that position.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is attached to the pager and returned as its own key. It must not
            // already have a parent when this runs.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    /**
     * This listener receives the EditorPanel behind a tapped grid cell. It stays null until
     * setIconSelectedListener is called.
     */
    private EditorListener iconSelectedListener;

    public void setIconSelectedListener(EditorListener iconSelectedListener) {
        this.iconSelectedListener = iconSelectedListener;
    }
}
