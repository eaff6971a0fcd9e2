/*
 * Serves a caller-supplied list of fragments to a ViewPager. For page type 1, each fragment
 * receives a "dataType" argument equal to its position before it is returned. Types 0 and 2 return
 * the fragment unchanged, and any other type makes getItem return null.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.List;

public class SubscribePagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> pages;
    /**
     * Decides only whether getItem attaches arguments, using the values listed in the
     * constructor's note.
     */
    private int pageType;

    public SubscribePagerAdapter(FragmentManager fm, int pageType, List<BaseFragment> pages) {
        super(fm);
        /*0 素材
         * 1订阅
         * 2 In
         * */
        this.pageType = pageType;
         this.pages=pages;
    }

    // page count
    @Override
    public int getCount() {
        return pages.size();
    }


    // page fragment at the given position
    @Override
    public Fragment getItem(int position) {
        if (pageType == 1) {
            DebugLog.logMessage("订阅数据");
            Bundle bundle = new Bundle();
            // Worked example: the page at position 2 gets dataType 2. setArguments replaces any
            // bundle the fragment already had.
            bundle.putInt("dataType", position);
            pages.get(position).setArguments(bundle);
            DebugLog.logMessage("SubscribPagerAdapter getItem():" + position);
            return pages.get(position);

        } else if (pageType == 0) {
            DebugLog.logMessage("素材数据");
            return pages.get(position);
        } else if (pageType == 2) {
            return pages.get(position);
        }
        return null;

    }

}
