/*
 * Shows the confession menu: five tappable cards, each with a cover image fetched over the network
 * by Glide, and a back button in the shared title bar. onCreate inflates the layout, then
 * initViews looks up the views and starts the image loads, then bindClickListeners attaches this
 * activity as the single click handler. That order matters because the listeners are set on fields
 * that initViews fills. The cover set is picked once, from the device locale's country, and
 * onClick maps each card's layout id to the template activity it opens.
 */
package cn.quavero.study.ui.template;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * <b>爱的表白列表页</b></br>
 * 显示模板类型列表
 *
 */
public class TemplateLoveListActivity extends BaseActivity implements View.OnClickListener {
   
    /**
     * Title-bar views; initViews hides the left and right texts, so only the back arrow and the
     * title show on this page.
     */
    private TextView leftTextView, titleTextView, rightTextView;
    /**
     * Cover images for the five cards, plus the title bar's back arrow; each cover receives
     * exactly one Glide load in initViews.
     */
    private ImageView missView, ticketView, brainView, love4View, wantedView, backView;
    /**
     * Tappable containers for the five cards; clicks are bound to these layouts rather than to the
     * images inside them, so the whole card area opens its template.
     */
    private FrameLayout missLayout, ticketLayout, brainLayout, love4Layout, wantedLayout;

    /**
     * One options object shared by all ten load calls; each call passes the loading and damage
     * drawables through it before applying it to its own request.
     */
    RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.c);

    /**
     * Must run after setContentView, since every findViewById here reads the inflated
     * activity_love_list_template layout; an id absent from that layout would leave its field null
     * and fail at its first use below.
     */
    protected void initViews() {
        leftTextView = (TextView) this.findViewById(R.id.tv_left);
        titleTextView = (TextView) this.findViewById(R.id.tv_title);
        rightTextView = (TextView) this.findViewById(R.id.tv_right);
        backView = (ImageView) this.findViewById(R.id.iv_back);

        // Configures the shared title bar for this page: confession title, back arrow visible,
        // both side texts hidden.
        titleTextView.setText(getString(R.string.confession));
        leftTextView.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);

        ticketView = (ImageView) this.findViewById(R.id.iv_ticket);
        brainView = (ImageView) this.findViewById(R.id.iv_brain);
        missView = (ImageView) this.findViewById(R.id.iv_miss);
        love4View = (ImageView) this.findViewById(R.id.iv_love4);
        wantedView = (ImageView) this.findViewById(R.id.iv_wanted);

        ticketLayout = (FrameLayout) this.findViewById(R.id.layout_ticket);
        missLayout = (FrameLayout) this.findViewById(R.id.layout_miss);
        brainLayout = (FrameLayout) this.findViewById(R.id.layout_brain);
        love4Layout = (FrameLayout) this.findViewById(R.id.layout_love4);
        wantedLayout = (FrameLayout) this.findViewById(R.id.layout_wanted);

        //判断当前语言环境是否是繁体
        if("TW".equals(context.getResources().getConfiguration().locale.getCountry())){
            //是繁体显示繁体图片
            RequestBuilder<Bitmap> bitmapRequestmiss = Glide.with(context)
                    .asBitmap();
            // Each card follows the same three steps: set the image address, apply the shared
            // options with the loading and damage drawables, then into() binds the request to its
            // ImageView and starts it. Only the locale country code TW selects these _taiwan
            // addresses; every other country, HK or CN included, falls to the else branch below.
            bitmapRequestmiss.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030101_taiwan.jpg");
            bitmapRequestmiss.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            bitmapRequestmiss.into(missView);

            RequestBuilder<Bitmap> bitmapRequestticket = Glide.with(context)
                    .asBitmap();
            bitmapRequestticket.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030201_taiwan.jpg");
            bitmapRequestticket.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            bitmapRequestticket.into(ticketView);

            RequestBuilder<Bitmap> bitmapRequestbrain = Glide.with(context)
                    .asBitmap();
            bitmapRequestbrain.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030301_taiwan.jpg");
            bitmapRequestbrain.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            bitmapRequestbrain.into(brainView);

            RequestBuilder<Bitmap> bitmapRequestlove4 = Glide.with(context)
                    .asBitmap();
            bitmapRequestlove4.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030401_taiwan.jpg");
            bitmapRequestlove4.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            bitmapRequestlove4.into(love4View);

            RequestBuilder<Bitmap> requestBuilderwante = Glide.with(context)
                    .asBitmap();
            requestBuilderwante.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030501_taiwan.jpg");
            requestBuilderwante.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            requestBuilderwante.into(wantedView);

        }else {
            //不是繁体显示简体图片
            RequestBuilder<Bitmap> bitmapRequestmiss = Glide.with(context)
                    .asBitmap();
            // The same five loads as above with the plain addresses; a zh-CN or en-US device, for
            // example, lands here.
            bitmapRequestmiss.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030101.jpg");
            bitmapRequestmiss.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            bitmapRequestmiss.into(missView);

            RequestBuilder<Bitmap> bitmapRequestticket = Glide.with(context)
                    .asBitmap();
            bitmapRequestticket.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030201.jpg");
            bitmapRequestticket.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            bitmapRequestticket.into(ticketView);

            RequestBuilder<Bitmap> bitmapRequestbrain = Glide.with(context)
                    .asBitmap();
            bitmapRequestbrain.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030301.jpg");
            bitmapRequestbrain.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            bitmapRequestbrain.into(brainView);

            RequestBuilder<Bitmap> bitmapRequestlove4 = Glide.with(context)
                    .asBitmap();
            bitmapRequestlove4.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030401.jpg");
            bitmapRequestlove4.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            bitmapRequestlove4.into(love4View);

            RequestBuilder<Bitmap> requestBuilderwante = Glide.with(context)
                    .asBitmap();
            requestBuilderwante.load("https://xgserver.blob.core.chinacloudapi.cn/youdao/030501.jpg");
            requestBuilderwante.apply(glideOptions.b(R.drawable.loading).a(R.drawable.damage));
            requestBuilderwante.into(wantedView);

        }


    }

    /**
     * Routes the back arrow and all five card layouts to onClick; the cover images get no listener
     * of their own, so a tap on a cover is handled by its enclosing layout.
     */
    protected void bindClickListeners() {
        backView.setOnClickListener(this);
        missLayout.setOnClickListener(this);
        ticketLayout.setOnClickListener(this);
        love4Layout.setOnClickListener(this);
        brainLayout.setOnClickListener(this);
        wantedLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id: back closes this page, each card id opens its
        // template screen through openActivity, and any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_brain:
                openActivity(BrainTemplateActivity.class);//跳转到脑筋急转弯
                break;
            case R.id.layout_miss:
                openActivity(MissTemplateActivity.class);
                break;
            case R.id.layout_ticket:
                openActivity(TicketTemplateActivity.class);
                break;
            case R.id.layout_love4:
                openActivity(Love4TemplateActivity.class);
                break;
            case R.id.layout_wanted:
                openActivity(WantedTemplateActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Inflating must come before initViews, and initViews before bindClickListeners, because the
     * listeners are set on fields initViews assigns; in the other order those fields would still
     * be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_list_template);
        initViews();
        bindClickListeners();
    }
}
