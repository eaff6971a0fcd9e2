/*
 * Shows one material post, passed in as JSON in the "value" extra, and lets the viewer like it,
 * follow its author, report it, share it and print its images. onCreate parses the post into
 * materialItem first, because reLayout, setListener and every click handler read it. Each action
 * builds an HttpParameterData.InputParameter and hands it to a presenter, and the presenters
 * answer through the listener callbacks this class implements (onIntStringEvent,
 * onIntStringIntRecorded, onProgressUpdated, onDecryptionRetry, error). Those callbacks update
 * materialItem and the views, and finishWithResult returns the final like, follow and image state
 * to the caller on exit.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem;
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem;
import cn.quavero.XGWangYi.callback.DecryptionRetryListener;
import cn.quavero.XGWangYi.callback.IntStringEventListener;
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener;
import cn.quavero.XGWangYi.callback.ProgressListener;
import cn.quavero.XGWangYi.presenter.AttentionPresenter;
import cn.quavero.XGWangYi.presenter.LikePresenter;
import cn.quavero.XGWangYi.presenter.RecommendPresenter;
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.BaseImageLoader;
import cn.quavero.XGWangYi.view.CustomTextView;
import cn.quavero.XGWangYi.view.LoadingDialog;
import cn.quavero.XGWangYi.view.NiceImageView;
import cn.quavero.XGWangYi.view.NineGridImageView;
import cn.quavero.XGWangYi.view.ShareDialog;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材(图片)详情
 */

public class MaterialDetailActivity extends BaseActivity implements IntStringEventListener,IntStringIntRecordListener,ProgressListener,DecryptionRetryListener {

    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_tab_right)
    TextView tvRight;
    @BindView(R.id.tv_attention)
    CustomTextView tvAttention;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.nl_holder)
    ImageView ivLeft;
    @BindView(R.id.tv_date)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like_counts)
    TextView tvLikeCount;
    @BindView(R.id.tv_print_counts)
    TextView tvPrintCount;
    @BindView(R.id.tv_share_counts)
    TextView tvShareCount;
    @BindView(R.id.iv_right)
    ImageView ivRight;


    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * Single source of truth for the shown post; callbacks and child-screen results modify it in
     * place, and finishWithResult reads it back out.
     */
    private MaterialListItem materialItem;
    private NineGridImageView<MaterialImgItem> ngImages;
    private LoadingDialog progressDialog;
    /**
     * Simple name of the launching screen; reLayout compares it with MyMaterialActivity to choose
     * which header controls appear.
     */
    private String fromActivity;
    /**
     * Set by the chosen report option just before submitReport reads it, so it only holds a
     * meaningful value during that call.
     */
    private int reportGenre;
    private RecommendPresenter reportPresenter;
    private SharePresenter sharePresenter;
    /**
     * Captured once in onCreate and used only by addShareRecord; the other requests read the
     * current user again from UserSession.
     */
    private User currentUser;
    private LikePresenter likePresenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_like_count)
    LinearLayout llLikeCount;
    @BindView(R.id.ll_print_count)
    LinearLayout llPrintCount;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 38 is the one the avatar click uses for OtherUserActivity. The returned
        // attention id and user id are copied into materialItem so the follow button matches what
        // changed on that screen; a missing extra reads as 0, which shows the button as not
        // followed.
        if (requestCode == 38) {
            //从查看其他人的界面中回来
            DebugLog.logMessage("  RQ_OTHER_USER ----------->>>>>>.》》》》... ");
            if (data != null) {
                int attentionId = data.getIntExtra("attention_id", 0);
                String byUserId = data.getStringExtra("attention_userid");
                materialItem.setAttentionId(attentionId);
                materialItem.setUserId(byUserId);
                if (attentionId > 0) {
                    tvAttention.setCheck(true);
                } else {
                    tvAttention.setCheck(false);
                }
                DebugLog.logMessage(" attention  "+attentionId +"   userID "+byUserId);
            }
        }else if(requestCode == 44&&data!=null){
            String content = data.getStringExtra("content");
            List<MaterialImgItem> items = new Gson().fromJson(content, new TypeToken<List<MaterialImgItem>>() {
            }.getType());
            materialItem.setImgItem(items);
            ngImages.setImagesData(materialItem.getImgItem(),false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail);
        ButterKnife.bind(this);
        reportPresenter = new RecommendPresenter();
        reportPresenter.attachView(this);
        likePresenter = new LikePresenter(mContext);
        likePresenter.attachView(this);
        attentionPresenter = new AttentionPresenter(this);
        attentionPresenter.attachView(this);
        sharePresenter = new SharePresenter(mContext);
        sharePresenter.attachView(this);
        currentUser = UserSession.getInstance().getCurrentUser(mContext);
        ngImages = (NineGridImageView<MaterialImgItem>) findViewById(R.id.ngl_images);
        // Usable width is the screen width minus 17dp of margin on each side, and a single image
        // gets half of that. For example, on a 1080px screen where dp2px(17) gives 51, this is
        // 1080 - 102 = 978, so single images are 489px.
        int singleImgSize = CommonUtils.getScreenWidth(this) - DensityUtils.dp2px(17) * 2;
        ngImages.setSingleImgSize(singleImgSize / 2);
        // imageAdapter is a field initializer, so it already exists here, before onCreate runs.
        ngImages.setAdapter(imageAdapter);
        // Must run before any line below, since they all read materialItem.
        materialItem = JsonUtils.jsonStrToObject(
                getIntent().getStringExtra("value"), MaterialListItem.class);
        fromActivity = getIntent().getStringExtra("fromActivity");
        ngImages.setImagesData(materialItem.getImgItem(),false);
        tvUserName.setText(materialItem.getUserName());
        tvTime.setText(CommonUtils.formatTimeAgo(materialItem.getCreateTime(), this));
        tvContent.setText(materialItem.getMaterialContent());
        tvLabel.setText(materialItem.getLableName());
        tvLikeCount.setText(CommonUtils.formatCount(materialItem.getLikeCount()));
        tvPrintCount.setText(CommonUtils.formatCount(materialItem.getPrinterCount()));
        // May be absent; requestAttention falls back to materialItem's user id when this is empty.
        byUserId = getIntent().getStringExtra("by_user_id");
        // A positive like id means the current user has already liked this post; 0 or less means
        // not liked.
        if (materialItem.getLikeId() > 0) {
            ivLike.setImageResource(R.mipmap.ico_like_check);
        } else {
            ivLike.setImageResource(R.mipmap.ico_like_uncheck);
        }
        tvShareCount.setText(""+CommonUtils.formatCount(materialItem.getShareCount()));
        // Author avatar, cropped to a circle, with the default head icon shown while it loads.
        RequestBuilder<Drawable> load = Glide.with(this).load(materialItem.getUserPhoto());
        load.apply(new RequestOptions().placeholder(R.mipmap.icon_default_head).circleCrop());
        load.into(ivHead);
        // Not cancelable by back or outside touch, so the user cannot dismiss it while a
        // single-image download is in progress; the download callbacks and presenter callbacks
        // hide it.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        tvAttention.setImage(ContextCompat.getDrawable(this, R.mipmap.icon_add_white));
        // Runs after materialItem is loaded because it compares the post's user id with the
        // logged-in user.
        reLayout();
        setListener();
    }


    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the hardware back key both go through finishWithResult, so
                // the caller always receives the current like and follow state.
                finishWithResult(materialItem.getLikeId());
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post with exactly one image is downloaded and sent straight to preview; any
                // other count, including zero, opens MaterialPrintActivity with the whole post as
                // JSON.
                if(materialItem.getImgItem().size()==1){
                    showProgress();
                    printMaterialImage(materialItem);
                }else {
                    Intent intent = new Intent(MaterialDetailActivity.this, MaterialPrintActivity.class);
                    intent.putExtra("value", materialItem.toJson());
                    startActivity(intent);
                }

            }
        });
        llLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard keeps a fast second tap from sending a second like toggle
                // before the first reply arrives.
                if(!CommonUtils.isDoubleClick()){
                    requestLike(materialItem);
                }
            }
        });
        llPrintCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as the header print button: one image prints directly, any other
                // count goes to the print picker screen.
                if(materialItem.getImgItem().size()==1){
                    showProgress();
                    printMaterialImage(materialItem);
                }else {
                    Intent intent = new Intent(MaterialDetailActivity.this, MaterialPrintActivity.class);
                    intent.putExtra("value", materialItem.toJson());
                    startActivity(intent);
                }
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs the author's profile fields from the post into a DailyUser. The result
                // comes back under request code 38, which onActivityResult handles.
                Intent intent = new Intent(mContext, OtherUserActivity.class);
                intent.putExtra("value", new DailyUser(materialItem.getUserId(),materialItem.getGgNumber()
                        ,materialItem.getUserPhoto() ,materialItem.getUserName() ,materialItem.getUserSex() ,
                        materialItem.getUserSign() ,materialItem.getAttentionCount() ,materialItem.getFansCount() ,
                        materialItem.getBySubscriptionCount() ,materialItem.getAttentionId(),materialItem.getLevelName(),
                        materialItem.getLevelId(),materialItem.getUserPhone()).toJson());
                startActivityForResult(intent, 38);
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(mContext);
                shareDialog.setClickListener(new ShareDialog.OnShareClickListener() {
                    @Override
                    public void onItemSelected(int id) {
                        // Each share item maps to the code sent as shareTo: 3 for the Weibo item,
                        // 4 for QQ, 5 for the WeChat circle and 7 for QQ zone. Any other item
                        // keeps 2, which onDecryptionRetry maps to Wechat.NAME.
                        int type = 2;
                        switch (id) {
                            case R.id.ll_wb:
                                type = 3;
                                break;
                            case R.id.ll_qq:
                                type = 4;
                                break;
                            case R.id.ll_wx_circle:
                                type = 5;
                                break;
                            case R.id.ll_qq_zone:
                                type = 7;
                                break;
                        }
                        // Share type 2 with the post's record id as the content id;
                        // onDecryptionRetry switches on the same shareTo codes chosen above.
                        addShareRecord(2, type, "" + materialItem.getMaterialRecordId());
                        shareDialog.cancel();
                    }
                });
                shareDialog.show();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current attention id, where 0 means not following; onProgressUpdated
                // stores whatever attention id comes back.
                requestAttention(byUserId,materialItem.getAttentionId());
            }
        });
    }

    @Override
    protected void reLayout() {
        // The first label is used when the button is checked, meaning the author is already
        // followed, and the second when it is not.
        tvAttention.setLabels(R.string.str_attentioned, R.string.str_attention);
        tvTitle.setText(R.string.material_detail);
        // On the viewer's own post, the print button and the like and print counters are shown and
        // the follow button is hidden. On anyone else's post, the report text and the follow
        // button are shown, with the follow state taken from attentionId.
        if (UserSession.getInstance().getCurrentUser(this).getUserId().equals(materialItem.getUserId())) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.drawable.button_preview_selector);
            llPrintCount.setVisibility(View.VISIBLE);
            llLikeCount.setVisibility(View.VISIBLE);
            tvAttention.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.report);
            tvAttention.setVisibility(View.VISIBLE);
            if (materialItem.getAttentionId() > 0) {
                tvAttention.setCheck(true);
            } else {
                tvAttention.setCheck(false);
            }
        }
        // Coming from MyMaterialActivity overrides the owner check: the print button is shown and
        // report and follow are hidden in all cases.
        if (MyMaterialActivity.class.getSimpleName().equals(fromActivity)) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.drawable.button_preview_selector);
            tvRight.setVisibility(View.GONE);
            tvAttention.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the like id and count, attention id, author id and the current image list as JSON,
     * so the caller can update its list item. RESULT_OK is set even if nothing changed.
     */
    private void finishWithResult(int likeId) {
        Intent intent = new Intent();
        intent.putExtra("like_id", likeId);
        intent.putExtra("like_count", materialItem.getLikeCount());
        intent.putExtra("msg_id", materialItem.getMaterialRecordId());
        intent.putExtra("attention_id", materialItem.getAttentionId());
        intent.putExtra("by_user_id", materialItem.getUserId());
        intent.putExtra("content", new Gson().toJson(materialItem.getImgItem()));
        intent.putExtra("msg_id", materialItem.getMaterialRecordId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onIntStringEvent(int code, String msg) {
        // Result of a report request. Only code 1 shows the success toast; any other code just
        // hides the progress dialog.
        hideProgress();
        if (code == 1) {
            showShortToast(R.string.str_report_success);
        }
    }

    @Override
    public void error(Throwable throwable) {
        // Error path shared by all attached presenters; it shows the request error and closes any
        // progress dialog.
        CommonUtils.showRequestError(this, throwable);
        hideProgress();
    }

    /**
     * A bottom dialog with three report reasons, mapped to genres 1, 2 and 3, plus a cancel item.
     * Each reason sets reportGenre before calling submitReport, because submitReport reads that
     * field.
     */
    private void showReportDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_report, null);
        TextView report1 = (TextView) dialogView.findViewById(R.id.tv_report1);
        final Dialog dialog = DialogFactory.createBottomDialog(this, dialogView, true);
        report1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGenre = 1;
                submitReport();
                dialog.dismiss();
            }
        });
        TextView report2 = (TextView) dialogView.findViewById(R.id.tv_report2);
        report2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGenre = 2;
                submitReport();
                dialog.dismiss();
            }
        });
        TextView report3 = (TextView) dialogView.findViewById(R.id.tv_report3);
        report3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGenre = 3;
                submitReport();
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) dialogView.findViewById(R.id.tv_report_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports the post using fixed report type 4, the post author as the reported user, the record
     * id as the content and the chosen genre. The reply arrives in onIntStringEvent.
     */
    private void submitReport() {
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter dataObject = new HttpParameterData.InputParameter();
        dataObject.datatype = "AddMsReport";
        dataObject.userId = user.getUserId();
        dataObject.token = user.getLoginToken();
        dataObject.reportType = 4;
        dataObject.reportUserId = materialItem.getUserId();
        dataObject.reportContentId = materialItem.getMaterialRecordId();
        dataObject.reportGenre = reportGenre;
        reportPresenter.fetchRecommend(dataObject);
    }

    /**
     * Grid adapter: each cell loads its image URL with Glide, and a tap opens the full-screen
     * viewer.
     */
    private BaseImageLoader<MaterialImgItem> imageAdapter = new BaseImageLoader<MaterialImgItem>() {

        @Override
        protected void loadImage(Context context, ImageView imageView, MaterialImgItem singleItem) {
            Glide.with(context).load(singleItem.getMaterialImg()).into(imageView);
        }

        @Override
        protected NiceImageView createImageView(Context context, boolean isImage) {
            return super.createImageView(context, isImage);
        }

        @Override
        protected void onBindImages(Context context, ImageView imageView, int position, List<MaterialImgItem> imgItemList) {
            // The viewer gets the whole image list and the tapped index; its result under request
            // code 44 replaces the list in onActivityResult.
            Intent intent = new Intent(MaterialDetailActivity.this,MaterialImageShowActivity.class);
            intent.putExtra("content",new Gson().toJson(imgItemList));
            intent.putExtra("position", position);
            intent.putExtra("by_user_id",materialItem.getUserId());
            startActivityForResult(intent, 44);
        }

        @Override
        protected boolean tryLoadImages(Context context, ImageView imageView, int position, List<MaterialImgItem> imgItemList) {
            return true;
        }
    };


    @Override
    public void showProgress() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }



    @Override
    public void hideProgress() {
        // Safe to call from any callback, even when no progress was shown, such as after a like or
        // follow request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requires at least one image, since it takes index 0. The image is downloaded as a Bitmap,
     * saved as a JPEG, and opened in PreviewActivity with print type 15. The "addprint" parameters
     * (module 8, the record id and the image id as a string) are passed along as JSON for that
     * screen to use.
     */
    private void printMaterialImage( final MaterialListItem getItem){
        MaterialImgItem MaterialImgItem = getItem.getImgItem().get(0);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
        requestBuilder.load(MaterialImgItem.getMaterialImg());
        requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                hideProgress();
                // The name is the print-image directory path followed by "0", so every
                // single-image print reuses the same file path.
                String saveFileName = FileUtils.getStorageDir(StoragePaths.PRINT_IMAGE_DIR) + 0;
                BitmapUtils.saveJpegPath(resource, saveFileName);
                HttpParameterData.InputParameter studyPrint = new HttpParameterData.InputParameter();
                studyPrint.datatype = "addprint";
                studyPrint.moduleId = 8;
                studyPrint.questionsId = MaterialImgItem.getMaterialRecordId();
                studyPrint.examinationId = String.valueOf(MaterialImgItem.getMaterialImgId());
                studyPrint.userId = UserSession.getInstance().getCurrentUser(MaterialDetailActivity.this).getUserId();
                TemporaryPrint temporaryPrint = new TemporaryPrint();
                List<String> picturesPath = new ArrayList<>();
                picturesPath.add(saveFileName);
                temporaryPrint.setPicturesPath(picturesPath);
                Intent intent = new Intent(MaterialDetailActivity.this, PreviewActivity.class);
                intent.putExtra("value",temporaryPrint.toJson());
                intent.putExtra("type", 15);
                intent.putExtra("studyPrint", studyPrint.toJson());
                startActivity(intent);
            }

            @Override
            public void onLoadFailed(Drawable placeholder) {
                // A failed download hides the progress shown by the click handler and tells the
                // user, so the screen stays usable.
                super.onLoadFailed(placeholder);
                hideProgress();
                showShortToast(R.string.download_fail);
            }
        });
    }
    /**
     * Records a share with the server, adding the platform name, device id, IP address and app
     * version. It uses currentUser from onCreate rather than reading the session again.
     */
    public void addShareRecord( int shareType, int shareTo, String shareContentId) {
        HttpParameterData.InputParameter dataObject = new HttpParameterData.InputParameter();
        dataObject.datatype = "AddShare";
        dataObject.userId = currentUser.getUserId();
        dataObject.token = currentUser.getLoginToken();
        dataObject.shareContentId = shareContentId;
        dataObject.shareType = shareType;
        dataObject.shareTo = shareTo;
        dataObject.platform = CommonUtils.getPlatformName(this);
        dataObject.machineCode = CommonUtils.getDeviceId(this);
        dataObject.IP = IpUtils.getIpAddress(this);
        dataObject.versionCode = CommonUtils.getVersionCode(this);
        sharePresenter.shareContent(dataObject);
    }
    /**
     * The author id from the launch intent; it can be null or empty, in which case follow requests
     * use materialItem's user id.
     */
    String byUserId;
    private AttentionPresenter attentionPresenter;
    /**
     * Toggles following the post's author. The presenter also receives attentionId directly,
     * alongside the request object.
     */
    private void requestAttention(String attentionUserId,int attentionId) {
        if (TextUtils.isEmpty(attentionUserId)) {
            attentionUserId = materialItem.getUserId();
        }
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter dataObject = new HttpParameterData.InputParameter();
        dataObject.datatype = "AddAttention";
        dataObject.userId = user.getUserId();
        dataObject.token = user.getLoginToken();
        dataObject.attentionUserId = attentionUserId;
        dataObject.attentionId = attentionId;
        attentionPresenter.follow(dataObject,attentionId);
    }

    @Override
    public void onProgressUpdated(int progress, String msg, int any) {
        // The message is always shown. Only progress 1 counts as success and updates the stored
        // attention id and the button; a positive id shows the button as followed.
        CommonUtils.showToast(this, msg);
        if (progress == 1) {
            materialItem.setAttentionId(any);
            if (any > 0) {
                tvAttention.setCheck(true);
            } else {
                tvAttention.setCheck(false);
            }
        }
        hideProgress();
    }

    /**
     * The parameter shadows the field and is the same object when called from the like handler. It
     * sends the current likeId, where 0 means not liked yet, with type 2.
     */
    private void requestLike(MaterialListItem materialItem) {
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter dataObject = new HttpParameterData.InputParameter();
        dataObject.datatype = "AddLikeCount";
        dataObject.userId = user.getUserId();
        dataObject.token = user.getLoginToken();
        dataObject.likeConentId = materialItem.getMaterialRecordId();
        dataObject.likeId = materialItem.getLikeId();
        dataObject.type = 2;
        likePresenter.submitLike(dataObject);
    }

    /**
     * On success, likeId is the new like id. A positive value means liked, so the count goes up by
     * one; otherwise it goes down by one. For example, 10 becomes 11 on like and 9 on unlike.
     */
    @Override
    public void onIntStringIntRecorded(int code, String msg, int likeId) {
        if (code == 1) {
            materialItem.setLikeId(likeId);
            if (likeId > 0) {
                materialItem.setLikeCount(materialItem.getLikeCount() + 1);
                ivLike.setImageResource(R.mipmap.ico_like_check);
            } else {
                materialItem.setLikeCount(materialItem.getLikeCount() - 1);
                ivLike.setImageResource(R.mipmap.ico_like_uncheck);
            }
            tvLikeCount.setText(String.valueOf(materialItem.getLikeCount()));
        }
        hideProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed by returning true, so the default back handling is skipped and
        // the screen finishes through finishWithResult with the result data instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(materialItem.getLikeId());
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onDecryptionRetry(HttpReturnData.DecryptionData decryData) {
        // Only a positive code opens a share; a shareTo value other than 2, 3, 4, 5 or 7 does
        // nothing.
        if (decryData.code > 0) {
            int shareTo = decryData.shareTo;
            switch (shareTo) {
                case 2://微信
                    shareToPlatform(Wechat.NAME, decryData.shareUrl);
                    break;
                case 3://微博
                    shareToPlatform(SinaWeibo.NAME, decryData.shareUrl);
                    break;
                case 4://QQ
                    shareToPlatform(QQ.NAME, decryData.shareUrl);
                    break;
                case 5://朋友圈
                    shareToPlatform(WechatMoments.NAME, decryData.shareUrl);
                    break;
                case 7://QQ空间
                    shareToPlatform(QZone.NAME, decryData.shareUrl);
                    break;
            }
        }
    }

    /**
     * Needs at least one image, because the first image's URL is the shared picture. With no
     * author name, the title is the two hint strings joined; otherwise the author name and "的" go
     * between them.
     */
    private void shareToPlatform(String platform, String url) {
        if (TextUtils.isEmpty(materialItem.getUserName())) {
            CommonUtils.shareNetworkImage(mContext, platform,
                    getString(R.string.share_material_title_hint) +
                            getString(R.string.share_material_title_hint2),
                    getString(R.string.share_material_content_notice),
                    materialItem.getImgItem().get(0).getMaterialImg(),url);
        } else {
            CommonUtils.shareNetworkImage(mContext, platform,
                    getString(R.string.share_material_title_hint) + materialItem.getUserName() + "的" +
                            getString(R.string.share_material_title_hint2),
                    getString(R.string.share_material_content_notice),
                    materialItem.getImgItem().get(0).getMaterialImg(),url);
        }
    }
}
