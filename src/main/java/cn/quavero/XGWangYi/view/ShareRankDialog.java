/*
 * Shows a full-width share sheet at the bottom of the screen. It holds the signed-in user's name
 * and avatar, search and collect counts and ranks, days of use, and a QR code built from
 * shareContent. Values come from the constructor and UserSession, and onCreate binds the views and
 * fills them. Every registered view except the cancel button goes through onClick, which renders
 * the card area to a JPEG file and passes the tapped view id and the file path to the
 * OnShareClickListener. setClickListener must be called before any of those taps, because onClick
 * calls the listener without a null check.
 */
package cn.quavero.XGWangYi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.ShareRankModel;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.SpanStyles;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

public class ShareRankDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for resources, Glide, string lookups and the window service in onCreate.
     */
    Context context;

    LinearLayout layoutWeixin;
   LinearLayout layoutWeixinCircle;
  LinearLayout layoutWeibo;

    LinearLayout layoutQq;

    LinearLayout layoutQqZone  ;


    TextView cancelButton;
    LinearLayout captureContent;

    View viewBottom;
    TextView joinDaysText;
    ImageView qrCodeImage;
    TextView nameText;
    ImageView headImage;
    private LinearLayout captureTop;
    private OnShareClickListener clickListener;
    /**
     * May be null; then the counts show as 0 and the rank texts keep their layout values.
     */
    private ShareRankModel rankModel;
    private String shareContent;

    /**
     * viewId is the id of the tapped option, so the receiver can tell the share targets apart;
     * imagePath points at the rendered card.
     */
    public interface OnShareClickListener {
        void onShare(int viewId, String imagePath);
    }

    public ShareRankDialog(Context context, ShareRankModel shareRankModel, String shareContent) {
        super(context);
        this.context = context;
        this.rankModel = shareRankModel;
        this.shareContent = shareContent;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_cancle) {
            cancel();
            return;
        }

        // Render the share card into an image file and pass its path to the listener
        String path = FileUtils.getStorageDir(StoragePaths.cacheDir) + "processImage";
        // Captures the content area and the bottom view, each with the white color resource, and
        // combines them. It writes the result under one fixed name in the cache directory, so
        // every share uses the same path.
        BitmapUtils.saveJpegPath(BitmapUtils.stackBitmaps(BitmapUtils.captureViewWithColor(this.captureContent, context.getResources().getColor(R.color.white)),BitmapUtils.captureViewWithColor(this.viewBottom, context.getResources().getColor(R.color.white))), path);

        DebugLog.logInfo("llcapture" + this.captureTop.getWidth());
        this.clickListener.onShare(view.getId(), path);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_analysis_share);
        this.layoutWeixin = (LinearLayout) findViewById(R.id.ll_wx);
        this.layoutWeixinCircle = (LinearLayout) findViewById(R.id.ll_wx_circle);
        this.layoutWeibo = (LinearLayout) findViewById(R.id.ll_wb);
        this.layoutQq = (LinearLayout) findViewById(R.id.ll_qq);
        this.layoutQqZone = (LinearLayout) findViewById(R.id.ll_qq_zone);
        this.cancelButton = (TextView) findViewById(R.id.bt_cancle);
        this.captureContent = (LinearLayout) findViewById(R.id.ll_capture_content);
        this.viewBottom = findViewById(R.id.view_bottom);
        this.joinDaysText = (TextView) findViewById(R.id.tv_join_days);
        this.qrCodeImage = (ImageView) findViewById(R.id.iv_qr);
        this.nameText = (TextView) findViewById(R.id.tv_name);
        this.headImage = (ImageView) findViewById(R.id.iv_head);
        this.captureTop = (LinearLayout) findViewById(R.id.ll_capture_top);
        LinearLayout captureBottom = (LinearLayout) findViewById(R.id.ll_capture_bottom);
        findViewById(R.id.ll_material).setOnClickListener(this);
        findViewById(R.id.ll_subscription).setOnClickListener(this);
        this.layoutWeixin.setOnClickListener(this);
        this.layoutWeixinCircle.setOnClickListener(this);
        this.layoutWeibo.setOnClickListener(this);
        this.layoutQq.setOnClickListener(this);
        this.layoutQqZone.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        User currentUser = UserSession.getInstance().getCurrentUser(this.context);
        // An empty user name falls back to the masked phone number.
        this.nameText.setText(TextUtils.isEmpty(currentUser.getUserName()) ? CommonUtils.maskPhone(currentUser.getUserPhone()) : currentUser.getUserName());
        RequestBuilder<Drawable> headRequest = Glide.with(this.context).load(currentUser.getUserPhoto());
        // The default head image shows while loading and on failure, and the loaded image is
        // cropped to a circle.
        headRequest.apply(new RequestOptions().placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head).circleCrop());
        headRequest.into(this.headImage);
        TextView searchRankingText = (TextView) findViewById(R.id.tv_search_ranking);
        TextView collectRankingText = (TextView) findViewById(R.id.tv_collect_ranking);
        TextView searchCountText = (TextView) findViewById(R.id.tv_search_count);
        TextView collectCountText = (TextView) findViewById(R.id.tv_collect_count);
        // Encodes shareContent as a QR code with the launcher logo drawn into it.
        this.qrCodeImage.setImageBitmap(com.xuexiang.xqrcode.XQRCode.createQRCodeWithLogo(this.shareContent, BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.logo_launcher)));
        ShareRankModel shareRankModel = this.rankModel;
        // These defaults of 0 are what the texts show when no rank model was passed.
        int searchCount = 0;
        int collectCount = 0;
        int useDayCount = 0;
        if (shareRankModel != null) {
            useDayCount = shareRankModel.getUseDayCount();
            collectCount = this.rankModel.getCollectCount();
            searchCount = this.rankModel.getSearchCount();
            searchRankingText.setText(CommonUtils.formatCount(this.rankModel.getSearchRank()));
            collectRankingText.setText(CommonUtils.formatCount(this.rankModel.getCollectRank()));
        }
        String collectString = this.context.getString(R.string.count_unit1, new Object[]{CommonUtils.formatCount(collectCount)});
        DebugLog.logInfo(" collect  " + String.valueOf(collectCount).length() + "   >>>>  " + collectString.length());
        // Highlight the number at the start of each count text
        SpannableString collectSpan = new SpannableString(collectString);
        // The span ends at the length of the formatted number, so count_unit1 must begin with that
        // number; for example, a formatted count of three characters styles indexes 0 to 2.
        // AbsoluteSizeSpan with true means 20 dp, not pixels.
        collectSpan.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.mainText)), 0, CommonUtils.formatCount(collectCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        collectSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, CommonUtils.formatCount(collectCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        collectSpan.setSpan(SpanStyles.of(this.context).create(), 0, CommonUtils.formatCount(collectCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        collectCountText.setText(collectSpan);
        String searchString = this.context.getString(R.string.count_unit1, new Object[]{CommonUtils.formatCount(searchCount)});
        SpannableString searchSpan = new SpannableString(searchString);
        searchSpan.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.mainText)), 0, CommonUtils.formatCount(searchCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        searchSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, CommonUtils.formatCount(searchCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        searchSpan.setSpan(SpanStyles.of(this.context).create(), 0, CommonUtils.formatCount(searchCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        searchCountText.setText(searchSpan);
        String joinDaysString = this.context.getString(R.string.join_days, new Object[]{CommonUtils.formatCount(useDayCount)});
        SpannableString joinDaysSpan = new SpannableString(joinDaysString);
        // Coloring starts at character 10, so join_days must place the number there. A
        // two-character day count colors characters 10 and 11, and a text shorter than the span
        // end makes setSpan throw.
        joinDaysSpan.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.mainText)), 10, CommonUtils.formatCount(useDayCount).length() + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.joinDaysText.setText(joinDaysSpan);
        Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        getWindow().setBackgroundDrawableResource(17170445);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Full display width with bottom gravity lays the dialog along the lower edge; it is also
        // cancelable, so outside taps and the back key close it.
        attributes.width = defaultDisplay.getWidth();
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setupExtras();
    }

    public void setClickListener(OnShareClickListener onShareClickListener) {
        this.clickListener = onShareClickListener;
    }

    private void setupExtras() {
    }
}
