/*
 * Supplies one search-result fragment page per module and hands each fragment its module as JSON
 * arguments. instantiateItem records the fragment the pager actually attaches at each position.
 * Callers can then reach a live page through getFragment.
 */
package cn.quavero.XGWangYi.adapter3;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.ui.studyprint.ChineseSearchResultFragment;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChineseSearchPagerAdapter extends FragmentPagerAdapter {

    List<ChineseModule> modules = new ArrayList<>();
    private Map<Integer, ChineseSearchResultFragment> fragments = new HashMap<>();

    public ChineseSearchPagerAdapter(FragmentManager manager, List<ChineseModule> modules) {
        super(manager);
        this.modules = modules;
        DebugLog.logMessage("ChineseSearchFragmentAdapter:" + modules.size());
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the FragmentManager has no fragment for this page yet. The module is
        // passed as JSON under moduleJsonKey for the fragment to read.
        ChineseSearchResultFragment fragment = new ChineseSearchResultFragment();
        Bundle bundle = new Bundle();
        String json = modules.get(position).toJson();
        bundle.putString(ChineseSearchResultFragment.moduleJsonKey, json);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null for a position that has not been instantiated yet.
     */
    public ChineseSearchResultFragment getFragment(int position){
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored by the FragmentManager instead of one
        // made by getItem. That is why the map is filled here rather than in getItem.
        ChineseSearchResultFragment fragment = (ChineseSearchResultFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        DebugLog.logMessage("汉语搜索 instantiateItem()");
        return fragment;
    }
}
