/*
 * Hosts a text editor screen where the user types styled text and picks its font, size, alignment,
 * bold and underline before returning it to the caller. onCreate binds the views, then runs
 * initViews, initListeners and initData in that order: initViews creates the presenter and the
 * font adapter that initListeners attaches to, and initData then restores the saved size and any
 * incoming draft. The font grid is built from the shared fontInfos list. onResume fills it from a
 * cached font list and asks FontPresenter for a fresh one, which arrives through onFontsLoaded.
 * Pressing Complete puts the edited draft as JSON under the "json" extra and finishes with
 * RESULT_OK.
 */
package cn.quavero.study.ui.print;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.adapter.FontAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.listener.DeleteListener;
import cn.quavero.study.mvp.view.FontLoadListener;
import cn.quavero.study.mvp.presenter.FontPresenter;
import cn.quavero.study.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.study.entity.NotebookEditText.Font;
import cn.quavero.study.entity.NotebookEditText.FontInfo;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.view.CustomEditText;
import cn.quavero.study.view.NumTipSeekBar;
import cn.quavero.study.view.SwitchMain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives font list results from FontPresenter through FontLoadListener, and finished font
 * downloads from FontAdapter through FontDownloadListener.
 */
public class NotebookTextActivity extends BaseActivity implements FontLoadListener, FontAdapter.FontDownloadListener {

    /**
     * The view fields are package-private because NotebookTextActivity_ViewBinding assigns them
     * when ButterKnife.bind runs in onCreate, and sets them back to null on unbind.
     */
    ImageView ivBack;
    TextView tvTitle;
    TextView tvComplete;
    SwitchMain switchFont;
    SwitchMain switchBold;
    SwitchMain switchUnderline;
    SwitchMain switchSize;
    SwitchMain switchAlign;
    SwitchMain switchKeyboard;
    CustomEditText customEditText;
    //字号
    LinearLayout llNotebookSize;
    NumTipSeekBar seekBar;
    ImageView ivSizeReduce;
    ImageView ivSizeAdd;
    //对齐
    LinearLayout llNotebookAlign;
    SwitchMain switchAlignLeft;
    SwitchMain switchAlignCenter;
    SwitchMain switchAlignRight;
    //字体
    LinearLayout llFont;
    RecyclerView rcvFont;

    /**
     * Backing list of the font grid, passed by reference to FontAdapter, so it is cleared and
     * refilled in place rather than replaced; once loadFonts has run, index 0 holds an empty
     * FontInfo that stands for the default font.
     */
    List<FontInfo> fontInfos = new ArrayList<>();
    FontAdapter fontAdapter;
    FontPresenter fontPresenter;

    /**
     * Click entry point wired by the binding class; the three toolbar switches map to panel codes
     * 0, 3 and 4 in togglePanel.
     */
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.switch_notebook_font:
                togglePanel(0);
                break;
            case R.id.switch_notebook_size:
                togglePanel(3);
                break;
            case R.id.switch_notebook_align:
                togglePanel(4);
                break;
            // This id comes from a different R class than the switch ids and must match the one
            // the binding class registers; finishing here sets no result, so the caller receives
            // RESULT_CANCELED.
            case cn.quavero.XGWangYi.R.id.iv_right:
                finish();
                break;
        }
    }

    /**
     * Requires initViews to have run first, since fontAdapter is dereferenced here.
     */
    protected void initListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.hideSoftKeyboard(NotebookTextActivity.this);
                NotebookTextActivity.this.finish();
            }
        });

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = customEditText.getText().toString();
                // Empty text only shows a toast, so no result is returned and the screen stays
                // open.
                if (content.length() == 0) {
                    showToast(R.string.please_input);
                    return;
                }
                ActivityHelper.hideKeyboard(context, customEditText);
                // The draft is sized with the edit text's current on-screen width and height so
                // the caller can reproduce its layout.
                CustomEditTextData customEditTextData = customEditText.getDraftFromEdit();
                customEditTextData.setWidth(customEditText.getWidth());
                customEditTextData.setHeight(customEditText.getHeight());

                Intent intent = new Intent();
                 // Same key that initData reads, so a returned draft can be passed back in to
                 // reopen it for editing.
                 intent.putExtra("json",customEditTextData.toJson());
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

        seekBar.setOnProgressChangeListener(new NumTipSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                // The proportion is persisted on every change, so initData restores the last size
                // the next time the screen opens.
                customEditText.setProportion(progress);
                customEditText.applyStyle(2);
                PreferenceUtils.saveProportion(context, progress);
                Analytics.onEvent(NotebookTextActivity.this, "GraphicPrint6", "TypeSize", "\u5b57\u53f7\u8c03\u6574");
            }
        });

        ivSizeReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the seek bar by one unit and nothing is clamped here; the resulting
                // progress change reaches the listener above, which applies it.
                seekBar.setSelectProgress(seekBar.getSelectProgress() - 1);
            }
        });

        ivSizeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setSelectProgress(seekBar.getSelectProgress() + 1);
            }
        });

        // All three alignment switches ignore the check flag, and setAlignment re-checks the
        // tapped one, so tapping an already checked alignment leaves it checked.
        switchAlignLeft.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChange(boolean check) {
                setAlignment(Gravity.LEFT);
            }
        });

        switchAlignCenter.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChange(boolean check) {
                setAlignment(Gravity.CENTER);
            }
        });

        switchAlignRight.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChange(boolean check) {
                setAlignment(Gravity.RIGHT);
            }
        });

        switchKeyboard.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChange(boolean check) {
                // Shows or hides the keyboard only when its current state differs from the
                // requested one.
                if (check) {
                    if (!ActivityHelper.isKeyboardShowing(NotebookTextActivity.this)) {
                        ActivityHelper.showKeyboard(context, customEditText);
                    }
                } else {
                    if (ActivityHelper.isKeyboardShowing(NotebookTextActivity.this)) {
                        ActivityHelper.hideKeyboard(context, customEditText);
                    }
                }
            }
        });

        // Runs after every layout pass of the edit text's tree, keeping the keyboard switch in
        // step with the real keyboard state even when the keyboard opens or closes by other means.
        customEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                switchKeyboard.setCheck(ActivityHelper.isKeyboardShowing(NotebookTextActivity.this));
            }
        });

        // Keeps a single selection: the first checked item is cleared, then item i is checked. For
        // example, with item 2 checked and a tap on 5, item 2 is cleared, item 5 is checked and
        // position 5 is saved. Tapping the checked item 2 clears it in the loop and re-checks it
        // below, so the selection stays.
        fontAdapter.setOnClickPositionListener(new DeleteListener() {
            @Override
            public void onClickPosition(int i) {
                for (int j = 0; j < fontInfos.size(); j++) {
                    if (fontInfos.get(j).isCheck()) {
                        fontInfos.get(j).setCheck(false);
                        fontAdapter.notifyItemChanged(j);
                        break;
                    }
                }
                if (!fontInfos.get(i).isCheck()) {
                    fontInfos.get(i).setCheck(true);
                    fontAdapter.notifyItemChanged(i);
                    // Font files live at FONT_DIR + englishName + "_OK", the same path loadFonts
                    // tests for existence.
                    customEditText.setTypeface(FileUtils.getDirPath(StoragePaths.FONT_DIR) + fontInfos.get(i).getEnglishName() + "_OK");
                    PreferenceUtils.saveFontPosition(context, i);
                }
                Analytics.onEvent(NotebookTextActivity.this, "GraphicPrint3", "Font", "\u5b57\u4f53\u9009\u62e9");
            }
        });

        customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The Complete label's color only signals whether there is text; its click handler
                // still checks for empty text itself.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvComplete.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
                } else {
                    tvComplete.setTextColor(context.getResources().getColor(R.color.mainTextHint));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebook_text);
        // Binding must run before the init methods, because they dereference the view fields it
        // fills.
        ButterKnife.bind(this);

        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter and stops any font download the adapter has
        // started.
        fontPresenter.detachView();
        fontAdapter.cancelDownload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes without calling setResult, so leaving by the back key also reports
        // RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the grid from the cached list on each resume; the clear is needed because
        // loadFonts appends to fontInfos.
        Font font = PreferenceUtils.getFont(context);
        if (font != null) {
            fontInfos.clear();
            loadFonts(font);
        }
        // A fetch is requested only while AppState.fontListLoaded is false and a network is
        // present; onFontsLoaded sets the flag after a successful load, so later resumes skip the
        // request.
        if (!AppState.fontListLoaded && ActivityHelper.isNetworkAvailable(context)) {
            fontPresenter.requestFontList();
            showLoading();
        }
    }

    /**
     * Unchecks all three alignment switches, then checks the one that matches align and applies it
     * to the edit text. A gravity other than LEFT, CENTER or RIGHT leaves all three unchecked and
     * the text gravity unchanged. It always logs the event and checks the toolbar align switch,
     * whose icon follows the chosen alignment.
     */
    private void setAlignment(int align) {
        switchAlignLeft.setCheck(false);
        switchAlignCenter.setCheck(false);
        switchAlignRight.setCheck(false);

        switch (align) {
            case Gravity.LEFT:
                customEditText.setTextGravity(Gravity.LEFT);
                switchAlignLeft.setCheck(true);
                switchAlign.setIcons(R.drawable.icon_align_left_check, R.drawable.icon_align_left_uncheck);
                break;
            case Gravity.CENTER:
                customEditText.setTextGravity(Gravity.CENTER);
                switchAlignCenter.setCheck(true);
                switchAlign.setIcons(R.drawable.icon_align_center_check, R.drawable.icon_align_center_uncheck);
                break;
            case Gravity.RIGHT:
                customEditText.setTextGravity(Gravity.RIGHT);
                switchAlignRight.setCheck(true);
                switchAlign.setIcons(R.drawable.icon_align_right_check, R.drawable.icon_align_right_uncheck);
                break;
        }
        Analytics.onEvent(NotebookTextActivity.this, "GraphicPrint7", "Align", "\u5b57\u4f53\u5bf9\u9f50");
        switchAlign.setCheck(true);
    }

    /**
     * The font, size and align panels are mutually exclusive: the requested panel toggles and the
     * other two are hidden, with each toolbar switch set to match its panel.
     */
    private void togglePanel(int type) {
        // The keyboard is hidden on every toggle, including when a panel is being closed.
        ActivityHelper.hideSoftKeyboard(NotebookTextActivity.this);
        switch (type) {
            case 0://字体
                if (llFont.getVisibility() == View.VISIBLE) {
                    llFont.setVisibility(View.GONE);
                    switchFont.setCheck(false);
                } else {
                    llFont.setVisibility(View.VISIBLE);
                    switchFont.setCheck(true);
                }
                switchAlign.setCheck(false);
                llNotebookAlign.setVisibility(View.GONE);
                llNotebookSize.setVisibility(View.GONE);
                switchSize.setCheck(false);
                break;
            case 1:
            case 2:
                break;
            case 3://字号
                if (llNotebookSize.getVisibility() == View.VISIBLE) {
                    llNotebookSize.setVisibility(View.GONE);
                    switchSize.setCheck(false);
                } else {
                    llNotebookSize.setVisibility(View.VISIBLE);
                    switchSize.setCheck(true);
                }
                switchAlign.setCheck(false);
                llNotebookAlign.setVisibility(View.GONE);
                llFont.setVisibility(View.GONE);
                switchFont.setCheck(false);
                break;
            case 4://对齐
                if (llNotebookAlign.getVisibility() == View.VISIBLE) {
                    llNotebookAlign.setVisibility(View.GONE);
                    switchAlign.setCheck(false);
                } else {
                    llNotebookAlign.setVisibility(View.VISIBLE);
                    switchAlign.setCheck(true);
                }
                llNotebookSize.setVisibility(View.GONE);
                switchSize.setCheck(false);
                llFont.setVisibility(View.GONE);
                switchFont.setCheck(false);
                break;
        }
    }

    /**
     * Sets the toolbar's starting state, with only the keyboard and left-align switches checked,
     * and creates the presenter and the adapter over the shared fontInfos list.
     */
    protected void initViews() {
        tvTitle.setText(R.string.word);
        tvComplete.setVisibility(View.VISIBLE);
        tvComplete.setTextColor(context.getResources().getColor(R.color.mainTextHint));
        tvComplete.setText(R.string.complete);

        switchFont.setIcons(R.drawable.icon_font_check, R.drawable.icon_font_uncheck);
        switchBold.setIcons(R.drawable.icon_bold_check, R.drawable.icon_bold_uncheck);
        switchUnderline.setIcons(R.drawable.icon_underline_check, R.drawable.icon_underline_uncheck);
        switchSize.setIcons(R.drawable.icon_size_check, R.drawable.icon_size_uncheck);
        switchAlign.setIcons(R.drawable.icon_align_left_check, R.drawable.icon_align_left_uncheck);
        switchKeyboard.setIcons(R.drawable.icon_keyboard_check, R.drawable.icon_keyboard_uncheck);
        switchAlignLeft.setIcons(R.drawable.icon_align_left_check, R.drawable.icon_align_left_uncheck);
        switchAlignCenter.setIcons(R.drawable.icon_align_center_check, R.drawable.icon_align_center_uncheck);
        switchAlignRight.setIcons(R.drawable.icon_align_right_check, R.drawable.icon_align_right_uncheck);
        switchFont.setCheck(false);
        switchBold.setCheck(false);
        switchUnderline.setCheck(false);
        switchSize.setCheck(false);
        switchAlign.setCheck(false);
        switchKeyboard.setCheck(true);
        switchAlignLeft.setCheck(true);
        switchAlignCenter.setCheck(false);
        switchAlignRight.setCheck(false);

        fontPresenter= new FontPresenter();
        fontPresenter.attachView(this);

        // The font grid shows four fonts per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        rcvFont.setLayoutManager(layoutManager);

        fontAdapter = new FontAdapter(fontInfos);
        rcvFont.setAdapter(fontAdapter);
        fontAdapter.setDownloadListener(this);
    }

    protected void initData() {
        // Handing the bold and underline switches to the edit text lets it drive their checked
        // state, since this activity sets no listeners on them.
        customEditText.setBoldToggleButton(switchBold);
        customEditText.setUnderlineToggleButton(switchUnderline);
        int proportion = PreferenceUtils.getProportion(context);
        customEditText.setProportion(proportion);
        // Sets the size before any draft is loaded, so a draft is shown at the saved size.
        seekBar.setSelectProgress(proportion);
        Intent intent = getIntent();
        if (intent != null) {
            String json = intent.getStringExtra("json");
            // A non-empty "json" extra restores a full draft; otherwise the plain text under
            // "text_content_key" is shown. That text may be null when the extra is absent.
            if (json != null && json.length() > 0) {
                CustomEditTextData customEditTextData = JsonUtils.jsonStrToObject(json, CustomEditTextData.class);
                if (customEditTextData != null) {
                    customEditText.loadDraft(customEditTextData);
                    // Restores the draft's alignment switches and icon.
                    setAlignment(customEditTextData.getTextGravity());
                    // setAlignment always checks the toolbar align switch, so it is unchecked
                    // again here to show the align panel as closed.
                    switchAlign.setCheck(false);
                }
            } else {
                customEditText.setText(intent.getStringExtra("text_content_key"));
            }
        }

    }

    /**
     * Appends to fontInfos, so callers clear the list first. An empty FontInfo is placed at index
     * 0 ahead of the fetched fonts. Each entry gets state 3 when its "_OK" file exists and state 1
     * otherwise, and every check flag is cleared before the saved selection is applied.
     */
    public void loadFonts(Font font) {
        FontInfo item = new FontInfo();
        fontInfos.add(item);
        fontInfos.addAll(font.getItems());

        int i;
        for (i = 0; i < fontInfos.size(); i++) {
            String path = FileUtils.getDirPath(StoragePaths.FONT_DIR) + fontInfos.get(i).getEnglishName() + "_OK";
            File okFile = new File(path);
            if (okFile.exists()) {
                fontInfos.get(i).setStateFont(3);
            } else {
                fontInfos.get(i).setStateFont(1);
            }
            fontInfos.get(i).setCheck(false);
        }

        int selectPosition = PreferenceUtils.getFontPosition(context);
        // A saved position past the end of the current list, for example 7 with only 5 entries,
        // falls back to the default entry 0.
        if (selectPosition >= fontInfos.size()) {
            selectPosition = 0;
        }
        // Example: with a saved position of 4, entry 4 is checked and its font applied if its file
        // exists; if not, entry 0 is checked and the default style re-applied.
        if (selectPosition != 0 && fontInfos.size() > 0) {
            String path = FileUtils.getDirPath(StoragePaths.FONT_DIR) + fontInfos.get(selectPosition).getEnglishName() + "_OK";
            if (fontInfos.get(selectPosition).getStateFont() == 3) {
                customEditText.setTypeface(path);
                fontInfos.get(selectPosition).setCheck(true);
            } else {
                fontInfos.get(selectPosition).setCheck(false);
                fontInfos.get(0).setStateFont(3);
                fontInfos.get(0).setCheck(true);
                customEditText.applyStyle(2);
            }
        } else {
            // Position 0 is the empty default entry, which is marked as ready and checked without
            // any file check.
            fontInfos.get(selectPosition).setStateFont(3);
            fontInfos.get(selectPosition).setCheck(true);
            customEditText.applyStyle(2);
        }

        // Refreshes the whole grid, because every entry's state and check flag may have changed.
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFontsLoaded(int type, Font font) {
        hideLoading();
        if (type == 1 && font != null) {
            fontInfos.clear();
            loadFonts(font);
            PreferenceUtils.saveFont(context, font);
            AppState.fontListLoaded = true;
        }
    }

    @Override
    public void onLoadError(Throwable tr) {
        hideLoading();
    }

    /**
     * Makes the downloaded font the only checked entry, applies its file to the edit text and
     * saves its position so loadFonts reselects it later.
     */
    @Override
    public void onDownloadComplete(int position) {
        for (int i = 0; i < fontInfos.size(); i++) {
            fontInfos.get(i).setCheck(false);
        }
        fontInfos.get(position).setCheck(true);
        fontAdapter.notifyDataSetChanged();
        customEditText.setTypeface(FileUtils.getDirPath(StoragePaths.FONT_DIR) + fontInfos.get(position).getEnglishName() + "_OK");
        PreferenceUtils.saveFontPosition(context, position);
    }
}
