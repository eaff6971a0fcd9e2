/*
 * A FrameLayout that inflates item_note_img and shows one picture with a delete icon and two pairs
 * of side labels. Either left label reports code 1 and either right label code 3 to the one
 * ViewClickListener set through setQrImgClickLisener, passing the clicked label. A touch near the
 * top right of the picture hides the whole frame and reports code 4 with the frame itself. Any
 * other touch flips focused and shows or hides the delete icon to match. setFocused sets that
 * state directly, and both listener getters return the same field.
 */
package cn.quavero.XGWangYi.ui.noteScrip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener.ViewClickListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

public class QrImag extends FrameLayout {
    /**
     * Mirrors the delete icon: true while it is visible, false while it is gone.
     */
    boolean focused;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    int   direct;


    ImageView ivQr, ivQrDelete;
    TextView  tvLeft, tvRight, tvLeft2, tvRight2;

    /**
     * One listener serves the label clicks and the delete touch; it may be null.
     */
    ViewClickListener qrClickListener;


    /**
     * Used when the view is built in code; its label handlers call the listener without a null
     * check, so a listener must be set before a label can be clicked.
     */
    public QrImag(Context context) {
        super(context);
        // Passing this as the root attaches the layout's views as children, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.item_note_img, this);
        ivQr = (ImageView) findViewById(R.id.iv_qr);
        ivQrDelete = (ImageView) findViewById(R.id.iv_qr_delete);
        tvLeft = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_left);
        tvRight = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_right);
        tvRight2 = (TextView) findViewById(R.id.tv2_right);
        tvLeft2 = (TextView) findViewById(R.id.tv2_left);

        // Reports code 1 with the label that was tapped, not with this frame.
        OnClickListener leftClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                qrClickListener.onViewClick(v, 1);
            }
        };

        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                qrClickListener.onViewClick(v, 3);
            }
        };

        // Each pair of labels shares one handler, so both labels on a side report the same code.
        tvLeft.setOnClickListener(leftClick);
        tvLeft2.setOnClickListener(leftClick);


        tvRight.setOnClickListener(rightClick);
        tvRight2.setOnClickListener(rightClick);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Sets the state outright, whereas onTouchEvent flips it; either way the icon's visibility
     * follows the flag.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
        if (this.focused) {
            ivQrDelete.setVisibility(View.VISIBLE);
            DebugLog.logMessage("删除 可见");
        } else {
            ivQrDelete.setVisibility(View.GONE);
        }

    }

    public ViewClickListener getClickDeleteLisener() {
        return qrClickListener;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public ViewClickListener getQrImgClickLisener() {
        return qrClickListener;
    }


    /**
     * Sizes the inner picture only; this frame's own layout params are untouched.
     */
    public void setImgParam(ViewGroup.LayoutParams params) {
        ivQr.setLayoutParams(params);
    }

    public void setQRImg(Bitmap bitmap) {
        ivQr.setImageBitmap(bitmap);

    }

    public void setQrImgClickLisener(ViewClickListener clickLisener) {
        this.qrClickListener = clickLisener;
    }

    /**
     * Every touch event delivered here runs the hit test below, then FrameLayout's own handling
     * supplies the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugLog.logMessage("onTouchEvent");
        int[] ivQrDeleteLocation = new int[2];
        int[] ivQRImgLocation = new int[2];
        ivQrDelete.getLocationOnScreen(ivQrDeleteLocation);
        ivQr.getLocationOnScreen(ivQRImgLocation);


        // The delete zone begins 10 dp left of the picture's right edge. With a picture 200 px
        // wide and 10 dp being 20 px, startX is 180; if 20 dp is 40 px, a touch at (190, 30)
        // deletes and one at (190, 50) only toggles the icon.
        int startX = ivQr.getWidth()
                - DensityUtils.dpToPx(10);
        int endX = ivQr.getWidth() + DensityUtils.dpToPx(20);
        int deleteTopEndMargin = DensityUtils.dpToPx(20);


        DebugLog.logMessage("startX:" + startX + " endX");


        // a touch in the top right corner deletes the image, any other touch toggles the delete icon
        if (event.getX() > startX && event.getY() < deleteTopEndMargin) {
            // Hides itself before notifying, so the listener sees an already gone frame together
            // with code 4.
            setVisibility(View.GONE);
            if (qrClickListener != null) {
                qrClickListener.onViewClick(this, 4);
            }
            DebugLog.logMessage("点击删除");
        } else {
            // Flips rather than sets, so successive touches outside the corner alternate between
            // showing and hiding the delete icon.
            focused = !focused;
            DebugLog.logMessage("ivQR_isFocus:" + focused);

            if (focused) {
                ivQrDelete.setVisibility(View.VISIBLE);
                DebugLog.logMessage("删除 可见");
            } else {
                ivQrDelete.setVisibility(View.GONE);
            }

        }

        return super.onTouchEvent(event);
    }

    /**
     * Inflates item_note_img into this frame so that the child lookups below find their views, and
     * attaches the left and right clicks as the other constructor does. Label list rows set no
     * listener, so these clicks and the delete touch skip a null one.
     */
    public QrImag(Context context, AttributeSet attrs) {
        // The view fields are assigned in the same order as in the one-argument constructor.
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_note_img, this);
        ivQr = (ImageView) findViewById(R.id.iv_qr);
        ivQrDelete = (ImageView) findViewById(R.id.iv_qr_delete);
        tvLeft = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_left);
        tvRight = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_right);
        tvRight2 = (TextView) findViewById(R.id.tv2_right);
        tvLeft2 = (TextView) findViewById(R.id.tv2_left);

        OnClickListener leftClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrClickListener != null) {
                    qrClickListener.onViewClick(v, 1);
                }
            }
        };

        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrClickListener != null) {
                    qrClickListener.onViewClick(v, 3);
                }
            }
        };

        tvLeft.setOnClickListener(leftClick);
        tvLeft2.setOnClickListener(leftClick);
        tvRight.setOnClickListener(rightClick);
        tvRight2.setOnClickListener(rightClick);
    }

    public QrImag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
}
