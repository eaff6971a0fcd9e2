/*
 * Connects GradeSubListActivity's view fields to the views in its inflated layout by id, and
 * clears them again on unbind. The activity creates it through ButterKnife.bind in onCreate and
 * calls unbind in onDestroy.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class GradeSubListActivity_ViewBinding implements Unbinder {
    private GradeSubListActivity target;

    /**
     * Each lookup finds the id under source and casts it to the given class. The quoted field
     * description is used in the exception that ButterKnife throws when a view is missing or has
     * the wrong type. tvCollection is bound to the tv_right view.
     */
    public GradeSubListActivity_ViewBinding(GradeSubListActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvCollection'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.rcvGrade = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_grade, "field 'rcvGrade'", RecyclerView.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        GradeSubListActivity target = this.target;
        // Clearing target before the fields are nulled makes a second unbind fail with
        // IllegalStateException instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvCollection = null;
        target.viewPager = null;
        target.rcvGrade = null;
        target.layoutEmpty = null;
        target.tvEmpty = null;
    }
}
