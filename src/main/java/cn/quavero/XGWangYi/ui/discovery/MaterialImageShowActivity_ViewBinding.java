/*
 * Connects ten view fields of MaterialImageShowActivity to the views in its layout, then releases
 * them on unbind. The constructor looks up each view by resource id under the given root view and
 * stores it on the activity. unbind sets every one of those fields back to null. Each lookup is
 * required and type-checked, so a layout that lacks an id, or holds a view of another type there,
 * fails at binding time rather than on first use.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class MaterialImageShowActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; unbind clears it to null, which is how a repeated
     * unbind is detected.
     */
    private MaterialImageShowActivity target;

    /**
     * Every id is searched for under source, so this can only run once the activity's content view
     * exists.
     */
    public MaterialImageShowActivity_ViewBinding(MaterialImageShowActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.iv_view_pager, "field 'mViewPager'", ViewPager.class);
        target.llRoTate = Utils.findRequiredViewAsType(source, R.id.ll_rotate, "field 'llRoTate'", LinearLayout.class);
        target.llDownLoad = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownLoad'", LinearLayout.class);
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        target.llInsert = Utils.findRequiredViewAsType(source, R.id.ll_insert, "field 'llInsert'", LinearLayout.class);
        target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
        target.llPrint = Utils.findRequiredViewAsType(source, R.id.ll_print, "field 'llPrint'", LinearLayout.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
        target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
        target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A local copy is needed because the member is cleared before the fields are nulled.
        MaterialImageShowActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because the reference is dropped first, a second unbind call hits the check above and
        // throws instead of running again.
        this.target = null;

        target.mViewPager = null;
        target.llRoTate = null;
        target.llDownLoad = null;
        target.tvCurrent = null;
        target.llInsert = null;
        target.llCollect = null;
        target.llPrint = null;
        target.llRoot = null;
        target.tvCollectNum = null;
        target.ivCollect = null;
    }
}
