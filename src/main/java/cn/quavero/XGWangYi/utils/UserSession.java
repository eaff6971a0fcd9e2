/*
 * Keeps process-wide session state in one lazily created instance. It holds the current User
 * loaded from PreferenceStore, the friend list, device lists per notice type, print counters and
 * filtered subscriptions, next to public static fields that other classes read and write directly.
 * getCurrentUser caches the user until clearUser or reloadUser runs, and
 * PreferenceStore.saveRecentUser calls reloadUser after writing, so the cache follows the stored
 * entry. fetchFriendList and findFriend read the friend list from preferences on each call, using
 * the current user's id.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;

import cn.quavero.XGWangYi.entity.AppUpgradeInfo;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.gtx.GTXDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSession {

    private static UserSession instance;
    private User currentUser;
    public static List<Device> deviceList;
    private int toasterPrintCount = 0;
    private int g2PrintCount;
    private List<Friend>  friendList;
    /**
     * Held in memory only and never written to preferences here; PreferenceStore has its own
     * getDeviceCache for stored lists.
     */
    private Map<String, List<Device>> deviceCache;
    public static List<String> hotWords;
    private List<SubscriptionAccount> subscriptions;


    public static AppUpgradeInfo upgradeInfo;
    public static boolean hasPendingUpdate = false;
    public static boolean hasNewVersion = false;
    public static GTXDeviceInfo connectedDevice;
    public static String customPicPath;
    public static FirmwareInfo latestFirmware;
    private int printFrequency;

    public static List<FirmwareInfo> firmwareList;

    private UserSession() {
        deviceCache = new HashMap<>();
    }

    public static UserSession getInstance() {
        // Created on the first call and reused after that; the private constructor leaves this as
        // the only way to get an instance.
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public int getPrintFrequency(){
        return printFrequency;
    }
    public void updateG2PrintCount(int step){
        // A step of 0 resets the count; any other step, negative included, is added, so steps of 3
        // and then 2 give 5. updateToasterPrintCount works the same way.
        if(step == 0){
            g2PrintCount = 0;
        }else{
            g2PrintCount = g2PrintCount + step;
        }
    }

    public List<SubscriptionAccount> getSubscriptions(){
        return subscriptions;
    }
    public void setPrintFrequency(int step){
        printFrequency = step;
    }
    public void updateToasterPrintCount(int step){
        if(step == 0){
            toasterPrintCount = 0;
        }else{
            toasterPrintCount = toasterPrintCount + step;
        }
    }
    public void updateSubscriptions(List<SubscriptionAccount> subscriptions){
        if(this.subscriptions == null){
            this.subscriptions =  new ArrayList<>();
        }
        // The incoming items are copied into this session's own list, so the filtering below
        // leaves the caller's list unchanged; a null argument leaves the list empty.
        this.subscriptions.clear();
        if(subscriptions != null){
            this.subscriptions.addAll(subscriptions);
        }
        // The loop walks backwards so that removing index i does not shift entries still to be
        // checked. Entries with examine 0, 2 or 3 are dropped, so from values 0,1,2,3,4 only 1 and
        // 4 remain.
        for(int i = this.subscriptions.size() - 1; i >= 0; i--){
            int examine = this.subscriptions.get(i).getExamine();
            if(examine == 0 || examine == 2 || examine == 3){
                this.subscriptions.remove(i);
            }
        }
    }
    public int getToasterPrintCount(){
        return toasterPrintCount;
    }
    public User getCurrentUser(Context context) {
        if (currentUser == null) {
            currentUser = PreferenceStore.getRecentUser(context);
        }
        return currentUser;
    }
    public void clearUser(Context context) {
        currentUser = null;
        PreferenceStore.clearRecentUser(context);
    }
    public void reloadUser(Context context){
        currentUser = PreferenceStore.getRecentUser(context);
    }

    public List<Friend> fetchFriendList(Context context){
        // Reads from preferences on every call using the current user's id; if getCurrentUser
        // returns null, this throws before the read.
        friendList = PreferenceStore.getFriendList(context, getCurrentUser(context).getUserId());
        return friendList;
    }

    public Friend findFriend(Context context,String userId){
        if(fetchFriendList(context) != null){
            for(int i = 0; i < friendList.size(); i++){
                // userId is the receiver of equals, so it must not be null; the first matching
                // friend is returned.
                if(userId.equals(friendList.get(i).getUserId())){
                    return friendList.get(i);
                }
            }
        }
        return null;
    }
    public List<Device> getDeviceCache(String notice_type) {
        if(deviceCache != null){
            return deviceCache.get(notice_type);
        }
        return null;
    }
    public void putDeviceCache(String notice_type,List<Device> devices) {
        if(deviceCache == null){
            deviceCache = new HashMap<>();
        }
        deviceCache.put(notice_type,devices);
    }


}
