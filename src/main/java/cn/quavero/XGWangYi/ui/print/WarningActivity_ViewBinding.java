/*
 * Looks up WarningActivity's six views by id in the source view and stores them in the activity's
 * fields; each lookup throws if the id is missing or the view has another type. No click listener
 * is set here, as the activity wires tvSure itself in setListener. unbind nulls all six fields and
 * works once; a second call throws IllegalStateException.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class WarningActivity_ViewBinding implements Unbinder {
    private WarningActivity target;

    public WarningActivity_ViewBinding(WarningActivity target, View source) {
        this.target = target;

        // onCreate binds before setListener and init, which both use these fields.
        target.tvTrips = Utils.findRequiredViewAsType(source, R.id.tv_trips, "field 'tvTrips'", TextView.class);
        // tvSure is looked up by its R constant, like the other views.
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
        target.llMoreState = Utils.findRequiredViewAsType(source, R.id.ll_more_state, "field 'llMoreState'", LinearLayout.class);
        target.llOverTemp = Utils.findRequiredViewAsType(source, R.id.ll_over_temp, "field 'llOverTemp'", LinearLayout.class);
        target.llLowBattery = Utils.findRequiredViewAsType(source, R.id.ll_low_battery, "field 'llLowBattery'", LinearLayout.class);
        target.llOutOfPaper = Utils.findRequiredViewAsType(source, R.id.ll_out_of_paper, "field 'llOutOfPaper'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WarningActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTrips = null;
        target.tvSure = null;
        target.llMoreState = null;
        target.llOverTemp = null;
        target.llLowBattery = null;
        target.llOutOfPaper = null;

    }
}
