/*
 * Shows a bottom-anchored, full-width print settings sheet with the current device, paper,
 * darkness level and copy count. The dialog holds no settings logic. Every click, including the
 * two ButtonNumber copy controls, goes to a single OnPrintSetClickListener along with the clicked
 * view. New values reach the screen only through updateView. onCreate finds the views, wires the
 * clicks, hides the device and paper rows when asked, then renders the constructor's values with
 * updateView.
 */
package cn.quavero.XGWangYi.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.Paper;
import cn.quavero.XGWangYi.listener2.SimpleCallback;

public class PrintSetDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private Device device;
    private Paper paper;
    /**
     * In updateView, any value other than 0, 1 or 2 leaves the three level buttons looking as they
     * did before.
     */
    private int deep;
    private int copies;
    private TextView okView;
    private TextView submitView;
    private TextView currDeviceNameView;
    private TextView currPaperView;
    private LinearLayout currPaperLayout;
    private LinearLayout currDeviceLayout;


    private TextView copiesNumberView;
    private ButtonNumber copiesReduceButton;
    private ButtonNumber copiesAddButton;

    private TextView deepLowView;
    private TextView deepMiddleView;
    private TextView deepHighView;

    private OnPrintSetClickListener clickListener;

    /**
     * When true, the device and paper rows stay hidden; updateView applies this again on every
     * call.
     */
    boolean hideDeviceAndPaper;

    public PrintSetDialog(Activity activity, Device device, Paper paper, int deep, int copies,boolean hideDeviceAndPaper) {
        super(activity, R.style.dialog_style_transparent);
        this.activity = activity;
        this.device = device;
        this.paper = paper;
        this.deep = deep;
        this.copies = copies;
        this.hideDeviceAndPaper = hideDeviceAndPaper;
    }

    /**
     * One shared handler for all the plain TextView clicks. No index is passed, so the listener
     * gets the view itself and must tell the controls apart, for example by id.
     */
    public void onClick(View v) {
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_set);
        ButterKnife.bind(activity);

        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Bottom gravity plus a width equal to the display width makes the dialog a sheet along
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        window.setAttributes(p); //设置生效

        currDeviceNameView = findViewById(R.id.tv_curr_device_name);
        currPaperView = findViewById(R.id.tv_curr_paper);
        copiesNumberView = findViewById(R.id.tv_copies_number);

        deepLowView = findViewById(R.id.tv_deep_low);
        deepMiddleView = findViewById(R.id.tv_deep_middle);
        deepHighView = findViewById(R.id.tv_deep_high);

        okView = findViewById(R.id.tv_commit);
        submitView = findViewById(R.id.tv_submit);

        // These ButtonNumber controls report taps through setOnButtonListener instead of View
        // clicks, so they are wired separately below.
        copiesReduceButton = findViewById(R.id.iv_copies_reduce);
        copiesAddButton = findViewById(R.id.iv_copies_add);

        currDeviceLayout = findViewById(R.id.ll_curr_device);
        currPaperLayout = findViewById(R.id.ll_curr_paper);

        currDeviceNameView.setOnClickListener(this);
        currPaperView.setOnClickListener(this);


        deepLowView.setOnClickListener(this);
        deepMiddleView.setOnClickListener(this);
        deepHighView.setOnClickListener(this);
        okView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        if(hideDeviceAndPaper){
            currPaperLayout.setVisibility(View.GONE);
            currDeviceLayout.setVisibility(View.GONE);
        }

        // Passes the add button as the clicked view, so copy changes reach the listener the same
        // way as every other click.
        copiesAddButton.setOnButtonListener(new SimpleCallback() {
            @Override
            public void onDone() {
                if (null != clickListener) {
                    clickListener.onClick(copiesAddButton);
                }
            }
        });
        copiesReduceButton.setOnButtonListener(new SimpleCallback() {
            @Override
            public void onDone() {
                if (null != clickListener) {
                    clickListener.onClick(copiesReduceButton);
                }
            }
        });

        // Comes after every findViewById call, because updateView writes to these views; it can
        // only run after onCreate.
        updateView(deep, device, paper, copies);
    }


    public void setOnClickListener(OnPrintSetClickListener listener) {
        this.clickListener = listener;
    }

    // 浓度 0 为低，1 为中，2 为高
    public void updateView(int deep, Device device, Paper paper, int copies) {
        // Stores the new values, then restyles the controls. The selected level gets the checked
        // background and white text; the other two get the unchecked background and the
        // seek_bar_bg color.
        this.deep = deep;
        this.device = device;
        this.paper = paper;
        this.copies = copies;

        if (deep == 0) {
            deepLowView.setBackgroundResource(R.drawable.deep_btn_checked_bg);
            deepLowView.setTextColor(activity.getResources().getColor(R.color.white));

            deepMiddleView.setTextColor(activity.getResources().getColor(R.color.seek_bar_bg));
            deepMiddleView.setBackgroundResource(R.drawable.deep_btn_uncheck_bg);

            deepHighView.setTextColor(activity.getResources().getColor(R.color.seek_bar_bg));
            deepHighView.setBackgroundResource(R.drawable.deep_btn_uncheck_bg);
        } else if (deep == 1) {
            deepLowView.setBackgroundResource(R.drawable.deep_btn_uncheck_bg);
            deepLowView.setTextColor(activity.getResources().getColor(R.color.seek_bar_bg));

            deepMiddleView.setTextColor(activity.getResources().getColor(R.color.white));
            deepMiddleView.setBackgroundResource(R.drawable.deep_btn_checked_bg);

            deepHighView.setTextColor(activity.getResources().getColor(R.color.seek_bar_bg));
            deepHighView.setBackgroundResource(R.drawable.deep_btn_uncheck_bg);
        } else if (deep == 2) {

            deepLowView.setBackgroundResource(R.drawable.deep_btn_uncheck_bg);
            deepLowView.setTextColor(activity.getResources().getColor(R.color.seek_bar_bg));

            deepMiddleView.setBackgroundResource(R.drawable.deep_btn_uncheck_bg);
            deepMiddleView.setTextColor(activity.getResources().getColor(R.color.seek_bar_bg));

            deepHighView.setTextColor(activity.getResources().getColor(R.color.white));
            deepHighView.setBackgroundResource(R.drawable.deep_btn_checked_bg);
        }



        // A null device or paper keeps the name already shown rather than clearing it.
        if(device != null) {
            currDeviceNameView.setText(device.getSmartCoreName());
        }
        if(paper != null) {
            currPaperView.setText(paper.getName());
        }
        copiesNumberView.setText(copies + "");
        // Only 1 and 10 are special-cased: 1 gives the reduce button its check_uncheck image, and
        // 10 gives the add button its. Any other count, for example 5, restores both selector
        // images.
        if (copies == 1) {
            copiesReduceButton.setImageResource(R.mipmap.icon_copies_reduce_check_uncheck);
        } else if (copies == 10) {
            copiesAddButton.setImageResource(R.mipmap.icon_copies_add_check_uncheck);
        } else {
            copiesReduceButton.setImageResource(R.drawable.button_paper_reduce_selector);
            copiesAddButton.setImageResource(R.drawable.button_paper_add_selector);
        }


        // Hiding is applied again on every update, so a later call never reveals rows that were
        // meant to stay hidden.
        if(hideDeviceAndPaper){
            currPaperLayout.setVisibility(View.GONE);
            currDeviceLayout.setVisibility(View.GONE);
        }else {
            if(device != null) currDeviceNameView.setText(device.getSmartCoreName());
            if(paper != null) currPaperView.setText(paper.getName());
        }
    }


    /**
     * The single callback for every control; it receives the clicked view, whether a TextView or a
     * ButtonNumber.
     */
    public interface OnPrintSetClickListener {

        void onClick(View v);
    }
}
