/*
 * Application class that, at process start, opens the local greenDAO database into a static
 * session, configures LiveEventBus and the third-party SDKs, and loads a shared typeface. It keeps
 * two activity lists: activities, filled and emptied by BaseActivity's onCreate and onDestroy and
 * finished together by finishAllActivities, and pendingActivities, which callers manage through
 * the add, finish and remove methods. The static advertisement list is a holder that other code
 * sets and reads.
 */
package cn.quavero.XGWangYi.base;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import cn.quavero.XGWangYi.entity.AdvInfo;
import cn.quavero.XGWangYi.greendao.DaoMaster;
import cn.quavero.XGWangYi.greendao.DaoSession;
import cn.quavero.XGWangYi.greendao.DbConfig;
import cn.quavero.XGWangYi.greendao.DbOpenHelper;
import cn.quavero.XGWangYi.utils.BuglyUpdateUtil;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PrintManager;
import cn.quavero.gtx.GTX;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mob.MobSDK;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.youdao.sdk.app.YouDaoApplication;

import com.jeremyliao.liveeventbus.utils.AppUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.OpenCVLoader;

/**
 * 应用程序基类
 */
public class BaseApplication extends Application {

    static {
        // SmartRefreshLayout 1.x, which the code was written for, gave every refresh layout a header and
        // a footer; 2.x has none unless a creator makes them, and without them refresh and load-more
        // never reach their listeners.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * Null until onCreate has run initDatabase; static so getDaoSession needs no context.
     */
    private static DaoSession daoSession;
    /**
     * Null until setAdvInfoList is called; the reference is stored as given.
     */
    private static List<AdvInfo> advInfoList;

    private Typeface typeface;
    private List<Activity> activities = new ArrayList<Activity>();
    private List<Activity> pendingActivities = new ArrayList<Activity>();

    public static void setAdvInfoList(List<AdvInfo> advInfos) {
        BaseApplication.advInfoList = advInfos;
    }

    public static List<AdvInfo> getAdvInfoList() {
        return advInfoList;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Opens notes-db writable on the main thread during startup, so DbOpenHelper creates or
     * upgrades the schema before any activity can ask for the session.
     */
    private void initDatabase() {
        DbConfig.debug = true;
        DbOpenHelper helper = new DbOpenHelper(this, "notes-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * 添加Activity
     */
    public void addActivity(Activity activity) {
        this.activities.add(activity);
        DebugLog.logVerbose("addActivity =" + activity.getLocalClassName());
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * 移除Activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
        DebugLog.logVerbose("addActivity =" + activity.getLocalClassName());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the DAO session exists before any activity's onCreate.
        initDatabase();
        //开启自动清理，开启后，观察者在数据分发后，自动解除对LiveData的订阅
        //开启生命周期观察者永远在线，开启这个开关后，对LiveData进行observe传参的observerAuto将失效
        LiveEventBus.config()
                .autoClear(true)
                .lifecycleObserverAlwaysActive(true);

        // mob验证码
        MobSDK.init(this);
        // GTX
        GTX.init(getApplicationContext(), "");

        disableHiddenApiWarning();

        AppUtils.init(this);

        //字体
        typeface = Typeface.createFromAsset(getAssets(), "fonts/avenir_next_condensed.ttc");

        //加载 openCV
        OpenCVLoader.initDebug();

        /* 友盟统计代码，放在调用其他sdk方法之前 */
        //正常模式下组件化的U-APP在主进程中调用
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", null);
        // preInit comes before init, and both use the same app key.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "quavero_pro", UMConfigure.DEVICE_TYPE_PHONE, null);
        //设置页面收集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //关闭调试日志
        UMConfigure.setLogEnabled(false);
        // Update checking and the YouDao SDK start only when PreferenceStore.isUserPrivate returns
        // true; otherwise they stay off for this process.
        if (PreferenceStore.isUserPrivate(this)) {
            BuglyUpdateUtil.getInstance(this);
            // Skips init when YouDaoApplication already holds a context, so it is set up at most
            // once.
            if (YouDaoApplication.getApplicationContext() == null) {
                YouDaoApplication.init(this, "YOUR_YOUDAO_APP_KEY");
            }
        }

    }

    @Override
    public void onTerminate() {
        // The platform does not call onTerminate on real devices, only in emulated process
        // environments, so this cleanup cannot be counted on at process death.
        DebugLog.logVerbose("onTerminate");
        super.onTerminate();
        finishAllActivities();
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // finish only schedules destruction, so each activity's removeActivity runs in a later
        // onDestroy and the list does not change during this loop.
        for (Activity activity : activities) {
            if (null != activity) {
                activity.finish();
            }
        }
        // After the activities, the shared PrintManager is released and all GTX tasks are stopped.
        PrintManager.getInstance(this).release();
        GTX.stopAllTask();
    }

    public void addPendingActivity(Activity activity) {
        pendingActivities.add(activity);
    }

    public void finishPendingActivities() {
        // Already-destroyed activities are skipped, and nothing is removed here; entries stay
        // until removePendingActivity is called.
        for (int i = 0; i < pendingActivities.size(); i++) {
            if (!pendingActivities.get(i).isDestroyed()) {
                pendingActivities.get(i).finish();
            }
        }
    }

    public void removePendingActivity(Activity activity) {
        pendingActivities.remove(activity);
    }

    private void disableHiddenApiWarning() {
        // Each reflective step has its own try, so a failure in the first does not skip the
        // second; failures are only printed.
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructors = cls.getDeclaredConstructor(new Class[]{String.class});
            declaredConstructors.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the hidden-API warning as already shown on the current ActivityThread, so the
            // platform does not display it for this process.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
