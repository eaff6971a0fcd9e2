/*
 * Fills GraffitiActivity's thirteen view fields by looking up their ids in the layout. It attaches
 * debounced click listeners to the six size containers, ll_size1 to ll_size6. All six call
 * onViewClicked, which tells them apart by view id. ButterKnife.bind in GraffitiActivity.onCreate
 * uses it. The container views are kept in llSize1 to llSize6 so unbind can remove their
 * listeners.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.GraffitiDrawView;

public class GraffitiActivity_ViewBinding implements Unbinder {
    private GraffitiActivity target;
    private View llSize1;
    private View llSize2;
    private View llSize3;
    private View llSize4;
    private View llSize5;
    private View llSize6;

    public GraffitiActivity_ViewBinding(final GraffitiActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an error that includes the description string when the
        // id is missing from the layout or the view has the wrong type.
        target.mGraffitiDrawView = Utils.findRequiredViewAsType(source, R.id.graffiti_view, "field 'mGraffitiDrawView'", GraffitiDrawView.class);
        target.rvBrush = Utils.findRequiredViewAsType(source, R.id.rv_brush, "field 'rvBrush'", RecyclerView.class);
        target.tvInsert = Utils.findRequiredViewAsType(source, R.id.tv_insert, "field 'tvInsert'", TextView.class);
        target.btnEraser = Utils.findRequiredViewAsType(source, R.id.btn_eraser, "field 'btnEraser'", ImageView.class);
        target.btnUnDo = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'btnUnDo'", ImageView.class);
        target.btnRedo = Utils.findRequiredViewAsType(source, R.id.btn_redo, "field 'btnRedo'", ImageView.class);
        // The back field is bound to the id iv_left.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
        target.ivSize1 = Utils.findRequiredViewAsType(source, R.id.iv_size1, "field 'ivSize1'", ImageView.class);
        target.ivSize2 = Utils.findRequiredViewAsType(source, R.id.iv_size2, "field 'ivSize2'", ImageView.class);
        target.ivSize3 = Utils.findRequiredViewAsType(source, R.id.iv_size3, "field 'ivSize3'", ImageView.class);
        target.ivSize4 = Utils.findRequiredViewAsType(source, R.id.iv_size4, "field 'ivSize4'", ImageView.class);
        target.ivSize5 = Utils.findRequiredViewAsType(source, R.id.iv_size5, "field 'ivSize5'", ImageView.class);
        target.ivSize6 = Utils.findRequiredViewAsType(source, R.id.iv_size6, "field 'ivSize6'", ImageView.class);
        // The tap target is the ll_size container, while the highlight is drawn on the matching
        // iv_size image view bound above.
        View view = Utils.findRequiredView(source, R.id.ll_size1, "method 'onViewClicked'");
        this.llSize1 = view;
        // DebouncingOnClickListener from ButterKnife ignores repeated taps that come before the
        // first one has been handled, so one quick double tap sets the size once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ll_size2, "method 'onViewClicked'");
        this.llSize2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ll_size3, "method 'onViewClicked'");
        this.llSize3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.ll_size4, "method 'onViewClicked'");
        this.llSize4 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.ll_size5, "method 'onViewClicked'");
        this.llSize5 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.ll_size6, "method 'onViewClicked'");
        this.llSize6 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears all thirteen activity fields and removes the six container listeners. Since target is
     * then null, a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        GraffitiActivity graffitiActivity = this.target;
        if (graffitiActivity != null) {
            this.target = null;
            graffitiActivity.mGraffitiDrawView = null;
            graffitiActivity.rvBrush = null;
            graffitiActivity.tvInsert = null;
            graffitiActivity.btnEraser = null;
            graffitiActivity.btnUnDo = null;
            graffitiActivity.btnRedo = null;
            graffitiActivity.ivBack = null;
            graffitiActivity.ivSize1 = null;
            graffitiActivity.ivSize2 = null;
            graffitiActivity.ivSize3 = null;
            graffitiActivity.ivSize4 = null;
            graffitiActivity.ivSize5 = null;
            graffitiActivity.ivSize6 = null;
            this.llSize1.setOnClickListener(null);
            this.llSize1 = null;
            this.llSize2.setOnClickListener(null);
            this.llSize2 = null;
            this.llSize3.setOnClickListener(null);
            this.llSize3 = null;
            this.llSize4.setOnClickListener(null);
            this.llSize4 = null;
            this.llSize5.setOnClickListener(null);
            this.llSize5 = null;
            this.llSize6.setOnClickListener(null);
            this.llSize6 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
