/*
 * Builds a Father's Day print template screen that combines a picture (a bundled template drawable
 * or a user photo) with up to 25 characters of caption text, mirrored onto two hint lines of at
 * most 13 characters each. Lifecycle code wires the views, listeners and initial state; when
 * launched from the history screen it restores a saved caption and either a temp photo file or a
 * template index. The print button captures the scrip layout, stores the capture through
 * ImageSaveTask and opens the preview. A later result with request code 24 scales the same capture
 * and saves it with a JSON record of picUrl and caption, which the history path reads back. The
 * fields selectedBitmap, templateIndex, picUrl and screenshot carry state between these steps.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.TemplateHintAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.TemplateData;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.BitmapSaver;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.ListViewUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.DragScaleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The views are bound in findViewById, listeners in setListener and state in init, in that order
 * from onCreate, so the listeners already exist when init writes text.
 */
public class FatherTemplateActivity extends BaseActivity {

    private ImageView backButton, addPicButton, pullButton;
    private TextView leftTitle, titleText, printButton, hintLine1, hintLine2;
    private EditText descEdit;
    private DragScaleView fatherImage;
    /**
     * Five entries with empty strings at both ends; indexes 1 to 3 are the real captions and match
     * the drawable cases in applyTemplate.
     */
    private ArrayList<String> templateTexts;
    private ListView templateList = null;
    /**
     * Gates showTemplateDialog; the dismiss listener resets it to true.
     */
    private boolean dialogEnabled = true;
    /**
     * Set by the delayed print runnable and read again in onActivityResult for request 24, so the
     * print flow must run before that result arrives.
     */
    private Bitmap screenshot;
    private BitmapSaver bitmapSaver;
    private Handler handler;
    private LinearLayout scripLayout;
    /**
     * Written only in the print runnable; it holds either a file URL or a single-digit template
     * index, and the history restore in init tells the two apart by length.
     */
    private String picUrl;
    /**
     * Non-null means a photo is shown; choosing a template then changes only the caption, and
     * printing saves this bitmap to a temp file.
     */
    private Bitmap selectedBitmap;
    /**
     * Starts at 1 to match pic_father_01, the drawable init shows first.
     */
    private int templateIndex = 1;
    public FatherTemplateActivity() {
        // Created in the constructor so the print button can post delayed work; onDestroy clears
        // it.
        handler = new Handler();
    }

    @Override
    protected void findViewById() {
        leftTitle = (TextView) this.findViewById(cn.quavero.XGWangYi.R.id.tv_left);
        titleText = (TextView) this.findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        printButton = (TextView) this.findViewById(cn.quavero.XGWangYi.R.id.tv_right);

        backButton = (ImageView) this.findViewById(R.id.backImage);
        titleText.setText(getString(R.string.father_day));
        leftTitle.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        printButton.setText(getString(R.string.print));

        addPicButton = this.findViewById(R.id.iv_add_pic);
        fatherImage = this.findViewById(R.id.iv_father);
        descEdit = this.findViewById(R.id.edi_father_des);

        pullButton = this.findViewById(R.id.iv_pull);
        hintLine1 = this.findViewById(R.id.tv_father_hint1);
        hintLine2 = this.findViewById(R.id.tv_father_hint2);

        scripLayout = this.findViewById(R.id.layout_scrip);
    }

    @Override
    protected void init() {
        // The default image corresponds to templateIndex 1, so printing without any change records
        // "1" as picUrl.
        fatherImage.setImageResource(R.drawable.pic_father_01);
        templateTexts = new ArrayList<>();
        // The empty entries pad the list so that, with three rows visible, the middle row can be
        // any of the three real captions as the list scrolls.
        templateTexts.add("");
        templateTexts.add(getString(R.string.father_tempalate_1));
        templateTexts.add(getString(R.string.father_tempalate_2));
        templateTexts.add(getString(R.string.father_tempalate_3));
        templateTexts.add("");
        String from = getIntent().getStringExtra("fromActivity");
        // The directory where saveBitmapToTemp writes photos during print; history restore looks
        // up files here by name.
        String imagePath = Environment.getExternalStorageDirectory() + "/" + "quavero_imag" + "/" + "temp";
        // Only a launch from HistoryActivity restores data; any other launch keeps the defaults
        // from above.
        if (from != null && HistoryActivity.class.getSimpleName().equals(from)) {
            TemplateData historyData = JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
            Map<String, String> map = historyData.getDataMap();
            String text = map.get("text");
            String url = map.get("picUrl");
            // A picUrl longer than one character is a file URL such as the one built in the print
            // runnable; only its last path segment is used, resolved against imagePath.
            if (url != null && url.length() > 1) {
                String[] urlStr = url.split("/");
                // For example, ".../quavero_imag/temp/abc" becomes imagePath plus "/abc", so the
                // restore depends on the file still being in the temp directory.
                Uri uri = Uri.fromFile(new File(imagePath, urlStr[urlStr.length - 1]));
                if (uri != null) {
                    selectedBitmap = BitmapUtils.loadPictureFromUri(this, uri, 600);
                    if (selectedBitmap != null) {
                        fatherImage.setImageBitmap(selectedBitmap);
                    }
                }
            }
            // A one-character picUrl is the template index that print stored via String.valueOf,
            // such as "2", which applyTemplate turns back into image and caption.
            if (url != null && url.length() == 1) {
                int position = Integer.parseInt(url);
                applyTemplate(position);
            }

            // Because the text watcher is already attached, descEdit.setText also fires
            // onTextChanged; the hint updates below split the same way, at 13 characters.
            if (text != null && !"".equals(text)) {
                descEdit.setText(text);
                hintLine1.setVisibility(View.VISIBLE);
                if (text.length() > 13) {
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(text.subSequence(0, 13));
                    hintLine2.setText(text.subSequence(13, text.length()));
                    hintLine2.setVisibility(View.VISIBLE);
                } else {
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(text);
                    hintLine2.setVisibility(View.GONE);

                }
            } else {
                hintLine1.setText("");
                hintLine2.setVisibility(View.GONE);
                descEdit.setText("");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 30:
                if (data != null) {
                    byte[] bytes = data.getByteArrayExtra("connect_ble_result");
                    if (bytes != null && bytes.length > 1) {
                        byte lastPrintTag = bytes[0];
                    }
                }
                break;
            case 24:
                int userId = data.getIntExtra("userId", 0);
                bitmapSaver = new BitmapSaver(mContext);
                bitmapSaver.reservedHook(userId);
                int width = screenshot.getWidth();
                int height = screenshot.getHeight();
                // Scales to a fixed width of 576 while keeping the aspect ratio; for example 1152
                // by 864 gives 576 * 864 / 1152 = 432, multiplied before dividing so integer
                // division keeps precision.
                height = 576 * height / width;
                screenshot = Bitmap.createScaledBitmap(screenshot, 576, height, false);
                Map imageMap = new HashMap();
                imageMap.put("picUrl", picUrl);
                // The caption is rebuilt from the two hint lines, which together hold the full
                // text of up to 25 characters.
                imageMap.put("text", hintLine1.getText().toString() + hintLine2.getText().toString());
                JsonUtils json = new TemplateData(3, 2, imageMap);

                // The saved record pairs the scaled capture with the JSON that init later parses
                // when reopened from history.
                bitmapSaver.saveBitmapAsync(screenshot, json.toJson());
                break;
            case 6:
                String path = null;
                List<String> mImageList = data.getStringArrayListExtra("result");
                // Leaves path as the last entry of the list, or null when the list is empty.
                for (String s : mImageList) {
                    path = s;
                }
                if (path != null) {
                    selectedBitmap = BitmapUtils.decodeFileRgb565(path);
                    if(selectedBitmap!=null) {
                        fatherImage.setImageBitmap(selectedBitmap);
                    }
                }
                break;
            case 34:
                if (data != null) {
                    String pathCropped = data.getStringExtra("image_path");
                    // Loads the cropped file with a sampling limit of 600, as the history restore
                    // does.
                    selectedBitmap = BitmapUtils.loadPictureSampled(this,pathCropped, 600);
                    if(selectedBitmap!=null) {
                        fatherImage.setImageBitmap(selectedBitmap);
                    }

                }
                break;
            default:
                break;
        }
    }



    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_father);
        // Listeners are set before init so restored text drives the hint lines through the watcher
        // as well.
        this.findViewById();
        this.setListener();
        this.init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending print capture so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard only when some view has focus, since getCurrentFocus
                // supplies the window token.
                if (FatherTemplateActivity.this.getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                FatherTemplateActivity.this.finish();
            }
        });

        addPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        pullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatherTemplateActivity.this.showTemplateDialog();
            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are filtered out so only one capture and save task starts.
                if (!CommonUtils.isDoubleClick()) {
                    CommonUtils.hideActivityKeyboard(FatherTemplateActivity.this);
                    // The capture runs 300 ms after the keyboard hide request rather than
                    // immediately.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Captures the scrip layout, which shows the picture and the hint
                            // lines, from the decor view.
                            screenshot = BitmapUtils.captureTargetView(getWindow().getDecorView(),scripLayout,false);
                            // picUrl is the photo's file URL when a photo was chosen. Otherwise it
                            // is the current template index.
                            if(selectedBitmap!=null){
                                // One time-based name is used both for the temp file and for the
                                // URL stored in the history record, which is how init finds the
                                // file again.
                                String picName= BitmapUtils.currentTimeString();
                                picUrl= "file:///storage/emulated/0/"+"quavero_imag"+"/"+"temp"+"/"+picName;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The temp file is written on a separate thread while the
                                        // capture is saved and previewed.
                                        BitmapUtils.saveBitmapToTemp(picName,selectedBitmap,mContext);
                                    }
                                }).start();
                            } else {
                                picUrl = String.valueOf(templateIndex);
                            }
                            // Saves the capture as "printImage" under the cache storage directory
                            // while a loading dialog is shown.
                            ImageSaveTask task = new ImageSaveTask(screenshot, FileUtils.getStorageDir(StoragePaths.CACHE_DIR) + "printImage", DialogFactory.createLoadingDialog(mContext));
                            task.execute();

                            task.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                                @Override
                                public void onTaskReturn(Uri uri) {
                                    // The preview opens only when the save returned a URI.
                                    if(uri!=null) {
                                        Intent intent = new Intent(FatherTemplateActivity.this, PreviewActivity.class);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    }
                                }
                            });

                            // Stores a fixed value under key PrintTemplate in the TemplateStore3
                            // properties each time print runs.
                            PropertiesUtil.saveProperty(FatherTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
                        }
                    }, 300);
                }
            }
        });
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Up to 13 characters fit on the first hint line and the second is hidden;
                // clearing the field also clears its hint.
                if (s.length() < 14) {
                    hintLine2.setText("");
                    hintLine2.setVisibility(View.GONE);
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(s);
                    if (s.length() == 0) {
                        descEdit.setHint("");
                    }
                } else {
                    // From 14 to 25 characters the text is split at 13, so 20 characters give 13
                    // on line one and 7 on line two; at 26 or more the hint lines keep their
                    // previous text.
                    if (s.length() < 26) {
                        String temp = s.toString();
                        hintLine1.setVisibility(View.VISIBLE);
                        hintLine1.setText(temp.substring(0, 13));
                        hintLine2.setVisibility(View.VISIBLE);
                        hintLine2.setText(temp.substring(13, s.length()));
                    }
                    // Reaching exactly 25 characters shows the max_word toast.
                    if (s.length() == 25) {
                        FatherTemplateActivity.this.showLongToast(FatherTemplateActivity.this.getString(R.string.max_word));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void pickImage() {
        final ArrayList<String> paths = new ArrayList<>();
        ImagePickerConfig config = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<String> list) {
                        // multiSelect is false, so only the first returned path is used.
                        String path = list.get(0);
                        if (path != null) {
                            int degree = BitmapUtils.readPictureDegree(path);
                            selectedBitmap = BitmapUtils.decodeFileRgb565(path);
                            // rotateBitmap is right for 90 degrees only, so 180 and 270 are
                            // corrected as two and three quarter turns.
                            for (int turned = 0; turned < degree; turned += 90) {
                                // With a degree of 0 the loop body never runs and the decoded
                                // bitmap is kept as is.
                                selectedBitmap = BitmapUtils.rotateBitmap(selectedBitmap, 90);
                            }
                            // Decoding or rotation can yield null; the current image then stays on
                            // screen.
                            if(selectedBitmap!=null) {
                                fatherImage.setImageBitmap(selectedBitmap);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onCancel() {
                    }

                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(paths)
                .multiSelect(false)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();

        // The picker is a shared instance, so the config must be set before open.
        ImagePicker picker = ImagePicker.getInstance();
        picker.setConfig(config);
        picker.open(FatherTemplateActivity.this);
    }


    public void showTemplateDialog() {
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View DialogView = factory.inflate(R.layout.dialog_template_selecte, null);
        TextView cancel = (TextView) DialogView.findViewById(R.id.iv_cancel);
        TextView sure = (TextView) DialogView.findViewById(R.id.iv_sure);
        templateList = (ListView) DialogView.findViewById(R.id.lv_miss);
        // The adapter highlights TemplateHintAdapter.selectedIndex, a static shared with
        // applyTemplate and the scroll listener.
        final TemplateHintAdapter adapter = new TemplateHintAdapter(mContext, templateTexts);
        templateList.setAdapter(adapter);
        templateList.setSmoothScrollbarEnabled(true);
        // Three visible rows together with the padded list make the scroll position choose the
        // middle row.
        ListViewUtils.setMaxVisibleItems(templateList, 3);
        // A new view and dialog are built on every call; none is reused.
        final Dialog dialog = DialogFactory.createBottomDialog(this, DialogView, true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the caption at the shared selected index; an empty padding entry returns
                // early and leaves the dialog open.
                String temp = templateTexts.get(TemplateHintAdapter.selectedIndex);
                if (temp != null && "".equals(temp))
                    return;
                descEdit.setText(temp);
                // With a photo shown only the caption changes; otherwise applyTemplate swaps in
                // the template drawable and records templateIndex.
                if(selectedBitmap!=null) {
                    descEdit.setText(templateTexts.get(TemplateHintAdapter.selectedIndex));
                }else{
                    applyTemplate(TemplateHintAdapter.selectedIndex);
                }
                dialog.cancel();
            }

        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Re-enables showing after any dismissal, including cancel.
                dialogEnabled = true;
            }
        });

        templateList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Selects the middle visible row; for example, when row 1 is at the top,
                // selectedIndex becomes 2.
                TemplateHintAdapter.selectedIndex = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });
        // When dialogEnabled is false the dialog is built but never shown.
        if (dialogEnabled) {
            dialog.show();
        }

    }

    public void applyTemplate(int position) {
        // Also updates the static selection so a dialog opened later highlights this template.
        TemplateHintAdapter.selectedIndex = position;
        String temp = templateTexts.get(position);
        // Empty padding entries at 0 and 4 change nothing, including templateIndex; an index
        // outside 0 to 4 makes the list lookup throw.
        if (!TextUtils.isEmpty(temp)) {
            // Recorded only here, so print stores the last template applied even if the caption
            // was edited afterwards.
            templateIndex = position;
            descEdit.setText(temp);
            int imageId = R.drawable.pic_father_01;
            // 选是具体的模板处理，注意 position对应id值
            switch (TemplateHintAdapter.selectedIndex) {
                case 0:
                    break;
                case 1:
                    imageId = R.drawable.pic_father_01;
                    descEdit.setText(getString(R.string.father_tempalate_1));
                    break;
                case 2:
                    imageId = R.drawable.pic_father_02;
                    descEdit.setText(getString(R.string.father_tempalate_2));
                    break;
                case 3:
                    imageId = R.drawable.pic_father_03;
                    descEdit.setText(getString(R.string.father_tempalate_3));
                    break;
                default:
                    break;
            }
           // Prefers a decoded bitmap of the raw resource and falls back to setting the resource
           // id directly when decoding returns null.
           Bitmap bitmap=BitmapUtils.decodeRawResource(this,imageId);
            if (bitmap != null) {
                    fatherImage.setImageBitmap(bitmap);
            } else {
                fatherImage.setImageResource(imageId);
            }
            // Moves the cursor to the end of the caption that was just set.
            descEdit.setSelection(descEdit.getText().length());
        }
    }


}
