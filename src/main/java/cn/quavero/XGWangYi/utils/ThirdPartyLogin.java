/*
 * Runs social logins through ShareSDK and reports each outcome to a caller-supplied Handler, and
 * also handles logout and error toasts. Each login shows a loading dialog, removes any stored
 * authorization for the platform, and requests user info. The platform callback then dismisses the
 * dialog and posts a Message. Its what names the platform (3 Sina Weibo, 2 WeChat, 4 QQ), its arg1
 * is 1, 0 or -1 for complete, cancel or error, and its obj is the Platform.
 */
package cn.quavero.XGWangYi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseApplication;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBookManager;
import cn.quavero.XGWangYi.ui.login.SMSLoginActivity;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.gtx.GTX;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ThirdPartyLogin {
    /**
     * Receives the login result messages; when it is null, results are dropped after the dialog
     * closes.
     */
    Handler resultHandler;
    Activity activity;
    Dialog loadingDialog;

    public ThirdPartyLogin(Activity activity, Handler handler) {


        this.resultHandler = handler;
        this.activity = activity;
        // Created once per instance and reused by every login call.
        loadingDialog = DialogFactory.createLoadingDialog(activity);
    }

    public void loginSinaWeibo() {
        loadingDialog.show();

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // A still-valid stored account is removed first, so each login starts without the
        // platform's previous authorization.
        removeAuthorization(weibo);

        weibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                DebugLog.logInfo("  onError");
             sendResult(3, -1,plat);


            }

            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                DebugLog.logInfo("  onComplete");
              sendResult(3, 1,plat);

            }

            @Override
            public void onCancel(Platform plat, int action) {
                DebugLog.logInfo("  onCancel ");
            sendResult(3, 0,plat);

            }
        });
        // Starts the authorization and user-info request; results arrive only through the listener
        // set above, so that listener must be registered first.
        weibo.showUser(null);


    }

    /**
     * Same flow as loginSinaWeibo, reporting with what 2.
     */
    public void loginWechat() {
        loadingDialog.show();

        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        removeAuthorization(weChat);

        weChat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {


                sendResult(2, -1,plat);


            }

            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {

                sendResult(2, 1,plat);

            }

            @Override
            public void onCancel(Platform plat, int action) {


                sendResult(2, 0,plat);

            }
        });

        weChat.showUser(null);


    }



    public void logout() {
        // Does nothing when the activity is gone, because every step below needs the activity or
        // its application.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        DebugLog.logInfo("logout ");
        BaseApplication application = (BaseApplication) activity.getApplication();
        EnglishBookManager.getInstance().clearData();
        UserSession.getInstance().clearUser(activity);
        UserSession.getInstance().updateSubscriptions(null);
        GTX.disConnectDevice();
        UserSession.getInstance().updateG2PrintCount(0);
        UserSession.getInstance().setPrintFrequency(0);
        // All activities are finished first. The login screen is then started from the application
        // context, which requires FLAG_ACTIVITY_NEW_TASK.
        application.finishAllActivities();

        Intent intent = new Intent(activity, SMSLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplication().startActivity(intent);
        MobclickAgent.onEvent(activity, "loginSms", "loginout" + CommonUtils.getDeviceModel());

    }
    /**
     * Same flow as the other logins, reporting with what 4.
     */
    public void loginQq() {
        loadingDialog.show();
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        removeAuthorization(qq);

        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {

                sendResult(4, -1, plat);


            }

            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {

                sendResult(4, 1,plat);

            }

            @Override
            public void onCancel(Platform plat, int action) {


                sendResult(4, 0,plat);

            }
        });

        qq.showUser(null);

    }
    private void removeAuthorization(Platform platform) {
        // Only a valid authorization is removed; null platforms and invalid ones are left alone.
        if (platform != null && platform.isAuthValid()) {

            platform.removeAccount(true);
        }

    }

    private void sendResult(int what, int arg, Platform plat) {
        // Drops the result when the activity is finishing, or destroyed on API 17 and above where
        // isDestroyed exists, so neither the dialog nor the handler is touched for a dead
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (resultHandler != null) {
            // For example, a cancelled QQ login arrives as what 4, arg1 0, with the QQ Platform as
            // obj.
            Message message = new Message();
            message.what = what;
            message.arg1 = arg;
            message.obj = plat;
            resultHandler.sendMessage(message);
        }

    }


    /**
     * Maps known negative codes to fixed string resources; any other code shows msg, or a generic
     * unknown-error text when msg is empty.
     */
    public void showError(int captcha, String msg) {
        switch (captcha) {
            case -1:

                CommonUtils.showToastResId(activity, R.string.account_not_exist);
                break;
            case -2:

                CommonUtils.showToastResId(activity, R.string.phone_or_verification_null);

                break;
            case -3:

                CommonUtils.showToastResId(activity, R.string.verification_error);
                break;
            case -4:

                CommonUtils.showToastResId(activity, R.string.register_fail);
                break;

            case -5:


                CommonUtils.showToastResId(activity, R.string.account_or_password_error);
                break;

            case -6:

                CommonUtils.showToastResId(activity, R.string.token_out_time);
                break;

            case -7:

                CommonUtils.showToastResId(activity, R.string.reached_the_limit);
                break;


            default:
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showToast((Context) activity, msg);
                } else {
                    CommonUtils.showToastResId(activity, R.string.unknown_error);
                }

                break;

        }
    }

}
