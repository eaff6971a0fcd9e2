/*
 * Sends a follow or unfollow request for the attached view and updates the current user's follow
 * count from the reply. attachView must run first: it stores the ProgressListener and creates the
 * CompositeDisposable that follow adds its subscription to. detachView clears that composite so
 * pending replies no longer reach the view. follow fills device fields into the caller's
 * parameter, encrypts its JSON, sends it on the io scheduler and handles the decrypted reply on
 * the main thread.
 */
package cn.quavero.XGWangYi.presenter;

import android.content.Context;

import cn.quavero.XGWangYi.callback.ProgressListener;
import cn.quavero.XGWangYi.callback.ReminderGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注
 */
public class AttentionPresenter implements ReminderGroup {
    /**
     * Used by follow to fill the device fields, read the current user and save the click counters.
     */
    private Context context;
    ProgressListener view;
    CompositeDisposable disposable;

    public AttentionPresenter(Context context){
        this.context = context;
    }

    @Override
    public void attachView(ProgressListener view) {
        this.view = view;
        // A fresh composite on every attach; calling follow before this fails on the null view or
        // composite.
        this.disposable = new CompositeDisposable();
    }

    public void follow(HttpParameterData.InputParameter inputParameter, final int order){
        //关注接口，用作上层显示进度条
        view.showProgress();

        // This runs before the four fields below are set, so the logged JSON shows the caller's
        // values for them.
        DebugLog.logMessage("关注："+inputParameter.toJson());
        // These fields are written into the caller's own object, so the caller sees them after the
        // call.
        inputParameter.platform = CommonUtils.getPlatformName(context);
        inputParameter.machineCode = CommonUtils.getDeviceId(context);
        inputParameter.IP = IpUtils.getIpAddress(context);
        inputParameter.versionCode = CommonUtils.getVersionCode(context);
        Disposable disposable;

        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {
                            DebugLog.logInfo(" mDe "+mDecryptionData.toJson());
                            // The follow count changes only when code is 1; replies with any other
                            // code still reach the view below.
                            if(mDecryptionData.code==1){

                                User currentUser = UserSession.getInstance().getCurrentUser(context);
                                // A positive attentionId counts as a follow; zero or a negative
                                // value counts as an unfollow.
                                if(mDecryptionData.attentionId>0){//关注成功
                                    currentUser.setAttentionCount(currentUser.getAttentionCount() + 1);
                                    PropertiesUtil.saveProperty(context,"Discovery3","ClickFollow","点击关注的次数");
                                }else{//取消关注
                                    PropertiesUtil.saveProperty(context,"Discovery4","ClickUnfollow","点击取消关注的次数");
                                    int attentionCount = currentUser.getAttentionCount();//取出关注数
                                    // The guard keeps the count from going below zero: an unfollow
                                    // at count 3 gives 2, while at count 0 it stays 0.
                                    if (attentionCount > 0) {
                                        currentUser.setAttentionCount(attentionCount - 1);
                                    }
                                }
                            }

                            // Called for every decrypted reply whatever its code; a null
                            // decryption result reaches neither this call nor the error handler.
                            view.onProgressUpdated(mDecryptionData.code,mDecryptionData.result,mDecryptionData.attentionId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }

    @Override
    public void detachView() {

        // clear disposes the pending requests but leaves the composite usable, so follow can be
        // called again without a new attachView.
        this.disposable.clear();
    }
}
