/*
 * Shows a full-width share sheet anchored at the bottom of the screen. It has rows for several
 * share targets, an optional report row and a cancel button, and all of them go through one
 * onClick. Cancel closes the sheet; every other row passes its view id to the listener set with
 * setClickListener, so that listener must be set before a row is tapped. Constructor flags decide
 * which optional rows are visible when onCreate runs.
 */
package cn.quavero.XGWangYi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    Context context;
    /**
     * Shown by default; only the three-argument constructor changes it.
     */
    boolean showWeibo = true;
    /**
     * False unless the two-argument constructor sets it.
     */
    boolean showReport;
    LinearLayout layoutWechat;
    LinearLayout layoutWechatCircle;
    LinearLayout layoutWeibo;
    LinearLayout layoutQq;
    LinearLayout layoutQqZone;
    LinearLayout layoutReport;
    TextView cancelButton;

    public ShareDialog(Context context, boolean showReport) {
        super(context);
        this.context = context;
        this.showReport = showReport;
    }

    /**
     * The listener tells share targets apart by comparing the passed id with the layout's row ids.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_cancle) {
            cancel();
        } else {
            listener.onItemSelected(v.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_discover_share);

        layoutWechat = (LinearLayout) findViewById(R.id.ll_wx);
        layoutWechatCircle = (LinearLayout) findViewById(R.id.ll_wx_circle);
        layoutWeibo = (LinearLayout) findViewById(R.id.ll_wb);
        layoutQq = (LinearLayout) findViewById(R.id.ll_qq);
        layoutQqZone = (LinearLayout) findViewById(R.id.ll_qq_zone);
        cancelButton = (TextView) findViewById(R.id.bt_cancle);
        layoutReport = (LinearLayout) findViewById(R.id.ll_report);

        // Visibility is decided once, at creation, so changing the flags afterwards does not
        // affect a dialog that is already built.
        if(showReport){
            layoutReport.setVisibility(View.VISIBLE);
        }else {
            layoutReport.setVisibility(View.GONE);
        }

        if (showWeibo) {
            layoutWeibo.setVisibility(View.VISIBLE);
        } else {
            layoutWeibo.setVisibility(View.GONE);
        }
        layoutWechat.setOnClickListener(this);
        layoutWechatCircle.setOnClickListener(this);
        layoutWeibo.setOnClickListener(this);
        layoutQq.setOnClickListener(this);
        layoutQqZone.setOnClickListener(this);
        layoutReport.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // full screen width, anchored at the bottom
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the default display's full width in pixels.
        lp.width = display.getWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // Unlike a blocking dialog, outside taps and the back key both cancel this sheet.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    public interface OnShareClickListener {
        void onItemSelected(int viewID);
    }

    private OnShareClickListener listener;

    public void setClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves showReport false and showWeibo true.
     */
    public ShareDialog (Context context) {
        super(context);
        this.context = context;
        showReport = false;
    }

    /**
     * Only showWeibo is taken from the arguments here; showReport stays false.
     */
    public ShareDialog(Context context, int theme, boolean showWeibo) {
        super(context);
        this.context = context;
        this.showWeibo = showWeibo;
    }
}
