/*
 * Runs a text-printing screen that switches between a vertical and a horizontal fragment in
 * response to taps routed into onClicked. onCreate binds the views, then calls findViewById,
 * setListener and init in that order. init builds the vertical fragment, gives it arguments taken
 * from the launching intent, and shows it first. updateToolView restyles the three toolbar
 * buttons, switches fragments and passes content between them, while a width popup makes the
 * horizontal fragment re-merge its pages. finish reports to the caller whether either fragment
 * sent anything.
 */
package cn.quavero.XGWangYi.ui.print;

import android.content.Intent;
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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.gtx.GTX;

public class TextPrintActivity extends BaseActivity {
    /**
     * Parsed from the intent only when launched from NotebookActivity and otherwise left null; the
     * print button hands it to whichever fragment is showing.
     */
    private Friend friend;
    //Fragment
    TextPrintVFragment verticalFragment = null;
    TextPrintHFragment horizontalFragment = null;
    String pendingSource = "";
    String pendingDocName = "";


    /**
     * These view fields are filled by TextPrintActivity_ViewBinding during ButterKnife.bind and
     * set back to null on unbind, so they hold views only between those two calls.
     */
    TextView tvTitle;
    ImageView ivBack;
    ImageView ivPreview;
    LinearLayout llTextWidth;
    TextView tvTextCommon;
    TextView tvTextH;
    TextView tvTextWidth;


    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_print);
        // Binding has to run before findViewById, which uses tvTitle and ivPreview; if it ran
        // later those fields would still be null.
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
    }

    /**
     * Single click handler for the tab buttons and the print button, wired up by the binding class
     * and dispatched on view id.
     */
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_text_print_common:
                CommonUtils.hideActivityKeyboard(this);
                // Tapping the tab that is already showing returns early, so its content is not
                // saved or restored a second time.
                if (verticalFragment != null && verticalFragment.isVisible()) {
                    break;
                }
                updateToolView(0);

                break;
            case R.id.ll_text_print_h:
                // The property is saved before the visibility check, so it is recorded even when
                // the horizontal tab is already showing.
                PropertiesUtil.saveProperty(this,"GraphicPrint26",
                        "HorizontalText",
                        "\u6a2a\u5411\u6587\u672c");
                CommonUtils.hideActivityKeyboard(this);
                if (horizontalFragment != null && horizontalFragment.isVisible()) {
                    break;
                }
                updateToolView(1);

                break;
            case R.id.tv_text_print_width:
                // The width button only opens the size popup through updateToolView(2); the
                // fragment shown does not change.
                updateToolView(2);
                PropertiesUtil.saveProperty(this,"GraphicPrint25",
                        "PlainText",
                        "\u666e\u901a\u6587\u672c");
                break;
            case R.id.iv_print:
                DebugLog.logInfo("  ivRight   \u300b\u300b\u300b\u300b\u300b\u300b\u300b " + friend);
                // Printing goes to the visible mode: the vertical fragment sends to preview with
                // the friend, and otherwise the friend is handed to the horizontal fragment.
                if (verticalFragment.isVisible()) {
                    verticalFragment.sendToPreview(friend);
                } else {
                    DebugLog.logInfo(" enter");
                    horizontalFragment.setFriend(friend);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Resets all three buttons to the outlined style and main text colour, then fills in only the
     * button for position: 0 is vertical, 1 horizontal and 2 the width popup; any other value
     * leaves all three outlined.
     */
    private void updateToolView(int position) {
        tvTextCommon.setBackgroundResource(R.drawable.background_corner_main_shape);
        tvTextH.setBackgroundResource(R.drawable.background_corner_main_shape);
        tvTextWidth.setBackgroundResource(R.drawable.background_corner_main_shape);
        tvTextCommon.setTextColor(getResources().getColor(R.color.mainText));
        tvTextH.setTextColor(getResources().getColor(R.color.mainText));
        tvTextWidth.setTextColor(getResources().getColor(R.color.mainText));
        switch (position) {
            case 0:
                DebugLog.logInfo("  updateToolView  position 0");
                tvTextCommon.setBackgroundResource(R.drawable.background_corner_main_solid);
                tvTextCommon.setTextColor(getResources().getColor(R.color.white));
                // The width row is hidden in vertical mode and shown again in horizontal mode
                // (case 1).
                llTextWidth.setVisibility(View.GONE);
                if (verticalFragment == null) {
                    verticalFragment = new TextPrintVFragment();
                }
                switchFragment(verticalFragment);
                // After switching to vertical, the horizontal fragment clears its text and the
                // vertical one restores its saved content; case 1 does the reverse by saving the
                // vertical content and resetting the horizontal pages.
                horizontalFragment.clearAndKeepText();
                verticalFragment.restoreContent();
                break;
            case 1:

                DebugLog.logInfo("  updateToolView  position 1 ");
                tvTextH.setBackgroundResource(R.drawable.background_corner_main_solid);
                tvTextH.setTextColor(getResources().getColor(R.color.white));
                llTextWidth.setVisibility(View.VISIBLE);

                if (horizontalFragment == null) {
                    horizontalFragment = new TextPrintHFragment();
                }
                switchFragment(horizontalFragment);
                verticalFragment.saveContent(true);
                horizontalFragment.resetPages();
                break;

            case 2:
                tvTextWidth.setBackgroundResource(R.drawable.background_corner_main_solid);
                tvTextWidth.setTextColor(getResources().getColor(R.color.white));
                // The width button itself is the anchor the popup is placed against.
                showAddPopView(tvTextWidth);

                break;
            default:
                break;
        }
    }


    @Override
    protected void findViewById() {
        // Despite its name, this does no view lookups: it sets the title and shows the preview
        // icon on ivPreview, which is bound to iv_print.
        tvTitle.setText(R.string.text);
        ivPreview.setVisibility(View.VISIBLE);
        ivPreview.setImageResource(R.drawable.button_preview_selector);
    }

    @Override
    protected void init() {
        // Only the first call builds the fragment and reads the intent; later calls just switch to
        // the existing fragment again.
        if (verticalFragment == null) {
            verticalFragment = new TextPrintVFragment();
            Intent intent = getIntent();
            if (null != intent) {
                String s = intent.getStringExtra("from_activity");
                // The "from_activity" extra decides the source: when it equals NotebookActivity's
                // simple name, the friend JSON is parsed; otherwise the "document" extra is
                // forwarded to the fragment as its arguments.
                if (NotebookActivity.class.getSimpleName().equals(s)) {
                    friend = JsonUtils.jsonStrToObject(
                            intent.getStringExtra("friend_info"), Friend.class);
                    DebugLog.logInfo(" mFriend  " + friend);
                } else {
                    Document document = (Document) intent.getSerializableExtra("document");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("document", document);
                    verticalFragment.setArguments(bundle);
                }

            }
            // When a friend was parsed, the fragment's arguments are a bundle with the friend's
            // JSON under "friend_info"; friend is non-null only on the notebook path.
            if (friend != null) {
                Bundle bundle = new Bundle();
                bundle.putString("friend_info", friend.toJson());
                verticalFragment.setArguments(bundle);
            }
        }
        switchFragment(verticalFragment);
    }

    @Override
    protected void setListener() {
        // The back icon hides the keyboard before finishing, and finish also sets the result.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideActivityKeyboard(TextPrintActivity.this);
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GTX.onDestroy is called only after the base class has finished its own teardown.
        GTX.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is routed through finish so the result is always set, and returning
            // true consumes the event.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The result is always RESULT_OK; "is_send" takes the vertical fragment's isSent flag and
     * falls back to the horizontal fragment's sent flag only when that is false. For example,
     * vertical not sent and horizontal sent gives true.
     */
    @Override
    public void finish() {
        boolean isSend=false;
        if (verticalFragment!=null){
            isSend=verticalFragment.isSent;
        }
        if (!isSend&&horizontalFragment!=null){
            isSend=horizontalFragment.sent;
        }
        Intent intent = new Intent();
        intent.putExtra("is_send", isSend);
        setResult(RESULT_OK, intent);
        super.finish();

    }

    /**
     * The parameter shadows the field: the tapped option's label is copied into the width button
     * held in this.tvTextWidth.
     */
    private void setWidthText(TextView tvTextWidth) {
        this.tvTextWidth.setText(tvTextWidth.getText().toString());
    }

    /**
     * Inflates pop_text_print_width into a new popup on every call. Each of the four options
     * dismisses the popup, passes its own value to the horizontal fragment's mergePages if that
     * fragment exists, copies its label into the width button and saves a property.
     */
    public void showAddPopView(View mView) {

        ViewGroup popupView = (ViewGroup) View.inflate(this,
                R.layout.pop_text_print_width, null);

        TextView tvWidth32 = (TextView) popupView.findViewById(R.id.tv_text_print_width_32);
        TextView tvWidth16 = (TextView) popupView.findViewById(R.id.tv_text_print_width_16);
        TextView tvWidthA5 = (TextView) popupView.findViewById(R.id.tv_text_print_width_a5);
        TextView tvWidthA4 = (TextView) popupView.findViewById(R.id.tv_text_print_width_a4);
        //PopupWindow
        PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);//设置点击popupWindow外面是否消失
        // PopupWindow needs a background drawable, even one with no bitmap, for the outside-touch
        // setting above to dismiss the popup on older Android versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        tvWidth32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                if (horizontalFragment != null) {
                    horizontalFragment.mergePages(1185);
                }
                setWidthText((TextView) v);
                PropertiesUtil.saveProperty(TextPrintActivity.this,"GraphicPrint30",
                        "HorizontalTextA7",
                        "\u6a2a\u5411\u6587\u672cA7");
            }
        });
        tvWidth16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                if (horizontalFragment != null) {
                    horizontalFragment.mergePages(1640);
                }
                setWidthText((TextView) v);
                PropertiesUtil.saveProperty(TextPrintActivity.this,"GraphicPrint29",
                        "HorizontalTextA6",
                        "\u6a2a\u5411\u6587\u672cA6");
            }
        });
        tvWidthA5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                if (horizontalFragment != null) {
                    horizontalFragment.mergePages(2888);
                }
                setWidthText((TextView) v);
                PropertiesUtil.saveProperty(TextPrintActivity.this,"GraphicPrint28",
                        "HorizontalTextA5",
                        "\u6a2a\u5411\u6587\u672cA5");
            }
        });
        tvWidthA4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                if (horizontalFragment != null) {
                    horizontalFragment.mergePages(3250);
                }
                setWidthText((TextView) v);
                PropertiesUtil.saveProperty(TextPrintActivity.this,"GraphicPrint27",
                        "HorizontalTextA4",
                        "\u6a2a\u5411\u6587\u672cA4");
            }
        });

        // The current choice is marked by comparing the width button's text with each option's
        // label in order; if none of the first three match, the A4 option is marked, including
        // while the button still shows its initial text.
        if (tvTextWidth.getText().toString().equals(tvWidth32.getText().toString())) {
            tvWidth32.setTextColor(getResources().getColor(R.color.mainText));
        } else if (tvTextWidth.getText().toString().equals(tvWidth16.getText().toString())) {
            tvWidth16.setTextColor(getResources().getColor(R.color.mainText));
        } else if (tvTextWidth.getText().toString().equals(tvWidthA5.getText().toString())) {
            tvWidthA5.setTextColor(getResources().getColor(R.color.mainText));
        } else {
            tvWidthA4.setTextColor(getResources().getColor(R.color.mainText));
        }

        // DensityUtils computes the offset from the popup and its anchor; the popup is then shown
        // relative to the anchor's parent and raised by 25dp.
        int[] vertPos = DensityUtils.calculatePopupOffset(popupView, mView);
        popWindow.showAtLocation((View) mView.getParent(), Gravity.NO_GRAVITY, vertPos[0], vertPos[1] - DensityUtils.dpToPx(25));
    }
}
