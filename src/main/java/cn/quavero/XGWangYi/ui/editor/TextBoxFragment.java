/*
 * Shows ten text-box styles as icons on two swipeable pages and reports the chosen style to a
 * TextSizeListener. The static lists hold, for each style index, an icon, a small icon and a set
 * of four numbers. The lists are filled once and shared through static getters. initViews runs
 * after ButterKnife has filled the pager and dot container. It puts styles 0–7 on the first page
 * and 8–9 on the second, each in a 4-column grid, and adds one indicator dot per page. A tap sends
 * the overall style index and a mode number to onSizeChanged. Changing the page updates which dot
 * is black.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter4.PageViewAdapter;
import cn.quavero.XGWangYi.adapter4.TextBoxIconAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.listener.TextSizeListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextBoxFragment extends BaseFragment {
    /**
     * Static, so every instance shares this list. It is filled once by the static block below.
     */
    private static List<Integer> icons = new ArrayList<>();
    private static List<Integer> smallIcons = new ArrayList<>();
    /**
     * Each entry has four numbers for the style at the same index as icons. The first three styles
     * use all zeros.
     */
    private static List<Integer[]> sizes = new ArrayList<>();

    public static List<Integer> getIcons() {
        return icons;
    }
    public static List<Integer[]> getSizes(){return sizes;}
    public static List<Integer> getSmallIcons() {
        return smallIcons;
    }

    static {
        icons.add(R.mipmap.textbox_normal);
        icons.add(R.mipmap.textbox_vertical_rotate);
        icons.add(R.mipmap.textbox_vertical);
        icons.add(R.mipmap.textbox_01_01);
        icons.add(R.mipmap.textbox_01_02);
        icons.add(R.mipmap.textbox_01_03);
        icons.add(R.mipmap.textbox_01_04);
        icons.add(R.mipmap.textbox_01_05);
        icons.add(R.mipmap.textbox_01_06);
        icons.add(R.mipmap.textbox_01_07);
        smallIcons.add(R.mipmap.textbox_normal);
        smallIcons.add(R.mipmap.textbox_vertical_rotate);
        smallIcons.add(R.mipmap.textbox_vertical);
        // Index 3 is the only place where smallIcons differs from icons.
        smallIcons.add(R.mipmap.textbox_01_01_small);
        smallIcons.add(R.mipmap.textbox_01_02);
        smallIcons.add(R.mipmap.textbox_01_03);
        smallIcons.add(R.mipmap.textbox_01_04);
        smallIcons.add(R.mipmap.textbox_01_05);
        smallIcons.add(R.mipmap.textbox_01_06);
        smallIcons.add(R.mipmap.textbox_01_07);
        sizes.add(new Integer[]{0,0,0,0});
        sizes.add(new Integer[]{0,0,0,0});
        sizes.add(new Integer[]{0,0,0,0});
        sizes.add(new Integer[]{15,0,15,40});
        sizes.add(new Integer[]{20,0,20,35});
        sizes.add(new Integer[]{15,15,15,40});
        sizes.add(new Integer[]{30,0,30,20});
        sizes.add(new Integer[]{50,0,60,15});
        sizes.add(new Integer[]{15,0,10,35});
        sizes.add(new Integer[]{40,0,40,0});
    }


    /**
     * Filled by the view binding. It holds the page dots.
     */
    LinearLayout llDot;

    private TextSizeListener listener;

    /**
     * One dot per page, in page order, so the position from onPageSelected can index this list
     * directly.
     */
    List<ImageView> dotViews;

    /**
     * Ten entries, one per style index. It is used only outside this class.
     */
    public static int[] spanCounts = new int[]{23, 23, 23, 23, 20, 23, 17, 16, 23, 20};

    private List<View> pageViews;

    private TextBoxIconAdapter iconAdapter;

    private TextBoxIconAdapter extraIconAdapter;

    ViewPager mNoteTextViewPager;

    /**
     * Needs mNoteTextViewPager and llDot to be bound already. Calling it again would add two more
     * dots to llDot.
     */
    protected void initViews() {

        pageViews = new ArrayList<>();

        dotViews = new ArrayList<>();

        // Both pages inflate the same layout without a parent. The pager supplies the layout
        // parameters when it adds each page.
        View viewPage = LayoutInflater.from(getActivity()).inflate(R.layout.view_note_box, null);
        pageViews.add(viewPage);
        RecyclerView rvList = (RecyclerView) viewPage.findViewById(R.id.rv_note_box);
        //extendView
        View viewExtraPage = LayoutInflater.from(getActivity()).inflate(R.layout.view_note_box, null);
        RecyclerView rvExtra = viewExtraPage.findViewById(R.id.rv_note_box);

        pageViews.add(viewExtraPage);

        PageViewAdapter mNoteTextViewPagerAdapter = new PageViewAdapter(pageViews);

        mNoteTextViewPager.setAdapter(mNoteTextViewPagerAdapter);

        // pageChangeListener is a field initializer, so it already exists by the time initViews
        // runs from onCreateView.
        mNoteTextViewPager.setOnPageChangeListener(pageChangeListener);

        ///icon
        iconAdapter = new TextBoxIconAdapter(icons.subList(0, 8));
        // The first adapter gets icons 0–7 through subList(0, 8), which is a view onto the static
        // list. Four columns make two rows.
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvList.setAdapter(iconAdapter);

        // The second adapter gets icons 8 and 9. Its positions start again at 0, which is why its
        // click handler adds 8.
        extraIconAdapter = new TextBoxIconAdapter(icons.subList(8, 10));
        rvExtra.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvExtra.setAdapter(extraIconAdapter);

        iconAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null){
                    // Positions map to modes as follows: 0 to 0, 1 to 2, 2 to 1, and 3 to 7 all to
                    // 4. For example, tapping the third icon (position 2) calls onSizeChanged(2,
                    // 1).
                    switch (position){
                        case 0:
                            listener.onSizeChanged(position,0);
                            break;
                        case 1:
                            listener.onSizeChanged(position,2);
                            break;
                        case 2:
                            listener.onSizeChanged(position,1);
                            break;
                        default:
                            listener.onSizeChanged(position,4);
                            break;
                    }
                }
            }
        });

        extraIconAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DebugLog.logInfo(" position1 "+ position);
                if (listener != null){
                        // For example, the first icon on the second page (position 0) is sent as
                        // style 8 with mode 4.
                        listener.onSizeChanged(position + 8,4);
                }
            }
        });

        // The first dot starts black because the pager opens on page 0.
        addDot(true);
        addDot(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text_box, container, false);
        ButterKnife.bind(this, rootView);
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The event is recorded every time the fragment resumes, not just once.
        PropertiesUtil.saveProperty(context, "GraphicPrint39", "CheckTextBox", "文本框");

    }

    private void addDot(boolean isSelect) {
        ImageView imageView = new ImageView(context);

        // Each dot is 5dp square with 2.5dp margins on each side, so neighboring dots are 5dp
        // apart.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 5f), DensityUtils.dpToPx(context, 5f));
        lp.setMargins(DensityUtils.dpToPx(context, 2.5f), 0, DensityUtils.dpToPx(context, 2.5f), 0);

        imageView.setLayoutParams(lp);

        if (isSelect) {

            imageView.setImageResource(R.drawable.dot_solid_black);
        } else {
            imageView.setImageResource(R.drawable.dot_solid_gray);
        }

        dotViews.add(imageView);

        llDot.addView(imageView);

    }

    public void setListener(TextSizeListener listener) {
        this.listener = listener;
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {

            // All dots are reset to gray before the new page's dot is marked. The bounds check
            // skips marking when pos is beyond the number of dots.
            for (ImageView imageView : dotViews) {

                imageView.setImageResource(R.drawable.dot_solid_gray);
            }

            if (pos < dotViews.size()) {

                dotViews.get(pos).setImageResource(R.drawable.dot_solid_black);

            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

}
