package cn.quavero.XGWangYi.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class DialogFactory {

    /**
     * 创建加载动画的 Dialog
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = null;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.dialog_circle_loading, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_loading);
            // The GIF request is bound to this context through Glide.with, so its loading follows
            // that context's lifecycle.
            RequestBuilder<GifDrawable> builder = Glide.with(context).asGif();
            builder.load(Integer.valueOf(R.mipmap.ico_load_gif));
            builder.into(imageView);
            dialog = new Dialog(context, R.style.paringTheme);
            dialog.setCancelable(true);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    /**
     * 创建不可取消的加载动画 Dialog
     */
    public static Dialog createNonCancelableLoadingDialog(Context context) {
        Dialog dialog = null;
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.dialog_circle_loading, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_loading);
            RequestBuilder<GifDrawable> builder = Glide.with(context).asGif();
            builder.load(Integer.valueOf(R.mipmap.ico_load_gif));
            builder.into(imageView);
            dialog = new Dialog(context, R.style.paringTheme);
            dialog.setCancelable(false);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    /**
     * 创建从底部弹出的 Dialog
     */
    public static Dialog createBottomDialog(Activity activity, View view, boolean isCancel) {
        Dialog dialog = new Dialog(activity, R.style.dialog_style);
        Window window = dialog.getWindow();
        // The window background is transparent, so only the content view's own background is
        // drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(isCancel);
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        // Width is changed after setContentView, and setAttributes must be called for the new
        // width to take effect.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // This is the default display's full pixel width, so the sheet spans edge to edge.
        layoutParams.width = defaultDisplay.getWidth();
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 创建全屏半透明 Dialog
     */
    public static Dialog createFullScreenDialog(Activity activity, View view, boolean isCancel) {
        Dialog dialog = new Dialog(activity, R.style.dialog_style_translucent);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(isCancel);

        WindowManager windowManager = activity.getWindowManager();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT on both axes makes the translucent style cover the whole screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 创建居中显示的 Dialog，可自定义左右间距
     */
    public static Dialog createCenteredDialogWithMargin(Activity activity, View view, boolean isCancel, int widthDecrease) {
        Dialog dialog = new Dialog(activity, R.style.dialog_style_translucent);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(isCancel);

        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: a 1080 px display with dpToPx(widthDecrease) = 60 gives 1020 px. The result
        // must stay positive, because -1 and -2 would be read as MATCH_PARENT and WRAP_CONTENT.
        layoutParams.width = defaultDisplay.getWidth() - DensityUtils.dpToPx(widthDecrease);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 创建居中显示的 Dialog
     */
    public static Dialog createCenteredDialog(Activity activity, View view, boolean isCancel) {
        Dialog dialog = new Dialog(activity, R.style.dialog_style_translucent);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(isCancel);

        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The fixed 150 dp total margin makes this match createCenteredDialogWithMargin(activity,
        // view, isCancel, 150).
        layoutParams.width = defaultDisplay.getWidth() - DensityUtils.dpToPx(150);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 通过布局 ID 创建居中显示的 Dialog
     */
    public static Dialog createCenteredDialogWithLayoutRes(Activity activity, int layoutResId, boolean isCancel) {
        Dialog dialog = new Dialog(activity, R.style.dialog_style_translucent);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // No width is set here, so the size comes from the layout and the theme.
        dialog.setContentView(layoutResId);
        dialog.setCanceledOnTouchOutside(isCancel);
        return dialog;
    }

    /**
     * 创建透明背景 Dialog
     */
    public static Dialog createTransparentDialog(Activity activity, View view, boolean isCancel) {
        Dialog dialog = new Dialog(activity, R.style.dialog_style_transparent);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.FILL);
        // Animations are set on the window before the dialog is shown.
        window.setWindowAnimations(R.style.dialog_anim);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(isCancel);

        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gravity.FILL together with the display's pixel width and height makes the window cover
        // the full screen.
        layoutParams.width = defaultDisplay.getWidth();
        layoutParams.height = defaultDisplay.getHeight();
        window.setAttributes(layoutParams);
        return dialog;
    }
}
