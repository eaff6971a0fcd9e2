/*
 * Shows a saved question photo and offers two actions on it: a signed photo search sent through
 * the presenter, and text recognition whose text opens the notebook screen. Search, recognition
 * and the preview in initView all use the same file, printImage.jpg in the image directory.
 * Recognition needs a token first: the OCR click checks ocrReady, and if it is false calls
 * initOcrToken, whose success callback sets the flag and then calls recognizeText, so later clicks
 * go straight to recognition. The OCR click shows the loading dialog, and the recognition
 * callback, the token failure path, onSearchResult and onError hide it.
 */
package cn.quavero.study.ui.textmagePro;

import a.a.a.a.b_2;
import a.a.a.a.d.a_2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.camera.CameraActivity;
import cn.quavero.study.entity.BaiduResultOCRData;
import cn.quavero.study.entity.PhotoSearchResponse;
import cn.quavero.study.entity.ResultBuilderList;
import cn.quavero.study.mvp.presenter.SearchOcrPresenter;
import cn.quavero.study.mvp.view.SearchOcrView;
import cn.quavero.study.ui.print.NotebookActivity;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.ui.wrongbook.PrintContentActivity;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.OcrHelper;
import cn.quavero.study.util.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SearchTopOcrActivity extends BaseActivity implements SearchOcrView {

    /**
     * View fields are filled by ButterKnife.bind in onCreate through the generated binding class,
     * and stay null until then.
     */
    TextView tvTitle;

    ImageView ivBack;

    ImageView ivPrint;

    Button btnSearch;

    Button btnOCR;

    ImageView ivImg;

    TextView tvPrint;

    /**
     * Created while the activity is constructed, so it posts to the main thread; the callbacks use
     * it so toasts and dialog calls run on the UI thread whatever thread the callback arrives on.
     */
    private Handler handler = new Handler();

    /**
     * Created and attached in initView; search results come back through onSearchResult and
     * onError.
     */
    private SearchOcrPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.study.R.layout.activity_search_ocr);
        // Binding has to come before initView and initListener, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    /**
     * Set in initView; showLoading and hideLoading check it for null, so calls made before
     * initView do nothing.
     */
    private Dialog loadingDialog;

    /**
     * 初始化控件
     */
    protected void initView() {
        presenter = new SearchOcrPresenter();
        presenter.attachView(this);
        tvTitle.setText(R.string.str_print_topic);
        ivPrint.setVisibility(View.VISIBLE);
        ivPrint.setImageResource(R.drawable.button_print_selector);
        loadingDialog = DialogUtils.createLoadingDialog(this);
        // decodeFile returns null when the file is missing or cannot be decoded, and the ImageView
        // then keeps whatever the layout gives it.
        String path = FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "printImage.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null)
            ivImg.setImageBitmap(bitmap);


    }

    /**
     * 初始化监听器
     */
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is handed to the presenter as is; nothing here checks that it exists.
                File file =new File(FileUtils.getDirPath(StoragePaths.IMAGE_DIR)+"printImage.jpg");
                long timestamp = System.currentTimeMillis();
                String nonce = UUID.randomUUID().toString();
                // The same timestamp and nonce go into the signed map and into searchPhoto, so the
                // request carries both the values and their signature.
                String sign = ActivityHelper.sign(buildParams(nonce, timestamp));
                presenter.searchPhoto(file, nonce, timestamp, sign);

            }
        });
        btnOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before either branch runs. It is hidden in the
                // recognizeText callback or when the token request fails.
                showLoading();
                // ocrReady starts false and is set true only after a token arrives, so if the
                // token request fails the next click asks for a token again.
                if (!ocrReady) {
                    initOcrToken();
                } else {
                    recognizeText();
                }
            }
        });
        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the print preview with type 1 and textImage false; PreviewActivity decides
                // what these values mean.
                Intent intent = new Intent(SearchTopOcrActivity.this, PreviewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("textImage", false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //------------------------------------------------------OCR
    private boolean ocrReady;

    //获取ACCESS_TOKEN
    private void initOcrToken() {
        // On success the flag is set before recognition starts, and the dialog shown by the click
        // stays up through both steps. On failure the error is printed and the dialog is hidden,
        // with a toast posted through the handler.
        a.a.a.a.a_2.b(context).a(new b_2<a_2>() {
            @Override
            public void onResult(a_2 token) {
                ocrReady = true;
                recognizeText();
            }

            @Override
            public void a(a.a.a.a.c.a_2 e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(context, cn.quavero.study.R.string.recogniz_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, context, "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    /**
     * Runs OcrHelper on the fixed image path. The callback calls showOcrResult before hideLoading,
     * so on success the activity has already called finish() when the dialog is dismissed.
     */
    public void recognizeText() {

        OcrHelper.recognize(context, FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "printImage.jpg", new OcrHelper.OcrCallback() {
            @Override
            public void onResult(String ocrResult) {
                showOcrResult(ocrResult);
                hideLoading();
            }
        });

    }


    /**
     * Parses the JSON into BaiduResultOCRData and joins each entry's words with a trailing
     * newline, so the entries "a" and "b" give "a\nb\n". The text goes to NotebookActivity and
     * this screen finishes. If parsing gives null, the fail toast is shown; if the list is null or
     * empty, the empty toast is shown instead.
     */
    public void showOcrResult(String ocrResult) {
        BaiduResultOCRData baiduResultData = (BaiduResultOCRData) JsonUtils.jsonStrToObject(ocrResult, BaiduResultOCRData.class);
        if (baiduResultData != null && baiduResultData.getWords_result() != null && baiduResultData.getWords_result().size() > 0) {
            String result = "";
            for (BaiduResultOCRData.Words words : baiduResultData.getWords_result()) {
                result += words.getWords() + "\n";
            }
            Intent intent = new Intent(this, NotebookActivity.class);
            // from_activity carries CameraActivity's simple name, not this class's name.
            intent.putExtra("from_activity", CameraActivity.class.getSimpleName());
            intent.putExtra("text_content_key", result);
            startActivity(intent);
            finish();
        } else {
            //识别失败或者识别为空
            if (baiduResultData == null) {
                // Toasts go through the handler because the thread that runs the recognition
                // callback is not fixed here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, cn.quavero.study.R.string.recogniz_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, cn.quavero.study.R.string.recogniz_empty, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void showLoading() {
        // Both guards make repeated show or hide calls do nothing, so the success and failure
        // paths can each call hideLoading.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Builds the map that ActivityHelper.sign signs, with exactly the keys timestamp and nonce.
     */
    private Map<String, Object> buildParams(String nonce, long timestamp) {
        Map<String, Object> loginRequest = new HashMap<>();
        loginRequest.put("timestamp", timestamp);
        loginRequest.put("nonce", nonce);
        return loginRequest;
    }


    @Override
    public void onSearchResult(ResultBuilderList<PhotoSearchResponse> listResultBuilder, String msg) {
        hideLoading();
        if(listResultBuilder.getCode()==1&&listResultBuilder.getData().size()>0){
            String content= listResultBuilder.getData().get(0).toJson();
            Logger.log(" content   "+content);

            Intent intent=new Intent(this, PrintContentActivity.class);
            intent.putExtra("topic_data_type",2);
            intent.putExtra("value",content);
            startActivity(intent);

        }else{
            ActivityHelper.showToast(this, R.string.no_title_found);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The dialog is hidden first, and then ActivityHelper presents the error.
        hideLoading();
        ActivityHelper.handleError(this, throwable);
    }
}
