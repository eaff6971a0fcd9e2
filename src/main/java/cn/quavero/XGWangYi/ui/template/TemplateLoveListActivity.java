/*
 * Shows a screen of five template entries, each a tappable frame holding a preview image, plus a
 * close button. onCreate inflates the layout, then findViewById binds the views, sets up the
 * header and starts one Glide bitmap load per preview, and setListener routes every click to
 * onClick. The device locale's country code picks which of two image sets is fetched. onClick
 * either finishes the screen or opens the matching template editor and records the choice through
 * PropertiesUtil.
 */
package cn.quavero.XGWangYi.ui.template;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Acts as its own click listener, so one onClick handles the close button and all five entry
 * frames.
 */
public class TemplateLoveListActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView love4Image;
    private ImageView missImage;
    private ImageView wantedImage;
    private ImageView ticketImage;
    private ImageView brainImage;
    private FrameLayout ticketLayout;
    private FrameLayout missLayout;
    private FrameLayout brainLayout;
    private FrameLayout love4Layout;
    private FrameLayout wantedLayout;
    private TextView leftTitle;
    private TextView titleText;
    private TextView rightText;
    private ImageView closeButton;
    /**
     * Shared by all ten load calls; DiskCacheStrategy.DATA keeps the downloaded source data on
     * disk, so a preview can be decoded again without a new download.
     */
    RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.DATA);


    /**
     * Must run after setContentView because it looks up views in the inflated layout; besides
     * binding, it hides the left and right header texts so only the title and close button show.
     */
    @Override
    protected void findViewById() {
        leftTitle = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        closeButton = (ImageView) findViewById(R.id.close_activity);
        titleText.setText(getString(cn.quavero.XGWangYi.R.string.confession));
        leftTitle.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        ticketImage = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_ticket);
        brainImage = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_brain);
        missImage = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_miss);
        love4Image = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_love4);
        wantedImage = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_wanted);
        ticketLayout = (FrameLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_ticket);
        missLayout = (FrameLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_miss);
        brainLayout = (FrameLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_brain);
        love4Layout = (FrameLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_love4);
        wantedLayout = (FrameLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_wanted);
        // Region code comes from the configuration's primary locale. Only "TW" takes the first
        // branch; any other code, including an empty one, takes the else branch. Putting the
        // constant first means equals is never called on the country value itself.
        if ("TW".equals(mContext.getResources().getConfiguration().locale.getCountry())) {
            // Each preview gets its own request: asBitmap decodes to a Bitmap, apply adds the
            // cache options plus a loading placeholder and an error drawable, and into starts the
            // asynchronous load for that view.
            RequestBuilder<Bitmap> ownRequest03 = Glide.with(mContext).asBitmap();
            ownRequest03.load(ApiUrls.host("https://cdn.example/template/030101_taiwan.jpg"));
            ownRequest03.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest03.into(missImage);

            RequestBuilder<Bitmap> ownRequest04 = Glide.with(mContext).asBitmap();
            ownRequest04.load(ApiUrls.host("https://cdn.example/template/030201_taiwan.jpg"));
            ownRequest04.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest04.into(ticketImage);


            RequestBuilder<Bitmap> ownRequest05 = Glide.with(mContext).asBitmap();
            ownRequest05.load(ApiUrls.host("https://cdn.example/template/030301_taiwan.jpg"));
            ownRequest05.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest05.into(brainImage);

            RequestBuilder<Bitmap> ownRequest06 = Glide.with(mContext).asBitmap();
            ownRequest06.load(ApiUrls.host("https://cdn.example/template/030401_taiwan.jpg"));
            ownRequest06.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest06.into(love4Image);

            RequestBuilder<Bitmap> ownRequest07 = Glide.with(mContext).asBitmap();
            ownRequest07.load(ApiUrls.host("https://cdn.example/template/030501_taiwan.jpg"));
            ownRequest07.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest07.into(wantedImage);

        } else {
            // Images pair with views in the order miss, ticket, brain, love4, wanted, matching the
            // other branch.
            RequestBuilder<Bitmap> ownRequest03 = Glide.with(mContext).asBitmap();
            ownRequest03.load(ApiUrls.host("https://cdn.example/template/030101.jpg"));
            ownRequest03.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest03.into(missImage);

            RequestBuilder<Bitmap> ownRequest04 = Glide.with(mContext).asBitmap();
            ownRequest04.load(ApiUrls.host("https://cdn.example/template/030201.jpg"));
            ownRequest04.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest04.into(ticketImage);


            RequestBuilder<Bitmap> ownRequest05 = Glide.with(mContext).asBitmap();
            ownRequest05.load(ApiUrls.host("https://cdn.example/template/030301.jpg"));
            ownRequest05.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest05.into(brainImage);

            RequestBuilder<Bitmap> ownRequest06 = Glide.with(mContext).asBitmap();
            ownRequest06.load(ApiUrls.host("https://cdn.example/template/030401.jpg"));
            ownRequest06.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest06.into(love4Image);

            RequestBuilder<Bitmap> ownRequest07 = Glide.with(mContext).asBitmap();
            ownRequest07.load(ApiUrls.host("https://cdn.example/template/030501.jpg"));
            ownRequest07.apply(options.placeholder(cn.quavero.XGWangYi.R.drawable.loading).error(cn.quavero.XGWangYi.R.drawable.damage));
            ownRequest07.into(wantedImage);
        }
    }
    /**
     * Left empty; the onCreate in this class does not call it, and findViewById does all the
     * setup.
     */
    @Override
    protected void init() {

    }


    /**
     * Left empty; this screen makes no layout adjustment.
     */
    @Override
    protected void reLayout() {

    }

    /**
     * Order matters: setContentView must come before findViewById binds views, and setListener
     * runs last because it dereferences those bound fields and would throw NullPointerException
     * before them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_love_list_template);
        findViewById();
        setListener();
    }

    /**
     * Listeners go on the frames rather than the images, so a tap anywhere inside a frame opens
     * its entry.
     */
    @Override
    protected void setListener() {
        closeButton.setOnClickListener(this);
        missLayout.setOnClickListener(this);
        ticketLayout.setOnClickListener(this);
        love4Layout.setOnClickListener(this);
        brainLayout.setOnClickListener(this);
        wantedLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case falls through to the empty default and does nothing.
        switch (v.getId()){
            // Closing saves no property, unlike the five entries.
            case R.id.close_activity: finish();break;
            case cn.quavero.XGWangYi.R.id.layout_miss: startActivity(MissTemplateActivity.class);
            PropertiesUtil.saveProperty(TemplateLoveListActivity.this,"\u8868\u767d_\u8868\u767d\u5217\u8868\u8be6\u60c5", "\u5fc3\u4e2d\u6709\u4f60","\u5fc3\u4e2d\u6709\u4f60");break;
            case cn.quavero.XGWangYi.R.id.layout_brain: startActivity(BrainTemplateActivity.class);
            PropertiesUtil.saveProperty(TemplateLoveListActivity.this,"\u8868\u767d_\u8868\u767d\u5217\u8868\u8be6\u60c5", "\u6ee1\u8111\u5b50\u90fd\u662f\u4f60","\u6ee1\u8111\u5b50\u90fd\u662f\u4f60");
            break;
            case cn.quavero.XGWangYi.R.id.layout_ticket: startActivity(TicketTemplateActivity.class);
            PropertiesUtil.saveProperty(TemplateLoveListActivity.this,"\u8868\u767d_\u8868\u767d\u5217\u8868\u8be6\u60c5", "\u7231\u7684\u8f66\u7968","\u7231\u7684\u8f66\u7968");
            break;
            case cn.quavero.XGWangYi.R.id.layout_love4: startActivity(Love4TemplateActivity.class);
            PropertiesUtil.saveProperty(TemplateLoveListActivity.this,"\u8868\u767d_\u8868\u767d\u5217\u8868\u8be6\u60c5", "\u7528\u5fc3\u5305\u56f4\u4f60","\u7528\u5fc3\u5305\u56f4\u4f60");
            break;
            case cn.quavero.XGWangYi.R.id.layout_wanted: startActivity(WantedTemplateActivity.class);
            PropertiesUtil.saveProperty(TemplateLoveListActivity.this,"\u8868\u767d_\u8868\u767d\u5217\u8868\u8be6\u60c5", "\u901a\u7f09\u4ee4","\u901a\u7f09\u4ee4");
            break;
            default:
        }
    }

}
