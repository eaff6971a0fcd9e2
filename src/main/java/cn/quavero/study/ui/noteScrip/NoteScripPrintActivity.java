/*
 * Lets the user type note text, print it directly as text, attach a QR code and open the label
 * preview. On start it asks GTX for paper info and sets lineLimit from the paper size. The print
 * button sends the text to GTX.printText and also opens PreviewActivity. The QR button encodes
 * dialog text into ivQrCode and keeps it in qrContent, and the preview icon hands qrContent and
 * the current text to NoteScripPreviewActivity.
 */
package cn.quavero.study.ui.noteScrip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.qrcode.QrCodeEncoder;
import cn.quavero.study.util.ui.DialogUtils;

public class NoteScripPrintActivity extends BaseActivity {
    EditText edt;
    ImageView ivBack;
    TextView tvTitle;
    Button btnPrint;
    Button btnQr;
    ImageView ivQrCode;
    ImageView ivPreview;

    Dialog loadingDialog;
    String qrContent;
    String contentText;
    /**
     * Rows allowed on a note, 7 until the paper info arrives.
     */
    int lineLimit = 7;

    protected void initView() {
        tvTitle.setText("标签纸打印");
        loadingDialog = DialogUtils.createLoadingDialog(context);
        // Reads again the same ids the binding class already used for edt and btnPrint.
        edt = (EditText) findViewById(R.id.edt);
        btnPrint = (Button) findViewById(R.id.btn_print_note);
        ivPreview.setVisibility(View.VISIBLE);
        // The title bar's preview icon is shown from the start with this image.
        ivPreview.setImageResource(R.drawable.icon_preview_unable);
        GTX.getPaperInfo(deviceInfoListener);
    }

    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                contentText = edt.getText().toString();
                if (!TextUtils.isEmpty(contentText)) {
                    // Empty text only gives a toast; the preview below opens in both cases, with
                    // type 0 and the text passed through AppState.previewText rather than an
                    // extra.
                    GTX.printText(printListener, contentText, false, false, loadingDialog);
                } else {
                    showToast("请先输入打印内容");
                }

                Intent i = new Intent(NoteScripPrintActivity.this, PreviewActivity.class);
                i.putExtra("type", 0);
                AppState.previewText = edt.getText().toString();
                startActivity(i);

            }
        });
        btnQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_edt, null);
                final Dialog dialog = DialogUtils.createCustomDialog((Activity) context, dialogView, true);
                dialog.show();
                TextView sureView = (TextView) dialogView.findViewById(R.id.tv_dialog_sure);
                ImageView closeView = (ImageView) dialogView.findViewById(R.id.iv_dialog_close);
                EditText contentEdt = (EditText) dialogView.findViewById(R.id.edt_content);

                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // The text is read when the dialog is confirmed and goes to the encoder
                        // unchecked; the 400 by 400 result replaces the shown image.
                        qrContent = contentEdt.getText().toString();
                        QrCodeEncoder encoder = new QrCodeEncoder();
                        Bitmap fgBitmap = encoder.encode(qrContent, 400, 400, false);
                        BitmapDrawable bkg = (BitmapDrawable) getResources().getDrawable(R.mipmap.icon_qrcode_bkg);
                        ivQrCode.setImageBitmap(fgBitmap);
                    }
                });
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            }
        });
        ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // qrContent stays null until a QR is confirmed, and NoteScripPreviewActivity then
                // shows no QR because it skips empty text.
                contentText = edt.getText().toString();
                Intent i = new Intent(NoteScripPrintActivity.this, NoteScripPreviewActivity.class);
                i.putExtra(NoteScripPreviewActivity.qrContentExtra, qrContent);
                i.putExtra(NoteScripPreviewActivity.contentExtra, contentText);
                startActivity(i);
            }
        });
    }

    OnDeviceInfoListener deviceInfoListener = new OnDeviceInfoListener() {
        @Override
        public void returnResult(int i, GTXDeviceInfo gtxDeviceInfo) {
            if (gtxDeviceInfo != null) {
                Logger.log("deviceInfo" + gtxDeviceInfo.getPaperSize());
                // Integer division by 36: a paper size of 252 gives 7 rows, and 260 also gives 7.
                lineLimit = gtxDeviceInfo.getPaperSize() / 36;
                Logger.log("便签纸限制行数：" + lineLimit);
            } else {
                // Without info, lineLimit keeps its previous value.
                showToast("NoteScripPrintActivity获取标签纸信息失败");
            }
        }
    };
    OnCodeListener printListener = new OnCodeListener() {
        @Override
        public void returnResult(int i) {
            if (i == 1) {
                showToast(getString(R.string.print_success));
            } else {
                // Any code other than 1 is shown as "Error" followed by the number.
                showToast("Error " + i);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView and initListener use them, and both run before the base
        // class's onCreate.
        setContentView(R.layout.activity_note_print);
        ButterKnife.bind(this);
        initView();
        initListener();
        super.onCreate(savedInstanceState);
    }
}
