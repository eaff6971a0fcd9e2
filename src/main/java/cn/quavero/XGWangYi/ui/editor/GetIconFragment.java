/*
 * Shows laser templates fetched through a presenter as a horizontal strip of groups above a
 * swipeable pager, eight templates per page in a four-column grid, with a row of dots marking the
 * current page. onCreateView finds the views, installs an empty pager and starts the fetch. The
 * reply arrives in onTemplatesLoaded, which fills the group strip, checks the first group and
 * builds its pages. Tapping a group rebuilds the pager for that group, and tapping a template
 * passes it to the listener given through setListener. templateGroups, templateObjs and dots are
 * shared by these steps and are created in bindViews and loadData, before any reply or click can
 * arrive.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter4.LaserTemplateAdapter;
import cn.quavero.XGWangYi.adapter4.LaserTemplateCategoryAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.LaserTemplateObj;
import cn.quavero.XGWangYi.entity.LaserTemplates;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.listener.LaserTemplateListener;
import cn.quavero.XGWangYi.mvp.callback.coin.TemplateCallback;
import cn.quavero.XGWangYi.presenter.remote.LaserTemplatePresenter;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class GetIconFragment extends BaseFragment implements TemplateCallback {

    private RecyclerView groupRecycler;
    private LaserTemplateCategoryAdapter groupAdapter;
    /**
     * Backing list handed to the group adapter, so it is changed in place and the adapter notified
     * rather than replaced.
     */
    private List<LaserTemplates> templateGroups;
    private ViewPager pager;
    /**
     * One dot per page of the current group, kept in the same order as the pages so onPageSelected
     * can index it by page number.
     */
    private List<ImageView> dots;
    private PageAdapter pagerAdapter;
    private LinearLayout dotContainer;

    /**
     * Templates of the selected group; each page's grid is given a slice of this list.
     */
    private List<LaserTemplateObj> templateObjs;
    private LaserTemplatePresenter presenter;
    /**
     * May be null; template taps are ignored until setListener is called.
     */
    private LaserTemplateListener listener;

    /**
     * The adapter is built over templateGroups while it is still empty; onTemplatesLoaded fills
     * that same list later.
     */
    private void initGroupList(){
        templateGroups = new ArrayList<>();
        groupRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        groupAdapter = new LaserTemplateCategoryAdapter(getActivity(), templateGroups);
        groupRecycler.setAdapter(groupAdapter);
        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
                // Single selection: the tapped group is checked and every other one unchecked,
                // then the strip is redrawn and the pager rebuilt for that group.
                for(int i = 0; i < templateGroups.size(); i++){
                    if(i == index)
                        templateGroups.get(i).setCheck(true);
                    else
                        templateGroups.get(i).setCheck(false);
                }
                groupAdapter.notifyDataSetChanged();
                showGroupTemplates(index);
            }
        });
    }

    /**
     * Draws n dots with the first one black, since a freshly set pager starts on page 0; for n = 3
     * that is one black dot and two gray ones.
     */
    private void updateDots(int n){
        if(n < 1){
            dotContainer.removeAllViews();
        }else {
            dots.clear();
            dotContainer.removeAllViews();

            addDot(true);
            for (int i = 0; i < n - 1; i++) {
                addDot(false);
            }
        }
    }

    /**
     * A new PageAdapter is set on each call, so pages of the previous group are not reused.
     */
    private void showGroupTemplates(int index){
        pager.removeAllViews();
        pagerAdapter = new PageAdapter();
        pager.setAdapter(pagerAdapter);
        this.templateObjs.clear();
        this.templateObjs.addAll(templateGroups.get(index).getLaserTemplateObj());

        // 8 templates per page
        int pageCount = templateObjs.size() / 8 + (templateObjs.size()%8 > 0 ? 1 : 0);
        for (int p = 0; p < pageCount; p++) {
            View container = getLayoutInflater().inflate(R.layout.view_gridview, null);
            List<LaserTemplateObj> objsToShow;
            // The last page takes the remainder, or a full eight when the size is a multiple of 8;
            // with 19 templates the third page is subList(16, 19).
            if(p == pageCount - 1){
                objsToShow = templateObjs.subList(p * 8, p*8 + (templateObjs.size()%8 == 0 ? 8 : templateObjs.size() % 8));
            } else {
                objsToShow = templateObjs.subList(p * 8, p * 8 + 8);
            }
            LaserTemplateAdapter laserTemplateAdapter = new LaserTemplateAdapter(getActivity(), objsToShow);

            RecyclerView grid = container.findViewById(R.id.icon_grid);
            // Four columns, so a full page of eight is two rows of four.
            grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            grid.setAdapter(laserTemplateAdapter);
            laserTemplateAdapter.notifyDataSetChanged();
            bindItemClick(laserTemplateAdapter);

            pagerAdapter.addPage(container);
        }
        // Notified once after all pages are added, so the pager reads the final page count.
        pagerAdapter.notifyDataSetChanged();

        updateDots(pageCount);
    }

    /**
     * Needs pager, which bindViews assigns, so it runs after bindViews. pageChangeListener is a
     * field set when the fragment is constructed, so it is already non-null here.
     */
    protected void setupPager() {
        pagerAdapter = new PageAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_get_icon, container, false);

        // bindViews assigns the views that setupPager uses, and loadData creates the shared lists
        // before the fetch that fills them starts.
        bindViews();
        setupPager();
        loadData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean isShow) {
        super.onHiddenChanged(isShow);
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
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void bindViews() {
        groupRecycler = (RecyclerView)findView(R.id.rv_icon_group);
        pager = (ViewPager) findView(R.id.note_icon_viewpager);
        dotContainer = (LinearLayout)findView(R.id.ll_dot);
        initGroupList();
    }

    /**
     * This fragment is attached as the presenter's view, so the reply comes back through
     * onTemplatesLoaded. The request carries the current user's id and login token.
     */
    protected void loadData(){
        dots = new ArrayList<>();
        templateObjs = new ArrayList<>();

        presenter = new LaserTemplatePresenter();
        presenter.attachView(GetIconFragment.this);
        User user = UserSession.getInstance().getCurrentUser(getActivity());
        presenter.fetchLaserTemplate(user.getUserId(), user.getLoginToken());
    }

    /**
     * Reads the tapped template from that adapter's own data, which is only one page's slice, so
     * index counts from the start of the page. A tap past the data or with no listener set does
     * nothing.
     */
    private void bindItemClick(LaserTemplateAdapter laserTemplateAdapter){
        laserTemplateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
                List<LaserTemplateObj> dataList = baseQuickAdapter.getData();
                if(listener != null && index < dataList.size()){
                    listener.onLaserTemplateSelected(dataList.get(index));
                }
            }
        });
    }

    /**
     * Each dot is 5 dp square with 2.5 dp on either side, so dots sit 10 dp apart centre to
     * centre. Each dot goes into both dots and dotContainer, which keeps their positions in step
     * with page indexes.
     */
    private void addDot(boolean selected){
        ImageView dot = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 5.0f), DensityUtils.dp2px(context, 5.0f));
        lp.setMargins(DensityUtils.dp2px(context, 2.5f), 0, DensityUtils.dp2px(context, 2.5f), 0);
        dot.setLayoutParams(lp);
        if(selected)
            dot.setImageResource(R.drawable.dot_solid_black);
        else
            dot.setImageResource(R.drawable.dot_solid_gray);
        dots.add(dot);
        dotContainer.addView(dot);
    }

    @Override
    public void onTemplatesLoaded(int code, String info, List<LaserTemplates> data) {
        DebugLog.logInfo("resultCode " + code);
        if(code == 1){
            DebugLog.logInfo("toJson " + data.size());
            templateGroups.addAll(data);
            if(templateGroups.size() > 0){
                templateGroups.get(0).setCheck(true);
            }
            groupAdapter.notifyDataSetChanged();
            if(templateGroups.size() > 0){
                showGroupTemplates(0);
            }
        }
    }

    /**
     * Adapter over prebuilt page views: instantiateItem attaches the stored view and returns it as
     * the key, and isViewFromObject compares by identity, which holds because that key is the view
     * itself. Pages stay in pages while detached, so they are reattached instead of inflated
     * again.
     */
    class PageAdapter extends androidx.viewpager.widget.PagerAdapter{
        List<View> pages = new ArrayList<>();
        @Override
        public int getCount() {
            return pages.size();
        }

        public void addPage(View v){
            pages.add(v);
            DebugLog.logInfo(" addView  " + pages.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    public void setListener(LaserTemplateListener listener) {
        this.listener = listener;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void error(Throwable throwable) {

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // Every dot is reset to gray before the selected one is painted black. The bounds
            // check skips painting when there are fewer dots than the page index.
            for(ImageView iv:dots){
                iv.setImageResource(R.drawable.dot_solid_gray);
            }
            if(i < dots.size())
                dots.get(i).setImageResource(R.drawable.dot_solid_black);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
