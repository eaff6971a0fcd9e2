/*
 * Builds the view pager pages for one subject: each page is a StudyContentFragment configured with
 * the JSON of the matching type from TSubjectTypeList, the module number and its position. Pages
 * created or restored by the pager are remembered by position, so callers can reach a live
 * fragment through getFragment. The page count is the size of the type list.
 */
package cn.quavero.XGWangYi.adapter3;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.quavero.XGWangYi.entity.study.TSubjectTypeList;
import cn.quavero.XGWangYi.ui.studyprint.StudyContentFragment;
import cn.quavero.XGWangYi.utils.DebugLog;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class StudyFragmentAdapter extends FragmentPagerAdapter {

    TSubjectTypeList subjectTypeList;
    int module;
    /**
     * Filled only in instantiateItem, so a position is absent until the pager has instantiated it,
     * and getFragment returns null for it.
     */
    private Map<Integer, StudyContentFragment> fragmentCache = new HashMap<>();

    public StudyFragmentAdapter(FragmentManager supportFragmentManager, TSubjectTypeList subjectTypeList, int subjectButtonCurrentName) {
        super(supportFragmentManager);
        this.subjectTypeList = subjectTypeList;
        module = subjectButtonCurrentName;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment the FragmentManager already holds for this position
        // if one exists and calls getItem only otherwise, so restored fragments are cached too.
        StudyContentFragment fragment = (StudyContentFragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return super.instantiateItem(container, position);
    }

    public StudyContentFragment getFragment(int position) {
        return fragmentCache.get(position);
    }

    @Override
    public StudyContentFragment getItem(int position) {

        DebugLog.logMessage("学习数据ViewPaferAdapter StudyListFragmentAdapter getItem:" + position);
        StudyContentFragment studyFragment = new StudyContentFragment();
        Bundle bundle = new Bundle();
        String processType = subjectTypeList.getType().get(position).toJson();
        bundle.putString("StudyTypeKey", processType);
        // Only modules above 300 carry the search keyword into the page; 301 does, while 300 does
        // not.
        if (module > 300) {
            String keyWord = subjectTypeList.getKeyWord();
            bundle.putString("keyWord", keyWord);
        }
        bundle.putInt("StudyModuleKey", module);
        bundle.putInt("position", position);
        studyFragment.setArguments(bundle);
        return studyFragment;
    }

    @Override
    public int getCount() {
        return subjectTypeList.getType().size();
    }

    /** Redraws the pages after the selection changed. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
