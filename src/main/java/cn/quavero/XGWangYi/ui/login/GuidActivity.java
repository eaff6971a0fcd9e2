/*
 * Two-page intro pager. onCreate fills guidList with two GuidData entries, of which only the
 * second is marked as the end page. A FragmentStatePagerAdapter makes one FragmentGuidOne per
 * entry and passes the entry as JSON. The dot indicators are the first children of the R.id.ll
 * layout. Selecting a page enables its dot and disables the previous one, which currentIndex
 * tracks.
 */
package cn.quavero.XGWangYi.ui.login;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.GuidData;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends BaseActivity {
    ViewPager viewPager;
    List<GuidData> guidList;
    /**
     * One dot per guide page, taken in order from the indicator layout's children.
     */
    private ImageView[] indicators; // 底部小店图片
    private LinearLayout indicatorLayout;
    /**
     * Starts at 1 so the first selectIndicator(0) in initIndicators enables dot 0 and disables dot
     * 1, leaving one enabled dot of two.
     */
    int currentIndex = 1;

    @Override
    protected void findViewById() {

    }

    /**
     * 初始化引导页view
     */
    private void initIndicators() {
        // Calls Activity.findViewById(int); the no-argument override in this class does nothing.
        indicatorLayout = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[guidList.size()];

        for (int i = 0; i < guidList.size(); i++) {
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
        }

        selectIndicator(0);
    }

    /**
     * 设置引导图像提示
     */
    private void selectIndicator(int position) {
        // Out-of-range positions are ignored. The new dot is enabled before the old one is
        // disabled.
        if (position < 0 || position > guidList.size() - 1) {
            return;
        }
        // 小圆点
        indicators[position].setEnabled(true);
        indicators[currentIndex].setEnabled(false);

        currentIndex = position;
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {

    }

    public Fragment createFragment(int position) {
        Fragment fragment = new FragmentGuidOne();
        Bundle bundle = new Bundle();
        // Each page gets its data as JSON in its arguments, which FragmentGuidOne parses back in
        // onCreateView.
        bundle.putString("guidData", guidList.get(position).toJson());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leading);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setDarkBar();
        }
        ButterKnife.bind(this);
        guidList = new ArrayList<>();
        guidList.add(new GuidData(R.mipmap.guide_new_one, R.string.guid_title1, R.string.guid_des1, false));
        guidList.add(new GuidData(R.mipmap.guide_new_two, R.string.guid_title2, R.string.guid_des2, true));

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return guidList.size();
            }

            @Override
            public Fragment getItem(int position) {
                DebugLog.logMessage("getItem" + position);
                return createFragment(position);
            }
        });
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.logMessage("onPageSelected" + position);
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs last because it sizes the indicator array from guidList.
        initIndicators();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logMessage("Activity  onResume");
    }

    @Override
    protected void setListener() {

    }
}
