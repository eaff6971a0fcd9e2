/*
 * Builds a printable card from a photo inside a heart frame plus a short message, prints it, and
 * records it for the history list. The edit box copies its text into two label lines split after
 * 13 characters. A bottom-sheet list offers preset messages, and the photo comes from the gallery
 * picker, another result, or a history entry. Print captures the card layout after a short delay,
 * saves it through ImageSaveTask and opens the preview. When request 24 later returns OK, the
 * capture is scaled and stored with a JSON record whose "text" and "picUrl" keys are the ones init
 * reads back when the screen is opened from HistoryActivity.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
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

import cn.quavero.XGWangYi.adapter.TemplateHintAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.entity.TemplateData;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.BitmapSaver;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.ListViewUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.DragScaleView;
import cn.quavero.XGWangYi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissTemplateActivity extends BaseActivity {


    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView backIcon;
    private ImageView addPicView;
    DragScaleView picView;
    private ImageView loveFrameView;
    private EditText missEdit;
    private ListView missListView = null;
    private ImageView pullIcon;
    private TextView hintText;
    private TextView hintText2;
    private LinearLayout scripLayout;
    /**
     * Filled by the delayed print capture and rescaled in onActivityResult request 24; it stays
     * null until print has run once.
     */
    private Bitmap captureBitmap;
    /**
     * Gates showTemplateDialog; the dialog's dismiss listener sets it back to true.
     */
    private boolean canShowDialog = true;
    /**
     * Carries the delayed capture posted by the print button; onDestroy clears its pending posts.
     */
    private Handler handler = new Handler();
    /**
     * File URI built at print time from a timestamp name and stored in the history record, so init
     * can find the photo again by its last path segment.
     */
    private String picUrl;
    /**
     * The user's photo from history, the gallery or result 6; while it is null the default head
     * image is shown and print writes no photo copy.
     */
    private Bitmap picBitmap;
    BitmapSaver bitmapSaver;


    @Override
    protected void findViewById() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backIcon = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_back);

        titleText.setText(getString(cn.quavero.XGWangYi.R.string.miss_title));
        leftText.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        rightText.setText(getString(cn.quavero.XGWangYi.R.string.print));

        addPicView = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_add_pic);
        picView = (DragScaleView) findViewById(cn.quavero.XGWangYi.R.id.iv_pic_miss);
        loveFrameView = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_love_frame);
        missEdit = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edi_miss);
        pullIcon = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_pull);
        hintText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_miss_hint);
        hintText2 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_miss_hint2);
        scripLayout = (LinearLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_miss_scrip);

    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
        // Default head and heart images stay in place until a photo is chosen or restored below.
        picView.setImageBitmap(BitmapUtils.decodeRawResource(this, cn.quavero.XGWangYi.R.drawable.miss_default_head));
        loveFrameView.setImageBitmap(BitmapUtils.decodeRawResource(this, cn.quavero.XGWangYi.R.drawable.miss_heart));

        //从历史列表传来的
        String fromActivity = getIntent().getStringExtra("fromActivity");
        // Restores state only when the caller names HistoryActivity; any other start keeps the
        // defaults and an empty message.
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            String jsonString = getIntent().getStringExtra("template_history");
            TemplateData tempData = JsonUtils.jsonStrToObject(jsonString, TemplateData.class);
            // These keys match the map written in onActivityResult request 24.
            Map<String, String> dataMap = tempData.getDataMap();

            String editData = dataMap.get("text");
            String picurl = dataMap.get("picUrl");
            if (picurl != null && !"".equals(picurl)) {
                // Only the file name is taken from the stored path. For example
                // ".../quavero_imag/temp/a.png" gives "a.png", looked up under external storage.
                String[] strurl = picurl.split("/");
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/quavero_imag/temp", strurl[strurl.length - 1]));
                if (uri != null) {
                    picBitmap = BitmapUtils.loadPictureFromUri(this, uri, 600);
                    // If the stored file cannot be loaded, the default head image set above is
                    // kept.
                    if (picBitmap != null) {
                        picView.setImageBitmap(picBitmap);
                        loveFrameView.setImageResource(cn.quavero.XGWangYi.R.drawable.miss_heart);
                    }
                }
            }

            if (editData != null && !"".equals(editData)) {
                // Because onCreate attaches listeners before calling init, this setText also runs
                // the text watcher, which applies the same 13-character split.
                missEdit.setText(editData);
                hintText.setVisibility(View.VISIBLE);
                // For example, a 16-character message puts its first 13 characters on hintText and
                // the last 3 on hintText2.
                if (editData.length() > 13) {
                    hintText.setText(editData.subSequence(0, 13));
                    hintText2.setText(editData.subSequence(13, editData.length()));
                    hintText2.setVisibility(View.VISIBLE);
                } else {
                    hintText.setText(editData);
                    hintText2.setVisibility(View.GONE);
                }
            } else {
                hintText.setText("");
                hintText2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListener() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window token comes from the focused view, so the keyboard is hidden only
                // when some view has focus.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(MissTemplateActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                MissTemplateActivity.this.finish();
            }
        });
        addPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
        pullIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps reported by isDoubleClick are ignored, so one print does not start
                // two captures.
                if (!CommonUtils.isDoubleClick()) {
                    CommonUtils.hideActivityKeyboard(MissTemplateActivity.this);
                    // The 300 ms delay lets the keyboard hide take effect before scripLayout is
                    // drawn into the bitmap.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            captureBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(), scripLayout, false);
                            final String fileName = BitmapUtils.currentTimeString();
                            // The same fileName is given to saveBitmapToTemp, and init later
                            // rebuilds the photo path from this last segment.
                            picUrl = "file:///storage/emulated/0/quavero_imag/temp/" + fileName;
                            // A photo copy is written only when the user chose a photo; it runs on
                            // its own thread so the capture and save below are not held up.
                            if (picBitmap != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BitmapUtils.saveBitmapToTemp(fileName, picBitmap, mContext);
                                    }
                                }).start();
                            }


                            // The captured card goes to the print directory under the name
                            // "printImage", with a loading dialog handed to the task.
                            ImageSaveTask imageSaveTask = new ImageSaveTask(captureBitmap, FileUtils.getStorageDir(StoragePaths.PRINT_DIR) + "printImage", DialogFactory.createLoadingDialog(mContext));
                            imageSaveTask.execute();

                            imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                                @Override
                                public void onTaskReturn(Uri imgUri) {
                                    // The preview opens only when the task returns a non-null URI.
                                    if (imgUri != null) {
                                        Intent intent = new Intent(MissTemplateActivity.this, PreviewActivity.class);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    }
                                }
                            });
                            PropertiesUtil.saveProperty(MissTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
                        }
                    }, 300);

                }
            }
        });
        missEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebugLog.logDebug("edtMiss:" + s);
                // Under 14 characters the whole text sits on hintText. From 14 to 20 it splits
                // after 13, so 18 characters give 13 plus 5. A toast warns at exactly 20, and at
                // 21 or more the labels keep their last contents.
                if (s.length() < 14) {
                    hintText2.setText("");
                    hintText2.setVisibility(View.GONE);
                    hintText.setText(s);
                    if (s.length() == 0) {
                        // Clearing the text also clears the hint, so request 24 then stores an
                        // empty message instead of the hint.
                        missEdit.setHint("");
                    }
                } else {
                    DebugLog.logDebug("edtMiss:" + s);
                    if (s.length() < 21) {
                        String ss = s.toString();
                        hintText2.setVisibility(View.VISIBLE);
                        hintText.setText(ss.substring(0, 13));
                        hintText2.setText(ss.substring(13, s.length()));
                    }
                    if (s.length() == 20) {
                        showLongToast(getString(cn.quavero.XGWangYi.R.string.max_word));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * The picker runs in single-select mode with camera and no crop; its result arrives through
     * the callback's onSuccess, not through onActivityResult.
     */
    private void openGallery() {
        ArrayList<String> pathList = new ArrayList<>();

        PickerCallback callback = new PickerCallback() {
            @Override
            public void onSuccess(List<String> imagePaths) {

                // With multiSelect off, only the first returned path is used.
                String imgPath = imagePaths.get(0);
                if (imgPath != null) {
                    int exif = BitmapUtils.readPictureDegree(imgPath);//获得图片旋转的角度
                    // A rotation of 0 skips the loop below and keeps the decoded orientation.
                    picBitmap = BitmapUtils.decodeFileRgb565(imgPath);

                    // rotateBitmap is right for 90° only, so 180° and 270° are two and three quarter turns.
                    for (int turned = 0; turned < exif; turned += 90) {
                        picBitmap = BitmapUtils.rotateBitmap(picBitmap, 90);
                    }
                    // If decoding fails, the current head image and frame are left unchanged.
                    if (picBitmap != null) {
                        picView.setImageBitmap(picBitmap);
                        loveFrameView.setImageResource(cn.quavero.XGWangYi.R.drawable.miss_heart);
                    }


                }

            }

            @Override
            public void onStart() {

            }
            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }
        };

        ImagePickerConfig config = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(callback)
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(pathList)
                .multiSelect(false)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.init(config);
        imagePicker.start(MissTemplateActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logDebug("data:" + data + "resultCode:" + resultCode);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 24:
                // Request 24 carries a userId for the saver, then stores the last print capture
                // with its history record.
                int uId = data.getIntExtra("userId", 0);

                bitmapSaver = new BitmapSaver(mContext);
                bitmapSaver.reservedHook(uId);

                int w = captureBitmap.getWidth();
                int h = captureBitmap.getHeight();
                // The width is fixed at 576 and the height keeps the aspect ratio with integer
                // division. For example, 720×1080 gives 576*1080/720 = 864.
                h = 576 * h / w;
                captureBitmap = Bitmap.createScaledBitmap(captureBitmap, 576, h, false);

                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("picUrl", picUrl);
                String edit = missEdit.getText().toString();
                // An empty message with a non-empty hint stores the hint, so a hinted default
                // still appears in history.
                if ("".equals(edit) && !"".equals(missEdit.getHint().toString())) {
                    edit = missEdit.getHint().toString();
                }
                dataMap.put("text", edit);

                JsonUtils dataJson = new TemplateData(2, 0, dataMap);
                bitmapSaver.saveBitmapAsync(captureBitmap, dataJson.toJson());

                break;
            case 30:
                if (data != null) {
                    byte[] paramRequestCode = data.getByteArrayExtra("connect_ble_result");
                    if (paramRequestCode != null && paramRequestCode.length > 1) {
                        byte cmd = paramRequestCode[0];
                    }
                }
                break;
            case 6:

                // The last path in the list wins; an empty list leaves imgPath null and nothing
                // changes.
                ArrayList<String> resultList = data.getStringArrayListExtra("result");
                String imgPath = null;
                for (String path : resultList) {
                    imgPath = path;
                }
                if (imgPath != null) {
                    picBitmap = BitmapUtils.decodeFileRgb565(imgPath);
                    if (picBitmap != null) {
                        picView.setImageBitmap(picBitmap);
                        loveFrameView.setImageResource(cn.quavero.XGWangYi.R.drawable.miss_heart);
                    }
                }
                break;
            case 34:
                //获取图片路径
                if (data != null) {
                    String uri = data.getStringExtra("image_path");
                    // Request 34 only re-applies the photo already held in picBitmap.
                    if (picBitmap != null) {
                        picView.setImageBitmap(picBitmap);
                        loveFrameView.setImageResource(cn.quavero.XGWangYi.R.drawable.miss_heart);
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_miss);
        // Views are bound first because the listeners and init use them. setListener runs before
        // init so restored text flows through the watcher.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed capture so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows a bottom sheet of preset messages. Scrolling moves the selected index, and "sure"
     * copies the selected entry into the edit box and labels.
     */
    public void showTemplateDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(cn.quavero.XGWangYi.R.layout.dialog_template_selecte, null);

        TextView cancel = (TextView) view.findViewById(cn.quavero.XGWangYi.R.id.iv_cancel);
        TextView sure = (TextView) view.findViewById(cn.quavero.XGWangYi.R.id.iv_sure);
        missListView = (ListView) view.findViewById(cn.quavero.XGWangYi.R.id.lv_miss);

        String[] dataStrings = getResources().getStringArray(cn.quavero.XGWangYi.R.array.miss_hint);
        List<String> mdata = new ArrayList<String>();
        for (int i = 0; i < dataStrings.length; i++) {
            mdata.add(dataStrings[i]);
        }
        // The preset list is padded with a blank first entry, a customize entry and a blank last
        // entry. With 5 presets the list holds 8 items and customize sits at index 6, which is
        // dataStrings.length + 1.
        mdata.add(0, "");
        mdata.add(mdata.size(), getString(cn.quavero.XGWangYi.R.string.customize_tv));//自定义
        mdata.add(mdata.size(), "");


        final TemplateHintAdapter adapter = new TemplateHintAdapter(mContext, mdata);
        missListView.setAdapter(adapter);
        missListView.setSmoothScrollbarEnabled(true);

        ListViewUtils.fixHeight(missListView, 3);

        final Dialog selectDialog = DialogFactory.createBottomDialog(this, view, true);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.cancel();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice comes from the static TemplateHintAdapter.selectedIndex kept by the
                // scroll listener; blank entries are ignored, and the dialog stays open.
                String temp = mdata.get(TemplateHintAdapter.selectedIndex);
                if (!"".equals(temp)) {

                    if (temp.length() > 13) {
                        hintText2.setVisibility(View.VISIBLE);
                        hintText.setText(temp.substring(0, 13));
                        hintText2.setText(temp.substring(13, temp.length()));
                    } else {
                        DebugLog.logInfo("select_item:" + TemplateHintAdapter.selectedIndex + "items.length:" + dataStrings.length);
                        // Picking the customize entry clears the message so the user can type
                        // their own text.
                        if (TemplateHintAdapter.selectedIndex == dataStrings.length + 1) {
                            temp = "";
                        }
                        hintText.setText(temp);
                        hintText2.setText("");
                        hintText2.setVisibility(View.GONE);
                    }
                    // This setText also runs the edit box's watcher, which redoes the label split.
                    missEdit.setText(temp);
                    selectDialog.cancel();
                }
            }
        });

        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canShowDialog = true;
            }
        });
        missListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The selected row is the one just below the first visible row, so a first visible
                // item of 2 selects index 3; notifyDataSetChanged lets the adapter redraw with the
                // new index.
                TemplateHintAdapter.selectedIndex = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });

        // The dialog is shown only while canShowDialog is true.
        if (canShowDialog) {
            selectDialog.show();
        }

    }

}
