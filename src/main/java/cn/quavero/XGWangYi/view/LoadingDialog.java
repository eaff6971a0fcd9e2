/*
 * Shows a loading dialog that plays an animated GIF, and silently skips show and dismiss once its
 * host activity is finishing. The constructor casts the Context to Activity, so callers must pass
 * an Activity. onCreate hands that activity to Glide to load the GIF into the layout's image view.
 */
package cn.quavero.XGWangYi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import cn.quavero.XGWangYi.R;

public class LoadingDialog extends Dialog {
    private Activity activity;

    public LoadingDialog(Context context) {
        super(context, R.style.paringTheme);
        activity = (Activity) context;
    }

    @Override
    public void dismiss() {
        // Returning early keeps the dialog from touching the window of an activity that is being
        // torn down.
        if(activity == null || activity.isFinishing())return;
        super.dismiss();
    }

    @Override
    public void show() {
        if(activity == null || activity.isFinishing())return;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_circle_loading);
        ImageView loadingView = findViewById(R.id.iv_loading);
        RequestBuilder<GifDrawable> gifRequest = Glide.with(activity).asGif();
        gifRequest.load(R.mipmap.ico_load_gif);
        gifRequest.into(loadingView);
    }
}
