/*
 * Lets the user build a tall page of image and text stickers (Subview) inside a scrolling
 * container, then drag, scale, reorder and edit them, preview the page as a print image, or save
 * it as a draft. Child activities for image picking, image processing, text editing and drafts are
 * started with request codes, and onActivityResult adds, replaces or restores subviews from their
 * results. The stacking order lives in the subviews list and each subview's priority:
 * refreshPriorities renumbers them so that priority equals list index and maxPriority is the top
 * one. onTouchEvent sends each gesture either to the selected subview or to the NoteScrollView.
 * Preview and save both draw rlContainer into a bitmap and end it at the content bottom from
 * NotebookSaveTask.getContentBottom.
 */
package cn.quavero.study.ui.print;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.listener.OnDeleteListener;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.camera.CameraActivity;
import cn.quavero.study.task.NotebookSaveTask;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.ComparatorPriority;
import cn.quavero.study.entity.NotebookEditText.NotebookData;
import cn.quavero.study.entity.NotebookEditText.SubviewData;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.helper.BitmapUtils;
import cn.quavero.study.util.helper.DialogUtils;
import cn.quavero.study.util.helper.ImageSelectHelper;
import cn.quavero.study.util.helper.TitleBarHelper;
import cn.quavero.study.util.Constants;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.EditState;
import cn.quavero.study.util.ScreenInfo;
import cn.quavero.study.util.LogUtils;
import cn.quavero.study.util.ScreenUtils;
import cn.quavero.study.util.StatisticsUtils;
import cn.quavero.study.ui.imageselect.ImageSelectActivity;
import cn.quavero.study.ui.textmagePro.SearchTopOcrActivity;
import cn.quavero.study.view.ConfirmDialog;
import cn.quavero.study.view.NoteScrollView;
import cn.quavero.study.view.Subview;
import cn.quavero.study.view.ToolButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

public class NotebookActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance; it is cleared after a successful save.
     */
    public static boolean sNeedRefresh = false;

    TextView tvTitle;
    ImageView ivBack;
    ImageView ivSave;
    ImageView ivPreview;
    ToolButton tbWord;
    ToolButton tbImage;
    ToolButton tbText;
    ToolButton tbDraft;
    NoteScrollView noteScrollView;
    RelativeLayout rlContainer;

    /**
     * Finger spacing from the previous pinch move. The ratio current/last is the scale step: 200
     * then 220 gives 1.1. A value of 0 skips the first move of a pinch.
     */
    double lastSpan;
    boolean isScaling;
    double currentSpan;

    private TitleBarHelper titleBarHelper;
    private Subview selectedSubview;
    Dialog loadingDialog;
    /**
     * Highest priority in use, -1 when there are no subviews; a new subview takes ++maxPriority
     * and so lands on top.
     */
    private int maxPriority = -1;
    /**
     * Container height as a multiple of screen height. It is 3 for a new notebook and is
     * recomputed from a draft in restoreNotebook.
     */
    private int editorScale = 3;

    /**
     * Subtracted from the touch Y before a drag move is allowed; at 0, any move with positive Y
     * reaches the subview.
     */
    int scrollOffset = 0;
    private ArrayList<Subview> subviews = new ArrayList<>();

    boolean isSaved = false;
    boolean isScrolling = false;
    boolean isDraggingSelected = false;

    /**
     * touchDownY feeds the 5 px scroll threshold; tapCount counts taps for the delayed double-tap
     * check.
     */
    int touchDownY = 0, tapCount = 0;

    /**
     * Asks to save only when there are subviews and either the page was never saved and not loaded
     * from a draft, or the content changed. Choice 0 saves and finishes once the save succeeds;
     * any other choice finishes without saving.
     */
    private void confirmExit() {
        if (subviews.size() > 0 && ((!isSaved && !EditState.draftLoaded) || EditState.contentChanged)) {
            ConfirmDialog saveDialog = new ConfirmDialog(this, getString(R.string.save_draft), getString(R.string.save), 0);
            saveDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onDialogClick(int which) {
                    if (which == 0) {
                        saveNotebook(true);
                    } else {
                        finish();
                    }
                }
            });
            saveDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.e("Touch size " + event.getSize());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = (int) event.getY();
            selectedSubview = NotebookSaveTask.findTouchedSubview(subviews, event);
            if (selectedSubview == null) {
                NotebookSaveTask.unselectAll(subviews);
                noteScrollView.onTouchEvent(event);
            } else if (selectedSubview.getData().isSelected()) {
                isDraggingSelected = true;
                selectedSubview.onDown(event);
                if (!selectedSubview.isTouchDelete(event) && !selectedSubview.isTouchScale(event)) {
                    // Raising works like this: with priorities 0,1,2 and the touched one at 0, it
                    // gets 3, so refreshPriorities sorts to [1,2,3] and renumbers to 0,1,2. The
                    // touched one is then at index 2, which equals maxPriority.
                    if (selectedSubview.getData().getPriority() < maxPriority) {
                        int index = selectedSubview.getData().getPriority();
                        selectedSubview.getData().setPriority(maxPriority + 1);
                        // Uses the priority as a list index, which holds only because
                        // refreshPriorities keeps priority equal to index.
                        subviews.get(index).getData().setPriority(maxPriority + 1);
                        refreshPriorities();
                        NotebookSaveTask.reorderViews(rlContainer, subviews);
                        // refreshPriorities nulls selectedSubview, so it is fetched again from the
                        // top slot.
                        selectedSubview = subviews.get(maxPriority);
                    }
                }
            } else {
                noteScrollView.onTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isScaling) {
                if (!isScrolling) {
                    if (selectedSubview != null) {
                        // A dragged non-text sticker is deselected on release. Text stickers, and
                        // taps on a subview that was not already selected, take the
                        // select-and-raise branch.
                        if (isDraggingSelected && selectedSubview.getData().getStickerType() != 1) {
                            selectedSubview.unselect();
                        } else {
                            for (Subview subview : subviews) {
                                // Priorities are unique after each refresh, so comparing them
                                // singles out every other subview.
                                if(selectedSubview.getData().getPriority() != subview.getData().getPriority()) {
                                    subview.unselect();
                                }
                            }
                            selectedSubview.onDown(event);
                            if (selectedSubview.getData().getPriority() != maxPriority) {
                                // The view is removed and added again after renumbering, so it is
                                // the last child and draws above the others.
                                rlContainer.removeView(selectedSubview);
                                selectedSubview.getData().setPriority(maxPriority + 1);
                                ComparatorPriority comparator = new ComparatorPriority();
                                Collections.sort(subviews, comparator);
                                refreshPriorities();
                                selectedSubview = subviews.get(maxPriority);
                                rlContainer.addView(selectedSubview);
                            }
                        }
                        tapCount++;
                        if (tapCount >= 1) {
                            // a second tap within the delay opens the subview for editing
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (tapCount >= 2) {
                                        tapCount = 0;
                                        if (selectedSubview != null) {
                                            // Type 1 (text) reopens NotebookTextActivity with its
                                            // JSON, and request 21 replaces it. Type 0 (image) is
                                            // first written to processImage.jpg, and
                                            // ImageProcessActivity is opened only if that write
                                            // returns a Uri; request 25 then replaces it.
                                            if (selectedSubview.getData().getStickerType() == 1) {
                                                selectedSubview.prepareForEdit();
                                                Intent intent = new Intent(NotebookActivity.this, NotebookTextActivity.class);
                                                intent.putExtra("json", selectedSubview.getData().getContent());
                                                startActivityForResult(intent, 21);
                                            }
                                            if (selectedSubview.getData().getStickerType() == 0) {
                                                selectedSubview.prepareForEdit();
                                                SaveImageTask saveImageTask = new SaveImageTask(selectedSubview.getMainBmp(), FileUtils.getFolderPath(Constants.IMAGE_FOLDER) + "processImage.jpg", loadingDialog);
                                                saveImageTask.execute();
                                                saveImageTask.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                                                    @Override
                                                    public void onTaskReturn(Uri uri) {
                                                        if (uri != null) {
                                                            Intent intent = new Intent(NotebookActivity.this, ImageProcessActivity.class);
                                                            intent.putExtra("name", "25");
                                                            startActivityForResult(intent, 25);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        tapCount = 0;
                                    }
                                }
                            }, 300);
                        }
                    } else {
                        noteScrollView.onTouchEvent(event);
                    }
                } else {
                    noteScrollView.onTouchEvent(event);
                }
            }
            // Reset on every release, whichever branch ran, so the next gesture starts clean.
            isDraggingSelected = false;
            isScrolling = false;
            isScaling = false;
            lastSpan = currentSpan = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // While pinching, only a selected subview is scaled, and only after lastSpan holds a
            // real value.
            if (isScaling) {
                currentSpan = NotebookSaveTask.getFingerSpacing(event);
                if (selectedSubview != null && selectedSubview.getData().isSelected() && lastSpan != 0) {
                    float scale = (float) (currentSpan / lastSpan);
                    selectedSubview.scale(scale);
                }
                lastSpan = currentSpan;
            } else {
                if (isDraggingSelected) {
                    // Drag moves are applied only while the finger is below scrollOffset.
                    if (selectedSubview != null && event.getY() - scrollOffset > 0) {
                        selectedSubview.onMove(event);
                    }
                } else {
                    noteScrollView.onTouchEvent(event);
                }
                // Movement of more than 5 px from the down point marks a scroll, so the release is
                // not treated as a tap.
                if (Math.abs(touchDownY - event.getY()) > 5) {
                    isScrolling = true;
                }
            }
        } else if (event.getAction() == 261) {
            // second finger down: pinch scaling for non-text subviews
            if(selectedSubview != null && selectedSubview.getData().getStickerType() != 1) {
                isScaling = true;
            }
        } else {
            // Any other action goes to the scroll view.
            noteScrollView.onTouchEvent(event);
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The guide shows until the user taps it; the tap clears the preference, so it is not shown
     * again.
     */
    public void showGuideIfNeeded() {
        if (!PreferenceUtils.isShowNotebookGuide(context)) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_notebook_guide, null);
        final Dialog dialog = DialogUtils.createDialog(this, view, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setShowNotebookGuide(context, false);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Log.d("Test", "onActivity Result ");
        if (requestCode == 6) {
            String imgPath = null;
            ArrayList<String> paths = data.getStringArrayListExtra("result");
            // Only the last path is kept; an empty list leaves imgPath null and nothing happens.
            for (String path : paths) {
                imgPath = path;
            }
            if (imgPath != null) {
                Bitmap bitmap;
                bitmap = BitmapUtils.decodeFile(imgPath);
                // Bounded by the screen width and three screen heights before it is saved for
                // processing.
                bitmap = BitmapUtils.scaleBitmap(bitmap, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) * 3);
                // A null or zero-width decode stops here, and no processing activity is started.
                if(bitmap != null && bitmap.getWidth() > 0) {
                    if(BitmapUtils.saveBitmap(bitmap, FileUtils.getFolderPath(Constants.IMAGE_FOLDER) + "processImage.jpg") != null) {
                        startActivityForResult(new Intent(this, ImageProcessActivity.class), 18);
                        StatisticsUtils.onEvent(this, "GraphicPrint8", "Image", "图片");
                    }
                }
            }
        } else if (requestCode == 18) {
            Log.d("Test","enter");
            addImageSubview();
        }else if (requestCode == 25) {
            // Removing the old subview before adding the new one keeps the replacement on top and
            // the priorities renumbered.
            if (selectedSubview != null) {
                rlContainer.removeView(selectedSubview);
                subviews.remove(selectedSubview);
                refreshPriorities();
            }
            addImageSubview();
        } else if (requestCode == 20) {
            String json = data.getStringExtra("json");
            addTextSubview(json);
        } else if (requestCode == 21) {
            String json = data.getStringExtra("json");
            if (selectedSubview != null) {
                rlContainer.removeView(selectedSubview);
                subviews.remove(selectedSubview);
                refreshPriorities();
            }
            addTextSubview(json);
        }else if (requestCode == 22) {
            String json = data.getStringExtra("json");
            NotebookData notebookData = (NotebookData) JsonUtils.jsonStrToObject(json, NotebookData.class);
            if (notebookData != null) {
                restoreNotebook(notebookData);
            }
        }
        // Turns preview and save on once there is content; refreshPriorities turns them off again
        // when the list empties.
        if (subviews.size() > 0) {
            ivPreview.setImageResource(R.drawable.button_preview_selector);
            ivSave.setImageResource(R.drawable.button_save_selector);
        }
    }

    /**
     * Adds the processed image from processImageResult as a new top sticker and unselects the
     * others first.
     */
    private void addImageSubview() {
        NotebookSaveTask.unselectAll(subviews);
        Subview subview = new Subview(this, 0, FileUtils.getFolderPath(Constants.IMAGE_FOLDER) + "processImageResult");
        subview.getData().setPriority(++maxPriority);
        subview.setOnDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                rlContainer.removeView(subviews.get(position));
                subviews.remove(subviews.get(position));
                refreshPriorities();
            }
        });
        subviews.add(subview);
        rlContainer.addView(subview);
    }

    /**
     * Draws the whole container into an ARGB bitmap, crops it from 0 to the content bottom, limits
     * its width and saves it as printImage.jpg. PreviewActivity then gets the file path and type
     * 1. Nothing happens without subviews except a toast.
     */
    private void openPreview() {
        if (subviews.size() == 0) {
            showToast(R.string.please_input);
        } else {
            // Selection is cleared before drawing so the drawn page shows every subview
            // unselected.
            NotebookSaveTask.unselectAll(subviews);
            Bitmap bitmap = Bitmap.createBitmap(rlContainer.getWidth(), rlContainer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rlContainer.draw(canvas);
            float yOffsetStart = 0, yOffsetEnd = 0;
            yOffsetEnd = NotebookSaveTask.getContentBottom(subviews, editorScale);
            Bitmap contentBitmap = BitmapUtils.cropBitmap(bitmap, (int) yOffsetStart, (int) yOffsetEnd);
            if (contentBitmap != null) {
                // Wider output is scaled down to 576 px, for example 1080 to 576; narrower output
                // is left as is.
                if (contentBitmap.getWidth() > 576) {
                    contentBitmap = BitmapUtils.scaleToWidth(contentBitmap, 576);
                }
                if (BitmapUtils.saveBitmap(contentBitmap, FileUtils.getFolderPath(Constants.IMAGE_FOLDER) + "printImage.jpg") != null) {
                    // Recycled once it is on disk, because the preview reads the file, not this
                    // bitmap.
                    contentBitmap.recycle();
                    Intent intent = new Intent(this, PreviewActivity.class);
                    intent.putExtra("value", FileUtils.getFolderPath(Constants.IMAGE_FOLDER) + "printImage.jpg");
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    Log.d("Test", "into preview");
                }
            }
        }
    }

    /**
     * Same as addImageSubview but builds a text sticker (type 1) from the editor's JSON.
     */
    private void addTextSubview(String json) {
        NotebookSaveTask.unselectAll(subviews);
        Subview subview = new Subview(this, 1, json);
        subview.getData().setPriority(++maxPriority);
        subview.setOnDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                rlContainer.removeView(subviews.get(position));
                subviews.remove(subviews.get(position));
                refreshPriorities();
            }
        });
        subviews.add(subview);
        rlContainer.addView(subview);
    }

    /**
     * Skips work when nothing changed since the last save. It draws the container, stores the
     * content bottom, and serialises the subviews with the editor height. NotebookSaveTask runs
     * the save, and its result above -1 marks the page saved. The dialog here is a new local one,
     * not the loadingDialog field.
     */
    private void saveNotebook(final boolean existAfterSave) {
        if (subviews.size() == 0) {
            showToast(R.string.please_input);
        } else if (isSaved == false || EditState.contentChanged) {
            NotebookSaveTask.unselectAll(subviews);
            Bitmap bitmap = Bitmap.createBitmap(rlContainer.getWidth(), rlContainer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rlContainer.draw(canvas);
            float yOffsetStart = 0, yOffsetEnd = 0;
            yOffsetEnd = NotebookSaveTask.getContentBottom(subviews, editorScale);
            final Dialog loadingDialog = DialogUtils.createLoadingDialog(context);
            // The editor height is editorScale × screenHeight, for example 3 × 1920 = 5760.
            // restoreNotebook divides it back by screen height.
            String contentJson = NotebookSaveTask.toContentJson(subviews, editorScale * ScreenInfo.screenHeight);
            NotebookSaveTask task = new NotebookSaveTask(this, bitmap, yOffsetStart, yOffsetEnd, contentJson, loadingDialog);
            task.execute();
            task.setOnTaskReturnListener(new NotebookSaveTask.OnSaveReturnListener() {
                @Override
                public void onSaveReturn(Long result) {
                    if (result > -1) {
                        sNeedRefresh = false;
                        isSaved = true;
                        EditState.contentChanged = false;
                        showToast(R.string.save_success);
                        if (existAfterSave) {
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int[] screenPosition = new int[2];
        noteScrollView.getLocationOnScreen(screenPosition);
        ScreenInfo.editorX = screenPosition[0];
        ScreenInfo.editorY = screenPosition[1];
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right_one:
                saveNotebook(false);
                StatisticsUtils.onEvent(this, "GraphicPrint36", "SaveDrafts", "保存草稿");
                break;
            case R.id.iv_right_two:
                openPreview();
                break;
            case R.id.tb_image:
                ImageSelectActivity.startActivity(this, ImageSelectHelper.buildConfig(context), 6);
                break;
            case R.id.tb_word:
                startActivityForResult(new Intent(this, NotebookTextActivity.class), 20);
                StatisticsUtils.onEvent(this, "GraphicPrint2", "Text", "文字");
                break;
            case R.id.tb_text_print:
                openActivity(TextPrintActivity.class);
                StatisticsUtils.onEvent(this, "GraphicPrint24", "UsingPureText", "使用纯文本的频次");
                break;
            case R.id.tb_draft:
                Intent intent = new Intent(this, DraftActivity.class);
                startActivityForResult(intent, 22);
                StatisticsUtils.onEvent(this,  "GraphicPrint34", "Drafts", "草稿箱");
                break;
            default:
                break;
        }
    }

    /**
     * Sets the title and the checked/unchecked icons and colours of the four tool buttons.
     */
    protected void initToolButtons() {
        tvTitle.setText(R.string.image_text_print);
        int normalColor = getResources().getColor(R.color.homeTabUnSelect);
        int selectColor = getResources().getColor(R.color.homeTabSelect);

        tbWord.init(R.drawable.icon_word_check, R.drawable.icon_word_uncheck, R.string.word, normalColor, selectColor, true);
        tbImage.init(R.drawable.icon_image_check, R.drawable.icon_image_uncheck, R.string.image, normalColor, selectColor, true);
        tbText.init(R.drawable.icon_text_check, R.drawable.icon_text_uncheck, R.string.text, normalColor, selectColor, true);
        tbDraft.init(R.drawable.icon_draft_check, R.drawable.icon_draft_uncheck, R.string.draft, normalColor, selectColor, true);

        tbWord.setCheckColors(R.color.toolButtonCheck, R.color.mainTextBlack);
        tbImage.setCheckColors(R.color.toolButtonCheck, R.color.mainTextBlack);
        tbText.setCheckColors(R.color.toolButtonCheck, R.color.mainTextBlack);
        tbDraft.setCheckColors(R.color.toolButtonCheck, R.color.mainTextBlack);


        titleBarHelper = new TitleBarHelper(this);
    }

    /**
     * Resets all editor state and static flags, then sizes the container to editorScale screen
     * heights. If opened from the camera or OCR search, it sends their text straight to the text
     * editor as request 20 and returns before the guide. If opened with a processed-image result,
     * it adds that image.
     */
    protected void initFromIntent() {
        loadingDialog = DialogUtils.createLoadingDialog(context);
        ivPreview.setImageResource(R.drawable.icon_preview_unable);
        ivSave.setImageResource(R.drawable.icon_save_unable);
        noteScrollView.fullScroll(View.FOCUS_UP);
        NoteScrollView.scrollDistance = 0;
        rlContainer.removeAllViews();
        selectedSubview = null;
        maxPriority = -1;
        EditState.contentChanged = false;
        EditState.draftLoaded = false;

        ScreenInfo.screenWidth = ScreenUtils.getScreenWidth(this);
        ScreenInfo.screenHeight = ScreenUtils.getScreenHeight(this);
        // The container is sized before any subview is added, for example 3 × 1920 = 5760 px tall.
        NotebookSaveTask.setContainerHeight(rlContainer, editorScale * ScreenInfo.screenHeight);

        Intent intent = getIntent();
        if (intent != null) {
            String fromActivity = intent.getStringExtra("from_activity");
            if (CameraActivity.class.getSimpleName().equals(fromActivity) || SearchTopOcrActivity.class.getSimpleName().equals(fromActivity)) {
                String textContent = intent.getStringExtra("text_content_key");
                Intent it = new Intent(this, NotebookTextActivity.class);
                it.putExtra("text_content_key", textContent);
                startActivityForResult(it, 20);
                return;
            }
            if (ImageProcessActivity.RESULT_PROCESSED.equals(intent.getStringExtra("result"))) {
                addImageSubview();
            }
        }
        showGuideIfNeeded();
    }

    protected void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        // Returning false lets the scroll view keep its own touch handling.
        noteScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebook);
        ButterKnife.bind(this);
        initToolButtons();
        bindListeners();
        initFromIntent();
        Executors.newSingleThreadExecutor();
    }

    /**
     * Sorts with ComparatorPriority and renumbers in that order from 0, so priority equals index
     * and maxPriority is size − 1. For example, [4,1,7] sorted becomes 0,1,2 with maxPriority 2;
     * an empty list leaves -1 and turns the buttons off. It always clears selectedSubview.
     */
    private void refreshPriorities(){
        ComparatorPriority comparator = new ComparatorPriority();
        Collections.sort(subviews, comparator);
        selectedSubview = null;
        maxPriority = -1;
        if(subviews.size() < 1) {
            ivSave.setImageResource(R.drawable.icon_save_unable);
            ivPreview.setImageResource(R.drawable.icon_preview_unable);
        }else{
            ivPreview.setImageResource(R.drawable.button_preview_selector);
            ivSave.setImageResource(R.drawable.button_save_selector);
        }
        for (Subview subview : subviews) {
            subview.getData().setPriority(++maxPriority);
        }
    }

    /**
     * Rebuilds the page from a draft: it clears views and state, sizes the container to the stored
     * editor height, and recreates every subview unselected. It renumbers them, then adds them in
     * order so later ones draw on top.
     */
    private void restoreNotebook(NotebookData notebookData) {
        if(notebookData != null) {
            noteScrollView.fullScroll(View.FOCUS_UP);
            NoteScrollView.scrollDistance = 0;
            rlContainer.removeAllViews();
            selectedSubview = null;
            maxPriority = -1;
            editorScale = 1;
            EditState.contentChanged = false;
            EditState.draftLoaded = false;
            subviews.clear();
            ArrayList<SubviewData> datas = notebookData.getDatas();
            // Integer division: 5760 / 1920 gives 3, and 5000 / 1920 gives 2.
            editorScale = notebookData.getEditorHeight() / notebookData.getScreenHeight();
            NotebookSaveTask.setContainerHeight(rlContainer, notebookData.getEditorHeight());
            for (SubviewData data : datas) {
                Subview subview = new Subview(this, data);
                subview.getData().setSelected(false);
                subview.setOnDeleteListener(new OnDeleteListener() {
                    @Override
                    public void onDelete(int position) {
                        rlContainer.removeView(subviews.get(position));
                        subviews.remove(subviews.get(position));
                        refreshPriorities();
                    }
                });
                subviews.add(subview);
            }
            refreshPriorities();
            for (Subview subview : subviews) {
                rlContainer.addView(subview);
            }
        }
    }
}
