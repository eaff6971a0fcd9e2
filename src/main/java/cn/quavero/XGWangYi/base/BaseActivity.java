/*
 * Abstract base for the app's activities: onCreate registers the activity with BaseApplication,
 * finds its topmost parent and paints a white status bar with dark icons, and onDestroy
 * unregisters it. Subclasses fill the four abstract hooks and host fragments in a container with
 * id layout_content, which replaceFragment and the switch methods all target; the switch methods
 * share currentFragment to know what to hide. The rest are helpers for status-bar colour and icon
 * tone, slide animations on start and finish, toasts and a press-twice-to-exit check.
 */
package cn.quavero.XGWangYi.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PrintManager;
import cn.quavero.XGWangYi.utils.dialog.StatusBarUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * activity基类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set by switchContent, switchFragment and switchFragmentWithNotToStack, which hide it before
     * showing another fragment and then overwrite it; replaceFragment leaves it untouched.
     */
    public BaseFragment currentFragment; // 当前显示的Fragment
    protected BaseApplication mApplication;
    protected Context mContext = null;
    /**
     * Topmost activity reached by walking getParent in onCreate; it is this activity itself unless
     * it is embedded in a parent.
     */
    Activity rootActivity;
    /**
     * Time of the last press that showed the exit toast; starting at 0 puts the first press far
     * outside the 2000 ms window.
     */
    private long exitTime = 0;

    /**
     * Sets or clears a vendor-specific dark-icon bit by reflection: the bit is read from a static
     * field (hence getInt(null)), merged into an instance field of the current window params, and
     * the params are written back. Returns false, after printing the stack trace, when either
     * field is missing.
     */
    public static boolean setFlymeUI(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp;
            Window window = activity.getWindow();
            lp = window.getAttributes();
            Field dark2 = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlag = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            meizuFlag.setAccessible(true);
            dark2.setAccessible(true);
            int value = dark2.getInt(null);
            int data = meizuFlag.getInt(lp);
            if (dark) {
                data |= value;
            } else {
                data &= (~value);
            }
            meizuFlag.setInt(lp, data);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls a vendor-specific setExtraFlags(value, mask) by reflection: dark passes the flag as
     * both value and mask to set it, otherwise 0 with the flag as mask clears only that bit.
     * Returns true only when the lookup and the call all succeed.
     */
    public static boolean setMiuiUI(Activity activity, boolean dark) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            Class<? extends Window> clazz = activity.getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);

            extraFlagField.setAccessible(true);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置状态栏颜色
     *
     * @param statusColor 状态栏颜色
     * @param uiFlag      状态栏上图标字体的颜色
     * @param barFlag     statusbar内部设置模式
     */
    private void setStatusBarByColor(int statusColor, int uiFlag, int barFlag) {
        // setSystemUiVisibility replaces every visibility flag with uiFlag instead of adding to
        // it, so flags set earlier, such as layout-fullscreen from setStatusBar, are dropped.
        getWindow().getDecorView().setSystemUiVisibility(uiFlag); // 改变状态栏字体颜色
        StatusBarUtils.applyStatusBar(this, statusColor, barFlag);
    }

    /**
     * 设置状态栏颜色资源
     *
     * @param statusColorResId 状态栏颜色id
     * @param uiFlag           状态栏上图标字体的颜色
     * @param barFlag          statusbar内部设置模式
     */
    private void setStatusBarColor(int statusColorResId, int uiFlag, int barFlag) {
        getWindow().getDecorView().setSystemUiVisibility(uiFlag); // 改变状态栏字体颜色
        // Differs from setStatusBarByColor only in resolving a colour resource id here, through
        // the overridden getResources.
        StatusBarUtils.applyStatusBar(this, getResources().getColor(statusColorResId), barFlag);
    }

    public void changStatusIconCollor(boolean lightStatusBar) {
        // Read-modify-write keeps all other visibility flags and toggles only the light-status-bar
        // bit, which exists from API 23; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (lightStatusBar) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//如果不需要反色，写false
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * 让布局从状态栏下方开始,让控件的顶部直接在状态栏下面
     */
    public void drawFromTop(View view) {
        int statusBarHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Looks up the platform's own status_bar_height dimen by name in the android package,
            // so the offset follows the device's real bar height.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = getResources().getDimensionPixelSize(id);

            // The cast needs margin-capable layout params, and setMargins resets the left, right
            // and bottom margins to 0 instead of keeping the view's own.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(0, statusBarHeight, 0, 0);
            view.setLayoutParams(params);
        }
    }

    /**
     * Resizes the given view to full width and exactly the status bar's height, so it can fill the
     * strip under a status bar that content draws behind.
     */
    public void drawTop(View view) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(id);

        // The old layout params are replaced, not edited, with LinearLayout params, so the view is
        // expected to sit directly in a LinearLayout.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));

        // Below API 23, where the light-status-bar flag used by this class has no effect, the
        // strip is given a half-transparent background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.setBackgroundColor(getResources().getColor(R.color.trans_half));
        }
    }

    public void exit() {
        // A press more than 2000 ms after the last toast only shows the toast and restarts the
        // window; e.g. toast at t=10000 and next press at t=11500 gives 1500, not over 2000, so
        // the app exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            PrintManager.getInstance(BaseActivity.this).release();
            CommonUtils.exitApp(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Coming right after super.finish, the slide-right pair replaces the default close
        // transition for every subclass.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 初始化组件
     */
    protected abstract void findViewById();

    /**
     * 获取数据及相关初始化
     */
    protected abstract void init();

    /**
     * 重新布局
     */
    protected abstract void reLayout();

    /**
     * 设置监听器
     */
    protected abstract void setListener();

    /**
     * 生命周期
     */

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logInfo("BaseActivity：onCreate");
        // The cast assumes the manifest names BaseApplication or a subclass as the application
        // class.
        mApplication = (BaseApplication) this.getApplication();
        // Paired with removeActivity in onDestroy, so BaseApplication's list holds only activities
        // not yet destroyed when finishAllActivities walks it.
        mApplication.addActivity(this);
        Activity activity = this;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        rootActivity = activity;
        mContext = this;

        // Default look for every subclass; a subclass wanting another status bar calls one of the
        // helpers after super.onCreate.
        setLightStatusBar(R.color.white);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 替换fragment
     */
    public void replaceFragment(BaseFragment targetFragment, String tag, boolean isAddBackStack) {
        // Swaps whatever fills layout_content for targetFragment with a slide-left animation;
        // commitAllowingStateLoss lets this run after the activity has saved state, at the cost of
        // losing the change if the activity is then restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        transaction.replace(R.id.layout_content, targetFragment, tag);
        if (isAddBackStack) {
            transaction.addToBackStack("");
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置系统状态栏的状态（深色/浅色
     *
     * @param isLight true 浅色 false 深色
     */
    public boolean setCommonUI(Activity activity, boolean isLight) {
        // Returns true whenever the flag could be applied (API 23 or later with a decor view),
        // even if it was already in the requested state; the visibility is written only when the
        // computed value differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (isLight) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//如果需要反色，写true（反色成黑色字体）
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (decorView.getSystemUiVisibility() != vis) {
                    decorView.setSystemUiVisibility(vis);
                }
                return true;
            }
        }
        return false;
    }

    public void setDarkBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Sets only the light-status-bar flag, which gives dark icons, and clears every other
            // visibility flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 包含浅色(白字)的颜色
     *
     * @param colorResId
     */
    public void setDarkStatusBar(int colorResId) {
        // LAYOUT_STABLE without the light-status-bar flag gives light icons; 30 is the same
        // StatusBarUtils mode that both light-bar helpers pass.
        setStatusBarColor(colorResId, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, 30);
    }

    public void setLightBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 包含深色字体的颜色
     *
     * @param colorResId
     */
    public void setLightStatusBar(int colorResId) {
        setStatusBarColor(colorResId, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, 30);
    }

    public void setLightStatusBarByColor(int countColor) {
        setStatusBarByColor(countColor, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, 30);
    }

    public void setStatusBar(Activity activity) {
        // 沉浸式状态栏
        Window window = activity.getWindow();

        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw behind the status bar, so the
        // layout must leave room itself, e.g. through drawFromTop or drawTop.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

//沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar takes a custom colour only once the window draws system bar
            // backgrounds; transparent then shows the content underneath.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected void showLongToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
    }

    protected void showShortToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    protected void startActivity(Class<?> activity) {
        startActivity(activity, null);
    }

    public void startActivityForResult(Class<?> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivityForResult(intent, requestCode);
        // Called straight after the start so the slide-left pair applies to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 切换到指定的fragment
     *
     * @param toFragment
     */
    public void switchContent(BaseFragment toFragment) {
        //检测要添加的fragment是否已经添加过
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every call adds a back-stack entry, including one that only shows the current fragment
        // again.
        transaction.addToBackStack((String) null);
        if (currentFragment != toFragment) {
            //先进行判断，判断toFragment是否已经添加，如果已经添加，则不需要进行add操作
            if (toFragment.isAdded()) {
                // Hiding keeps the old fragment added with its views and state, so switching back
                // only shows it; currentFragment must already be set, since it is passed to hide.
                transaction.hide(currentFragment).show(toFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(toFragment).add(R.id.layout_content, toFragment).commitAllowingStateLoss();
            }

            //新添加的fragment赋值给当前fragment
            currentFragment = toFragment;
        } else {
            transaction.show(toFragment).commitAllowingStateLoss();
            DebugLog.logInfo("  current    ");
            DebugLog.logVerbose("switchContent " + "currentFragment === to");
        }
    }

    public void switchFragment(BaseFragment fragment) {
        // A null fragment is ignored; any other fragment becomes currentFragment, even when its
        // class matches the current one's and nothing is committed.
        if (fragment == null) {
            return;
        }
        //检测要添加的fragment是否已经添加过
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first fragment is added with commit(), which throws once state has been saved, and
        // gets no back-stack entry, so back never removes it.
        if (currentFragment == null) {
            transaction.add(R.id.layout_content, fragment);
            transaction.commit();
        } else if (!currentFragment.getClass().equals(fragment.getClass())) {
            //先进行判断，判断toFragment是否已经添加，如果已经添加，则不需要进行add操作
            if (fragment.isAdded()) {
                // Reached only when the classes differ: an already-added fragment is shown again
                // and a new one is added, while the old one stays added but hidden.
                transaction.hide(currentFragment).show(fragment);
            } else {
                transaction.hide(currentFragment).add(R.id.layout_content, fragment);
            }
            transaction.addToBackStack((String) null);
            transaction.commitAllowingStateLoss();
        }
        //新添加的fragment赋值给当前fragment
        currentFragment = fragment;
    }

    /**
     * Switches like switchFragment but adds no back-stack entry, so back does not return to the
     * previous fragment.
     */
    public void switchFragmentWithNotToStack(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        //检测要添加的fragment是否已经添加过
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            transaction.add(R.id.layout_content, fragment);
            transaction.commit();
        } else if (!currentFragment.getClass().equals(fragment.getClass())) {
            //先进行判断，判断toFragment是否已经添加，如果已经添加，则不需要进行add操作
            if (fragment.isAdded()) {
                transaction.hide(currentFragment).show(fragment);
            } else {
                transaction.hide(currentFragment).add(R.id.layout_content, fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        //新添加的fragment赋值给当前fragment
        currentFragment = fragment;
    }

    public void showLongToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    protected void startActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void setStatusBarColor(Activity activity,
                                         int statusColor) {
        // statusColor is a colour resource id resolved through the activity's resources; below API
        // 21 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // 取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
        }
    }

    /**
     * Combines setStatusBar(Activity)'s draw-behind layout with the colour from resource id type
     * instead of transparent.
     */
    public void setStatusBar(Activity activity, int type) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(type));
        }
    }

    protected void startActivity(String action) {
        startActivity(action, null);
    }

    protected void startActivity(String action, Bundle bundle) {
        Intent intent = new Intent();
        // Implicit intent: the system picks the target by action, and startActivity throws when no
        // activity handles it.
        intent.setAction(action);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
