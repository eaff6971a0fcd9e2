/*
 * Lists a user's custom pictures for one device, lets the user pick a copy count from 1 to 5, and
 * pushes a chosen picture to a connected G5SE printer or clears it from the device. Two presenters
 * fetch, set and delete the server-side picture records and report back through the listener
 * callbacks, which refill the shared pics list and its adapter. Device work goes through the
 * static GTX API: a picture is loaded with Glide, dithered and sent with setPic, and the server is
 * told through setDevicePreview only after the device accepts it. When no matching device is
 * connected, ConnectDeviceActivity is launched, and pendingAction plus selectedIndex carry the
 * interrupted step into onActivityResult.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.DeviceCustomPicAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.DeviceCustomPic;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.listener2.SimpleCallback;
import cn.quavero.XGWangYi.callback.BookmarkListener;
import cn.quavero.XGWangYi.callback.UploadListener;
import cn.quavero.XGWangYi.presenter.CustomPicListPresenter;
import cn.quavero.XGWangYi.presenter.SetCustomPicPresenter;
import cn.quavero.XGWangYi.task.DitherTask;
import cn.quavero.XGWangYi.ui.print.WarningActivity;
import cn.quavero.XGWangYi.ui.video.MediaPlayerActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.ButtonNumber;
import cn.quavero.XGWangYi.view.StaggeredItemSpacingDecoration;
import cn.quavero.XGWangYi.view.TwoButtonDialog;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceStateListener;
import cn.quavero.gtx.listener.OnImageToDitherListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class G5SEPicListActivity extends BaseActivity implements BookmarkListener, UploadListener {
    /**
     * Device GUID from the launching intent; it is replaced by the GUID returned from the connect
     * screen after a reconnect.
     */
    String deviceId;
    ImageView ivBack;
    TextView tvTitle;
    ImageView ivGuid;
    ButtonNumber ivReduce;
    TextView edtNum;
    ButtonNumber ivAddNum;
    TextView tvHint;
    DeviceCustomPicAdapter picAdapter;
    SetCustomPicPresenter setPicPresenter;
    TextView btnAddPic;
    CustomPicListPresenter devicePicPresenter;
    User user;
    RecyclerView rcvPic;
    /**
     * Only cleared and refilled, never reassigned after init, so the instance passed to the
     * adapter's constructor is the one that changes.
     */
    List<DeviceCustomPic> pics;
    StaggeredGridLayoutManager layoutManager;
    Dialog progressDialog, guideDialog;
    /**
     * Raised by the Bluetooth state cases 3, 4, 5 and 9 and consumed once by
     * onPrinterStateChanged, where it selects the LOW_BATTERY state before being reset.
     */
    boolean deviceDisconnected;
    String ditherImagePath;
    /**
     * The copy buttons keep printCount between 1 and 5, though onBookmarked copies it straight
     * from the server; selectedIndex is the position last tapped or long-pressed and is read by
     * the set, clear and delete steps.
     */
    int printCount = 1, selectedIndex;
    String videoUrl;
    /**
     * Holds one of "", "setPic", "addPic" or "clearPic"; it records which step to resume after
     * ConnectDeviceActivity returns and how onBookmarked should scroll after a reload.
     */
    String pendingAction = "";
    /**
     * Built once in init and shared by both clear paths, so a successful device clear always
     * continues with deleting the server record.
     */
    OnCodeListener clearPicListener;

    /**
     * Handles the picture-list response: a positive code refreshes the help video URL when one is
     * given and, when a list is present, replaces pics, scrolls according to pendingAction, picks
     * up the print count and toggles the add button.
     */
    @Override
    public void onBookmarked(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            if (!TextUtils.isEmpty(decryptionData.videoUrl)) {
                videoUrl = decryptionData.videoUrl;
            }
            if (decryptionData.userPrintPreviewList != null) {
                pics.clear();
                pics.addAll(decryptionData.userPrintPreviewList);
                picAdapter.notifyDataSetChanged();
                // pendingAction is not reset here, so any later reload made while it still reads
                // setPic or addPic repeats the same scroll.
                if ("setPic".equals(pendingAction)) {
                    rcvPic.scrollToPosition(0);
                }
                if ("addPic".equals(pendingAction)) {//滑动到最后
                    rcvPic.scrollToPosition(pics.size());
                    DebugLog.logMessage("滑动到最后");
                }
                // Every item with a non-zero sort overwrites printCount, so when several such
                // items exist the last one in list order decides; with none, the current count
                // stays. Example: sorts 0, 2, 1 with counts 1, 3, 4 leave printCount at 4.
                for (DeviceCustomPic item : pics) {
                    if (item.getSort() != 0) {
                        printCount = item.getPrintCount();
                        edtNum.setText("" + printCount);
                        updateCopiesButtons();
                    }
                }
                // Ten or more pictures hide the add button; nine or fewer show it.
                if (pics.size() > 9) {
                    btnAddPic.setVisibility(View.GONE);
                } else {
                    btnAddPic.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Treats a positive code as a finished delete: it confirms with a toast, records the event
     * through PropertiesUtil and reloads the list so the removed picture disappears.
     */
    @Override
    public void onUploadStarted(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            showLongToast(R.string.delete_success);
            PropertiesUtil.saveProperty(G5SEPicListActivity.this, "G5SE删除设置的图片", "删除设置的图片", "删除设置的图片成功");
            loadUserPreviews();
        }
    }

    /**
     * A positive code reloads the list and then opens the animated guide dialog, which refuses to
     * open a second copy while one is showing.
     */
    @Override
    public void onUploadFinished(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            loadUserPreviews();
            showGuideDialog();
        }
    }

    /**
     * Failure callback; it closes the loading dialog before reporting the error, so the
     * non-cancelable dialog does not stay on screen.
     */
    @Override
    public void error(Throwable e) {
        hideProgress();
        CommonUtils.showRequestError(mContext, e);
    }

    /**
     * Reuses the dialog created in init and builds a new non-cancelable one only if none exists
     * yet.
     */
    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogFactory.createNonCancelableLoadingDialog(mContext);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.cancel();
    }

    /**
     * Wires up the screen: it reads device_id from the intent, attaches both presenters to this
     * activity, starts the first list load and sets up the two-column staggered grid around the
     * shared pics list.
     */
    @Override
    protected void init() {
        tvTitle.setText(getString(R.string.custome_pic_title));
        edtNum.setText("" + printCount);
        devicePicPresenter = new CustomPicListPresenter();
        devicePicPresenter.attachView(this);
        setPicPresenter = new SetCustomPicPresenter();
        setPicPresenter.attachView(this);
        progressDialog = DialogFactory.createNonCancelableLoadingDialog(mContext);
        deviceId = getIntent().getStringExtra("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            finish();
        }
        loadUserPreviews();
        pics = new ArrayList<>();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rcvPic.setLayoutManager(layoutManager);
        picAdapter = new DeviceCustomPicAdapter(pics);
        rcvPic.setAdapter(picAdapter);
        rcvPic.addItemDecoration(new StaggeredItemSpacingDecoration(this, 5));
        // The full-screen guide is shown only while the stored flag reads false, and the flag is
        // written true straight after, so only a visit made before it was set sees the guide.
        if (!PreferenceStore.isFirstCustomPic(mContext)) {
            showFirstGuideDialog();
        }
        PreferenceStore.setFirstCustomPic(mContext, true);
        // Shared by both clear paths: when the device reports the picture cleared, the matching
        // server record is deleted; a failed clear only logs and leaves the server list unchanged.
        clearPicListener = new OnCodeListener() {
            @Override
            public void returnResult(int i) {
                if (i == GTXKey.RESULT.SEND_SUCCESS) {//清楚自定义图片成功
                    DebugLog.logMessage("清空设备内置图片成功");
                    deleteUserPreview();
                } else {
                    DebugLog.logMessage("清空设备内置图片失败");

                }
            }
        };
    }


    /**
     * Opens the guide dialog that plays the bundled animation once; the early return stops
     * repeated successful uploads from stacking dialogs.
     */
    public void showGuideDialog() {
        if (guideDialog != null && guideDialog.isShowing()) return;
        View view = getLayoutInflater().inflate(R.layout.dialog_guid_custome_pic, null);
        guideDialog = DialogFactory.createCenteredDialogWithMargin(this, view, true, 50);
        TextView tvKown = (TextView) view.findViewById(R.id.tv_kown);
        TextView tvAgain = (ButtonMain) view.findViewById(R.id.tv_again);
        final ImageView ivGuidDevice = (ImageView) view.findViewById(R.id.iv_guid_device);
        // Returning false from both callbacks lets Glide still place the image into the view; the
        // only change made is limiting a GIF to a single loop.
        final RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {// GIF才会进
                    ((GifDrawable) resource).setLoopCount(1);
                }
                DebugLog.logMessage("准备加载");
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        };
        RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                .load(R.mipmap.customer_pic_guid);
        requestBuilder.listener(requestListener);
        requestBuilder.into(ivGuidDevice);
        tvKown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.cancel();
            }
        });

        // Loads the same resource again with the same listener, so the animation plays for one
        // more loop.
        tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                        .load(R.mipmap.customer_pic_guid);
                requestBuilder.listener(requestListener);
                requestBuilder.into(ivGuidDevice);
            }
        });
        guideDialog.show();
    }

    /**
     * Confirms setting the tapped picture on the device. Index 0 only closes the dialog, while 1
     * or 2 proceed. With a G5SE connected, the picture is loaded as a bitmap and handed to
     * setDevicePic; otherwise the connect screen opens with request code 11 and the step resumes
     * in onActivityResult.
     */
    public void showSetPicDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(this, getString(R.string.sure_set_custom_pic), getString(R.string.cancel), getString(R.string.str_i_konw), true);
        dialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                if (index == 0) {
                    dialog.cancel();
                } else if (index == 2 || index == 1) {
                    dialog.cancel();
                    pendingAction = "setPic";
                    // The device name must match exactly; any other connected printer counts as
                    // not connected here.
                    if (GTX.getConnectDevice() != null && "QUAVERO G5SE".equals(GTX.getConnectDevice().getName())) {
                        // Registered before sending, so a disconnect during the transfer stops the
                        // GTX tasks and closes the progress dialog.
                        GTX.setDeviceStateListener(deviceStateListener);
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
                        requestBuilder.load(pics.get(selectedIndex).getImageUrl());
                        requestBuilder.apply(new RequestOptions()
                                .placeholder(R.mipmap.pic_default)
                                .error(R.mipmap.pic_default));
                        // The SimpleTarget overrides only onResourceReady, so if the image fails
                        // to load nothing is sent and setDevicePic never runs.
                        requestBuilder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                setDevicePic(bitmap);
                            }
                        });
                    } else {
                        // Passes type 2 and the stored device looked up by deviceId as JSON;
                        // request code 11 routes the answer back to the resume branch in
                        // onActivityResult.
                        Intent intent = new Intent(G5SEPicListActivity.this, ConnectDeviceActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("json", DeviceUtils.getDeviceByGuid(mContext, deviceId).toJson());
                        startActivityForResult(intent, 11);
                    }
                }
            }
        });
        dialog.setCloseVisible(false);
        dialog.show();
    }


    /**
     * Handles results from the two screens this activity starts. Nothing happens unless the result
     * is RESULT_OK and the network service check passes, so a cancelled upload or reconnect leaves
     * pendingAction as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (!CommonUtils.isServiceAvailable(this)) return;
        // Code 49 comes back from the upload screen; forcing pendingAction to addPic makes the
        // following onBookmarked scroll to the end.
        if (requestCode == 49) {
            DebugLog.logMessage("上传成功刷新图片集合" + pendingAction);
            pendingAction = "addPic";
            loadUserPreviews();
        }
        // Code 11 comes back from the connect screen. A result extra of 1, checked again against
        // the live GTX connection, resumes whichever step pendingAction names, using the
        // selectedIndex saved before leaving.
        if (requestCode == 11) {
            int result = data.getIntExtra("result", -1);
            if (result == 1) {
                if (GTX.getConnectDevice() != null && "QUAVERO G5SE".equals(GTX.getConnectDevice().getName())) {
                    // The connect screen may report a different GUID, which then replaces deviceId
                    // for every later server request.
                    deviceId = data.getStringExtra("device_id");
                    DebugLog.logMessage("连接设备后回来：" + deviceId + " 功能：" + pendingAction);
                    if ("setPic".equals(pendingAction)) {
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
                        requestBuilder.load(pics.get(selectedIndex).getImageUrl());
                        requestBuilder.apply(new RequestOptions()
                                .placeholder(R.mipmap.pic_default)
                                .error(R.mipmap.pic_default));
                        requestBuilder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                setDevicePic(bitmap);
                            }
                        });
                    }

                    if ("clearPic".equals(pendingAction)) {
                        // Only a picture with a positive sort is cleared on the device;
                        // clearPicListener then removes the server record.
                        if (pics.get(selectedIndex).getSort() > 0) {
                            showShortToast("正在清除设备自定义图片，请稍候");
                            DebugLog.logMessage("onActivityResult 清楚自定义图片");
                            GTX.clerDevicePic(pics.get(selectedIndex).getSort(), clearPicListener);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void findViewById() {

    }

    /**
     * Attaches all click, long-press and scroll handlers; it must run after init because
     * picAdapter is created there.
     */
    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivGuid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpVideo();
            }
        });

        // Add stops at 5 and reduce stops at 1; tvHint appears only after an actual change, and
        // updateCopiesButtons runs either way to grey a button at its limit. Example: from 4, one
        // press gives 5 and greys add, and a further press changes nothing.
        ivAddNum.setOnButtonListener(new SimpleCallback() {
            @Override
            public void onDone() {
                if (printCount < 5) {
                    printCount++;
                    edtNum.setText("" + printCount);
                    tvHint.setVisibility(View.VISIBLE);
                }
                updateCopiesButtons();
            }
        });

        ivReduce.setOnButtonListener(new SimpleCallback() {
            @Override
            public void onDone() {
                if (printCount > 1) {
                    printCount--;
                    edtNum.setText("" + printCount);
                    tvHint.setVisibility(View.VISIBLE);
                }
                updateCopiesButtons();
            }
        });
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is stored before the dialog opens, since every later step of
                // setting the picture reads pics.get(selectedIndex).
                selectedIndex = position;
                showSetPicDialog();
            }
        });
        //长按删除图片
        picAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only pictures with imageType 1 can be deleted and any other type gets a toast
                // instead; returning true consumes the long press.
                if (pics.get(position).getImageType() == 1) {
                    selectedIndex = position;
                    showDeleteDialog();
                } else {
                    showLongToast("默认图片模板不能删除哦");
                }
                return true;
            }
        });

        btnAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload screen answers under request code 49, where the list is reloaded and
                // scrolled to its end.
                pendingAction = "addPic";
                Intent intent = new Intent(G5SEPicListActivity.this, G5SEPicUpLoadActivity.class);
                startActivityForResult(intent, 49);
            }
        });

        // When scrolling stops with item 1 as the first visible item of either column,
        // invalidateSpanAssignments lets the staggered grid reassign spans so the columns near the
        // top are repacked. The two-element array matches the span count of 2 set in init.
        rcvPic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] visiblePosition = new int[2];
                layoutManager.findFirstVisibleItemPositions(visiblePosition);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (visiblePosition[0] == 1 || visiblePosition[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
    }


    /**
     * Matches the copy buttons' images to the current printCount, which is 1 at start-up.
     */
    @Override
    protected void reLayout() {
        updateCopiesButtons();
    }

    /**
     * Order matters here: the layout and user must exist before init, and init must create
     * picAdapter before setListener attaches handlers to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setContentView(R.layout.activity_custome_pic_list);
        ButterKnife.bind(this);
        user = UserSession.getInstance().getCurrentUser(mContext);
        init();
        findViewById();
        setListener();
        reLayout();
        super.onCreate(savedInstanceState);
    }

    /**
     * Stops all GTX tasks when the screen is destroyed, including any transfer started by
     * setDevicePic.
     */
    @Override
    protected void onDestroy() {
        GTX.stopAllTask();
        super.onDestroy();
    }

    /**
     * Sends a picture to the device in stages. DitherTask runs first, and a null result aborts.
     * Otherwise GTX.doImageToDither produces a file path, which GTX.setPic sends with the current
     * printCount. Only a send success moves on to setDevicePreview, which records the choice on
     * the server, and each failure branch closes the progress dialog.
     */
    public void setDevicePic(final Bitmap bitmap) {
        showShortToast("正在设置自定义图片,请稍侯");
        showProgress();
        DitherTask ditherTask = new DitherTask(mContext, bitmap, null, null);
        ditherTask.execute();
        ditherTask.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
            @Override
            public void onProcessResult(Bitmap result) {
                if (result != null) {
                    GTX.doImageToDither(new OnImageToDitherListener() {
                        @Override
                        public void returnResult(String path, Bitmap ditheredBitmap, int state) {
                            if (state == GTXKey.RESULT.COMMON_SUCCESS) {
                                ditherImagePath = path;
                                GTX.setPic(ditherImagePath, 0, printCount, new OnCodeListener() {
                                    @Override
                                    public void returnResult(final int i) {
                                        // The send result is posted to the UI thread before any
                                        // toast or dialog change.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (i == GTXKey.RESULT.SEND_SUCCESS) {
                                                    showLongToast("设备自定义图片设置成功");
                                                    setDevicePreview();
                                                } else if (i == -1006) {
                                                    showLongToast("图片超过限制80K");
                                                    hideProgress();
                                                } else if (i == -1007) {
                                                    hideProgress();
                                                    Toast.makeText(mContext, "图片资源不存在", Toast.LENGTH_LONG).show();
                                                } else {
                                                    showLongToast("设置失败");
                                                    hideProgress();
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                // A failed dither shows the raw state code as the toast text.
                                showShortToast(state + "");
                                hideProgress();
                            }
                        }
                    }, bitmap, null, 576, true);
                } else {
                    hideProgress();
                }
            }
        });
    }

    //删除图片预览
    public void deleteUserPreview() {
        // Builds the request to delete the selected picture's record for this device and sends it
        // through setPicPresenter.getCustomPic; selectedIndex must still point at the picture
        // being removed.
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "DelUserPrintPreview";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.imageId = pics.get(selectedIndex).getImageId();
        parameter.smartGuid = deviceId;
        setPicPresenter.getCustomPic(parameter);
    }

    //获取图片预览
    public void loadUserPreviews() {
        // Builds the list request from the logged-in user's id and token plus deviceId. It is
        // called at start-up, after request code 49 and from both upload callbacks.
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "GetUserPrintPreview";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.smartGuid = deviceId;
        parameter.platform = CommonUtils.getPlatformName((Context) this);
        parameter.smartGuid = deviceId;
        devicePicPresenter.loadCustomPicList(parameter);
    }

    public void showHelpVideo() {
        // Counts the tap through PropertiesUtil, then plays videoUrl only if onBookmarked has
        // supplied one and the network check passes; otherwise a toast explains why.
        PropertiesUtil.saveProperty(G5SEPicListActivity.this, "G5SE自定义图片帮助", "G5SE自定义图片帮助", "点击G5SE自定义图片帮助的次数");
        if (TextUtils.isEmpty(videoUrl)) {
            showShortToast("暂无实例视频");
            return;
        }
        if (CommonUtils.isServiceAvailable(mContext)) {
            Intent intent = new Intent(this, MediaPlayerActivity.class);
            intent.putExtra("data", videoUrl);
            startActivity(intent);
        } else {
            showShortToast(R.string.network_error);
        }
    }

    public void setDevicePreview() {
        // Records on the server that the selected picture is now set on the device, along with the
        // chosen printCount; three built-in template names also each log their own usage event
        // first.
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "SetDevicePrintPreview";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.smartGuid = deviceId;
        parameter.imageId = pics.get(selectedIndex).getImageId();
        parameter.printCount = printCount;
        if (pics.get(selectedIndex).getImageName().equals("田字格")) {
            PropertiesUtil.saveProperty(G5SEPicListActivity.this, "G5SE设置田字格", "设置田字格", "G5SE设置田字格的次数");
        }
        if (pics.get(selectedIndex).getImageName().equals("四线格")) {
            PropertiesUtil.saveProperty(G5SEPicListActivity.this, "G5SE设置四线格", "设置四线格", "G5SE设置四线格的次数");
        }
        if (pics.get(selectedIndex).getImageName().equals("待办清单")) {
            PropertiesUtil.saveProperty(G5SEPicListActivity.this, "G5SE设置待办清单", "设置待办清单", "G5SE设置待办清单的次数");
        }
        setPicPresenter.setCustomPic(parameter);
    }

    /**
     * Deletes the long-pressed picture. A positive sort means the picture is first cleared on the
     * device by that sort value, which needs a connected G5SE; without one, the connect screen
     * opens and onActivityResult resumes the clear. A sort of 0 or less skips the device and
     * deletes the server record directly.
     */
    public void showDeleteDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(G5SEPicListActivity.this, getString(R.string.delete_custome_pic), getString(R.string.cancel), getString(R.string.sure2), true);
        dialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                if (index == 0) {
                    dialog.cancel();
                } else if (index == 2 || index == 1) {
                    pendingAction = "clearPic";
                    if (pics.get(selectedIndex).getSort() > 0) {
                        if (GTX.getConnectDevice() != null && "QUAVERO G5SE".equals(GTX.getConnectDevice().getName())) {
                            GTX.clerDevicePic(pics.get(selectedIndex).getSort(), clearPicListener);
                            DebugLog.logMessage("清楚自定义图片");
                            // Registered after the clear is sent, so the disconnect handling
                            // covers the rest of the operation.
                            GTX.setDeviceStateListener(deviceStateListener);
                        } else {
                            Intent intent = new Intent(G5SEPicListActivity.this, ConnectDeviceActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("json", DeviceUtils.getDeviceByGuid(mContext, deviceId).toJson());
                            startActivityForResult(intent, 11);
                        }
                    } else {
                        deleteUserPreview();
                    }
                    // The dialog closes on every confirming path, including the one that leaves
                    // for the connect screen.
                    dialog.cancel();
                }
            }
        });
        dialog.setCloseVisible(false);
        dialog.show();
    }

    /**
     * Full-screen guide for a first visit: tapping the picture closes it and opens the help video,
     * while the confirm text only closes it.
     */
    public void showFirstGuideDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_guid_custom_pic2, null);
        final Dialog dialog = DialogFactory.createFullScreenDialog(this, view, true);
        TextView tvKown = (TextView) view.findViewById(R.id.tv_kown);
        ImageView ivGuidDialog = (ImageView) view.findViewById(R.id.iv_guid_dialog);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showHelpVideo();
            }
        };
        tvKown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ivGuidDialog.setOnClickListener(l);
        dialog.show();
    }

    /**
     * Greys the reduce button at 1 and the add button at 5 and restores the normal selectors
     * otherwise, matching the range the copy buttons enforce; values outside that range fall into
     * the last branch.
     */
    public void updateCopiesButtons() {
        if (printCount == 1) {//不能再少了
            ivReduce.setImageResource(R.mipmap.icon_copies_reduce_check_uncheck);
            ivAddNum.setImageResource(R.drawable.button_paper_add_selector);
        } else if (printCount == 5) {//不能在多
            ivAddNum.setImageResource(R.mipmap.icon_copies_add_check_uncheck);
            ivReduce.setImageResource(R.drawable.button_paper_reduce_selector);
        } else {
            ivReduce.setImageResource(R.drawable.button_paper_reduce_selector);
            ivAddNum.setImageResource(R.drawable.button_paper_add_selector);
        }
    }


    /**
     * Device listener registered before a set or clear. Bluetooth events 3, 4, 5 and 9 raise
     * deviceDisconnected; event 5 also stops all GTX tasks and, on the UI thread, reports the
     * disconnect and closes the progress dialog.
     */
    private final OnDeviceStateListener deviceStateListener = new OnDeviceStateListener() {
        @Override
        public void onBlueToothStateChanged(int state) {
            Log.i("GTX", "onBlueToothStateChanged:" + state);
            switch (state) {
                // Case 3 has no break and falls into case 4, so a successful connect also sets the
                // flag.
                case 3://设备已连接
                    DebugLog.logInfo("设备连接成功");
                case 4:
                    deviceDisconnected = true;
                    break;
                case 5://设备断开连接
                    GTX.stopAllTask();
                    deviceDisconnected = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShortToast("设备已断开连接");
                            hideProgress();
                        }
                    });
                    break;
                case 9:
                    deviceDisconnected = true;
                    break;
            }
        }

        // Forwards every printer state to WarningActivity as an int array holding a device state
        // and the given code. The device state is NORMAL_BATTERY unless state is at most 71 and
        // the flag was set; in that case it is LOW_BATTERY once and the flag is cleared. Example:
        // after a case 5 event, state 60 gives LOW_BATTERY, and a second state 60 gives
        // NORMAL_BATTERY.
        @Override
        public void onPrinterStateChanged(int state, int code, String msg) {
            int deviceState = GTXKey.DEVICE_STATE.NORMAL_BATTERY;
            if (state <= 71) {
                if (deviceDisconnected) {
                    deviceState = GTXKey.DEVICE_STATE.LOW_BATTERY;
                    deviceDisconnected = false;
                }
            }
            try {
                Intent intent = new Intent(mContext, WarningActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("device_state",
                        new int[]{deviceState, code});
                if (mContext != null) {
                    mContext.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                DebugLog.logInfo("activityNotFound");
            }
        }
    };
}
