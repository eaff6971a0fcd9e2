/*
 * Static helpers for an Android app that cover the soft keyboard and screen measures, the
 * clipboard, package version, raw JSON config loading, network checks with error toasts, date,
 * count and distance text, password rules, share sheets through ShareSDK's OnekeyShare, and
 * request signing. Most methods stand alone and take a Context for resources or system services.
 * The network helpers chain together: isNetworkFailure, showRequestError and isServiceAvailable
 * call isNetworkAvailable, and several of them also call isQuavero2Mode, which tests the current
 * Wi-Fi SSID read through WifiUtils. The four raw-resource loaders read a resource line by line,
 * join the lines, and pass the text to Gson or JsonUtils. Static state is limited to lastClickTime
 * and clickIntervalMillis for isDoubleClick, and lastDistanceText, which formatDistance overwrites
 * on each call.
 */
package cn.quavero.XGWangYi.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseApplication;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.PaperList;
import cn.quavero.XGWangYi.entity.SMSError;
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav;
import cn.quavero.XGWangYi.entity.xuekewang.Diff;
import cn.quavero.XGWangYi.entity.xuekewang.Years;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.HttpException;

/**
 * Every member is static, so callers use the class name directly and no instance state is
 * involved.
 */
public class CommonUtils {

    /**
     * 隐藏键盘
     *
     * @param mContext
     * @param mEditText
     */
    public static void hideSoftKeyboard(Context mContext, EditText mEditText) {
        if (mEditText != null && mContext != null) {
            // The EditText's window token tells the input method service which window's keyboard
            // to close; flag 0 adds no extra conditions. Nothing happens when either argument is
            // null.
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            DebugLog.logInfo(" hideSoftKeyboard ");
        }
    }

    /**
     * 显示键盘
     *
     * @param mContext
     * @param mEditText
     */
    public static void showSoftKeyboard(Context mContext, EditText mEditText) {
        if (mEditText != null && mContext != null) {
            // Focus is requested first because the input method attaches to the focused view;
            // SHOW_FORCED keeps the keyboard up until something hides it explicitly.
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */

    public static void hideActivityKeyboard(Activity activity) {
        // Skipping finishing or destroyed activities avoids calling into a window that is being
        // torn down; the else branch only logs.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to pass, so the method returns
            // without hiding anything.
            if (mInputMethodManager == null || activity.getCurrentFocus() == null) {
                return;
            } else {
                //隐藏键盘
                mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            DebugLog.logInfo("enter  ");
        }

    }

    /**
     * 是否显示键盘
     *
     * @param activity
     * @return
     */
    public static boolean isSoftKeyboardVisible(Activity activity) {
        boolean result = false;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Before the decor view has been laid out its height is 0, so the test below is false
            // and the method reports no keyboard. Multiplying before dividing matters in integer
            // math: with height 1920 the threshold is 1280, so a visible bottom of 1100 gives true
            // and 1800 gives false.
            int rootHeight = activity.getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // 可见区域底部小于根布局高度的2/3时，认为软键盘已弹出
            if (rootHeight * 2 / 3 > rect.bottom) {
                result = true;
            }
        }

        return result;
    }

    public static int getScreenHeight(Context mContext) {
        // Values come from the current resources' DisplayMetrics, so they follow the current
        // orientation and are in pixels.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    // 获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object dimens;
        Field field;
        int resourceId;
        int statusBarHeight = 0;
        try {
            // The status bar dimension id is read by reflection from the platform's internal
            // R$dimen class and then resolved to pixels through the app's resources. Any failure
            // along the way leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");
            dimens = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds a boxed int, so toString followed by parseInt recovers the resource
            // id.
            resourceId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取剪切班内容
     */
    public static String getClipboardText(Context context) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String content = "";
        // getPrimaryClip returns null when the clipboard holds nothing, and the method then
        // returns an empty string rather than null.
        ClipData cd = cm.getPrimaryClip();
        if (cd != null) {
            try {
                // Only the first item is read. An item with null or empty text, or an exception
                // from getItemAt, leaves the result as "".
                ClipData.Item shareItem = cd.getItemAt(0);
                if (shareItem != null && !TextUtils.isEmpty(shareItem.getText())) {
                    content = shareItem.getText().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 获取软件版本号
     *
     * @param context
     * @return
     */

    public static int getVersionCode(Context context) {
        int version = 0;
        try {
            // Returns 0 if the package lookup throws NameNotFoundException.
            version = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取软件版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String text = "V";
        try {
            // The "V" prefix is kept even when the lookup fails, so the failure result is "V"
            // alone. A versionName of "2.3.1" gives "V2.3.1".
            text = "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return text;
    }


    public static List<Object> loadDiffConfig(Context mContext) {
        // Reads raw resource config_diff and parses it as a list of Diff. The list is declared as
        // List<Object> but Gson builds it from the TypeToken, so its elements are Diff instances
        // and callers must cast them.
        InputStream inputstream = mContext.getResources().openRawResource(R.raw.config_diff);
        InputStreamReader inputstreamreader = null;
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            inputstreamreader = new InputStreamReader(inputstream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputstreamreader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine drops line terminators, so lines are joined with nothing between them. JSON
            // treats newlines between tokens as whitespace, so the parse is unaffected.
            while ((line = reader.readLine()) != null) {
                sb.append(line);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String configJson = sb.toString();
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Diff>>() {
        }.getType();
        // Gson returns null rather than an empty list when the resource text is empty.
        List<Object> diffConfig = gson.fromJson(configJson, listType);
        return diffConfig;
    }

    public static PaperList loadPaperDeepConfig(Context mContext) {
        // Same read-and-join steps as loadDiffConfig, but the text is handed to JsonUtils to build
        // a single PaperList object.
        InputStream inputstream = mContext.getResources().openRawResource(R.raw.paper_deep_config);
        InputStreamReader inputstreamreader = null;
        try {
            inputstreamreader = new InputStreamReader(inputstream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputstreamreader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String configJson = sb.toString();
        PaperList paperList = JsonUtils.jsonStrToObject(configJson, PaperList.class);
        return paperList;
    }


    public static List<WrongBookNav> loadSubjectNavs(Context mContext) {
        // Same read-and-join steps for raw resource subject, parsed into a typed list of
        // WrongBookNav.
        InputStream inputstream = mContext.getResources().openRawResource(R.raw.subject);
        InputStreamReader inputstreamreader = null;
        try {
            inputstreamreader = new InputStreamReader(inputstream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputstreamreader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String configJson = sb.toString();
        Gson gson = new Gson();
        Type listType = new TypeToken<List<WrongBookNav>>() {
        }.getType();
        return gson.fromJson(configJson, listType);
    }

    public static List<Object> loadYearConfig(Context mContext) {
        // Same read-and-join steps for config_year. As in loadDiffConfig, the elements are Years
        // objects behind a List<Object> type.
        InputStream inputstream = mContext.getResources().openRawResource(R.raw.config_year);
        InputStreamReader inputstreamreader = null;
        try {
            inputstreamreader = new InputStreamReader(inputstream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputstreamreader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String configJson = sb.toString();
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Years>>() {
        }.getType();
        List<Object> YearConfig = gson.fromJson(configJson, listType);
        return YearConfig;
    }


    /**
     * 根据id显示Toast
     *
     * @param mContext
     * @param text
     */

    public static void showToastResId(Context mContext, int text) {
        // text is a string resource id, not literal text; showToast is the variant that takes a
        // String.
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断网络是否可用
     *
     * @param mcontext
     */

    public static boolean isNetworkAvailable(Context mcontext) {

        // getActiveNetworkInfo returns null when there is no default network, and that case
        // reports false. The result is logged at warn level on every call.
        ConnectivityManager manager = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            DebugLog.logWarn("network available");
            return true;
        } else {
            DebugLog.logWarn("network not available");
            return false;
        }
    }

    /**
     * 隐藏手机号
     *
     * @param phoneNumber
     * @return
     */
    public static String maskPhone(String phoneNumber) {
        // Replaces the four middle characters with "****". For "13812345678" the length is 11 and
        // num is (11-4)/2 = 3, so the result is "138" + "****" + "5678". Null or empty input
        // returns "****". Input must be at least four characters long, or the second substring
        // call throws.
        String result = "****";
        if (!TextUtils.isEmpty(phoneNumber)) {
            int length = phoneNumber.length();
            int num = (length - 4) / 2;
            result = phoneNumber.substring(0, num) + "****" + phoneNumber.substring(num + 4);
        }
        DebugLog.logInfo("  result  " + result);
        return result;
    }

    /**
     * Produces a 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset. Algorithm names are matched case-insensitively, and every Java platform must
     * provide MD5.
     */
    private static String md5Hex(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] bs = md5.digest(str.getBytes());
        // Signum 1 makes the digest bytes read as an unsigned number, so toString(16) never
        // produces a minus sign.
        BigInteger b = new BigInteger(1, bs);
        String md5s = b.toString(16);
        // 左侧补0至32位
        for (int i = md5s.length(); i < 32; i++) {
            // toString(16) drops leading zero digits. A digest whose first byte is 0x00 prints as
            // 30 or fewer characters, and this loop prepends zeros until the length is 32.
            md5s = "0" + md5s;
        }
        return md5s;
    }

    /**
     * 判断当前网络状态是否异常
     *
     * @param mContext
     * @param t
     * @return
     */
    public static boolean isNetworkFailure(Context mContext, Throwable t) {
        // Any one of the four conditions counts as a network failure. SocketTimeoutException does
        // not extend SocketException, so a timeout with the network up returns false here.
        return !isNetworkAvailable(mContext)
                || t instanceof SocketException
                || t instanceof HttpException
                || t instanceof UnknownHostException;
    }

    /**
     * 根据不同的请求错误获取对应的错误信息
     *
     * @param mContext
     * @param t
     */

    public static void showRequestError(Context mContext, Throwable t) {
        // The branch order sets which message wins. No network or a SocketException shows
        // network_error first. HttpException comes next. A quavero2 hotspot then shows the
        // cloud-mode prompt even for UnknownHost or timeout errors.
        if ((!CommonUtils.isNetworkAvailable(mContext))
                || (t instanceof SocketException)) {
            CommonUtils.showToastResId(mContext, R.string.network_error);
        } else if (t instanceof HttpException) {
            CommonUtils.showToastResId(mContext, R.string.service_request_error);
            // Logs the HttpException itself after the toast has been queued.
            DebugLog.logInfo("http" + t);
        } else if (CommonUtils.isQuavero2Mode(mContext)) {
            CommonUtils.showToastResId(mContext, R.string.str_pls_change_cloud_mode);
        } else if (t instanceof UnknownHostException) {
            // This branch is reached only when the network is up, the error is not an
            // HttpException, and the SSID is not a quavero2 hotspot.
            CommonUtils.showToastResId(mContext, R.string.network_error);
        } else if (t instanceof SocketTimeoutException) {
            // A timeout is checked here separately because it is not a SocketException and so does
            // not match the first branch.
            CommonUtils.showToastResId(mContext, R.string.time_out);
        } else {
            CommonUtils.showToastResId(mContext, R.string.unknown_error);
        }
    }

    /**
     * 根据难度系数得到不同的标签
     *
     * @param mContext
     * @param difficulty
     * @return
     */
    public static String getDifficultyText(Context mContext, int difficulty) {
        // Any value outside 1 to 5 leaves the result as an empty string.
        String des = "";
        switch (difficulty) {
            case 1:
                des = mContext.getResources().getString(R.string.diff_1);
                break;
            case 2:
                des = mContext.getResources().getString(R.string.diff_2);
                break;
            case 3:
                des = mContext.getResources().getString(R.string.diff_3);
                break;
            case 4:
                des = mContext.getResources().getString(R.string.diff_4);
                break;
            case 5:
                des = mContext.getResources().getString(R.string.diff_5);
                break;
        }
        return des;
    }


    /**
     * 获取当前链接的WiFi名称
     *
     * @param mContext
     * @return
     */
    public static String getAccountName(Context mContext) {
        // Returns the current Wi-Fi SSID from WifiUtils, not an account record. isQuavero2Mode
        // reads this value for its hotspot test.
        return WifiUtils.getInstance(mContext).getCurrentSsid();
    }

    /**
     * The checks run in order and the first failing one shows a toast and returns false. With the
     * network up but a "quavero2-" SSID, the user sees the cloud-mode prompt and the method
     * returns false.
     */
    public static boolean isServiceAvailable(Context mContext) {
        if (!isNetworkAvailable(mContext)) {
            showToastResId(mContext, R.string.network_error);
            return false;
        } else {
            if (isQuavero2Mode(mContext)) {
                showToastResId(mContext, R.string.str_pls_change_cloud_mode);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为二代机账号
     *
     * @param mContext
     * @return
     */
    public static boolean isQuavero2Mode(Context mContext) {
        // A null or empty SSID, for example when not on Wi-Fi, gives false.
        String accountName = getAccountName(mContext);
        // A quavero2 hotspot is recognised only by "quavero2-" appearing in the SSID.
        if (!TextUtils.isEmpty(accountName) && accountName.contains("quavero2-")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whether the stored login is to be checked with the backend: not while the phone is on a
     * quavero2 printer's hotspot, which has no way to the server.
     */
    public static boolean shouldCheckLogin(Context mContext) {
        return !isQuavero2Mode(mContext);
    }

    public static boolean isGpsEnabled(Context context) {
        // Only the GPS provider is checked, so network-based location being on does not make this
        // true.
        LocationManager lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 判断当前连接的WiFi是否为二代机
     *
     * @return
     */
    public static boolean isQuavero2Account(Context mContext) {
        // Applies the same SSID substring test as isQuavero2Mode but reads the SSID from WifiUtils
        // directly.
        String accountName = WifiUtils.getInstance(mContext).getCurrentSsid();
        if (!TextUtils.isEmpty(accountName) && accountName.contains("quavero2-")) {
            return true;
        }
        return false;
    }

    public static void showToast(Context mContext, String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public static String formatNowDateTime() {
        // A new SimpleDateFormat is created on each call because instances are not thread-safe.
        // The pattern uses a 24-hour clock, and the output follows the device's default time zone.
        SimpleDateFormat foramt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = Calendar.getInstance().getTime();
        return foramt.format(now);
    }

    /**
     * 小于10左边+0
     *
     * @param val
     * @return
     */
    public static String padTwoDigits(String val) {
        // Strings of length 0 or 1 get one leading "0", so "7" becomes "07" and "" becomes "0".
        // Anything longer is returned unchanged, so "12" stays "12" and "123" stays "123". Null
        // input throws.
        String newVal = "";
        int len = val.length();
        if (len > 1) {
            newVal += val;
        } else {
            newVal += "0" + val;
        }
        return newVal;
    }

    /**
     * Shared by every caller in the process. It starts at 0, so the first call compares against
     * the epoch and returns false.
     */
    private static long lastClickTime;
    /**
     * Two calls this many milliseconds apart or less count as a double click; the bound is
     * inclusive.
     */
    private static int clickIntervalMillis = 300;

    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The timestamp is updated even when a double click is reported, so taps at t, t+250 and
        // t+500 give false, true and true, because each is compared with the tap before it. A tap
        // at t+400 after one at t gives false.
        boolean isDouble = timeD <= clickIntervalMillis;
        lastClickTime = time;
        return isDouble;
    }


    public static void exitApp(Activity mActivity) {
        // onTerminate is called directly, the activity is finished, and System.exit ends the
        // process, so nothing after exit runs. A finishing or destroyed activity makes the method
        // do nothing.
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            BaseApplication mBaseApplication = (BaseApplication) mActivity.getApplication();
            mBaseApplication.onTerminate();
            mActivity.finish();
            System.exit(0);
        }

    }

    public static String removeWhitespace(String source) {
        String dest = "";
        if (source != null) {
            // The alternation removes tabs, carriage returns, newlines and any other whitespace
            // run; empty matches of \s* replace nothing. "a b\tc" becomes "abc", and null input
            // returns "".
            Pattern pattern = Pattern.compile("\t|\r|\n|\\s*");
            Matcher matcher = pattern.matcher(source);
            dest = matcher.replaceAll("");
        }
        return dest;
    }

    /**
     * 获取平台名称
     *
     * @param context
     * @return
     */
    public static final String getPlatformName(Context context) {
        // Reads the str_platform string resource.
        return context.getResources().getString(R.string.str_platform);
    }


    /**
     * desc：有效密码判断：
     * 1.密码不能有中文；
     * 2.同时不能全部为英文或者字符
     */
    public static boolean isValidPassword(String password, Context context) {

        boolean isChinese = true;  // true表示不包含中文
        boolean isDigital = true;  // true表示不包含数字

        // 1.1 判断是否包含中文
        String regex = "[\u4e00-\u9fa5]";
        // find() succeeds if any single character in the password falls in the CJK range given by
        // the escapes.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(password);
        if ((m.find())) {
            // 正则表达式中包含字符串中的内容
            isChinese = false;
        }
        // 包含中文时直接判定无效，不提示
        if (!(isChinese)) {
            return false;
        }
        // 1.2.同时不能全部为英文或者字符
        List<Integer> digit = new ArrayList<Integer>();
        // Records the index of each digit. Character.isDigit also accepts non-ASCII Unicode
        // digits, such as full-width ones.
        for (int i = 0; i < password.length(); i++) {
            char ch = password.charAt(i);
            if (!Character.isDigit(ch)) {
                continue;
            }
            digit.add(i);
        }
        // A valid password needs at least one digit and at least one non-digit. "abcdef" has no
        // digit and "123456" is all digits, so both fail, while "abc123" passes. An empty password
        // has no digits and fails with the toast. No length limit is checked here.
        if (digit.size() == 0 || digit.size() == password.length()) {
            isDigital = false;
        }
        if (!(isDigital)) {
            // Only this rule shows a hint toast; the Chinese-character rule fails silently.
            showToastResId(context, R.string.set_password_tip);
            return false;
        } else {
            return true;
        }
    }


    /**
     * 复制内容到剪贴板
     *
     * @param mActivity
     * @param content
     */
    public static void copyToClipboard(Activity mActivity, String content) {
        // Null or empty content returns early with no toast.
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
        if (manager == null || TextUtils.isEmpty(content) || !(content.length() > 0)) {
            return;
        }

        // The clipboard text is read back, and the success toast appears only when it matches the
        // content that was set.
        manager.setText(content);
        CharSequence text = manager.getText();
        if (!TextUtils.isEmpty(text) && text.equals(content)) {
            showToast(mActivity, mActivity.getString(R.string.copy_success));
        }
    }

    /**
     * 根据性别值获取对应文字
     *
     * @param mContext
     * @param gender
     * @return
     */
    public static String getGenderText(Context mContext, int gender) {
        // 0 maps to secret and 1 to male. Every other value, negatives included, maps to female.
        if (gender == 0) {
            return mContext.getString(R.string.secret);
        }
        if (gender == 1) {
            return mContext.getString(R.string.male);
        }
        return mContext.getString(R.string.female);
    }

    public static String getUserClassName(Context mContext, int userClass) {
        // Values 0 to 3 each have their own string; anything else falls back to user_class_0.
        switch (userClass) {
            case 0:
                return mContext.getString(R.string.user_class_0);
            case 1:
                return mContext.getString(R.string.user_class_1);
            case 2:
                return mContext.getString(R.string.user_class_2);
            case 3:
                return mContext.getString(R.string.user_class_3);
            default:
                return mContext.getString(R.string.user_class_0);
        }
    }


    /**
     * 获取状态栏高度与屏幕顶部的距离，为了获取软键盘的高
     *
     * @param activity
     * @return
     */

    public static int getWindowTop(Activity activity) {
        // Returns the top edge of the window's visible display frame. The method reads the
        // activity's window, so the activity must be non-null.
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    public static String formatNowDateTimeShort() {
        // Same as formatNowDateTime but to minute precision, with a fresh formatter per call.
        SimpleDateFormat foramt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = Calendar.getInstance().getTime();
        return foramt.format(now);
    }

    /**
     * 将字符串转成二进制数组
     *
     * @param base64Str
     * @return
     */
    public static byte[] base64Decode(String base64Str) {
        try {
            // Null is decoded as "". Malformed input makes Base64.decode throw, and the method
            // returns an empty array, so callers cannot tell bad input from empty input.
            return Base64.decode(base64Str == null ? "" : base64Str, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 格式化计数
     *
     * @param count
     * @return
     */
    public static String formatCount(int count) {
        // Negative counts become "0" and 0 to 99 are returned as is. Values 100 to 999 match no
        // branch and are also returned unchanged.
        String newCount = count + "";
        if (count < 100) {
            newCount = count < 0 ? "0" : (count + "");
            return newCount;
        }

        // For 1000 to 9999 only the first digit is kept and K is appended, with "+" if any lower
        // digit is non-zero. 3000 gives "3K" and 3050 gives "3K+".
        if (count > 999 && count < 10000) {
            String bit = newCount.substring(0, 1);
            int zero = Integer.parseInt(newCount.substring(1, newCount.length()));
            if (zero == 0) {
                newCount = bit + "K";
            } else {
                newCount = bit + "K+";
            }

        }

        // From 10000 up, everything except the last four digits is kept and W is appended. 10000
        // gives "1W", 120000 gives "12W", and 125000 gives "12W+" because the last four digits,
        // 5000, are non-zero.
        if (count > 9999) {
            String bit = newCount.substring(0, newCount.length() - 4);
            int zero = Integer.parseInt(newCount.substring(newCount.length() - 4, newCount.length()));
            if (zero == 0) {
                newCount = bit + "W";
            } else {
                newCount = bit + "W+";
            }

        }
        return newCount;
    }

    /**
     * 将二进制转成字符串
     *
     * @param bt
     * @return
     */
    public static String base64Encode(byte[] bt) {
        try {
            // Null input returns null. NO_WRAP keeps the output on one line with no newline
            // characters.
            return bt == null ? null : Base64.encodeToString(bt, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes and then builds a String in the named charset. Null input, malformed Base64 or an
     * unknown charset name all return null.
     */
    public static String base64DecodeWithCharset(String base64EncodeStr, String charset) {
        if (base64EncodeStr == null) {
            return null;
        }
        try {
            byte[] bt = Base64.decode(base64EncodeStr, Base64.NO_WRAP);
            return new String(bt, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The divisor is 10 to the power 0, which is 1, so shang equals num and yushu is 0. Every
     * branch appends num, so 7 gives "7" and -3 gives "-3".
     */
    public static String intToString(int num) {
        StringBuilder sb = new StringBuilder();
        int shang = num / ((int) Math.pow(10, 0));
        int yushu = num % ((int) Math.pow(10, 0));
        if (shang > 0 && shang < 10) {
            if (yushu != 0) {
                sb.append(num);
            } else {
                sb.append(num);
            }
        } else {
            sb.append(num);
        }
        return sb.toString();
    }

    /**
     * 系统应用设置界面信息
     */
    public static Intent buildAppSettingsIntent(Context mContext) {
        // FLAG_ACTIVITY_NEW_TASK lets the caller start the intent from a non-Activity Context. The
        // method only builds the intent; the caller must start it.
        Intent appIntent = new Intent();
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Newer platforms open the app-details screen through a package: URI. The FROYO-and-older
        // branch names the settings component directly and passes the package name as an extra.
        // The two conditions cover every SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            appIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            appIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            appIntent.setAction(Intent.ACTION_VIEW);
            appIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            appIntent.putExtra("com.android.settings.ApplicationPkgName",
                    mContext.getPackageName());
        }
        return appIntent;
    }

    /**
     * Values 1 to 11 pick the matching background drawable, grade icon and text colour. Any other
     * value, 0 included, falls back to the grade-1 set.
     */
    public static void applyGradeStyle(ImageView iv, TextView tv, int student, Context context) {

        //设置学年背景样式
        switch (student) {
            case 1:
                tv.setBackgroundResource(R.drawable.background_grand1);
                iv.setImageResource(R.mipmap.grade01);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand1));
                break;
            case 2:
                tv.setBackgroundResource(R.drawable.background_grand2);
                iv.setImageResource(R.mipmap.grade02);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand2));
                break;
            case 3:
                tv.setBackgroundResource(R.drawable.background_grand3);
                iv.setImageResource(R.mipmap.grade03);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand3));
                break;
            case 4:
                tv.setBackgroundResource(R.drawable.background_grand4);
                iv.setImageResource(R.mipmap.grade04);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand4));
                break;
            case 5:
                tv.setBackgroundResource(R.drawable.background_grand5);
                iv.setImageResource(R.mipmap.grade05);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand5));
                break;
            case 6:
                tv.setBackgroundResource(R.drawable.background_grand6);
                iv.setImageResource(R.mipmap.grade06);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand6));
                break;
            case 7:
                tv.setBackgroundResource(R.drawable.background_grand7);
                iv.setImageResource(R.mipmap.grade07);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand7));
                break;
            case 8:
                tv.setBackgroundResource(R.drawable.background_grand8);
                iv.setImageResource(R.mipmap.grade08);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand8));
                break;
            case 9:
                tv.setBackgroundResource(R.drawable.background_grand9);
                iv.setImageResource(R.mipmap.grade09);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand9));
                break;
            case 10:
                tv.setBackgroundResource(R.drawable.background_grand10);
                iv.setImageResource(R.mipmap.grade10);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand10));
                break;
            case 11:
                tv.setBackgroundResource(R.drawable.background_grand11);
                iv.setImageResource(R.mipmap.grade11);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand11));
                break;
            default:
                tv.setBackgroundResource(R.drawable.background_grand1);
                iv.setImageResource(R.mipmap.grade01);
                tv.setTextColor(context.getResources().getColor(R.color.color_tv_grand1));
                break;
        }
    }


    /**
     * 是否是今天
     *
     * @param time
     * @return
     */
    public static boolean isToday(String time) {
        // Compares only the date part before the first space. time must start with year-month-day
        // separated by "-". The fields are compared as integers, so "3" and "03" match. Null,
        // malformed or too-short input is caught and gives false.
        DebugLog.logInfo(" time  " + time);
        Date nowDate = new Date();
        SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean result = false;
        try {
            // The current time is formatted in the same pattern, so the same split steps apply to
            // both values.
            String newText = now.format(nowDate);
            String oldDate = time.split(" ")[0];
            String[] oldDateList = oldDate.split("-");
            String oldYear = oldDateList[0];
            String oldMonth = oldDateList[1];
            String oldDay = oldDateList[2];

            String nowYear = newText.split(" ")[0].split("-")[0];
            String nowMonth = newText.split(" ")[0].split("-")[1];
            String nowDay = newText.split(" ")[0].split("-")[2];
            if (Integer.valueOf(nowYear).equals(Integer.valueOf(oldYear))
                    && Integer.valueOf(nowMonth).equals(Integer.valueOf(oldMonth))
                    && Integer.valueOf(nowDay).equals(Integer.valueOf(oldDay))) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.logInfo("result " + result);

        return result;
    }

    /**
     * 把时间修改为昨天、今天、
     *
     * @param time
     * @return
     */
    public static String formatRelativeTime(String time, Context mContext) {
        // time must match the yyyy-MM-dd HH:mm:ss pattern. Unparsable text is caught and returned
        // unchanged, and a time later than now is also returned as is.
        DebugLog.logInfo("  time " + time);
        Date nowDate = new Date();
        SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date oldDate = now.parse(time);
            long diff = nowDate.getTime() - oldDate.getTime();
            if (diff < 0L) {
                return time;
            }
            String newText = now.format(nowDate);
            String oldDate_ = time.split(" ")[0];
            String oldTime = time.split(" ")[1];
            String[] oldDateList = oldDate_.split("-");
            String[] oldTimeList = oldTime.split(":");
            String oldYear = oldDateList[0];
            String oldMonth = oldDateList[1];
            String oldDay = oldDateList[2];
            String oldHour = oldTimeList[0];
            String oldMin = oldTimeList[1];
            String nowYear = newText.split(" ")[0].split("-")[0];
            String nowMonth = newText.split(" ")[0].split("-")[1];
            String nowDay = newText.split(" ")[0].split("-")[2];

            String nowHour = newText.split(" ")[1].split(":")[0];
            String nowMin = newText.split(" ")[1].split(":")[1];

            // Because a future time has already returned, an earlier year means a year boundary
            // was crossed, and the date-only form is shown.
            if (Integer.valueOf(nowYear).intValue() > Integer.valueOf(oldYear).intValue()) {
                time = formatDateChinese(oldDateList, oldTimeList, mContext);
            } else if (Integer.valueOf(nowMonth).intValue() > Integer.valueOf(oldMonth).intValue()) {
                time = formatDateChinese(oldDateList, oldTimeList, mContext);
            } else if ((Integer.valueOf(nowDay).intValue() - Integer.valueOf(oldDay).intValue()) > 1) {
                time = formatDateChinese(oldDateList, oldTimeList, mContext);
            } else if ((Integer.valueOf(nowDay).intValue() - Integer.valueOf(oldDay).intValue()) == 1) {
                // Exactly one day apart, within the same month, gives the yesterday label followed
                // by the input's HH:mm.
                oldDate_ = time.split(" ")[1];//只显示时和分
                oldTimeList = oldDate_.split(":");
                time = mContext.getResources().getString(R.string.str_yesterday) + oldTimeList[0] + ":" + oldTimeList[1];
            } else {
                // Same day: the hour difference picks the form. At 15:10 an input of 13:20 gives
                // "2" plus the hours string, and an input of 15:05 gives "5" plus the minutes-ago
                // string.
                int hourInt = (Integer.valueOf(nowHour).intValue() - Integer.valueOf(oldHour).intValue());
                if (hourInt > 0) {
                    int minInt = (Integer.valueOf(nowMin).intValue() - Integer.valueOf(oldMin).intValue());
                    if (hourInt == 1 && minInt < 0) {
                        // An hour difference of 1 with negative minutes means less than 60 minutes
                        // have passed. At 15:10 an input of 14:50 gives 10 + 60 - 50 = 20 minutes
                        // ago.
                        time = (Integer.valueOf(nowMin).intValue() + 60 - Integer.valueOf(oldMin).intValue()) + mContext.getResources().getString(R.string.minutes_ago);
                    } else {
                        time = hourInt + " " + mContext.getResources().getString(R.string.hours_go);
                    }
                } else {
                    int minInt = (Integer.valueOf(nowMin).intValue() - Integer.valueOf(oldMin).intValue());
                    if (minInt > 0) {
                        time = minInt + mContext.getResources().getString(R.string.minutes_ago);
                    } else {
                        // Zero or negative minute difference within the same hour shows the "just"
                        // string.
                        time = mContext.getResources().getString(R.string.just);
                    }
                }
            }


        } catch (Exception e) {
            // Errors are only logged. If parsing failed, time still holds the caller's original
            // text and is returned.
            DebugLog.logInfo(" format time error  " + e.toString());
        }

        return time;
    }

    /**
     * Joins the year, month and day parts exactly as written, so leading zeros such as "03" are
     * kept, with localized year, month and day strings between them.
     */
    private static String formatDateChinese(String[] oldDateList, String[] oldTimeList, Context mContext) {
        String time;
        //yyyy-MM-dd HH:mm:ss
        String oldYear = oldDateList[0];
        String oldMonth = oldDateList[1];
        String oldDay = oldDateList[2];
        time = oldYear + mContext.getResources().getString(R.string.year) + oldMonth + mContext.getResources().getString(R.string.month) + oldDay + mContext.getResources().getString(R.string.day);
        return time;
    }

    /**
     * 修改密码错误信息提示
     *
     * @param mContext
     * @param errCode
     */
    public static void showModifyPasswordError(Context mContext, int errCode, String msg) {
        // Maps server result codes to toasts. Code -2 shows nothing, and any code not listed shows
        // the server's msg text as is.
        switch (errCode) {
            case 1:
                showToastResId(mContext, R.string.modify_success);
                break;
            case -1:
                showToastResId(mContext, R.string.account_not_exist);
                break;
            case -2:
                //不干扰原样
                break;
            case -3:
                showToastResId(mContext, R.string.verification_error);
                break;
            case -4:
                showToastResId(mContext, R.string.service_fail);
                break;
            case -5:
                showToastResId(mContext, R.string.str_old_new_password_same);
                break;
            case -6:
                showToastResId(mContext, R.string.str_maximum_number_of_times);
                break;
            case -7:
                showToastResId(mContext, R.string.str_old_password_error);
                break;
            default:
                showToast(mContext, msg);
                break;
        }
    }


    /**
     * data must be a Throwable; anything else fails the cast, and null fails on getMessage. The
     * message is parsed as SMSError JSON. Its detail is shown if present, otherwise a generic
     * error; if no SMSError is parsed, or the message is null, a fixed network hint is shown.
     */
    public static void reportSmsVerification(Context mContext, int event, int result, Object data) {
        Properties properties = new Properties();
        properties.put("event", String.valueOf(event));
        properties.put("result", String.valueOf(result));
        Throwable throwable = (Throwable) data;
        if (throwable.getMessage() != null) {
            properties.put("throwable", throwable.toString());
            SMSError smsError = JsonUtils.jsonStrToObject(throwable.getMessage(), SMSError.class);
            if (smsError != null) {

                if (!TextUtils.isEmpty(smsError.detail)) {
                    CommonUtils.showToast(mContext, smsError.detail);
                } else {
                    CommonUtils.showToastResId(mContext, R.string.unknown_error);
                }
                properties.put("error", smsError.toJson());
            } else {
                CommonUtils.showToast(mContext, "获取验证码失败，请检查网络是否可用");
            }
        } else {
            CommonUtils.showToast(mContext, "获取验证码失败，请检查网络是否可用");
        }
        // The properties are saved on every path, under the "SMSverification" name, with event and
        // result always present and the throwable text and error JSON only when available.
        PropertiesUtil.saveProperties(mContext, "SMSverification", properties);
    }


    /**
     * 收手机本地图片
     *
     * @param title
     * @param content
     * @param coverImg
     * @param url
     */
    public static void shareLocalImage(Context mContext, String platform, String title, String content, String coverImg, String url) {
        // Shares a local image file through OnekeyShare. Weibo puts title and content together in
        // the text, Moments puts them together in the title, and every other platform gets them as
        // separate title and text. The sheet is shown with MobSDK's context.
        DebugLog.logMessage(title + " content:" + content + " coverImg:" + coverImg + " shareUrl:" + url);
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // NAME.equals(platform) is null-safe, so a null platform falls through to the generic
        // branch.
        if (SinaWeibo.NAME.equals(platform)) {
            oks.setTitleUrl(url);
            oks.setText(title + content);
            DebugLog.logInfo(" oks " + oks.getText());
            oks.setImagePath(coverImg);
            oks.setUrl(url);
            // 启动分享GUI
            oks.show(MobSDK.getContext());
        } else if (WechatMoments.NAME.equals(platform)) {
            oks.setTitleUrl(url);
            oks.setTitle(title + content);
            oks.setImagePath(coverImg);
            oks.setUrl(url);
            // 启动分享GUI
            oks.show(MobSDK.getContext());
        } else {
            // title标题，在分享qq的时候显示
            oks.setImagePath(coverImg);
            oks.setTitle(title);
            // titleUrl是标题的网络链接，仅在QQ和Qzone使用
            oks.setTitleUrl(url);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(content);
            oks.setUrl(url);
            // 启动分享GUI
            oks.show(MobSDK.getContext());
        }
    }

    public static String signParams(Map<String, Object> params) {
        // The TreeMap sorts keys by String.compareTo, which is case-sensitive with uppercase
        // before lowercase. Keys must be non-null, because the comparator calls compareTo on them.
        Map<String, Object> sortParams = new TreeMap<String, Object>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        String appSecret = "YOUR_APP_SECRET";
        // appSecret is inserted before putAll, so a caller key named "appSecret" replaces this
        // value.
        sortParams.put("appSecret", appSecret);

        sortParams.putAll(params);
        Iterator<String> it = sortParams.keySet().iterator();
        StringBuilder mString = new StringBuilder();
        int i = 0;
        while (it.hasNext()) {
            String key = it.next();
            // Null values are written as "key=null". With params {b=2, a=1} the joined string is
            // "a=1&appSecret=...&b=2", because "a" sorts before "appSecret".
            String temp = key + "=" + sortParams.get(key);
            // Every pair gets a trailing "&" except the last, so the string never ends with a
            // separator.
            if (i == sortParams.size() - 1) {
                mString.append(temp);
            } else {
                mString.append(temp + "&");
            }
            i = i + 1;
        }
        // The signature is the 32-character lowercase hex MD5 of the joined string.
        return md5Hex(mString.toString());
    }


    public static String getDeviceModel() {
        // Brand and model are joined with no separator.
        return android.os.Build.BRAND + android.os.Build.MODEL;
    }


    /**
     * 把时间修改为多久之前
     *
     * @param time
     * @return
     */
    public static String formatTimeAgo(String time, Context mContext) {
        // Follows the same steps and branch rules as formatRelativeTime. The one difference is
        // that older dates use formatDateTimeChinese, which appends the time as HH:mm.
        DebugLog.logInfo("  time " + time);
        Date nowDate = new Date();
        SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date oldDate = now.parse(time);
            long diff = nowDate.getTime() - oldDate.getTime();
            if (diff < 0L) {
                return time;
            }
            String newText = now.format(nowDate);
            String oldDate_ = time.split(" ")[0];
            String oldTime = time.split(" ")[1];
            String[] oldDateList = oldDate_.split("-");
            String[] oldTimeList = oldTime.split(":");
            String oldYear = oldDateList[0];
            String oldMonth = oldDateList[1];
            String oldDay = oldDateList[2];
            String oldHour = oldTimeList[0];
            String oldMin = oldTimeList[1];
            String nowYear = newText.split(" ")[0].split("-")[0];
            String nowMonth = newText.split(" ")[0].split("-")[1];
            String nowDay = newText.split(" ")[0].split("-")[2];

            String nowHour = newText.split(" ")[1].split(":")[0];
            String nowMin = newText.split(" ")[1].split(":")[1];

            if (Integer.valueOf(nowYear).intValue() > Integer.valueOf(oldYear).intValue()) {
                time = formatDateTimeChinese(oldDateList, oldTimeList, mContext);
            } else if (Integer.valueOf(nowMonth).intValue() > Integer.valueOf(oldMonth).intValue()) {
                time = formatDateTimeChinese(oldDateList, oldTimeList, mContext);
            } else if ((Integer.valueOf(nowDay).intValue() - Integer.valueOf(oldDay).intValue()) > 1) {
                time = formatDateTimeChinese(oldDateList, oldTimeList, mContext);
            } else if ((Integer.valueOf(nowDay).intValue() - Integer.valueOf(oldDay).intValue()) == 1) {
                oldDate_ = time.split(" ")[1];//只显示时和分
                oldTimeList = oldDate_.split(":");
                time = mContext.getResources().getString(R.string.str_yesterday) + oldTimeList[0] + ":" + oldTimeList[1];
            } else {
                int hourInt = (Integer.valueOf(nowHour).intValue() - Integer.valueOf(oldHour).intValue());
                if (hourInt > 0) {
                    int minInt = (Integer.valueOf(nowMin).intValue() - Integer.valueOf(oldMin).intValue());
                    if (hourInt == 1 && minInt < 0) {
                        time = (Integer.valueOf(nowMin).intValue() + 60 - Integer.valueOf(oldMin).intValue()) + mContext.getResources().getString(R.string.minutes_ago);
                    } else {
                        time = hourInt + " " + mContext.getResources().getString(R.string.hours_go);
                    }
                } else {
                    int minInt = (Integer.valueOf(nowMin).intValue() - Integer.valueOf(oldMin).intValue());
                    if (minInt > 0) {
                        time = minInt + mContext.getResources().getString(R.string.minutes_ago);
                    } else {
                        time = mContext.getResources().getString(R.string.just);
                    }
                }
            }


        } catch (Exception e) {
            DebugLog.logInfo(" format time error  " + e.toString());
        }

        return time;
    }

    /**
     * Like formatDateChinese, but adds a space and the input's HH:mm after the day.
     */
    private static String formatDateTimeChinese(String[] oldDateList, String[] oldTimeList, Context mContext) {
        String time;
        //yyyy-MM-dd HH:mm:ss
        String oldYear = oldDateList[0];
        String oldMonth = oldDateList[1];
        String oldDay = oldDateList[2];
        time = oldYear + mContext.getResources().getString(R.string.year) + oldMonth + mContext.getResources().getString(R.string.month) + oldDay + mContext.getResources().getString(R.string.day) + " " + oldTimeList[0] + ":" + oldTimeList[1];
        return time;
    }

    /**
     * 分享远程图片
     *
     * @param title
     * @param content
     * @param coverImg
     * @param url
     */
    public static void shareNetworkImage(Context mContext, String platform, String title, String content, String coverImg, String url) {
        // Same per-platform field layout as shareLocalImage, but coverImg is passed as a remote
        // image URL through setImageUrl instead of a file path.
        DebugLog.logMessage(title + " content:" + content + " coverImg:" + coverImg + " shareUrl:" + url);
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        if (SinaWeibo.NAME.equals(platform)) {
            oks.setTitleUrl(url);
            oks.setText(title + content);
            oks.setImageUrl(coverImg);
            oks.setUrl(url);
            // 启动分享GUI
            oks.show(MobSDK.getContext());
        } else if (WechatMoments.NAME.equals(platform)) {
            oks.setTitleUrl(url);
            oks.setTitle(title + content);
            oks.setImageUrl(coverImg);
            oks.setUrl(url);
            // 启动分享GUI
            oks.show(MobSDK.getContext());
        } else {
            // title标题，在分享qq的时候显示
            oks.setImageUrl(coverImg);
            oks.setTitle(title);
            // titleUrl是标题的网络链接，仅在QQ和Qzone使用
            oks.setTitleUrl(url);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(content);
            oks.setUrl(url);
            // 启动分享GUI
            oks.show(MobSDK.getContext());
        }
    }


    /**
     * 分享默认图标，文字等
     *
     * @param title
     * @param content
     * @param coverImg
     */
    public static void shareWithDefaultImage(Context mContext, String platform, String title, String content, String coverImg) {
        // Here coverImg is used as the link for titleUrl and url, not as the picture. Weibo
        // receives title and content together as text, and other platforms receive them
        // separately. Moments has no special branch.
        DebugLog.logMessage(title + " content:" + content + " shareUrl:" + coverImg);
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        if (SinaWeibo.NAME.equals(platform)) {
            oks.setTitleUrl(coverImg);
            oks.setText(title + content);
            oks.setUrl(coverImg);
        } else {
            // title标题，在分享qq的时候显示
            oks.setTitle(title);
            // titleUrl是标题的网络链接，仅在QQ和Qzone使用
            oks.setTitleUrl(coverImg);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(content);
            oks.setUrl(coverImg);

        }
        // Every platform gets the same image URL returned by ApiUrls.host, whatever the caller
        // passed.
        String defaultShareImage = ApiUrls.host("https://cdn.example/share/default_userphoto.png");
        oks.setImageUrl(defaultShareImage);
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    /**
     * 分享至第三方平台
     */
    public static void shareToPlatform(final Context context, String platformName, String imagePath, String shareUrl) {
        // A null or empty platform name returns without showing any share sheet.
        if (TextUtils.isEmpty(platformName)) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platformName);
        // Only Weibo receives shareUrl, placed in the text; other platforms get just the image
        // path.
        if (platformName.equals(SinaWeibo.NAME)) {
            oks.setText(shareUrl);
        }
        oks.setImagePath(imagePath);
        oks.show(MobSDK.getContext());
        oks.setTitle("");
        oks.setTitleUrl("");
        // The listener is attached to ShareSDK's Platform object for this name, so it receives
        // results for this share. Each callback shows a toast for success, failure or cancel.
        cn.sharesdk.framework.Platform plat = ShareSDK.getPlatform(platformName);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(cn.sharesdk.framework.Platform platform, int action, HashMap<String, Object> hashMap) {
                CommonUtils.showToastResId(context, R.string.shared_success);
                // On success a property is also written through PropertiesUtil, using the same
                // string as both name and key with an empty value.
                PropertiesUtil.saveProperty(context, "错题本分享错题码", "错题本分享错题码", "");
            }

            @Override
            public void onError(cn.sharesdk.framework.Platform platform, int action, Throwable throwable) {
                CommonUtils.showToastResId(context, R.string.shared_fail);
            }

            @Override
            public void onCancel(cn.sharesdk.framework.Platform platform, int action) {
                CommonUtils.showToastResId(context, R.string.shared_cancel);
            }
        });
    }


    /**
     * 获取deviceID
     *
     * @param mContext
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context mContext) {
        // deviceId starts as null, so the settings lookup always runs. The value read is logged
        // and returned.
        String deviceId = null;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        DebugLog.logInfo("deviceID " + deviceId);
        return deviceId;
    }


    public static float[] calculatePrintHeight(int pW, int pH, Device mDevice) {
        // Defaults apply to devices outside the 576 group. A null device or a 576 device switches
        // to width 576 and density 12, and an 852 or 704-group device further sets widthCM to
        // 6.9600005 and scale to 1.45. A null device gets the 576 values but not the scale change.
        int width = 384;
        int density = 8;
        float widthCM = 4.8f;
        float scale = 1.0f;
        if (mDevice == null || DeviceUtils.is576PXDevice(mDevice.getTypes())) {
            width = 576;
            density = 12;
            if (null != mDevice && (DeviceUtils.is852PXDevice(mDevice.getTypes())
                    || DeviceUtils.isType704Group(mDevice.getTypes()))) {
                widthCM = 6.9600005f;
                scale = 1.45f;
            }
        }
        // The height is pH divided by (pW / width), then by density and by 10. For pW 1000, pH
        // 2000 in the 576 group: 2000 / (1000/576) = 1152, then / 12 = 96, then / 10 = 9.6. pW
        // must be non-zero, because a zero pW makes the value infinite or NaN and the BigDecimal
        // constructor then throws.
        float resultH = ((float) pH / ((float) pW / (float) width)) / (float) density / 10.0f;
        resultH *= scale;
        BigDecimal bigDecimalH = new BigDecimal(resultH);
        // Both values are rounded half-up to two decimals, so 6.9600005 becomes 6.96. The array
        // holds height first, then width.
        float resultH_ = bigDecimalH.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        BigDecimal bigDecimalW = new BigDecimal(widthCM);
        float resultW_ = bigDecimalW.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        DebugLog.logInfo("  resultH " + resultH_ + "  " + resultW_);
        return new float[]{resultH_, resultW_};
    }

    @SuppressLint("DefaultLocale")
    public static String formatDistance(double distance, Context context) {
        String result = "";
        double tempMeter = 0.0;
        if (0 <= distance && distance < 1000000) {
            // Below 1,000,000 the value is divided by 100. A result under 0.01 returns "0" with
            // the meter unit.
            tempMeter = distance / 100;
            if (tempMeter < 0.01) {
                return "0" + context.getString(R.string.meter);
            }
            lastDistanceText = String.format(Locale.US, "%.3f", tempMeter);
            // The value is cut to two decimals, never rounded. If "%.3f" rounded it up, the raw
            // double text is cut instead, so 1.2345678 gives "1.23". Otherwise the third decimal
            // is dropped, so 12345 gives 123.45, formatted as "123.450", which returns "123.45".
            if (Double.parseDouble(lastDistanceText) > tempMeter) {
                lastDistanceText = tempMeter + "";
                return lastDistanceText.substring(0, lastDistanceText.indexOf(".") + 3) + context.getString(R.string.meter);
            } else {
                return lastDistanceText.substring(0, lastDistanceText.length() - 1) + context.getString(R.string.meter);
            }

        } else if (1000000 <= distance && distance / 10 < 1000000000) {
            // From 1,000,000 up to but not including 10,000,000,000, the value is divided by
            // 1,000,000 and cut to two decimals the same way, with the myriametre unit.
            tempMeter = distance / 1000000;
            lastDistanceText = String.format(Locale.US, "%.3f", tempMeter);
            if (Double.parseDouble(lastDistanceText) > tempMeter) {
                lastDistanceText = tempMeter + "";
                return lastDistanceText.substring(0, lastDistanceText.indexOf(".") + 3) + context.getString(R.string.myriametre);
            } else {
                return lastDistanceText.substring(0, lastDistanceText.length() - 1) + context.getString(R.string.myriametre);
            }

        } else if (1000000000 <= distance / 10) {
            // From 10,000,000,000 up, the value is divided by that amount and only the integer
            // part is kept, so 25,000,000,000 gives 2.5, which becomes "2" with the
            // hundred-million unit.
            tempMeter = (distance / 1000000000) / 10;
            lastDistanceText = String.valueOf(tempMeter);
            return lastDistanceText.substring(0, lastDistanceText.indexOf(".")) + context.getString(R.string.hundred_million_meter);
        } else {
            return result;
        }
    }

    /**
     * In this class only formatDistance reads or writes this field. It keeps the last intermediate
     * string and is shared by all callers.
     */
    static String lastDistanceText = "";

}
