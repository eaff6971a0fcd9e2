/*
 * Supplies one StudySubjectFragment page per Grade to a view pager. Each page receives its grade
 * serialized to JSON and the shared module number in its arguments Bundle, and the page count
 * follows the grade list passed in.
 */
package cn.quavero.XGWangYi.adapter3;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.quavero.XGWangYi.entity.study.Grade;
import cn.quavero.XGWangYi.ui.studyprint.StudySubjectFragment;

import java.util.List;

public class GradeFragmentAdapter extends FragmentPagerAdapter {

    List<Grade> grades;
    int module;

    public GradeFragmentAdapter(FragmentManager supportFragmentManager, List<Grade> grades, int module) {
        super(supportFragmentManager);
        this.grades = grades;
        this.module = module;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count changes when the caller edits it; grades
        // must not be null.
        return grades.size();
    }

    /** Redraws the pages after the selection changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        StudySubjectFragment studySubjectFragment = new StudySubjectFragment();

        Bundle bundle = new Bundle();
        bundle.putString("StudyNovKey", grades.get(position).toJson());
        bundle.putInt("StudyModuleKey", module);
        studySubjectFragment.setArguments(bundle);
        return studySubjectFragment;
    }
}
