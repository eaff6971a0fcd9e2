/*
 * Lets the user add a device from one of two tabs, a Bluetooth find fragment or a QR scanning
 * fragment, and swaps them in one container through switchFragment. Scanned text goes to
 * analyzeCallback. A vendor link whose extracted id has 16 characters is sent to
 * DevicePresenter.bindDevice, some page codes open WebActivity, "AF#" codes open the add-friends
 * screen, and anything else shows an error dialog. The presenter answers through the
 * DeviceListener callbacks. These either store the device and offer Wi-Fi setup, or start
 * ConnectDeviceActivity, whose result returns in onActivityResult with request code 11 (Wi-Fi
 * setup uses 51). The static fromNoteScrip flag, set in init, narrows which device types are
 * accepted and adds the chosen device to the result.
 */
package cn.quavero.XGWangYi.ui.device;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.callback.DeviceListener;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.DevicePresenter;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.friends.AddFriendsActivity;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripPrintActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.tagPaper.TagPaperEditorActivity;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.gtx.GTX;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 添加设备
 */
public class AddDeviceActivity extends BaseActivity implements DeviceListener{
    /**
     * Device handed back to the caller; set when the Wi-Fi dialog is answered or when Wi-Fi setup
     * returns a MAC, and written as JSON into the result only when fromNoteScrip is true.
     */
    private Device selectedDevice;
    TextView tvTitle;
    LinearLayout llTitle;
    /**
     * Fragment now shown in layout_content; switchFragment hides or removes it, and
     * onSaveInstanceState uses it to choose the saved pos.
     */
    private Fragment currentFragment;
    private AddByFindFragment findFragment;
    /**
     * showScanFragment always replaces this with a new capture fragment, while showScanTab and
     * showScanAfterDenied reuse it when it already exists.
     */
    private com.xuexiang.xqrcode.ui.CaptureFragment scanFragment;
    LinearLayout llTop;
    ImageView ivFindDevice;
    TextView tvFindDevice;
    TextView tvScanAddDevice;
    ImageView ivScanAddDevice;
    /**
     * Caller's "fromActivity" extra; MainActivity's simple name hides the top tabs and picks the
     * scan1 layout, and "NoteScrip" sets fromNoteScrip.
     */
    private String fromActivity;
    /**
     * When true, a denied camera request goes straight to the find fragment instead of asking for
     * camera and location again; every permission result resets it to false.
     */
    private boolean findOnDenied;

    Dialog permissionDialog;
    /**
     * Loading dialog created in findViewById; showProgress and hideProgress only touch it while
     * the activity is not finishing.
     */
    private Dialog progressDialog;
    private DevicePresenter devicePresenter;
    /**
     * Receives every decoded QR text; each matched branch returns, so showErrorDialog at the end
     * handles only text that matched nothing.
     */
    com.xuexiang.xqrcode.callback.QRCodeAnalyzeCallback analyzeCallback = new com.xuexiang.xqrcode.callback.QRCodeAnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            DebugLog.logMessage("result:>>>>>>>>" + result);
            // Only these two vendor prefixes lead to a device id; the text is compared with plain
            // startsWith, not parsed.
            if(result.startsWith("http://www.vendor.example/download")||result.startsWith
                    ("http://study.vendor.example/")){
                DebugLog.logInfo(" compare  enter");
                // result is overwritten here, so a later error dialog shows the extracted id
                // rather than the raw scan.
                result=DeviceUtils.extractDeviceId(result);
                DebugLog.logMessage("guid:"+result);
                // Only an id of exactly 16 characters is bound; any other length falls through to
                // showErrorDialog.
                if (result.length()==16){
                    if (CommonUtils.isNetworkAvailable(mContext)){
                        // In this mode binding is refused with a toast and the method returns
                        // without reopening the scanner.
                        if (CommonUtils.isQuavero2Mode(mContext)){
                            showLongToast(R.string.str_pls_change_cloud_mode);
                        }else {
                            // Binding is asynchronous: the presenter reports through this
                            // activity's DeviceListener methods, and the progress dialog shown
                            // next is hidden in error and onDeviceRemoved.
                            devicePresenter.bindDevice(UserSession.getInstance().getCurrentUser(mContext).getUserId(), result,"");
                            showProgress();
                        }
                    }else {
                        MessageDialog messageDialog = new MessageDialog(AddDeviceActivity.this, getString
                                (R.string.network_error), 0);
                        // Whichever button is pressed, a fresh scanner is opened.
                        messageDialog.setOnDialogClickListener(index -> showScanFragment());
                        messageDialog.show();
                    }
                    return;
                }
            }else if (isTrustedHost(result) && result.contains("Voice.aspx")){
                DebugLog.logInfo("  compare voice page ");
                Intent intent=new Intent(AddDeviceActivity.this, WebActivity.class);
                intent.putExtra("url",result);
                intent.putExtra("name", getString(R.string.voice_paper));
                startActivity(intent);
                return;
            }else if (isTrustedHost(result) && result.contains("WrongCode.html")){
                Intent intent=new Intent(AddDeviceActivity.this, WebActivity.class);
                // The user id is appended after an "&" separator, so it follows whatever the
                // scanned address already carries.
                intent.putExtra("url",result+"&userId="+ UserSession.getInstance().getCurrentUser(AddDeviceActivity.this).getUserId());
                intent.putExtra("name", getString(R.string.gugu_wrong_code));
                startActivity(intent);
                return;
            }else if(isTrustedHost(result) && result.contains("study/AnalysisLearningSituation.html")){
                Intent intent=new Intent(AddDeviceActivity.this, WebActivity.class);
                intent.putExtra("url",result);
                intent.putExtra("name", getString(R.string.analysis_study));
                startActivity(intent);
                return;
            }else if(result.startsWith("AF#")) {
                String[] parts = result.split("#");
                String userId = parts[1];
                Friend f=new Friend();
                f.setUserId(userId);

                Intent intent = new Intent(mContext, AddFriendsActivity.class);
                intent.putExtra("friend_info", f.toJson());
                mContext.startActivity(intent);
                return;
            }
            showErrorDialog(result);
        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode just restarts scanning with a new capture fragment.
            showScanFragment();
        }
    };
    /**
     * Static, so it is shared by every instance; init reassigns it from each launch's extras.
     */
    public static boolean fromNoteScrip =false; //是否来自笔戳首页
    Dialog twoLongButtonDialog;

    /**
     * A tab click acts only when that tab is not already selected, but the analytics event is
     * logged on every click; the back icon returns RESULT_OK without device data.
     */
    public void OnClicked(View view){
        switch (view.getId()){
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_find_device:
                if (!ivFindDevice.isSelected()){
                    DebugLog.logInfo(" findDevice");
                    showFindTab(true);
                }
                MobclickAgent.onEvent(mContext,"binding_findBluetooth");
                break;
            case R.id.ll_scan_add_device:
                if (!ivScanAddDevice.isSelected()){
                    DebugLog.logInfo("scan");
                    checkCameraAndScan();

                }
                MobclickAgent.onEvent(mContext,"binding_scanQRCode");
                break;
        }
    }

    /**
     * Runs from error and onDeviceRemoved; the isFinishing check avoids touching a window that is
     * going away.
     */
    @Override
    public void hideProgress() {
        if (!isFinishing()){
            if (progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showProgress() {
        if (!isFinishing()){
            if (progressDialog!=null&&!progressDialog.isShowing()){
                progressDialog.show();
            }
        }
    }

    /**
     * A failed request hides the loader, reports the error and reopens the scanner so the user can
     * try again.
     */
    @Override
    public void error(Throwable e) {
        hideProgress();
        CommonUtils.showRequestError(mContext,e);
        showScanFragment();
    }

    /**
     * Checks run in order: a null result shows bind failure, then types outside the special group
     * are rejected, then the NoteScrip filter applies, and only then is the device stored or
     * connected.
     */
    @Override
    public void onDeviceAdded(Device data) {
        if (data!=null){
            DebugLog.logInfo(" bindDeviceResult   "+data.toJson());
            if (!DeviceUtils.isSpecialTypeGroup(data.getTypes())){
                MessageDialog messageDialog = new MessageDialog(this, getString(R.string.device_error), 0);
                messageDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        showScanFragment();
                    }
                });
                messageDialog.show();
                DebugLog.logInfo("   return  ");
                return;
            }else {
                // A NoteScrip caller accepts only the 703 group; any other accepted type opens the
                // dialog with the "no device" option instead.
                if (fromNoteScrip &&!DeviceUtils.isType703Group(data.getTypes())){
                    showTwoLongButtonDialog();
                    return;

                }else {
                    // These devices must connect over Bluetooth. If the connected device's
                    // normalized address equals the device's core MAC, it is saved and the screen
                    // closes; otherwise ConnectDeviceActivity runs under request code 11.
                    if (DeviceUtils.is47Device(data.getTypes())) {
                        if (GTX.getConnectDevice()!=null &&DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress()).equals(data.getSmartCoreMacAddress())){
                            showLongToast(R.string.str_device_already_connected);
                            DeviceUtils.addDevice(mContext,data);
                            DeviceUtils.loadDevices(mContext);
                            finish();
                        }else {
                            DebugLog.logInfo("  start To ConnectDeviceActivity");
                            //跳转到连接蓝牙界面，请确保您的机器已连接蓝牙
                            Intent intent = new Intent(this, ConnectDeviceActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("json", data.toJson());
                            startActivityForResult(intent, 11);
                        }
                    }else {
                        // Other types are stored and the list reloaded before Wi-Fi setup is
                        // offered.
                        DeviceUtils.addDevice(mContext,data);
                        DeviceUtils.loadDevices(mContext);
                        showWifiConfigDialog(data);
                    }
                }
            }
        }else {
            MessageDialog messageDialog = new MessageDialog(this, getString(R.string.bind_device_fail), 0);
            messageDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                @Override
                public void onIndexChanged(int index) {
                    showScanFragment();
                }
            });
            messageDialog.show();
        }

    }

    /**
     * Only binding and fetching matter on this screen, so the other listener callbacks are left
     * empty.
     */
    @Override
    public void onDevicesLoaded(List<Device> devices) {

    }

    @Override
    public void onDeviceCode(int code) {

    }

    @Override
    public void onDeviceRange(int code, int led, int buz, int speed) {

    }

    @Override
    public void onDeviceNamed(int code, String name) {

    }

    /**
     * Treats the returned device like a bind result, but with fixed type numbers: 407, 703 and 725
     * are rejected, and a NoteScrip caller accepts only 702. Unlike onDeviceAdded, it also reopens
     * the scanner right after starting ConnectDeviceActivity.
     */
    @Override
    public void onDeviceRemoved(Device device) {
        hideProgress();
        if (device!=null ){
            DebugLog.logInfo("appUpgradeInfo:"+device.toJson());
            if (device.getTypes()==407||device.getTypes()==703||device.getTypes()==725){
                MessageDialog messageDialog = new MessageDialog(this, getString(R.string.device_error), 0);
                messageDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        showScanFragment();
                    }
                });
                messageDialog.show();
                return;
            }
            if (fromNoteScrip&&device.getTypes()!=702){
                showTwoLongButtonDialog();
                return;
            }
            if (DeviceUtils.is47Device(device.getTypes())) {
                if (GTX.getConnectDevice()!=null&&DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress()).equals(device.getSmartCoreMacAddress())){
                    showLongToast(R.string.str_device_already_connected);
                    DeviceUtils.addDevice(mContext,device);
                    DeviceUtils.loadDevices(mContext);
                    finish();
                }else {
                    //跳转到连接蓝牙界面，请确保您的机器已连接蓝牙
                    Intent intent = new Intent(this, ConnectDeviceActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("json", device.toJson());
                    startActivityForResult(intent, 11);
                    showScanFragment();


                }
            }else {
                DeviceUtils.addDevice(mContext,device);
                DeviceUtils.loadDevices(mContext);
                showWifiConfigDialog(device);
            }
        }else {
            MessageDialog messageDialog = new MessageDialog(this, getString(R.string.get_device_fail), 0);
            messageDialog.setOnDialogClickListener((index) -> showScanFragment());
            messageDialog.show();
        }
    }

    /**
     * Called from onCreate after ButterKnife.bind and before init; it sets the find tab as
     * selected and attaches the presenter that analyzeCallback later uses.
     */
    @Override
    protected void findViewById() {
        ivFindDevice.setSelected(true);
        ivScanAddDevice.setSelected(false);
        tvTitle.setText(R.string.add_device);
        devicePresenter=new DevicePresenter();
        devicePresenter.attachView(this);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
    }
    /**
     * pos defaults to 1, so a launch without it shows the find fragment. pos 2 first asks for the
     * camera, and any other value leaves the container empty until a tab is clicked.
     */
    @Override
    protected void init(){
        if (getIntent()!=null){
            fromActivity=getIntent().getStringExtra("fromActivity");
            if (!TextUtils.isEmpty(fromActivity)&& MainActivity.class.getSimpleName().equals(fromActivity)){
                llTop.setVisibility(View.GONE);
                tvTitle.setText(R.string.qr_code);
            }
            fromNoteScrip=!TextUtils.isEmpty(fromActivity)&&fromActivity.equals("NoteScrip");
            int pos=getIntent().getIntExtra("pos",1);
            DebugLog.logInfo("function "+fromActivity+"  pos  "+pos);
            if (pos==1){
                showFindTab(true);
                findOnDenied=false;
            }else if (pos==2){
                checkCameraAndScan();
            }
        }
    }
    /**
     * This overload only delegates; the keys this activity reads back are written by the
     * one-argument onSaveInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    /**
     * Restoration only logs here, because onCreate relaunches the screen from the saved keys.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        DebugLog.logInfo(" onRestoreInstanceState ");

    }

    @Override
    protected void reLayout() {

    }

    /**
     * When recreated with saved state, the activity does not rebuild its fragments. It starts a
     * new instance with the saved pos and fromActivity, then finishes itself, so init runs only in
     * a clean launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        DebugLog.logInfo("AddDevice  onCreate");
        if (savedInstanceState==null){
            init();
        }else {
            //被系统回收后重建时，用保存的状态重新打开本界面
            Intent intent=new Intent(this,AddDeviceActivity.class);
            intent.putExtra("pos",savedInstanceState.getInt("pos"));
            intent.putExtra("fromActivity",savedInstanceState.getString("fromActivity"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Dialogs are dismissed so none stays attached to a destroyed window, and detachView pairs
     * with attachView in findViewById.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        if (twoLongButtonDialog!=null){
            twoLongButtonDialog.dismiss();
        }
        devicePresenter.detachView();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Back goes through finishWithResult so a NoteScrip caller still gets deviceInfo; returning
     * false skips the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK){
            finishWithResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only RESULT_OK results are handled, and data is read without a null check, so both result
     * screens must return an Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        // Wi-Fi setup (request 51) returns a MAC; the matching stored device becomes
        // selectedDevice, and the screen then closes even when no MAC came back.
        if(requestCode==51){
            String mac=data.getStringExtra("mac");
            if (!TextUtils.isEmpty(mac)){
                selectedDevice= DeviceUtils.findDeviceByMac(mac);
            }
            DebugLog.logInfo("addDeviceActivity  onActivityResult   ---->> ");
            finishWithResult();
        }
        DebugLog.logInfo("activityResult  ");
        //连接蓝牙设备界面返回
        if (requestCode == 11) {
            DebugLog.logMessage("蓝牙连接回来");

            // A "result" of 1 means the Bluetooth connection succeeded; a missing extra gives -1,
            // and any value other than 1 leaves the screen open.
            int connectResult = data.getIntExtra("result", -1);
            if (connectResult == 1) {
                if (fromNoteScrip){
                    // A NoteScrip caller goes straight to the editor with the first device in
                    // UserSession.deviceList; with an empty list nothing happens and the screen
                    // stays.
                    List<Device> scripList=UserSession.deviceList;
                    if (scripList!=null &&scripList.size()>0){
                        DebugLog.logInfo(" RQ_CONNECT_BLUETOOTH RQ_CONNECT_BLUETOOTH  ");
                        Intent intent=new Intent(this,TagPaperEditorActivity.class);
                        intent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA,scripList.get(0).toJson());
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                }else {
                    // Other callers get the connected device_id back as the result.
                    Intent intent = new Intent();
                    intent.putExtra("device_id", data.getStringExtra("device_id"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
    /**
     * Offered when a NoteScrip caller scans a type it cannot use. Only the "no device" button,
     * which opens the shopping page, is visible because newScrip is hidden. Closing by any route
     * reaches the dismiss listener, which reopens the scanner.
     */
    public void showTwoLongButtonDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_long_button, null);
        twoLongButtonDialog = DialogFactory.createCenteredDialogWithMargin(this, view, true, 50);
        TextView tvMessage = (TextView) view.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
        TextView noDevice = (TextView) view.findViewById(R.id.tv_dialog_button1);
        TextView newScrip = (TextView) view.findViewById(R.id.tv_dialog_button2);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close_dialog);
        tvMessage.setText(R.string.notescrip_g4_scan);
        ViewGroup.LayoutParams layoutParams = tvMessage.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        noDevice.setText(R.string.notescrip_no_device);
        noDevice.setBackgroundResource(R.drawable.banner_btn_uncheck_bg);
        noDevice.setTextColor(getResources().getColor(R.color.mainText));
        newScrip.setText(R.string.new_scrip);
        newScrip.setVisibility(View.GONE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon also cancels a loader still shown from bindDevice.
                twoLongButtonDialog.cancel();
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.cancel();
                }
            }
        });
        newScrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoLongButtonDialog.cancel();
                Intent intent = new Intent(AddDeviceActivity.this, NotebookActivity.class);
                intent.putExtra("fromActivity",AddDeviceActivity.class.getSimpleName());
                startActivity(intent);
            }
        });
        noDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoLongButtonDialog.cancel();
                Intent intent = new Intent(AddDeviceActivity.this, WebActivity.class);
                intent.putExtra("url", ApiUrls.shoppingUrl);
                intent.putExtra("name", getString(R.string.g4_buy_device_title));
                startActivity(intent);
            }
        });
        twoLongButtonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showScanFragment();
            }
        });
        if (!isFinishing()) {
            twoLongButtonDialog.show();
        }
    }
    /**
     * Saves pos 2 when the scanner is current and 1 otherwise; fromActivity is saved only when
     * some fragment is shown, so onCreate may relaunch with a null fromActivity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentFragment!=null){
            outState.putString("fromActivity",fromActivity);
            if (currentFragment==scanFragment){
                outState.putInt("pos",2);
            }else {
                outState.putInt("pos",1);
            }
        }else {
            outState.putInt("pos",1);
        }
    }

    /**
     * Closes with RESULT_OK; only a NoteScrip caller receives an Intent, carrying deviceInfo when
     * selectedDevice has been set.
     */
    private void finishWithResult(){
        DebugLog.logInfo("  finish Activity");
        if (fromNoteScrip){
            Intent intent=new Intent();
            if (selectedDevice!=null){
                intent.putExtra("deviceInfo",selectedDevice.toJson());
            }
            setResult(RESULT_OK,intent);
        }else {
            setResult(RESULT_OK);
        }
        finish();
    }
    /**
     * Reached from requestCameraAndLocation once both permissions are granted. It updates icons
     * and colours but leaves the selected flags as they were, shows the scanner without removing
     * the current fragment, and always toasts the camera-permission hint.
     */
    public void showScanAfterDenied(){
        ivFindDevice.setImageResource(R.drawable.icon_find_bluetooth_uncheck);
        ivScanAddDevice.setImageResource(R.drawable.icon_scan_check);
        tvFindDevice.setTextColor(getResources().getColor(R.color.mainTextBlack));
        tvScanAddDevice.setTextColor(getResources().getColor(R.color.mainText));
        if (scanFragment == null) {
            scanFragment = com.xuexiang.xqrcode.XQRCode.getCaptureFragment(R.layout.fragment_device_add_scan);
            scanFragment.setAnalyzeCallback(analyzeCallback);
        }
        switchFragment(scanFragment, false);
        showLongToast(R.string.camera_permission_required);
    }
    /**
     * Reached through showFindTab(false) after the camera was denied; this asks for camera and
     * location together, and a denial opens the settings dialog.
     */
    private void requestCameraAndLocation() {
        Log.d("Test" ," checkLocationPermission");
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA,Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showScanAfterDenied();


                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showPermissionDialog(getString(R.string.permission_camera), getString(R.string
						.permission_camera_hint),true);
                    }
                }).start();
    }
    /**
     * Entry point for scanning, from the tab click or from init with pos 2; only a grant opens the
     * scan tab.
     */
    private void checkCameraAndScan() {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        findOnDenied=false;
                        DebugLog.logInfo("  onGranted");
                        showScanTab();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        DebugLog.logInfo("  onDenied");
                       // Both branches call showFindTab: true shows the find fragment at once,
                       // false asks again for camera and location.
                       if (findOnDenied){
                           showFindTab(true);
                       }else {
                           showFindTab(false);
                       }
                       findOnDenied=false;
                    }
                }).start();
    }
    /**
     * Always builds a new capture fragment and switches with isBack true, so the previous current
     * fragment is removed rather than hidden; the layout depends on whether MainActivity opened
     * the screen.
     */
    private void showScanFragment() {
       if (!TextUtils.isEmpty(fromActivity)&& MainActivity.class.getSimpleName().equals(fromActivity)){
           scanFragment = com.xuexiang.xqrcode.XQRCode.getCaptureFragment(R.layout.fragment_device_add_scan1);
       }else {
           scanFragment = com.xuexiang.xqrcode.XQRCode.getCaptureFragment(R.layout.fragment_device_add_scan);
       }
        scanFragment.setAnalyzeCallback(analyzeCallback);
        switchFragment(scanFragment, true);
    }

    /**
     * The vendor's code hosts and the hosts of the app's own pages: the backend's, and the learning
     * analysis page's, whose address AnalysisOfLearningActivity prints as a code.
     */
    private boolean isTrustedHost(String url){
        // Only the parsed host is compared, so path and query are ignored; text without a scheme
        // has a null host, and every comparison then returns false.
        String host = Uri.parse(url).getHost();
        return "www.vendor.example".equals(host) || "study.vendor.example".equals(host)
                || Uri.parse(ApiUrls.getBaseUrl()).getHost().equals(host)
                || Uri.parse(ApiUrls.host(ApiUrls.debugMode ? "http://test.learning.example/" : "https://learning.example:8443/")).getHost().equals(host);
    }

    /**
     * The scanned or extracted text becomes the message; button 0 also calls reLayout, which is
     * empty here, and every button restarts scanning.
     */
    private void showErrorDialog(String result){
        MessageDialog messageDialog = new MessageDialog(this, result, 0);
        messageDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                if (index == 0) {
                    reLayout();
                }
                showScanFragment();
            }
        });

        messageDialog.show();
    }
    /**
     * Reuses an existing capture fragment and re-attaches the callback; switching with isBack
     * false only hides the find fragment, so it keeps its state.
     */
    private void showScanTab() {
        ivFindDevice.setSelected(false);
        ivScanAddDevice.setSelected(true);

        ivFindDevice.setImageResource(R.drawable.icon_find_bluetooth_uncheck);
        ivScanAddDevice.setImageResource(R.drawable.icon_scan_check);
        tvFindDevice.setTextColor(getResources().getColor(R.color.mainTextBlack));
        tvScanAddDevice.setTextColor(getResources().getColor(R.color.mainText));
        if (scanFragment == null) {
            if (!TextUtils.isEmpty(fromActivity)&& MainActivity.class.getSimpleName().equals(fromActivity)){
                scanFragment = com.xuexiang.xqrcode.XQRCode.getCaptureFragment(R.layout.fragment_device_add_scan1);
            }else {
                scanFragment = com.xuexiang.xqrcode.XQRCode.getCaptureFragment(R.layout.fragment_device_add_scan);
            }
            scanFragment.setAnalyzeCallback(analyzeCallback);
        }else {
            scanFragment.setAnalyzeCallback(analyzeCallback);
        }
        switchFragment(scanFragment, false);
    }
    /**
     * Always marks the find tab as selected. With fromMenu true it shows the cached find fragment;
     * with false it asks for camera and location instead of switching.
     */
    private void showFindTab(boolean fromMenu) {
        ivFindDevice.setSelected(true);
        ivScanAddDevice.setSelected(false);
        ivFindDevice.setImageResource(R.drawable.icon_find_bluetooth_check);
        ivScanAddDevice.setImageResource(R.drawable.icon_scan_uncheck);
        tvFindDevice.setTextColor(getResources().getColor(R.color.mainText));
        tvScanAddDevice.setTextColor(getResources().getColor(R.color.mainTextBlack));
        if (fromMenu){
            if (findFragment == null) {
                findFragment = new AddByFindFragment();
            }
            switchFragment(findFragment,false);
        }else {
            requestCameraAndLocation();
        }
    }

    /**
     * Any answer records the device as selectedDevice and reopens the scanner. Index 0 starts
     * WifiConfigActivity under request code 51 with the device's smart GUID, and index 2 closes
     * the screen with the result.
     */
    private void showWifiConfigDialog(final Device device) {
        MessageDialog messageDialog = new MessageDialog(this, getString(R.string.device_added_wifi_config), getString(R.string.into_wifi_config_hint),
                getString(R.string.need_not_config), getString(R.string.go_to_config), 1);
        messageDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                selectedDevice=device;
                if (index == 0) {
                    Intent intent = new Intent(mContext, WifiConfigActivity.class);
                    intent.putExtra("device_id", device.getSmartGuid());
                    startActivityForResult(intent, 51);
                }else if (index==2){
                    finishWithResult();
                }
                showScanFragment();
            }
        });
        messageDialog.show();
    }

    /**
     * Cancel toasts a hint chosen by fromMenu and closes the whole screen, while the settings
     * button opens the app's system settings and leaves the screen open.
     */
    public void showPermissionDialog(String title,String content,boolean fromMenu) {
        View view = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        permissionDialog = DialogFactory.createCenteredDialogWithMargin(this, view, true, 50);
        TextView tvDialogCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSetting = (TextView) view.findViewById(R.id.tv_dialog_setting);
        TextView tvDialogHint = (TextView) view.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
        TextView tvTitle=view.findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        tvDialogHint.setText(content);
        tvTitle.setText(title);
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                if (fromMenu){
                    showLongToast(R.string.please_camera_permission);
                }else {
                    showLongToast(R.string.please_open_location_permission);
                }
               finish();
            }
        });
        tvDialogSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CommonUtils.buildAppSettingsIntent(mContext));
                permissionDialog.cancel();

            }
        });
        permissionDialog.show();
    }
    /**
     * With isBack true the current fragment is removed first. With no current fragment the target
     * is simply added. Otherwise the transaction commits only when the class changes or isBack is
     * set, e.g. find to scan hides find and adds scan. A same-class switch without isBack commits
     * nothing, yet currentFragment still changes.
     */
    public void switchFragment(Fragment to, boolean isBack) {
        if (to == null)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        if (isBack)
            transaction.remove(currentFragment);
        if (currentFragment == null)
            transaction.add(R.id.layout_content, to).commit();
        else if (!currentFragment.getClass().equals(to.getClass()) || isBack) {
            if (to.isAdded())
                transaction.hide(currentFragment).show(to);
            else
                transaction.hide(currentFragment).add(R.id.layout_content, to);
            transaction.commitAllowingStateLoss();
        }
        currentFragment = to;
        if (currentFragment instanceof AddByFindFragment) {
            // Records which kind of fragment was shown last, under a key per tab.
            PropertiesUtil.saveProperty(this, "AddDevice2", "SearchBluetoothDevice", "查找蓝牙设备");
        } else if (currentFragment instanceof com.xuexiang.xqrcode.ui.CaptureFragment) {
            PropertiesUtil.saveProperty(this, "AddDevice1", "Scan", "扫码添加设备");
        }
    }
}
