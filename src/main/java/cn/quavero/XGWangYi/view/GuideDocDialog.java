/*
 * Shows a modal guide dialog whose only exit is its confirm button. setupWindow turns off back-key
 * and outside-tap cancelling and makes the card 100 px narrower than the display. A tap on tvSure
 * dismisses the dialog and then reports index 0 to the listener, if one is set.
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
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;

public class GuideDocDialog extends Dialog {
    private TextView tvSure;
    private Activity activity;

    public GuideDocDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_guide_doc);
        tvSure = (TextView) findViewById(R.id.tv_dialog_sure);
        setListeners();

        setupWindow();
    }

    private void setListeners() {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog dismisses before it notifies, so the listener runs with the dialog
                // already closed.
                dismiss();
                if (listener!=null){
                    listener.onIndexChanged(0);
                }
            }
        });
    }

    private void setupWindow() {
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        LayoutParams p = this.getWindow().getAttributes();
        p.width = d.getWidth() - 100;
        this.getWindow().setAttributes(p);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * Read at click time, so it may be set before or after the dialog is shown.
     */
    OnIndexChangedListener listener;
    public void setOnDialogClickListener(OnIndexChangedListener listener){
        this.listener=listener;
    }
}
