/*
 * Shows a centered tip dialog with a title, a message in a caller-given pixel size, confirm and
 * cancel texts, and an optional close icon. The constructors only store values. onCreate reads
 * them to set the texts and visibility, then setListener wires the buttons. Each button dismisses
 * the dialog and then reports a numeric choice through the OnIndexChangedListener set with
 * setOnDialogClickListener.
 */
package cn.quavero.XGWangYi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.utils.DebugLog;

public class TipDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnIndexChangedListener listener;
    private LinearLayout closeLayout;
    private ImageView closeImage;
    private String message;
    private boolean showClose = false;
    /**
     * Stays true unless the nine-argument constructor passes false.
     */
    private boolean showTitle = true;
    private String title;
    private TextView titleTv;
    /**
     * Used as the window width in pixels when nonzero; at its default of 0 the dialog spans the
     * display.
     */
    private int width;

    /**
     * Leaves showTitle at true, so the title is shown.
     */
    public TipDialog(Context context, String title, String message, String sureText, String cancelText, int bottomStyle, float contentSize, boolean showClose) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.sure_text = sureText;
        this.bottomStyle = bottomStyle;
        this.contentSize = contentSize;
        this.showClose = showClose;
        this.cancel_text = cancelText;
    }

    private TextView sureView;
    private TextView cancelView;
    private String sure_text;
    private int bottomStyle;
    private float contentSize;
    private TextView messageView;
    private String cancel_text;

    @Override
    public void onClick(View view) {
        DebugLog.logInfo("view  " + view.getId());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        this.sureView = (TextView) findViewById(R.id.tv_dialog_h_sure);
        this.cancelView = (TextView) findViewById(R.id.tv_dialog_h_cancel);
        this.titleTv = (TextView) findViewById(R.id.tv_title);
        this.messageView = (TextView) findViewById(R.id.tv_dialog_hint);
        this.closeLayout = (LinearLayout) findViewById(R.id.ll_close);
        this.closeImage = (ImageView) findViewById(R.id.iv_dialog_close);
        if (this.showTitle) {
            this.titleTv.setVisibility(View.VISIBLE);
        } else {
            this.titleTv.setVisibility(View.GONE);
        }
        this.titleTv.setText(this.title);
        this.messageView.setText(this.message);
        // contentSize is read as pixels, so 42f draws 42 px text whatever the screen density; sp
        // or dp values must be converted first.
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentSize);
        this.sureView.setText(this.sure_text);
        this.cancelView.setText(this.cancel_text);
        // Style 1 shows only the confirm button
        if (this.bottomStyle == 1) {
            this.cancelView.setVisibility(View.GONE);
        } else {
            this.cancelView.setVisibility(View.VISIBLE);
        }
        // showClose toggles the whole close row, while the tap itself is handled on the close
        // image inside it.
        if (this.showClose) {
            this.closeLayout.setVisibility(View.VISIBLE);
        } else {
            this.closeLayout.setVisibility(View.GONE);
        }
        setListener();
        Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        getWindow().setBackgroundDrawableResource(17170445);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int i = this.width;
        // A nonzero width takes precedence over the display width.
        if (i != 0) {
            attributes.width = i;
        } else {
            attributes.width = defaultDisplay.getWidth();
        }
        DebugLog.logInfo("width  " + defaultDisplay.getWidth());
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    public void setOnDialogClickListener(OnIndexChangedListener onIndexChangedListener) {
        this.listener = onIndexChangedListener;
    }

    // Reports 0 for confirm, 2 for cancel and 1 for close
    private void setListener() {
        this.sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.logInfo("   tvSure    ----- ");
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closed.
                TipDialog.this.dismiss();
                if (TipDialog.this.listener != null) {
                    TipDialog.this.listener.onIndexChanged(0);
                }
            }
        });
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.logInfo(" tvCancel  ----- ");
                TipDialog.this.dismiss();
                if (TipDialog.this.listener != null) {
                    TipDialog.this.listener.onIndexChanged(2);
                }
            }
        });
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog.this.dismiss();
                if (TipDialog.this.listener != null) {
                    TipDialog.this.listener.onIndexChanged(1);
                }
            }
        });
    }

    /**
     * Same as the eight-argument constructor but also sets showTitle; false hides the title view.
     */
    public TipDialog(Context context, String title, String message, String sureText, String cancelText, int bottomStyle, float contentSize, boolean showClose, boolean showTitle) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.sure_text = sureText;
        this.bottomStyle = bottomStyle;
        this.contentSize = contentSize;
        this.showClose = showClose;
        this.cancel_text = cancelText;
        this.showTitle = showTitle;
    }
}
