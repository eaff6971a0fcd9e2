/*
 * Lets the user fill in a card template. Five text fields are copied live into labels laid over a
 * card background, and a chosen picture is shown in a draggable, scalable image view. The print
 * button saves the chosen picture under a generated name and records its path in picPath. It then
 * captures the template region of the screen into cardBitmap, saves that capture and opens the
 * preview. When the result for request 24 arrives, cardBitmap is scaled to 384 pixels wide and
 * printed with a JSON record of the field texts and picture path; when launched from the history
 * screen, onCreate refills the fields and picture from such a record.
 */
package cn.quavero.study.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import cn.quavero.study.util.ImageUtil.ImageSelectHelper;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.ui.imageselect.ImageSelectActivity;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.view.DragScaleView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardTemplateActivity extends BaseActivity{
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView backView;
    private EditText nameEdit;
    private EditText personEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    private EditText mottoEdit;
    private RelativeLayout templateLayout;
    private TextView nameText,personText,addressText,phoneText,mottoText;
    private ImageView addPicView;
    private DragScaleView cardView;
    private ImageView cardBackgroundView;
    private PrintManager printer;
    /**
     * Holds the captured template image. interceptView writes it, getTamplateImage replaces it
     * with its print-converted copy, and request 24 scales it again, so request 24 depends on a
     * capture having been taken first.
     */
    private Bitmap cardBitmap;
    /**
     * The picture currently shown in cardView, coming from the picker, the image_path result or
     * history; the print button writes it to a file only when it is non-null.
     */
    private Bitmap pickedBitmap;
    /**
     * Path of the picture stored in the print data; it is set on every print tap, even when no
     * picture was picked.
     */
    private String picPath;

    /**
     * 调用截屏方法。
     */
    public void getTamplateImage(View view) {
        // This dialog is cancelled at the end of this method, right after the save task starts;
        // the task is given a loading dialog of its own.
        Dialog dialog=DialogUtils.createLoadingDialog(this);
        dialog.show();
        // Fills cardBitmap with the screen region of the given view before it is converted for
        // printing.
        interceptView(view);
        try {

            cardBitmap=BitmapUtils.convertForPrint(cardBitmap);
            // Every capture is written to the same printImage.jpg, replacing any earlier one.
            SaveImageTask task=new SaveImageTask(cardBitmap, FileUtils.getDirectory(StoragePaths.IMAGE_DIR) + "printImage.jpg", DialogUtils.createLoadingDialog(context));
            task.execute();


            task.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                @Override
                public void onTaskReturn(Uri uri) {
                    // A null Uri means nothing was saved, so the preview is not opened.
                    if (uri!=null){
                        Intent intent = new Intent(CardTemplateActivity.this,PreviewActivity.class);
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }
                }
            });
        } catch (IOException e) {
            // On IOException the stack trace is printed; the loading dialog is still cancelled and
            // the analytics event is still recorded below.
            e.printStackTrace();
        }
        dialog.cancel();
        Analytics.onEvent(this,"TemplateStore3","PrintTemplate","打印模板");
    }

    /**
     * 屏幕截图
     */
    public void interceptView(View v) {

        // Captures the whole window through the decor view's drawing cache and then crops it.
        View cv = this.getWindow().getDecorView();

        cv.setDrawingCacheEnabled(true);

        cv.buildDrawingCache();

        cardBitmap = cv.getDrawingCache();

        Rect frame = new Rect();

        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int[] location=new int[2];
        // The crop starts at the card background's on-screen position and uses the width and
        // height of the view passed in. That view must fit inside the captured window from that
        // point, or createBitmap throws.
        cardBackgroundView.getLocationOnScreen(location);

        cardBitmap = Bitmap.createBitmap(cardBitmap, location[0],location[1], v.getWidth(),
                v.getHeight());
        // Disabling the cache releases the cached bitmap, so the crop must be taken before this
        // line.
        cv.setDrawingCacheEnabled(false);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode!= Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case 6:
                // Result of the picker opened by addPicView, which relies on data being non-null.
                // The loop keeps only the last path, so with several paths the last one wins; an
                // empty list leaves imagePath null and nothing changes.
                List<String> imagePathList=data.getStringArrayListExtra("result");
                String imagePath=null;
                for (String imagePath1:imagePathList){
                    imagePath=imagePath1;
                }
                if (imagePath!=null){
                    pickedBitmap= BitmapUtils.loadBitmap(this, imagePath);
                    if (pickedBitmap!=null){
                        cardView.setImageBitmap(pickedBitmap);
                    }
                }
                break;
            case 30:
                if (data!=null){
                    byte[] state=data.getByteArrayExtra("connect_ble_result");
                    if (state!=null&&state.length>1){
                        byte errCodeByte=state[0];
                    }
                }
                break;
            case 24:
                // Result carrying the user id to print for. A PrintManager is created here only if
                // the print button has not already made one.
                int userId= data.getIntExtra("userId",0);
                if (printer==null){
                    printer = new PrintManager(context);
                }
                printer.setUserId(userId);
                int w=cardBitmap.getWidth();
                // Scales to 384 pixels wide while keeping the aspect ratio, using integer
                // division. For example, an 800x600 capture gives 384*600/800 = 288 rows.
                int newHight=384*cardBitmap.getHeight()/w;
                cardBitmap = Bitmap.createScaledBitmap(cardBitmap, 384, newHight, false);
                // These keys, including "addres" and "picImgPath", are the ones fillFromHistory
                // reads back.
                Map<String,String> testMap=new HashMap<String, String>();
                testMap.put("name",nameText.getText().toString());
                testMap.put("person",personText.getText().toString());
                testMap.put("addres",addressText.getText().toString());
                testMap.put("phone",phoneText.getText().toString());
                testMap.put("motto", mottoText.getText().toString());
                testMap.put("picImgPath",picPath);
                JsonUtils templateData=new TemplateData(1,6,testMap);
                printer.print(cardBitmap, templateData.toJson());
                break;
            case 34:
                if (data!=null){
                    // Loads the picture named by the image_path extra, passing 600 as the size
                    // limit to loadScaledBitmap.
                    pickedBitmap= BitmapUtils.loadScaledBitmap(this, data.getStringExtra("image_path"), 600);
                    if (pickedBitmap!=null){
                        cardView.setImageBitmap(pickedBitmap);
                    }
                }

        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_card);
        // Views must be found before listeners attach to them. fillFromHistory runs last so that
        // its setText calls fire the text watchers and copy the restored values into the template
        // labels.
        initViews();
        setListeners();
        fillFromHistory();
    }

    /**
     * Finds the header and template views. The header shows a back arrow and a print action, and
     * the card view starts with a default picture.
     */
    protected void initViews() {
        leftText=(TextView)findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backView = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(getString(R.string.template_card));
        leftText.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));

        nameEdit=(EditText)findViewById(R.id.edt_name);
        personEdit=(EditText)findViewById(R.id.edt_person);
        addressEdit=(EditText)findViewById(R.id.edt_addres);
        phoneEdit=(EditText)findViewById(R.id.edt_phone);
        mottoEdit=(EditText)findViewById(R.id.edt_motto);
        templateLayout=(RelativeLayout)findViewById(R.id.rl_template);
        nameText=(TextView)findViewById(R.id.tv_name);
        personText=(TextView)findViewById(R.id.tv_person);
        addressText=(TextView)findViewById(R.id.tv_addres);
        phoneText=(TextView)findViewById(R.id.tv_phone);
        mottoText=(TextView)findViewById(R.id.tv_motto);
        addPicView=(ImageView)findViewById(R.id.iv_add_pic);
        cardView=(DragScaleView)findViewById(R.id.iv_card);
        cardView.setImageResource(R.drawable.ico_card_default);
        cardBackgroundView=(ImageView)findViewById(R.id.iv_card_bg);
    }

    @SuppressWarnings("ResourceType")
    protected void fillFromHistory(){
        // Restores data only when the launching intent's fromActivity extra equals
        // HistoryActivity's simple class name; otherwise the template starts empty.
        String detailHistory = this.getIntent().getStringExtra("fromActivity");
        if (detailHistory!=null&& HistoryActivity.class.getSimpleName().equals(detailHistory)){
            Intent getTemplateData=this.getIntent();
            // Parses the template_history extra into TemplateData, whose map holds the keys
            // written in the request 24 branch.
            TemplateData templateData = (TemplateData) JsonUtils.jsonStrToObject(
                    getTemplateData.getStringExtra("template_history"), TemplateData.class);
            Map<String,String> templateDataMap=templateData.getDataMap();
            nameEdit.setText(templateDataMap.get("name"));
            personEdit.setText(templateDataMap.get("person"));
            addressEdit.setText(templateDataMap.get("addres"));
            phoneEdit.setText(templateDataMap.get("phone"));
            mottoEdit.setText(templateDataMap.get("motto"));
            String picImgPath=templateDataMap.get("picImgPath");
            if (picImgPath!=null&&!"".equals(picImgPath)){
                // Only the file name of the stored path is kept. It is resolved again under
                // external storage /quavero_imag/temp, the directory named in picPath by the
                // print button.
                String []pathArr=picImgPath.split("/");
                String pathTemp="/quavero_imag/temp";
                String emulatedPath= Environment.getExternalStorageDirectory()+pathTemp;
                // For example, a stored path ending in "/temp/a.jpg" resolves to the file a.jpg in
                // that directory.
                File imgFile=new File(emulatedPath,pathArr[pathArr.length-1]);
                Uri imgUri=Uri.fromFile(imgFile);
                if (imgUri!=null){
                    // The restored picture uses the same 600 limit as the image_path result.
                    pickedBitmap= BitmapUtils.loadScaledBitmapFromUri(this, imgUri, 600);
                    cardView.setImageBitmap(pickedBitmap);
                }
            }

        }
    }

    protected void setListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTemplateActivity.this.finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The file name is made once and used both in picPath and in the background save,
                // so the path in the print data names the saved file.
                String fileName=BitmapUtils.createImageFileName();
                picPath = "file:///storage/emulated/0/quavero_imag/temp/" + fileName;
                printer=new PrintManager(context);
                if (pickedBitmap!=null) {
                    // The picture is saved on a separate thread while the capture below continues
                    // on the UI thread; nothing waits for the save to finish.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapUtils.saveBitmap(fileName, pickedBitmap, context);
                        }
                    }).start();

                }
                getTamplateImage(templateLayout);
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires when the text reaches exactly 4 characters. The label receives
                // the same text, and the edit field itself is not shortened.
                int max=4;
                if (s.length()==max){
                    showToast(R.string.max_word);
                    s=s.subSequence(0,4);
                }
                // When the field is emptied its hint is removed, so the field shows blank.
                if (s.length()==0){
                    nameEdit.setHint("");
                }
                nameText.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        personEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Follows the same pattern as the name field, with a limit of 9.
                int max=9;
                if (s.length()==max){
                    showToast(R.string.max_word);
                    s=s.subSequence(0,max);
                }
                if (s.length()==0){
                    personEdit.setHint("");
                }
                personText.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int max=15;
                // This field uses a greater-than test, and past 15 characters only the label is
                // cut to the first 15. For example, 17 typed characters show 15 on the card while
                // the field keeps all 17.
                if (s.length()>max){
                    showToast(R.string.max_word);
                    s=s.subSequence(0,max);
                }
                if (s.length()==0){
                    addressEdit.setHint("");
                }
                addressText.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the toast at exactly 18 characters, in the same way as the name field.
                int max=18;
                if (s.length()==max){
                    showToast(R.string.max_word);
                    s=s.subSequence(0,max);
                }
                if (s.length()==0){
                    phoneEdit.setHint("");
                }
                phoneText.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mottoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int max=18;
                // Past 18 characters the field itself is cut back to 18 and the cursor moved to
                // its end. That setText calls this watcher again with 18 characters, which passes
                // the check, so the repeat stops after one round.
                if (s.length()>max){
                    showToast(R.string.max_word);
                    s=s.subSequence(0,max);
                    mottoEdit.setText(s);
                    mottoEdit.setSelection(s.length());

                }
                if (s.length()==0){
                    mottoEdit.setHint("");
                }
                mottoText.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 6 matches the picker branch in onActivityResult.
                ImageSelectActivity.startActivity(CardTemplateActivity.this,
                        ImageSelectHelper.createConfig(context),6);
            }
        });
    }


}
