/*
 * Screen for creating a subscription account, or editing one passed in as JSON under
 * SUBSCRIPTION_ACCOUNT_EXTRA. onCreate binds the views, then init loads the user, requests the
 * type list through SubscriptionPresenter and prefills the fields in edit mode, and setListener
 * wires the inputs. The presenter's results come back through the RoomListener methods:
 * onRoomCreated gets the type list, onRoomJoined the create result and onRoomLeft the edit result.
 * Every handler shares logoUrl, selectedTypeIndex, subscribeTypes and modified, and
 * refreshSubmitButton recomputes whether submit is enabled from them after each change. A
 * successful save finishes with RESULT_OK and is_need_update set to true.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.SubscribeTypeAdapter2;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscribeType;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.h.b.subscription.SubscriptionPresenter;
import cn.quavero.XGWangYi.callback.RoomListener;
import cn.quavero.XGWangYi.task.ImageUploadTask;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateSubscribAccountActivity extends BaseActivity implements RoomListener {

    LinearLayout layoutAddLogo;
    EditText edtSubscriptionName;
    TextView edtSubscriptionType;
    EditText edtSubscriptionInfo;
    ButtonMain btnCreate;
    TextView tvTitle;
    ImageView ivBack;
    ImageView ivSubscriptionType;
    ImageView ivSubscriptionLogo;
    TextView tvNum;
    TextView tvEditOnce;
    TextView tvCount;
    Dialog progressDialog;
    /**
     * Stays empty until an upload callback or the edit-mode prefill sets it. refreshSubmitButton
     * keeps submit disabled while it is empty.
     */
    String logoUrl;//输入的logo地址 用于提交到服务器

    List<SubscribeType> subscribeTypes;
    /**
     * Position of the chosen type within subscribeTypes. -1 means nothing is chosen, which keeps
     * submit disabled. It is set by the type dialog or, in edit mode, by onRoomCreated matching
     * the account's type.
     */
    int selectedTypeIndex = -1;

    SubscriptionPresenter presenter;
    User user;
    /**
     * A non-null value switches init, reLayout, the submit handler and error into edit behaviour.
     */
    SubscriptionAccount account;//进入编辑状态

    /**
     * Intent extra key whose value is the account serialized as JSON. An absent or empty value
     * means create mode.
     */
    public static String SUBSCRIPTION_ACCOUNT_EXTRA = "SubscriptionAccountData";

    /**
     * Left empty because ButterKnife.bind in onCreate assigns the view fields.
     */
    @Override
    protected void findViewById() {

    }

    /**
     * Handles the create result. Any positive code counts as success and closes the screen with
     * is_need_update set. Otherwise the server's result text is shown.
     */
    @Override
    public void onRoomJoined(HttpReturnData.DecryptionData data) {
        if (data.code > 0) {
            DebugLog.logInfo(" createSubscriptionResult  " + data.code);
            showLongToast(R.string.create_subscription_success);
            Intent intent = new Intent();
            intent.putExtra("is_need_update",true);
            setResult(RESULT_OK,intent);
            finish();
        } else {
            showLongToast(data.result);
        }
    }

    /**
     * The failure toast appears only in create mode. In both modes the loading dialog is
     * cancelled.
     */
    @Override
    public void error(Throwable e) {
        if (account == null) {
            showShortToast(R.string.create_subscription_fail);
        }
        if (null != progressDialog) {
            progressDialog.cancel();
        }
    }

    @Override
    public void hideProgress() {
        if (null != progressDialog) {
            progressDialog.cancel();
        }
    }

    /**
     * Starts false and only user actions set it. The text watchers are attached in setListener
     * after init has prefilled the fields, so a freshly opened edit screen keeps submit disabled
     * until something changes.
     */
    boolean modified;//是否修改
    /**
     * Must run after ButterKnife.bind, because it writes to the bound views.
     */
    @Override
    protected void init() {
        user = UserSession.getInstance().getCurrentUser(this);//获取登录信息
        presenter = new SubscriptionPresenter();
        presenter.attachView(this);
        presenter.loadSubscribeTypes(user.getUserId(), user.getLoginToken());
        subscribeTypes = new ArrayList<>();
        progressDialog = DialogFactory.createLoadingDialog(this);
        String accountData = getIntent().getStringExtra(SUBSCRIPTION_ACCOUNT_EXTRA);
        if (!TextUtils.isEmpty(accountData)) {
            account = JsonUtils.jsonStrToObject(accountData, SubscriptionAccount.class);
            edtSubscriptionName.setText(account.getMsName());
            // Shows the numeric type ID until onRoomCreated replaces it with the matching type's
            // name.
            edtSubscriptionType.setText(account.getMsType() + "");
            edtSubscriptionInfo.setText(account.getMsSynopsis() + "");
            logoUrl = account.getMsLogo();
            // The counter shows current length over the limit, so a 4-character name shows 4/10.
            if(!TextUtils.isEmpty(account.getMsName())){
                tvCount.setText(account.getMsName().length()+"/10");
            }

            if(!TextUtils.isEmpty(account.getMsSynopsis())){
                tvNum.setText(account.getMsSynopsis().length()+"/60");
            }
            // Loads the existing logo cropped to a circle, with the default head icon shown until
            // it arrives.
            RequestBuilder<Drawable> dRequestBuilder = Glide.with(this).load(account.getMsLogo());
            RequestOptions dOptions = new RequestOptions().placeholder(R.mipmap.icon_default_head).circleCrop();
            dRequestBuilder.apply(dOptions);
            dRequestBuilder.into(ivSubscriptionLogo);
            // Hides the add-logo placeholder because a logo already exists.
            layoutAddLogo.setVisibility(View.GONE);
            ivSubscriptionLogo.setVisibility(View.VISIBLE);
        }

        reLayout();
    }

    /**
     * Handles the edit result. Code 1 closes the screen with is_need_update set, and -3 shows the
     * change_the_name_once_a_year message. Any other code shows the server's result text.
     */
    @Override
    public void onRoomLeft(HttpReturnData.DecryptionData data) {
        DebugLog.logMessage("updateSubscriptionResult:" + data.toJson());
        switch (data.code) {
            case 1: //修改成功
                showShortToast(R.string.edit_success);
                Intent intent = new Intent();
                intent.putExtra("is_need_update",true);
                setResult(RESULT_OK,intent);
                DebugLog.logInfo(" isNeedUpdate ");
                finish();
                break;
            case -3://编辑未够一年
                showShortToast(R.string.change_the_name_once_a_year);
                break;
            default:
                showLongToast(data.result);
                break;
        }
    }

    /**
     * Handles an image returned under request code 6 with the same upload-and-preview steps as
     * pickLogo's onSuccess.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (!CommonUtils.isServiceAvailable(this)) return;
        switch (requestCode) {
            case 6://选择logo
                File file = null;
                List<String> mSelected = data.getStringArrayListExtra("result");
                // Only the last path in the result list is kept.
                for (String s : mSelected) {
                    file = new File(s);
                }
                if (file != null) {
                    modified = true;
                    layoutAddLogo.setVisibility(View.GONE);
                    ivSubscriptionLogo.setVisibility(View.VISIBLE);
                    refreshSubmitButton();
                    // inJustDecodeBounds makes decodeFile read only the image dimensions into
                    // options, without allocating a bitmap.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // Appending the current time in milliseconds gives each upload a different
                    // name.
                    ImageUploadTask task = new ImageUploadTask(true, "SubscriptionLogo" + System.currentTimeMillis());
                    task.execute(new String[]{file.getAbsolutePath()});
                    task.setUploadCallback(new ImageUploadTask.UploadCallback() {
                        @Override
                        public void onResult(String url) {
                            // An empty url counts as a failed upload and leaves logoUrl at its
                            // previous value. If no logo was set before, submit stays disabled.
                            if (!TextUtils.isEmpty(url)) {
                                logoUrl = url;
                                showLongToast("上传成功");
                            } else {
                                showLongToast("logo上传失败");
                            }
                            refreshSubmitButton();
                        }
                    });

                    // The preview shows the local file at once, whatever the upload result.
                    RequestBuilder<Bitmap> gRequestBuilder = Glide.with(mContext).asBitmap();
                    RequestOptions GOptions = new RequestOptions().placeholder(R.mipmap.icon_default_head).circleCrop();
                    gRequestBuilder.apply(GOptions);
                    gRequestBuilder.load(file);
                    gRequestBuilder.into(ivSubscriptionLogo);
                }
                break;
        }
    }

    /**
     * setContentView must come before ButterKnife.bind so the views exist, and bind must come
     * before init, which writes to them. super.onCreate runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_subscrib_account);
        ButterKnife.bind(this);
        init();
        findViewById();
        setListener();
        super.onCreate(savedInstanceState);
    }

    /**
     * The back key closes with RESULT_OK but no is_need_update extra, unlike a successful save.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In edit mode the button reads re_commit when the intent's type extra is 2, otherwise save.
     * In create mode the button text is left unchanged.
     */
    @Override
    protected void reLayout() {
        if (account != null) {
            int status = getIntent().getIntExtra("type", 0);
            tvTitle.setText(R.string.edit_subscription);
            if (status == 2) {
                btnCreate.setText(R.string.re_commit);
            } else {
                btnCreate.setText(R.string.save);
            }
        } else {
            tvTitle.setText(R.string.create_subscription);
        }
        refreshSubmitButton();
    }

    @Override
    protected void setListener() {
        layoutAddLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点击选择logo
                pickLogo();
            }
        });
        ivSubscriptionLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点击选择logo
                pickLogo();
            }
        });

        btnCreate.setOnClickListener(new View.OnClickListener() {//提交按钮
            @Override
            public void onClick(View view) {
                // Checks in order: rapid repeat taps, service availability, then the enabled state
                // set by refreshSubmitButton.
                if (CommonUtils.isDoubleClick()) return;
                if (!CommonUtils.isServiceAvailable(CreateSubscribAccountActivity.this)) return;
                if (!btnCreate.isBtnEnabled()) return;
                if (account != null) {//提交到服务器
                    // In edit mode, if name, logo, type ID and synopsis all equal the loaded
                    // account, nothing is sent and a not_the_same toast appears. selectedTypeIndex
                    // is used as a list index here, and refreshSubmitButton disables the button
                    // while it is -1.
                    if(edtSubscriptionName.getText().toString().equals(account.getMsName()) &&
                            logoUrl.equals(account.getMsLogo()) &&
                            subscribeTypes.get(selectedTypeIndex).getID()==account.getMsType() &&
                            edtSubscriptionInfo.getText().toString().equals(account.getMsSynopsis())){
                        showShortToast(R.string.not_the_same);
                        return;
                    }
                    updateAccount();
                } else {//新建订阅号
                    createAccount();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        ivSubscriptionType.setOnClickListener(new View.OnClickListener() {//选择订阅类型
            @Override
            public void onClick(View view) {
                // Builds a bottom dialog listing subscribeTypes. It is shown only when the list is
                // non-empty, so a tap before onRoomCreated has filled it shows nothing.
                View linearLayout = getLayoutInflater().inflate(R.layout.dialog_subscription_type_list, null);
                final Dialog dialog = DialogFactory.createBottomDialog(CreateSubscribAccountActivity.this, linearLayout, true);
                RecyclerView rcv = linearLayout.findViewById(R.id.rcv);
                LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rcv.setLayoutManager(manager);
                final BaseQuickAdapter<SubscribeType, BaseViewHolder> adapter = new SubscribeTypeAdapter2(subscribeTypes);
                rcv.setAdapter(adapter);
                if (subscribeTypes != null && subscribeTypes.size() > 0) {
                    dialog.show();
                }
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Sets the check flag on the tapped type only and clears it on all others,
                        // then shows that type's name.
                        selectedTypeIndex = position;
                        modified = true;
                        edtSubscriptionType.setText(subscribeTypes.get(position).getTypeName());
                        for (int i = 0; i < subscribeTypes.size(); i++) {
                            if (i == position) {
                                subscribeTypes.get(i).setCheck(true);
                            } else {
                                subscribeTypes.get(i).setCheck(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        refreshSubmitButton();
                        dialog.cancel();
                    }
                });
            }
        });
        edtSubscriptionInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit sets modified, even one that restores the old text. The counter shows
                // length over 60.
                modified = true;
                tvNum.setText(editable.length()+"/60");
                refreshSubmitButton();
            }
        });
        edtSubscriptionName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit sets modified, and the counter shows length over 10, so "Hello" shows
                // 5/10.
                modified = true;
                refreshSubmitButton();
                tvCount.setText(s.length()+"/10");
            }
        });
    }

    @Override
    public void showProgress() {
        if (null != progressDialog) {
            progressDialog.show();
        }
    }

    /**
     * Builds the AddMSubscription request from the current fields plus the logged-in user's ID and
     * token. onRoomJoined handles the create result.
     */
    private void createAccount() {
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "AddMSubscription";
        parameter.msLogo = logoUrl;
        parameter.msName = edtSubscriptionName.getText().toString();
        parameter.msSynopsis = edtSubscriptionInfo.getText().toString();
        parameter.msType = subscribeTypes.get(selectedTypeIndex).getID();
        parameter.token = user.getLoginToken();
        parameter.userId = user.getUserId();
        presenter.createSubscriptionAccount(parameter);
    }

    /**
     * Builds the UpdateMSubscription request from the new field values plus the account's msID.
     * onRoomLeft handles the edit result.
     */
    private void updateAccount() {//提交编辑
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "UpdateMSubscription";
        parameter.token = user.getLoginToken();
        parameter.userId = user.getUserId();
        parameter.newMsName = edtSubscriptionName.getText().toString();
        parameter.newMsLogo = logoUrl;
        parameter.newMsSynopsis = edtSubscriptionInfo.getText().toString();
        parameter.newMsType = subscribeTypes.get(selectedTypeIndex).getID();
        parameter.msID = account.getMsID();
        presenter.submitParameters(parameter);
    }

    /**
     * Submit is enabled only when all six conditions hold. For example, with logoUrl set, name
     * "abc", synopsis "x", five types loaded, index 2 and modified true, it is enabled. The same
     * values with modified false disable it.
     */
    private void refreshSubmitButton() {
        if (TextUtils.isEmpty(logoUrl)||TextUtils.isEmpty(edtSubscriptionName.getText().toString())||
                TextUtils.isEmpty(edtSubscriptionInfo.getText().toString())||subscribeTypes.size()==0||
                selectedTypeIndex==-1||!modified){
            btnCreate.setBtnEnable(false);
        }else btnCreate.setBtnEnable(true);
    }

    /**
     * Opens the image picker for a single image, cropped to a 1:1 square of 500 by 500, with a
     * camera option.
     */
    private void pickLogo() {
        ArrayList<String> list = new ArrayList<>();
        ImagePickerConfig config = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {     //处理回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<String> photoList) {
                        // A null list is ignored, and only the first path is used.
                        if (photoList == null) return;
                        File file = new File(photoList.get(0));
                        modified = true;
                        layoutAddLogo.setVisibility(View.GONE);
                        ivSubscriptionLogo.setVisibility(View.VISIBLE);
                        refreshSubmitButton();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        ImageUploadTask task = new ImageUploadTask(true, "SubscriptionLogo" + System.currentTimeMillis());
                        task.execute(new String[]{file.getAbsolutePath()});
                        task.setUploadCallback(new ImageUploadTask.UploadCallback() {
                            @Override
                            public void onResult(String url) {
                                if (!TextUtils.isEmpty(url)) {
                                    logoUrl = url;
                                    showLongToast("上传成功");
                                } else {
                                    showLongToast("logo上传失败");
                                }
                                refreshSubmitButton();
                            }
                        });

                        RequestBuilder<Bitmap> gRequestBuilder = Glide.with(mContext).asBitmap();
                        RequestOptions GOptions = new RequestOptions().placeholder(R.mipmap.icon_default_head).circleCrop();
                        gRequestBuilder.apply(GOptions);
                        gRequestBuilder.load(file);
                        gRequestBuilder.into(ivSubscriptionLogo);

                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(list)
                .multiSelect(false)
                .crop(true, 1.0F, 1.0F, 500, 500)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
        ImagePicker picker = ImagePicker.getInstance();
        picker.setConfig(config);
        picker.start(this);
    }

    /**
     * Receives the type list, and the first entry is removed before use. In edit mode, the entry
     * whose ID equals the account's type is checked, its name shown and its index stored. That
     * index is taken after the removal, so it matches positions in subscribeTypes, which init
     * created empty.
     */
    @Override
    public void onRoomCreated(final HttpReturnData.DecryptionData data) {//获取的订阅类型
        if (data.code > 0) {
            data.msTypeList.remove(0);//删除第一项
            if (account != null) {
                for (int i = 0; i < data.msTypeList.size(); i++) {
                    SubscribeType type = data.msTypeList.get(i);
                    DebugLog.logInfo("type "+type.getID());
                    if (type.getID() == account.getMsType()) {
                        edtSubscriptionType.setText(type.getTypeName());
                        type.setCheck(true);
                        selectedTypeIndex = i;
                        break;
                    }
                }
            }
            // Appends to subscribeTypes, then refreshes, because an empty list or a -1 index had
            // kept submit disabled.
            subscribeTypes.addAll(data.msTypeList);
            refreshSubmitButton();
        }
    }

}
