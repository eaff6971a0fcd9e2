/*
 * Lets the user fill in a ticket template with start, end and price, mirrors each field into the
 * ticket preview, and prints that preview. Tapping print creates a PrintManager and calls
 * getTamplateImage. That method crops the ticket image region from a screenshot of the window,
 * converts it for printing, saves it through SaveImageTask and opens PreviewActivity once the save
 * returns a Uri. The captured bitmap stays in ticketBitmap; when a result with request code 24
 * arrives, onActivityResult scales it to 384 pixels wide and sends it, with the field values as
 * template JSON, to the printer. When opened from HistoryActivity, the fields are refilled from
 * saved template data.
 */
package cn.quavero.study.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>车票界面</b>
 * <em>
 * 车票 打印模板
 * </em>
 */
public class TicketTemplateActivity extends BaseActivity {
    /**
     * The three ticket text views are the preview copies that the edit fields mirror into and that
     * the print payload is read from.
     */
    private TextView leftTextView, titleTextView, rightTextView, startTextView, endTextView, priceTextView;
    private ImageView backView, ticketImageView;
    /**
     * Input fields; each one's watcher copies its text into the matching preview text view.
     */
    private EditText startEditText, endEditText, priceEditText;

    private RelativeLayout templateLayout;

    /**
     * Created anew on each print tap, and also created when the user id result arrives if it is
     * still null.
     */
    private PrintManager ticketPrinter;
    /**
     * Holds the ticket screenshot from the print tap until the user id result arrives;
     * onActivityResult reads its size without a null check, so it must already be set.
     */
    private Bitmap ticketBitmap;

    /**
     * Runs on the main thread: capture, print conversion and task start all happen before the
     * loading dialog is cancelled at the end, while the file write runs in SaveImageTask with its
     * own dialog. On a non-null Uri the preview page opens with type 1; a null Uri leaves the user
     * on this page.
     */
    public void getTamplateImage(View view) {
        final Dialog dialog = DialogUtils.createLoadingDialog(this);
        dialog.show();
        interceptView(view);

        try {
            // Replaces the cropped capture with its print-converted form, so the later scaling in
            // onActivityResult works on the converted bitmap.
            ticketBitmap = BitmapUtils.convertForPrint(ticketBitmap);

            // The path is fixed, so every print saves under the same file name, printImage.jpg, in
            // the image directory.
            SaveImageTask saveImageTask = new SaveImageTask(ticketBitmap, FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "printImage.jpg", DialogUtils.createLoadingDialog(context));
            saveImageTask.execute();
            //图片保存成功后跳转到预览页
            saveImageTask.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                @Override
                public void onTaskReturn(Uri uri) {
                    if (uri != null) {
                        Intent intent = new Intent(TicketTemplateActivity.this, PreviewActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }
            });

            // Records a print-template analytics event as soon as the save has been started,
            // whether or not the save later succeeds.
            Analytics.onEvent(this, "TemplateStore3", "PrintTemplate", "打印模板");

        } catch (IOException e) {
            // An IOException from the conversion or the task setup skips the save, the preview and
            // the analytics event, but the dialog below is still cancelled.
            e.printStackTrace();
        }

        dialog.cancel();//关闭loading框
    }

    /**
     * Screenshots the whole window through the decor view's drawing cache, then crops it to
     * ticketImageView's on-screen rectangle. For example, an image at screen position (0, 200)
     * sized 720 by 480 yields a 720 by 480 bitmap starting at row 200. Bitmap.createBitmap throws
     * IllegalArgumentException if that rectangle reaches past the captured window.
     */
    public void interceptView(View view) {
        View v = getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        ticketBitmap = v.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int[] location = new int[2];
        ticketImageView.getLocationOnScreen(location);
        ticketBitmap = Bitmap.createBitmap(ticketBitmap, location[0], location[1], ticketImageView.getWidth(), ticketImageView.getHeight());
        // The cache is disabled only after cropping, because the crop reads pixels from the cached
        // bitmap.
        v.setDrawingCacheEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == 24) { //返回的用户ID
                // Defaults to 0 when the result carries no userId.
                int DESKEYID = data.getIntExtra("userId", 0);
                if (ticketPrinter == null) {
                    ticketPrinter = new PrintManager(context);
                }
                ticketPrinter.setUserId(DESKEYID);

                // Scales to the 384-pixel print width, keeping the aspect ratio with integer
                // division. For example, 720 by 480 becomes 384 by 384*480/720 = 256. A zero width
                // would throw ArithmeticException.
                int originWidth = ticketBitmap.getWidth();
                int originHeight = ticketBitmap.getHeight();
                int targetWidth = 384;
                int targetHeight = targetWidth * originHeight / originWidth;
                ticketBitmap = Bitmap.createScaledBitmap(ticketBitmap, 384, targetHeight, false);

                // The printed values are read from the preview text views under the keys start,
                // end and value, the same keys loadHistoryData reads back.
                Map<String, String> content = new HashMap<>();
                content.put("start", startTextView.getText().toString());
                content.put("end", endTextView.getText().toString());
                content.put("value", priceTextView.getText().toString());
                TemplateData templateData = new TemplateData(2, 1, content);
                ticketPrinter.print(ticketBitmap, templateData.toJson());
            }
            // Request code 30 returns a connect_ble_result byte array; its first byte is read only
            // when the array holds at least two bytes.
            if (requestCode == 30 && data != null) {
                byte[] ret = data.getByteArrayExtra("connect_ble_result");
                if (ret != null && ret.length > 1) {
                    byte status = ret[0];
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first, because bindListeners and loadHistoryData both use the fields
        // it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_ticket);
        initViews();
        bindListeners();
        loadHistoryData();
    }

    protected void initViews() {
        leftTextView = (TextView) this.findViewById(R.id.tv_left);
        titleTextView = (TextView) this.findViewById(R.id.tv_title);
        rightTextView = (TextView) this.findViewById(R.id.tv_right);
        backView = (ImageView) this.findViewById(R.id.iv_back);

        titleTextView.setText(getString(R.string.ticket_title));
        leftTextView.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        // Relabels the title bar's right text as the print button, which bindListeners wires to
        // printing.
        rightTextView.setText(getString(R.string.print));

        startEditText = (EditText) this.findViewById(R.id.edt_start);
        endEditText = (EditText) this.findViewById(R.id.edt_end);
        priceEditText = (EditText) this.findViewById(R.id.edt_price);
        templateLayout = (RelativeLayout) this.findViewById(R.id.rl_template);
        startTextView = (TextView) this.findViewById(R.id.tv_start);
        endTextView = (TextView) this.findViewById(R.id.tv_end);
        priceTextView = (TextView) this.findViewById(R.id.tv_ticket_price);
        ticketImageView = (ImageView) this.findViewById(R.id.iv_ticket);
    }

    /**
     * Acts only when the intent's fromActivity equals HistoryActivity's simple class name; it then
     * parses template_history as TemplateData and refills the fields. Because bindListeners ran
     * first, setting each EditText also fires its watcher, which copies the text into the preview
     * again.
     */
    protected void loadHistoryData() {
        String activity = getIntent().getStringExtra("fromActivity");
        if (activity != null && HistoryActivity.class.getSimpleName().equals(activity)) {
            TemplateData templateData = (TemplateData) JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
            Map<String, String> content = templateData.getDataMap();
            startTextView.setText(content.get("start"));
            startEditText.setText(content.get("start"));
            endTextView.setText(content.get("end"));
            endEditText.setText(content.get("end"));
            priceTextView.setText(content.get("value"));
            priceEditText.setText(content.get("value"));
        }
    }

    protected void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketTemplateActivity.this.finish();
            }
        });
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap replaces ticketPrinter with a new PrintManager before capturing.
                ticketPrinter = new PrintManager(context);
                getTamplateImage(templateLayout);
            }
        });
        // Mirrors the start field into the ticket preview on every change. The toast fires only
        // when the length is exactly 5, for example on typing the fifth character, and subSequence
        // keeps all 5 characters, so the preview still receives the full text. Emptying the field
        // clears its hint.
        startEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 5) {
                    showToast(R.string.max_word);
                    s = s.subSequence(0, 5);
                }
                if (s.length() == 0) {
                    startEditText.setHint("");
                }
                startTextView.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The same rule applies to the end field, with the toast at exactly 5 characters.
        endEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 5) {
                    showToast(R.string.max_word);
                    s = s.subSequence(0, 5);
                }
                if (s.length() == 0) {
                    endEditText.setHint("");
                }
                endTextView.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The same rule applies to the price field, with the toast at exactly 9 characters and the
        // first 9 kept.
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 9) {
                    showToast(R.string.max_word);
                    s = s.subSequence(0, 9);
                }
                if (s.length() == 0) {
                    priceEditText.setHint("");
                }
                priceTextView.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
}
