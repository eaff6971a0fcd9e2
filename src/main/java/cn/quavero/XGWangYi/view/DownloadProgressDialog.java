/*
 * Shows a modal download progress card with a hint, a percentage, a progress bar, an optional
 * close icon and a retry row. Views are looked up in onCreate, so the state and progress methods
 * take effect only after the dialog has been shown. setProgress, setFractionProgress,
 * showFailState and showSuccessState do nothing while the views are still null. showLoadingState
 * has no such check and needs onCreate to have run first. The caller switches the card between the
 * loading, fail and success looks, and a retry tap dismisses it and reports index 0 to the
 * listener.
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

public class DownloadProgressDialog extends Dialog {
    private Activity activity;
    private TextView tvHint;
    private TextView tvPercent;
    private ProgressBar progressBar;
    private ImageView ivClose;
    private LinearLayout llRetry;
    OnIndexChangedListener clickListener;
    /**
     * When true, the close icon is removed. Since setupWindow also blocks the back key and outside
     * taps, the dialog then closes only through retry or a dismiss from the caller.
     */
    boolean closeHidden;




    public DownloadProgressDialog(Activity context, boolean closeHidden) {
        super(context);
        this.activity = context;
        this.closeHidden = closeHidden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws when the
        // feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_update_loading);
        tvHint = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
        tvPercent = (TextView) findViewById(R.id.tv_dialog_percent);
        ivClose = (ImageView) findViewById(R.id.iv_dialog_close);
        progressBar = (ProgressBar) findViewById(R.id.progress_update);
        llRetry = (LinearLayout) findViewById(R.id.ll_dialog_retry);
        if (closeHidden) {
            ivClose.setVisibility(View.GONE);
        }
        // The retry row stays hidden until showFailState shows it.
        llRetry.setVisibility(View.GONE);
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
                // The dialog dismisses before it notifies, so the listener runs with the dialog
                // already closed.
                dismiss();
                if (clickListener != null) {
                    clickListener.onIndexChanged(0);
                }
            }
        });

    }


    private void setupWindow() {
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        LayoutParams p = this.getWindow().getAttributes();
        // Width is the display width less 100 px, so 1080 becomes 980, leaving a margin around the
        // centred card.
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
        tvHint.setText(R.string.update_loading_hint);
        tvHint.setTextColor(activity.getResources().getColor(R.color.mainTextBlack));
        tvPercent.setTextColor(activity.getResources().getColor(R.color.mainText));
        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_horizontal));
        llRetry.setVisibility(View.GONE);
    }
    // fraction is in the range 0..1
    public void setFractionProgress(float fraction) {
        if (progressBar != null) {
            // The fraction is scaled to a whole percentage and truncated, not rounded, so 0.456
            // shows 45 on both the bar and the text.
            progressBar.setProgress((int) (100 * fraction));
            tvPercent.setText((int)(100 *fraction) + "%");
        }
    }
    public void showFailState() {
        if (tvHint != null) {
            tvHint.setTextColor(activity.getResources().getColor(R.color.btnRedUnSelect));
            tvHint.setText(R.string.update_fail);
            tvPercent.setTextColor(activity.getResources().getColor(R.color.btnRedUnSelect));
            // Swaps in the fail drawable and red colours; showLoadingState swaps them back.
            progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_horizontal_fail));
            llRetry.setVisibility(View.VISIBLE);

        }
    }

    public void setProgress(float progress) {
        if (progressBar != null) {
            // Takes a value already in percent and truncates it, so 37.8 shows 37%.
            progressBar.setProgress((int) progress);
            tvPercent.setText((int) progress + "%");
        }
    }
    public void showSuccessState() {
        if (tvHint != null) {
            // Only the hint text changes; the colours, the drawable and the retry row keep
            // whatever the previous state set.
            tvHint.setText(R.string.update_success);

        }
    }

}
