/*
 * Builds and shows a centered prompt from the dialog_two_button layout, sized to the screen width
 * less a margin. Both methods inflate the layout, fill the hint, hide the icon and optionally hide
 * the right button. They then wire clicks to close the dialog and notify a ButtonClickListener by
 * button index, set the window width and show the dialog. The second method also sets both button
 * labels from string resources.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

public class TwoButtonDialog {
    /**
     * Receives the clicked button's index: 1 for the left (cancel) button and, in
     * showTwoButtonDialogWithText, 0 for the right one.
     */
    public interface ButtonClickListener {
        void onButtonClicked(int btnIndex);
    }
    public static void showTwoButtonDialog(final Activity mContext, String hintMsg, boolean isTranlateMeg,
                                           final ButtonClickListener listener, boolean cancelable){
        final View dialogInflate = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_two_button, null);
        TextView tvHint = dialogInflate.findViewById(R.id.tv_dialog_hint);
        tvHint.setText(hintMsg);
        TextView tvCancel = dialogInflate.findViewById(R.id.btn_cancel);
        final TextView tvSure = dialogInflate.findViewById(R.id.btn_sure);
        ImageView ivIcon = dialogInflate.findViewById(R.id.iv_icon);
        ivIcon.setVisibility(View.GONE);
        // When isTranlateMeg is false the right button is gone and the left one is the only
        // choice.
        if (!isTranlateMeg) {
            tvSure.setVisibility(View.GONE);
        }
        final Dialog tDialog = DialogFactory.createCenteredDialog(mContext, dialogInflate, false);
        tDialog.setCanceledOnTouchOutside(cancelable);
        tDialog.setCancelable(cancelable);
        // The dialog is cancelled before the listener runs, and the listener is called without a
        // null check, so callers must pass one.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tDialog.cancel();
                listener.onButtonClicked(1);
            }
        });
        // In this method the right button only closes the dialog; the listener hears nothing from
        // it.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tDialog.cancel();
            }
        });
        Window dialogWindow = tDialog.getWindow();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the display width in pixels minus the value dp2px returns for 50; if that is
        // 150 on a 1080-pixel display, the dialog is 930 pixels wide.
        lp.width = (display.getWidth() - DensityUtils.dp2px(50));
        dialogWindow.setAttributes(lp);
        tDialog.show();
    }
    public static void showTwoButtonDialogWithText(final Activity mContext, String hintMsg, boolean isTranlateMeg,
                                                   final ButtonClickListener listener, boolean cancelable, int leftText, int rightText){
        final View dialogInflate = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_two_button, null);
        TextView tvHint = dialogInflate.findViewById(R.id.tv_dialog_hint);
        tvHint.setText(hintMsg);
        TextView tvCancel = dialogInflate.findViewById(R.id.btn_cancel);
        final TextView tvSure = dialogInflate.findViewById(R.id.btn_sure);
        // leftText and rightText go to setText(int), so they must be string resource ids, not
        // numbers to display.
        tvCancel.setText(leftText);
        tvSure.setText(rightText);
        ImageView ivIcon = dialogInflate.findViewById(R.id.iv_icon);
        ivIcon.setVisibility(View.GONE);
        if (!isTranlateMeg) {
            tvSure.setVisibility(View.GONE);
        }
        final Dialog tDialog = DialogFactory.createCenteredDialog(mContext, dialogInflate, false);
        tDialog.setCanceledOnTouchOutside(cancelable);
        tDialog.setCancelable(cancelable);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tDialog.cancel();
                listener.onButtonClicked(1);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tDialog.cancel();
                listener.onButtonClicked(0);
            }
        });
        Window dialogWindow = tDialog.getWindow();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (display.getWidth() - DensityUtils.dp2px(50));
        dialogWindow.setAttributes(lp);
        tDialog.show();
    }
}
