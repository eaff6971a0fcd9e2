/*
 * Pages a fixed list of BaseDiscoveryActivity fragments through FragmentStatePagerAdapter. It
 * records in fragmentMap the fragment actually attached at each position, so callers can reach the
 * live page through getFragment.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.quavero.XGWangYi.ui.discovery.BaseDiscoveryActivity;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseDiscoveryActivity> fragments;

    /**
     * Maps each position to its attached fragment. It is filled only by instantiateItem, so a
     * position not yet instantiated maps to null.
     */
    private Map<Integer,  BaseDiscoveryActivity> fragmentMap = new HashMap<>();

    public DiscoveryPagerAdapter(FragmentManager fm,List<BaseDiscoveryActivity> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    // instantiates the page and remembers it by position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DebugLog.logMessage("发现搜索 instantiateItem()");
        // The superclass may return a fragment restored from saved state rather than the one
        // getItem supplies, which is why the map stores this result and not the list entry.
        BaseDiscoveryActivity fragment = (BaseDiscoveryActivity) super.instantiateItem(container, position);
        fragmentMap.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 获取到指定位置的frgment
     *
     */
    public  BaseDiscoveryActivity getFragment(int position) {
        return fragmentMap.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
