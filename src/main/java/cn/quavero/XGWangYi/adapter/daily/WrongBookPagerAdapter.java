/*
 * Supplies a fixed list of fragments to a ViewPager, one page per list entry, with both the page
 * count and each page read straight from the list given to the constructor.
 */
package cn.quavero.XGWangYi.adapter.daily;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.quavero.XGWangYi.base.BaseFragment;

import java.util.List;

public class WrongBookPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so it is the caller's list that getCount and getItem read.
     */
    private List<BaseFragment> fragments;

    public WrongBookPagerAdapter(FragmentManager fm,List<BaseFragment> fragments){
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
