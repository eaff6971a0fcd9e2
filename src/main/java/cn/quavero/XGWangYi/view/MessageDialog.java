/*
 * Builds a confirm dialog from dialog_one_button: a title, an optional hint, a sure button with
 * optional custom text, an optional cancel button, and an icon hidden when type is 1. The
 * constructors only store values. onCreate applies them to the views, wires the clicks and sizes
 * the window, so the texts are read once, at creation. Each click dismisses first, then reports an
 * index to the listener: 0 for sure, 1 for the icon, 2 for cancel. Back presses and outside taps
 * are disabled, so one of these controls is the only way out.
 */
package cn.quavero.XGWangYi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.utils.DebugLog;

public class MessageDialog extends Dialog {
    private Activity activity;
    private String title;
    private String hint;
    private int type;
    private String sureText;
    private String cancelText;

    private TextView titleView;
    private TextView hintView;
    private ImageView iconView;
    private TextView cancelButton;
    private TextView sureButton;

    /**
     * Optional; when it is null, clicks only dismiss the dialog.
     */
    OnIndexChangedListener dialogClickListener;

    /**
     * Leaves hint, sureText and cancelText null, so the hint and cancel button stay hidden and the
     * sure button keeps its layout text.
     */
    public MessageDialog(Activity activity, String title, int type) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.type = type;
    }

    public MessageDialog(Activity activity, String title, String sureText, int type) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.sureText = sureText;
        this.type = type;
    }

    public MessageDialog(Activity activity, String title, String hint, String sureText, int type) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.hint = hint;
        this.sureText = sureText;
        this.type = type;
    }
    /**
     * This is the only constructor that sets cancelText, so only dialogs built with it can show
     * the cancel button.
     */
    public MessageDialog(Activity activity, String title,String hint ,String cancelText, String sureText, int type) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.hint = hint;
        this.sureText = sureText;
        this.type = type;
        this.cancelText = cancelText;
    }

    private void setListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                DebugLog.logMessage("点击升级弹框按钮");
                if(dialogClickListener != null)
                    dialogClickListener.onIndexChanged(0);

            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                if(dialogClickListener != null)
                    dialogClickListener.onIndexChanged(1);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(dialogClickListener != null)
                    dialogClickListener.onIndexChanged(2);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_button);
        titleView = findViewById(R.id.tv_dialog_title);
        hintView = findViewById(R.id.tv_dialog_hint);
        iconView = findViewById(R.id.iv_gps_icon);
        sureButton = findViewById(R.id.tv_dialog_sure);
        cancelButton = findViewById(R.id.tv_dialog_cancel);

        // A null or empty cancelText removes the cancel button from the layout entirely, rather
        // than showing a blank one.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty covers both null and "", so a missing title collapses its view instead
        // of leaving a gap.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if(hint == null || hint.isEmpty()){
            hintView.setVisibility(View.GONE);
        }else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);

        }

        // Without custom text, the sure button keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(sureText)){
            sureButton.setText(sureText);
        }

        // For example, type 1 hides the icon, while 0, 2 or any other value shows it and makes its
        // index-1 click reachable.
        if(type == 1){
            iconView.setVisibility(View.GONE);
        }else {
            iconView.setVisibility(View.VISIBLE);
        }

        setListeners();
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The 100 px margin is not scaled for density; a 1080 px wide display gives a 980 px wide
        // dialog.
        lp.width = display.getWidth() - 100;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setOnDialogClickListener(OnIndexChangedListener listener){
        dialogClickListener = listener;
    }

}
