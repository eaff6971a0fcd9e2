/*
 * Shows a centered, title-less prompt from the dialog_open_gps layout and reports which control
 * was tapped. onCreate inflates the layout, finds the icon and the two buttons, wires them through
 * setListeners, then sizes the window to the display width less 35 dp. Each tap first dismisses
 * the dialog, then passes an index to the listener given to setOnDialogClickListener: 0 for the
 * open button, 1 for the icon, 2 for cancel. An outside tap or back press also closes it, without
 * calling that listener.
 */
package cn.quavero.XGWangYi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

public class GpsTipDialog extends Dialog {
    private Activity activity;
    private ImageView gpsIcon;
    private TextView openButton;
    private TextView cancelButton;


    /**
     * Gets the tapped control's index; while it is null, taps only dismiss the dialog.
     */
    OnIndexChangedListener dialogClickListener;

    public GpsTipDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Must run after the findViewById calls in onCreate, because it dereferences all three views.
     */
    private void setListeners() {
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (dialogClickListener != null)
                    dialogClickListener.onIndexChanged(0);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (dialogClickListener != null)
                    dialogClickListener.onIndexChanged(2);
            }
        });
        gpsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                if (dialogClickListener != null)
                    dialogClickListener.onIndexChanged(1);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since window features must be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_open_gps);
        gpsIcon = findViewById(R.id.iv_gps_icon);
        openButton = findViewById(R.id.gps_enable);
        cancelButton = findViewById(R.id.gps_cancel);

        setListeners();
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog spans the display width minus the pixel value DensityUtils returns for 35 dp,
        // leaving a margin around it.
        lp.width = display.getWidth() - DensityUtils.dip2px(activity, 35.0F);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setOnDialogClickListener(OnIndexChangedListener listener) {
        dialogClickListener = listener;
    }

}
