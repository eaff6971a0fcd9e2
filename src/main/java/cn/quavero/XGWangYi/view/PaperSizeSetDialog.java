/*
 * Screen-wide dialog docked at the bottom that shows a NumTipSeekBar preset to a caller-given
 * progress; the confirm button closes it and hands the bar's selected value to an optional
 * listener. The progress is held from construction until onCreate, because the bar only exists
 * once the layout is inflated and ButterKnife has filled the view fields.
 */
package cn.quavero.XGWangYi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.DebugLog;

public class PaperSizeSetDialog extends Dialog {

    private Context context;
    NumTipSeekBar mNumTipSeekBar;
    Button btnConfirm;
    private int initialProgress;

    public PaperSizeSetDialog(Context context,int progress) {
        super(context,R.style.dialog_style_translucent);
        this.context = context;
        this.initialProgress = progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paper_size);
        // Must run before the fields below are used, since they are set only by the binding.
        ButterKnife.bind(this);
        
        mNumTipSeekBar.setSelectProgress(initialProgress);
        
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm only dismisses.
                dismiss();
                if (sizeSelectedListener != null) {
                    sizeSelectedListener.onSizeSelected(mNumTipSeekBar.getSelectProgress());
                }
            }
        });
        
        
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is set to the display's width in pixels, and bottom gravity pins the window to the
        // screen's lower edge.
        p.width = d.getWidth(); // 宽度设置为屏幕
        getWindow().setAttributes(p); 
        getWindow().setGravity(Gravity.BOTTOM);

        DebugLog.logDebug("  onCreate dialog ");
    }

    private PaperSizeListener sizeSelectedListener;
    public void setPaperSizeListener(PaperSizeListener listener) {
        this.sizeSelectedListener = listener;
    }
    
    public interface PaperSizeListener {
        void onSizeSelected(int size);
    }
}
