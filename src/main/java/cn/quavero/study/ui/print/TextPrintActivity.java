/*
 * Hosts text printing with two fragments, a plain one and a horizontal one, switched by tabs, plus
 * a popup for choosing the horizontal print width. onCreate binds the views, sets up the title bar
 * and back arrow, and shows the plain fragment first. Tab clicks reach onClicked, which calls
 * selectTab to restyle the three tab labels and swap fragments. A width option from the popup
 * passes a fixed value to the horizontal fragment and copies its label into the width tab, whose
 * text then decides which option is highlighted the next time the popup opens. The preview icon
 * forwards to whichever fragment is visible.
 */
package cn.quavero.study.ui.print;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.gtx.GTX;
import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.DimenUtils;
import cn.quavero.study.util.Analytics;

/**
 * 文本打印页面，根据选择显示不同的fragment
 */

public class TextPrintActivity
    extends BaseActivity
{

    /**
     * View fields are filled by ButterKnife.bind in onCreate and must not be touched before that
     * call.
     */
    TextView    tvTitle;
    ImageView    ivBack;
    /**
     * Bound to the right-hand title icon, which this screen uses as its preview button.
     */
    ImageView   ivPreview;
    /**
     * Visible only while the horizontal tab is selected, since width applies only to horizontal
     * text.
     */
    LinearLayout llTextWidth;
    TextView    tvTextCommon;
    TextView    tvTextH;
    /**
     * Its text holds the label of the last width option picked from the popup.
     */
    TextView   tvTextWidth;

    /**
     * Both fragments are created lazily and then kept, so switching tabs reuses the same instance
     * and whatever it holds.
     */
    TextPrintVFragment textVFragment = null; // 普通文本fragment
    TextPrintHFragment textHFragment = null; // 横向文本fragment
    String             text          = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_print);
        // Binding must come before initTitleBar and setBackListener, which both use bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        setBackListener();
        // Only the plain fragment is created at start; the horizontal one waits until its tab is
        // first chosen.
        showDefaultFragment();
    }

    /**
     * 选择横向文本还是普通文本
     */
    private void selectTab(int tab) {
        // All three labels are reset to the outlined style and main text colour first, so only the
        // chosen one ends up filled with white text.
        tvTextCommon.setBackgroundResource(R.drawable.background_corner_main_shape);
        tvTextH.setBackgroundResource(R.drawable.background_corner_main_shape);
        tvTextWidth.setBackgroundResource(R.drawable.background_corner_main_shape);
        tvTextCommon.setTextColor(getResources().getColor(R.color.mainText));
        tvTextH.setTextColor(getResources().getColor(R.color.mainText));
        tvTextWidth.setTextColor(getResources().getColor(R.color.mainText));
        // Tab 0 is plain text, 1 is horizontal text and 2 opens the width popup; any other value
        // leaves all three labels outlined.
        switch(tab) {
            case 0:// 普通文本
                tvTextCommon.setBackgroundResource(R.drawable.background_corner_main_solid);
                tvTextCommon.setTextColor(getResources().getColor(R.color.white));
                llTextWidth.setVisibility(View.GONE);
                if(textVFragment == null) {
                    textVFragment = new TextPrintVFragment();
                }
                showFragment(textVFragment);

                // The outgoing fragment is told it is hidden before the incoming one is told it is
                // shown.
                textHFragment.onTabHidden();
                textVFragment.onTabShown();
                break;
            case 1:// 横向文本
                tvTextH.setBackgroundResource(R.drawable.background_corner_main_solid);
                tvTextH.setTextColor(getResources().getColor(R.color.white));
                llTextWidth.setVisibility(View.VISIBLE);
                if(textHFragment == null) {
                    textHFragment = new TextPrintHFragment();
                }
                showFragment(textHFragment);

                textVFragment.onTabHidden();
                textHFragment.onTabShown();
                break;
            // This case swaps no fragment; it only highlights the width label and opens the popup
            // over it.
            case 2:// 横向文本宽度选择
                tvTextWidth.setBackgroundResource(R.drawable.background_corner_main_solid);
                tvTextWidth.setTextColor(getResources().getColor(R.color.white));
                showAddPopView(tvTextWidth);
                break;
        }
    }

    /**
     * Sets the title and turns the right-hand icon into the preview button.
     */
    protected void initTitleBar() {
        tvTitle.setText(R.string.text);
        ivPreview.setVisibility(View.VISIBLE);
        ivPreview.setImageResource(R.drawable.button_preview_selector);
    }

    /**
     * Reuses an existing plain fragment rather than building a second one.
     */
    protected void showDefaultFragment() {
        if(textVFragment == null) {
            textVFragment = new TextPrintVFragment();
        }
        showFragment(textVFragment);
    }

    /**
     * The soft keyboard is hidden before finishing so it does not stay up over the screen
     * underneath.
     */
    protected void setBackListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.hideSoftKeyboard(TextPrintActivity.this);
                finish();
            }
        });
    }

    /**
     * Dispatches on the id of the clicked view; the binding class routes four views here.
     */
    public void onClicked(View view) {
        switch(view.getId()) {
            case R.id.tv_text_print_common://普通文本
                ActivityHelper.hideSoftKeyboard(this);
                // Tapping the tab that is already showing does nothing, which avoids re-showing
                // the fragment and sending it tab notifications again.
                if(textVFragment != null && textVFragment.isVisible()) {
                    break;
                } else {
                    selectTab(0);
                }
                break;
            case R.id.ll_text_print_h://横向文本
                Analytics.onEvent(this, "GraphicPrint26","HorizontalText",  "横向文本");
                ActivityHelper.hideSoftKeyboard(this);
                if(textHFragment != null && textHFragment.isVisible()) {
                    break;
                } else {
                    selectTab(1);
                }
                break;
            // The width tab opens the popup on every tap, with no visibility check.
            case R.id.tv_text_print_width://横向文本宽度选择
                selectTab(2);
                Analytics.onEvent(this, "GraphicPrint25","PlainText",  "普通文本");
                break;
            // Preview goes to the plain fragment if it is visible, otherwise to the horizontal
            // one.
            case cn.quavero.XGWangYi.R.id.iv_right://预览按钮
                if(textVFragment.isVisible()) {
                    textVFragment.preview();
                } else {
                    textHFragment.preview();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GTX.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once and reports the key as unhandled; any other key gets the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Builds a fresh popup on each call, so the listeners and highlight below are set up anew
     * every time.
     */
    public void showAddPopView(View view) {
        ViewGroup conentView = (ViewGroup) View.inflate(this, R.layout.pop_text_print_width, null);
        TextView tvWidth32 = (TextView) conentView.findViewById(R.id.tv_text_print_width_32);
        TextView tvWidth16 = (TextView) conentView.findViewById(R.id.tv_text_print_width_16);
        TextView tvWidthA5 = (TextView) conentView.findViewById(R.id.tv_text_print_width_a5);
        TextView tvWidthA4 = (TextView) conentView.findViewById(R.id.tv_text_print_width_a4);
        final PopupWindow popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable background lets the outside-touch setting dismiss the popup on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Each of the four options closes the popup, passes its own fixed print width to the
        // horizontal fragment, copies its label into the width tab and logs an analytics event.
        tvWidth32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
                //设置为32 宽度
                textHFragment.setPrintWidth(1185);
                // Storing the label here is what the highlight comparison below reads the next
                // time the popup opens.
                setWidthText((TextView) v);
                Analytics.onEvent(TextPrintActivity.this,"GraphicPrint30","HorizontalTextA7","横向文本A7");
            }
        });
        tvWidth16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
                //设置16 宽度
                textHFragment.setPrintWidth(1640);
                setWidthText((TextView) v);
                Analytics.onEvent(TextPrintActivity.this,"GraphicPrint29","HorizontalTextA6","横向文本A6");
            }
        });
        tvWidthA5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
                //设置a5 宽度
                textHFragment.setPrintWidth(2270);
                setWidthText((TextView) v);
                Analytics.onEvent(TextPrintActivity.this,"GraphicPrint28","HorizontalTextA5","横向文本A5");
            }
        });
        tvWidthA4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
                //设置a4 宽度
                textHFragment.setPrintWidth(3250);
                setWidthText((TextView) v);
                Analytics.onEvent(TextPrintActivity.this,"GraphicPrint27","HorizontalTextA4","横向文本A4");
            }
        });
        //根据不同的选择显示颜色
        if(tvTextWidth.getText().toString().equals(tvWidth32.getText().toString())){
            // The option whose label equals the width tab's text gets the main text colour; if
            // none of the first three match, A4 is marked, even when the tab text matches no
            // option at all.
            tvWidth32.setTextColor(getResources().getColor(R.color.mainText));
        }else if(tvTextWidth.getText().toString().equals(tvWidth16.getText().toString())){
            tvWidth16.setTextColor(getResources().getColor(R.color.mainText));
        }else if(tvTextWidth.getText().toString().equals(tvWidthA5.getText().toString())){
            tvWidthA5.setTextColor(getResources().getColor(R.color.mainText));
        }else {
            tvWidthA4.setTextColor(getResources().getColor(R.color.mainText));
        }
        // The position comes from DimenUtils.getPopLocation for this content and anchor; the popup
        // is placed in the anchor's parent and raised by 25 dp converted to pixels.
        int[] location = DimenUtils.getPopLocation(conentView, view);
        popupWindow.showAtLocation((View) view.getParent(), Gravity.NO_GRAVITY, location[0],
            location[1] - DimenUtils.dp2px(25));
    }

    /**
     * Copies the picked option's label into the width tab, which keeps the tab and the popup's
     * highlight in step.
     */
    private void setWidthText(TextView view) {
        tvTextWidth.setText(view.getText().toString());
    }
}
