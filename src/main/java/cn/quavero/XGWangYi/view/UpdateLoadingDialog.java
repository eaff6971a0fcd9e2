/*
 * Shows a modal firmware update card, using the same layout as the download dialog plus a title, a
 * result text and a button view. It starts in the loading look with the close icon removed. The
 * caller then passes percentages to setProgress and ends with showFailState or showSuccessState,
 * which both show the retry row. A tap on that row dismisses the dialog and tells the listener
 * which outcome was on screen: -1 when the fail button was visible, 0 when the success text was.
 * The back key and outside taps do not close it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;

public class UpdateLoadingDialog extends Dialog {
    private Activity activity;
    private TextView tvHint;
    private TextView tvPercent;
    private ProgressBar progressBar;
    private ImageView ivClose;
    private LinearLayout llRetry;
    OnIndexChangedListener clickListener;
    /**
     * Set to true by the only constructor, so the close icon is hidden when the dialog is created.
     */
    boolean closeHidden;
    private TextView tvTitle;
    private TextView tvButton;
    private TextView tvSuccess;


    public UpdateLoadingDialog(Activity context) {
        super(context);
        this.activity = context;
        closeHidden = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_update_loading);
        tvHint = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvPercent = (TextView) findViewById(R.id.tv_dialog_percent);
        ivClose = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_dialog_close);
        progressBar = (ProgressBar) findViewById(R.id.progress_update);
        llRetry = (LinearLayout) findViewById(R.id.ll_dialog_retry);
        tvButton = (TextView) findViewById(R.id.tv_btn);
        tvSuccess = (TextView) findViewById(R.id.tv_success);
        // Runs after every view lookup, because it writes to tvHint, tvTitle, tvPercent, the bar
        // and the retry row.
        showLoadingState();
        if (closeHidden) {
            ivClose.setVisibility(View.GONE);
        }
        setListeners();

        setupWindow();


    }

    private void setListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener, the tap only dismisses and the close icon stays hidden.
                if (clickListener != null) {
                    // The close icon is shown on the dialog that was just dismissed, so it is
                    // there if the same instance is shown again.
                    ivClose.setVisibility(View.VISIBLE);
                    // showFailState and showSuccessState each show one of tvButton and tvSuccess
                    // and hide the other, so a tap after either sends one code.
                    if (tvButton.getVisibility()==View.VISIBLE){
                        clickListener.onIndexChanged(-1);
                    }
                    if (tvSuccess.getVisibility()==View.VISIBLE){
                        clickListener.onIndexChanged(0);
                    }

                }
            }
        });

    }


    private void setupWindow() {
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        LayoutParams p = this.getWindow().getAttributes();
        // The card is 100 px narrower than the display and centred.
        p.width = d.getWidth() - 100;
        this.getWindow().setAttributes(p);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    public void setOnDialogClickListener(OnIndexChangedListener listener) {
        this.clickListener = listener;
    }

    public void showLoadingState() {
        tvHint.setText(R.string.update_fw_loading_hint);
        tvTitle.setText(R.string.fw_update);
        tvHint.setTextColor(activity.getResources().getColor(R.color.mainTextBlack));
        tvPercent.setTextColor(activity.getResources().getColor(R.color.mainText));
        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_horizontal));
        // The retry row stays hidden while loading, so its handler cannot run until the fail or
        // success state shows it.
        llRetry.setVisibility(View.GONE);
    }

    public void showFailState() {
        if (tvHint != null) {
            tvHint.setTextColor(activity.getResources().getColor(R.color.btnRedUnSelect));
            tvHint.setText(R.string.update_fw_fail);
            tvPercent.setTextColor(activity.getResources().getColor(R.color.btnRedUnSelect));
            progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_horizontal_fail));
            llRetry.setVisibility(View.VISIBLE);
            tvButton.setVisibility(View.VISIBLE);
            tvSuccess.setVisibility(View.GONE);
            // The dialog stays open after restyling, and the fail look stays on the views if it
            // is shown again.
        }
    }
    public void showSuccessState() {
        if (tvHint != null) {
            // Success hides the hint and reuses the retry row as the confirm area, with tvSuccess
            // showing the success text in place of tvButton.
            tvHint.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
            tvButton.setVisibility(View.GONE);
            tvSuccess.setVisibility(View.VISIBLE);
            tvSuccess.setText(R.string.update_success);
        }
    }

    public void setProgress(float progress) {
        if (progressBar != null) {
            // Takes a value in percent and truncates the fraction, so 99.9 shows 99%.
            progressBar.setProgress((int) progress);
            tvPercent.setText((int) progress + "%");
        }
    }
}
