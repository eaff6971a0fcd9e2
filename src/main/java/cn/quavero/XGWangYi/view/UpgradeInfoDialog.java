/*
 * Shows an upgrade prompt built from a Bugly UpgradeInfo, on the same layout as the AppUpgradeInfo
 * prompt: scrollable feature text, a local update action, a store update action and a close icon.
 * An upgradeType of 2 removes the close icon and makes the store action exit the app afterwards.
 * The local action dismisses and reports index 0 to the listener set through
 * setOnDialogClickListener, and the close icon only dismisses. setupWindow makes the card 100 px
 * narrower than the display and turns off back-key and outside-tap cancelling.
 */
package cn.quavero.XGWangYi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.tencent.bugly.beta.UpgradeInfo;

public class UpgradeInfoDialog extends Dialog {
    private Activity activity;
    private TextView tvContent;
    private ImageView ivClose;
    private TextView tvLocalUpdate;
    private TextView tvQuickUpdate;
    private UpgradeInfo upgradeInfo;
    OnIndexChangedListener clickListener;

    public UpgradeInfoDialog(Activity context, UpgradeInfo upgradeInfo) {
        super(context);
        this.activity = context;
        this.upgradeInfo = upgradeInfo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_update_hint);
        tvContent = (TextView) findViewById(R.id.tv_update_content);
        // Lets long newFeature text scroll inside the TextView instead of stretching the card.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        ivClose = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_dialog_close);
        tvLocalUpdate = (TextView) findViewById(R.id.tv_update_local);
        tvQuickUpdate = (TextView) findViewById(R.id.tv_update_quick);
        // upgradeInfo must be non-null here, because onCreate and the store click both read its
        // fields directly.
        tvContent.setText(upgradeInfo.newFeature);
        if (upgradeInfo.upgradeType == 2) {
            ivClose.setVisibility(View.GONE);
        }

        setListeners();

        setupWindow();


    }


    public void setOnDialogClickListener(OnIndexChangedListener listener) {
        this.clickListener = listener;
    }

    private void setListeners() {
        tvLocalUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener, the tap is a plain dismiss and nothing is reported.
                if (clickListener != null) {
                    clickListener.onIndexChanged(0);
                }
            }
        });

        tvQuickUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String url = activity.getPackageName();
                // Opens this app's own store page through the market scheme, using the package
                // name as the id.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
                try {
                    // A failed launch, such as when no store app is installed, is logged through
                    // DebugLog and printed, and the flow continues.
                    activity.startActivity(intent);
                } catch (Exception e) {
                    DebugLog.logInfo("  exp "+e.toString());
                    e.printStackTrace();
                }
                // The exit follows the same upgradeType
                // that hid the close icon.
                if (upgradeInfo.upgradeType == 2) {
                    CommonUtils.exitApp(activity);
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    private void setupWindow() {
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        LayoutParams p = this.getWindow().getAttributes();
        // A 1080 px display gives a 980 px card.
        p.width = d.getWidth() - 100;
        this.getWindow().setAttributes(p);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }
}
