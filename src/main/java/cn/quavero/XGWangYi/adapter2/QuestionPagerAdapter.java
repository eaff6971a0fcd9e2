/*
 * Pages a caller-owned list of BaseCollectFragment through a FragmentPagerAdapter and remembers,
 * by position, each fragment the pager actually instantiates, so callers can reach the live page.
 */
package cn.quavero.XGWangYi.adapter2;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.quavero.XGWangYi.ui.questions.BaseCollectFragment;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionPagerAdapter extends FragmentPagerAdapter {
    List<BaseCollectFragment> fragments;
    /**
     * Filled only by instantiateItem and emptied by refresh; a position not instantiated since the
     * last refresh yields null.
     */
    private Map<Integer,BaseCollectFragment> cachedFragments = new HashMap<>();

    public QuestionPagerAdapter(FragmentManager fm, List<BaseCollectFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseCollectFragment fragment = (BaseCollectFragment) super.instantiateItem(container, position);
        cachedFragments.put(position, fragment);



        DebugLog.logMessage("instantiateItem()"+position+"  map size():"+cachedFragments.size());
        return fragment;
    }

    //得到缓存的fragment
    public BaseCollectFragment getCachedFragment(int position) {
        DebugLog.logMessage("getCurrentFragment()" +fragments.size());
        return cachedFragments.get(position);
    }

    /**
     * Shows the fragments list again after the caller has replaced its contents.
     */
    public void refresh() {
        cachedFragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and re-add all current pages instead
        // of keeping them in place.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id, so a new fragment object at the same
        // position gets a new tag rather than the old fragment being reused.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        DebugLog.logMessage("getItem():"+position);
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
