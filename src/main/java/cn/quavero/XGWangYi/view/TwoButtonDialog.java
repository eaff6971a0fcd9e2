/*
 * Shows a centered, non-cancelable message dialog with confirm and cancel buttons, placed side by
 * side or stacked, and a close icon. The message is either plain text or a SpannableString whose
 * clickable spans respond to taps. The constructors store the text, labels and layout choice.
 * onCreate picks the button row, binds its views, sets the texts and then calls setListener. Every
 * button dismisses the dialog before reporting its choice to the listener, and back or outside
 * taps do not close it.
 */
package cn.quavero.XGWangYi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.utils.DebugLog;

public class TwoButtonDialog extends Dialog {
    private Activity activity;
    OnIndexChangedListener listener;
    /**
     * Shown only when message is empty, as the SpannableString constructor leaves it.
     */
    SpannableString styledMessage;
    private String message;
    private boolean twoButtons;
    private TextView sureView;
    private TextView cancelView;
    private ImageView closeImage;
    /**
     * Read only in onCreate, so setCloseVisible must be called before the dialog is first shown.
     */
    boolean closeVisible = true;
    /**
     * Passed to TextView.setGravity for the message; the constructor taking labels leaves it at 0,
     * which is Gravity.NO_GRAVITY.
     */
    private int gravity;
    private String sureLabel;
    private String cancelLabel;
    /**
     * Button labels come from the sure and cancel string resources.
     */
    public TwoButtonDialog(Activity activity, String message, boolean twoButtons, int gravity) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.twoButtons = twoButtons;
        this.sureLabel = this.activity.getResources().getString(R.string.sure);
        this.cancelLabel = this.activity.getResources().getString(R.string.cancel);
        this.gravity = gravity;
    }

    // Reports 0 for confirm, 1 for close and 2 for cancel
    private void setListener() {
        this.sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialog.this.dismiss();
                if (TwoButtonDialog.this.listener != null) {
                    TwoButtonDialog.this.listener.onIndexChanged(0);
                }
            }
        });
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialog.this.dismiss();
                if (TwoButtonDialog.this.listener != null) {
                    TwoButtonDialog.this.listener.onIndexChanged(1);
                }
            }
        });
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialog.this.dismiss();
                if (TwoButtonDialog.this.listener != null) {
                    TwoButtonDialog.this.listener.onIndexChanged(2);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button);
        LinearLayout layoutButtonH =  findViewById(R.id.ll_button_h);
        LinearLayout layoutButtonV =  findViewById(R.id.ll_button_v);
        TextView messageTextView =  findViewById(R.id.tv_dialog_hint);
        messageTextView.setGravity(this.gravity);
        this.closeImage =  findViewById(R.id.iv_dialog_close);
        if (!this.closeVisible) {
            // INVISIBLE keeps the icon's space, so the layout does not shift.
            this.closeImage.setVisibility(View.INVISIBLE);
        }
        // Buttons are laid out side by side or stacked
        if (this.twoButtons) {
            layoutButtonH.setVisibility(View.VISIBLE);
            layoutButtonV.setVisibility(View.GONE);
            // sureView and cancelView point at whichever row is visible, so setListener wires only
            // that row's buttons.
            this.sureView =  findViewById(R.id.tv_dialog_h_sure);
            this.cancelView =  findViewById(R.id.tv_dialog_h_cancel);
        } else {
            layoutButtonH.setVisibility(View.GONE);
            layoutButtonV.setVisibility(View.VISIBLE);
            this.sureView =  findViewById(R.id.tv_dialog_sure);
            this.cancelView =  findViewById(R.id.tv_dialog_cancel);
        }
        // An empty or null message selects styledMessage. LinkMovementMethod makes its clickable
        // spans react to taps, and the transparent highlight hides the pressed-link background.
        if (TextUtils.isEmpty(this.message)) {
            messageTextView.setText(this.styledMessage);
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            messageTextView.setHighlightColor(this.activity.getResources().getColor(android.R.color.transparent));
        } else {
            messageTextView.setText(this.message);
        }
        this.sureView.setText(this.sureLabel);
        this.cancelView.setText(this.cancelLabel);
        setListener();
        Display defaultDisplay = ((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        getWindow().setBackgroundDrawableResource(17170445);
        // Zero decor padding lets the content fill the full display width set below.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        DebugLog.logInfo("width " + this.activity.getResources().getDimension(R.dimen.dp_30));
        attributes.width = defaultDisplay.getWidth();
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.CENTER);
        // Neither outside taps nor the back key close the dialog; within this class, only the
        // three button views call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setOnDialogClickListener(OnIndexChangedListener onIndexChangedListener) {
        this.listener = onIndexChangedListener;
    }

    /**
     * Takes effect only if called before onCreate runs.
     */
    public void setCloseVisible(boolean visible) {
        this.closeVisible = visible;
    }

    public TwoButtonDialog(Activity activity, String message, String sureLabel, String cancelLabel, boolean twoButtons) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.twoButtons = twoButtons;
        this.sureLabel = sureLabel;
        this.cancelLabel = cancelLabel;
    }

    /**
     * message stays null here, so onCreate shows styledMessage.
     */
    public TwoButtonDialog(Activity activity, SpannableString styledMessage, String sureLabel, String cancelLabel, boolean twoButtons, int gravity) {
        super(activity);
        this.activity = activity;
        this.styledMessage = styledMessage;
        this.twoButtons = twoButtons;
        this.sureLabel = sureLabel;
        this.cancelLabel = cancelLabel;
        this.gravity = gravity;
    }
}
