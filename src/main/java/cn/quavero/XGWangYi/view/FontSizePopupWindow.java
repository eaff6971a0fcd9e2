/*
 * Builds a popup for picking a font size level from 0 to 11, with a seek bar and minus/plus icons.
 * A change from the seek bar or from either button updates fontSize and restyles the icons at the
 * ends of the range. The new value is then forwarded to an optional listener. The popup is full
 * width, focusable, and as tall as the canvas height the caller passes in.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.DebugLog;

public class FontSizePopupWindow extends PopupWindow {


    /**
     * Current level, shared by all three controls; the two update helpers clamp it to the range 0
     * to 11.
     */
    private int fontSize;
    OnFontSizeChangeListener listener;

    public FontSizePopupWindow(Context context, int canvasHeight, int fontSize) {
        super(context);
        this.fontSize = fontSize;
        buildContent(context, canvasHeight);
    }

    public void setOnDataChangeListener(OnFontSizeChangeListener listener) {
        this.listener = listener;
    }

    private void buildContent(Context context, int canvasHeight) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_set_font_size, null);
        NumTipSeekBar nsbSize = (NumTipSeekBar) contentView.findViewById(R.id.nsb_size);
        ImageView decrease = (ImageView) contentView.findViewById(R.id.iv_ziti_minus);
        ImageView increase = (ImageView) contentView.findViewById(R.id.iv_ziti_add);
        nsbSize.setOnProgressChangeListener(new NumTipSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                DebugLog.logInfo("progress " + progress);
                fontSize = progress;
                updateDecreaseButton(decrease);
                updateIncreaseButton(increase);
                if (listener != null) {
                    listener.onFontSizeChanged(progress);
                }
            }
        });

        // Example: at 0, a click makes -1, updateDecreaseButton clamps it back to 0 and shows the
        // disabled icon, and the seek bar and listener then receive 0. The plus icon is reset to
        // its enabled look because a decrease always leaves room to grow.
        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSize--;
                increase.setImageResource(R.mipmap.topic_tv_size_add);
                updateDecreaseButton(decrease);
                nsbSize.setSelectProgress(fontSize);
                if (listener != null) {
                    listener.onFontSizeChanged(fontSize);
                }
            }
        });
        // Example: at 11, a click makes 12, updateIncreaseButton clamps it back to 11, and the
        // seek bar and listener then receive 11.
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSize++;
                decrease.setImageResource(R.mipmap.topic_tv_size);
                updateIncreaseButton(increase);
                nsbSize.setSelectProgress(fontSize);
                if (listener != null) {
                    listener.onFontSizeChanged(fontSize);
                }
            }
        });

        // Runs inside the constructor, so the external listener cannot have been set yet and this
        // initial position is never forwarded to it.
        nsbSize.setSelectProgress(this.fontSize, true);

        setContentView(contentView);
        // The popup spans the full width. Its height is the canvas height
        // given by the caller.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(canvasHeight);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Writes the clamped value back into fontSize, so callers read fontSize only after calling
     * this.
     */
    private void updateDecreaseButton(ImageView decrease) {
        if (fontSize <= 0) {
            fontSize = 0;
            decrease.setImageResource(R.mipmap.topic_tv_no_size);
        } else {
            decrease.setImageResource(R.mipmap.topic_tv_size);
        }
    }

    /**
     * Upper bound 11: at or above it the field is pinned to 11 and the plus icon switches to its
     * disabled image.
     */
    private void updateIncreaseButton(ImageView increase) {
        if (fontSize >= 11) {
            increase.setImageResource(R.mipmap.topic_tv_size_no_add);
            fontSize = 11;
        } else {
            increase.setImageResource(R.mipmap.topic_tv_size_add);
        }
    }

    public interface OnFontSizeChangeListener {
        void onFontSizeChanged(int size);
    }
}
