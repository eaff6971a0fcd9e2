/*
 * Runs a two-page introduction in a ViewPager and keeps a row of indicator dots in step with the
 * shown page. Each page is a new FragmentGuidOne built from a GuidData serialized to JSON. Page
 * changes call selectPage, which enables the dot of the new page and disables the previous one.
 */
package cn.quavero.study.ui.login;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.GuidData;
import cn.quavero.study.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends BaseActivity {


    ViewPager viewPager;
    List<GuidData> guidDataList;
    private ImageView[] dots;
    /**
     * Starts at 1 so that the selectPage(0) in initDots enables dot 0, disables dot 1 and sets
     * this to 0.
     */
    int currentPage = 1;
    private LinearLayout dotContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leading);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            initStatusBar();
        }
        // Binding fills viewPager, which is used right below.
        ButterKnife.bind(this);

        guidDataList = new ArrayList<>();
        GuidData data1 = new GuidData(R.mipmap.guide_new_one, R.string.guid_title1,R.string.guid_des1,false);
        GuidData data2 = new GuidData(R.mipmap.guide_new_two, R.string.guid_title2,R.string.guid_des2,true);

        guidDataList.add(data1);
        guidDataList.add(data2);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return guidDataList.size();
            }

            @Override
            public Fragment getItem(int position) {
                Logger.log("getItem"+position);
                // The state pager adapter may call this again after discarding a page, and each
                // call builds a new fragment.
                return createPageFragment(position);
            }
        });
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.log("onPageSelected" + position);
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initDots();

    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("Activity  onResume");

    }


    private void selectPage(int position) {
        // Positions outside the page list are ignored.
        if (position >= 0 && position <= guidDataList.size() - 1) {
            dots[position].setEnabled(true);
            dots[currentPage].setEnabled(false);
            currentPage = position;
        }
    }

    private void initDots() {
        // Dots are the first children of the container with id ll, one per page; getChildAt gives
        // null if the layout has fewer.
        dotContainer = (LinearLayout) findViewById(R.id.ll);
        dots = new ImageView[guidDataList.size()];
        for (int i = 0; i < guidDataList.size(); i++) {
            dots[i] = (ImageView) dotContainer.getChildAt(i);
        }
        selectPage(0);
    }


    public Fragment createPageFragment(int position) {
        Fragment fragment = new FragmentGuidOne();

        Bundle args = new Bundle();
        // FragmentGuidOne parses this JSON back from the "guidData" argument.
        args.putString("guidData",guidDataList.get(position).toJson());
        fragment.setArguments(args);

        return fragment;
    }
}
