/*
 * Runs the text tool panel of a note editor: toggles for bold, italic, underline, strike line and
 * alignment, a font size seek bar, a line height list and a downloadable font list. Each user
 * change is sent to the FontChangeListener set through setStyleCallback as a numeric code plus
 * arguments, and most changes are also written into the shared textStyle object and saved per user
 * through PreferenceStore. The font list is built from stored data, may be replaced by a remote
 * list that FontPresenter delivers through onFontChanged, and each font file is fetched with a
 * DownloadTask. A finished download is renamed with an "_OK" suffix, and that file is what later
 * marks the font as ready. Setup depends on call order: the views are bound, then initData builds
 * the adapters, then bindListeners attaches handlers to them, then initSwitchStates sets icons and
 * applies the style.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter4.LineHeightAdapter;
import cn.quavero.XGWangYi.adapter3.NotebookFontAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.NotebookEditText.Font;
import cn.quavero.XGWangYi.entity.NotebookEditText.LineHeight;
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFont;
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo;
import cn.quavero.XGWangYi.entity.TextStyle;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.listener.FontChangeListener;
import cn.quavero.XGWangYi.presenter.FontPresenter;
import cn.quavero.XGWangYi.callback.FontListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DownloadTaskFactory;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.NumTipSeekBar;
import cn.quavero.XGWangYi.view.SwitchBtn;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is both the FontPresenter's view (FontListener) and the single listener of every
 * SwitchBtn, so all toggle clicks end up in onSwitchCheckChanged.
 */
public class WordToolsFragment extends BaseFragment implements FontListener, SwitchBtn.OnCheckChangeListener {

        NumTipSeekBar mNumTipSeekBar;
        SwitchBtn sbUnderLine;
        SwitchBtn sbItalic;
        SwitchBtn sbDeleteLine;
        SwitchBtn sbBold;
        LinearLayout llFont;
        RecyclerView rvFont;
        SwitchBtn sbSize;
        SwitchBtn sbAlign;
        SwitchBtn sbFont;
        SwitchBtn sbStyle;
        LinearLayout llSize;
        LinearLayout llStyle;
        LinearLayout llAlign;
        SwitchBtn sbMiddle;
        SwitchBtn sbLeft;
        SwitchBtn sbRight;
        SwitchBtn sbAlignCenter;
        SwitchBtn sbAlignLeft;
        SwitchBtn sbAlignRight;
        SwitchBtn sbKeyBoard;
        RecyclerView rvLineHeight;
        private NotebookFontAdapter fontAdapter;
        private List<NewFontInfo> fontInfos;
        private Dialog progressDialog;

        private LineHeightAdapter lineHeightAdapter;
        /**
         * Set by cancelDownloads so that taskEnd callbacks that arrive later skip every UI and
         * file update.
         */
        private boolean downloadCanceled;
        private List<DownloadTask> downloadTasks;
        private FontChangeListener styleCallback;
        /**
         * Shared style state that the switches and the seek bar write into and that saveTextStyle
         * persists; it comes from setTextStyle or applyTextStyle, or from a fresh TextStyle when
         * initSwitchStates finds none.
         */
        private TextStyle textStyle;

    /**
     * Handles the two size buttons by stepping the seek bar one unit down or up from its current
     * value, e.g. 16 becomes 15 or 17; any limit on the range is left to NumTipSeekBar.
     */
    public void OnClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_left_size:
                mNumTipSeekBar.setSelectProgress(mNumTipSeekBar.getSelectProgress() - 1);
                break;

            case R.id.tv_right_size:
                mNumTipSeekBar.setSelectProgress(mNumTipSeekBar.getSelectProgress() + 1);

                break;
            default:
                break;
        }
    }

    /**
     * Created and attached in initData and detached in onDestroyView; it reports back through
     * error, showProgress, hideProgress and onFontChanged.
     */
    FontPresenter fontPresenter;

    /**
     * Presenter failure callback; the isAdded check drops errors that arrive after the fragment
     * has left its activity, and the dialog is hidden before the error is shown.
     */
    @Override
    public void error(Throwable throwable) {

        if (isAdded()) {

            hideProgress();
            if (getActivity() != null) {
                CommonUtils.showRequestError(getActivity(), throwable);
            }
        }
    }

    @Override
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind the views before initData runs, because initData sets up rvFont
        // and rvLineHeight; bindListeners must follow initData because it needs fontAdapter.
        rootView = inflater.inflate(R.layout.fragment_word_tools, container, false);
        ButterKnife.bind(this, rootView);
        initData();

        bindListeners();
        initSwitchStates();
        return rootView;

    }


    /**
     * Tears down in an order that stops late callbacks: the dialog is dismissed, the presenter is
     * detached so its results no longer reach this fragment, and pending font downloads are
     * cancelled.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        hideProgress();

        if (fontPresenter != null) {
            fontPresenter.detachView();
        }
        cancelDownloads();

    }

    /**
     * Re-reads the soft keyboard state each time the panel becomes visible again, so the keyboard
     * toggle matches the screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshKeyBoardState();
        }
    }


    @Override
    public void onResume() {

        super.onResume();
        // While fontLoading is true the remote font list has not come back yet, so the list is
        // left alone; otherwise the download markers are checked again, since files may have been
        // added or removed while the fragment was paused.
        if (!fontLoading && fontInfos != null) {
            refreshFontStates();
            fontAdapter.notifyDataSetChanged();
            applyTextStyle(textStyle);
        }
    }


    /**
     * Index into fontInfos of the font last matched by selectFont; refreshFontStates checks it
     * again against the list's size and ready state.
     */
    private int selectedFontIndex = 0;

    /**
     * Checks only the entry whose English name equals fontName and unchecks all others; an empty
     * name or a null list leaves the selection as it is.
     */
    private void selectFont(String fontName) {

        if (!TextUtils.isEmpty(fontName) && fontInfos != null) {

            boolean setSelected = false;
            // Every entry is visited, so a duplicate name ends with each match checked and
            // selectedFontIndex on the last one.
            for (int i = 0; i < fontInfos.size(); i++) {

                if (fontName.equals(fontInfos.get(i).getEnglishName())) {

                    selectedFontIndex = i;
                    fontInfos.get(i).setCheck(true);
                    setSelected = true;
                } else {
                    fontInfos.get(i).setCheck(false);
                }
            }

            // With no match, entry 0 (the built-in default added first in initData and
            // onFontChanged) is checked and selectedFontIndex keeps its old value; e.g. a stored
            // font name missing from a new list falls back to entry 0.
            if (!setSelected && fontInfos.size() > 0) {

                fontInfos.get(0).setCheck(true);
            }
            fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Derives each font's state from the disk: 3 when the "_OK" marker file exists, 1 otherwise;
     * the state-1 and state-3 cases in the font click handler show these mean "needs download" and
     * "ready to use". All checks are cleared, then exactly one entry is checked again.
     */
    private void refreshFontStates() {

        for (int i = 0; i < fontInfos.size(); i++) {

            NewFontInfo cur = fontInfos.get(i);
            //检查是否下载完毕
            String path = FileUtils.getStorageDir(StoragePaths.fontDir) + cur.getEnglishName() + "_OK";
            File file = new File(path);
            if (file.exists()) {

                // The "_OK" name is only created by the rename in taskEnd, so a partly downloaded
                // file never counts as ready.
                cur.setStateFont(3);
            } else {

                cur.setStateFont(1);
            }
            cur.setCheck(false);
        }
        if (fontInfos.size() > 0) {


            // The remembered selection is kept only while it is both in range and ready; e.g. with
            // selectedFontIndex 4 and a list of 3, or an entry whose marker is gone, the default
            // entry 0 is forced to ready and checked instead.
            if (selectedFontIndex < fontInfos.size()) {
                if (fontInfos.get(selectedFontIndex).getStateFont() == 3) {
                    fontInfos.get(selectedFontIndex).setCheck(true);
                } else {

                    fontInfos.get(0).setStateFont(3);
                    fontInfos.get(0).setCheck(true);
                }
            } else {
                fontInfos.get(0).setStateFont(3);
                fontInfos.get(0).setCheck(true);
            }

        }
    }


    /**
     * Builds the seven fixed line height choices from 1.0 to 5.0, with 1.0 checked at first, in a
     * horizontal list.
     */
    private void initLineHeightList() {
        final List<LineHeight> lineHeights = new ArrayList<LineHeight>();

        lineHeights.add(new LineHeight("1", 1.0, true));
        lineHeights.add(new LineHeight("1.5", 1.5, false));
        lineHeights.add(new LineHeight("2", 2.0, false));
        lineHeights.add(new LineHeight("2.5", 2.5, false));
        lineHeights.add(new LineHeight("3", 3.0, false));
        lineHeights.add(new LineHeight("4", 4.0, false));
        lineHeights.add(new LineHeight("5", 5.0, false));

        lineHeightAdapter = new LineHeightAdapter(lineHeights, getActivity(),0);
        rvLineHeight.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvLineHeight.setAdapter(lineHeightAdapter);


        // The click handler keeps a single checked entry and sends code 3 with the chosen
        // multiplier, e.g. position 1 sends 1.5; unlike the other controls, this choice is not
        // written into textStyle or saved.
        lineHeightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < lineHeights.size(); i++) {
                    if (i == position) {
                        lineHeights.get(i).setCheck(true);
                    } else {
                        lineHeights.get(i).setCheck(false);
                    }
                }
                lineHeightAdapter.notifyDataSetChanged();
                if (styleCallback != null) {
                    styleCallback.onFontChanged(3, -1, false, null, lineHeights.get(position).getLineHeightValue());
                }
            }
        });
    }


    /**
     * Stores textStyle under the current user's id; with no signed-in user nothing is saved.
     */
    private void saveTextStyle() {

        User user = UserSession.getInstance().getCurrentUser(getActivity());
        if (user != null) {
            PreferenceStore.saveTextStyle(getActivity(), user.getUserId(), textStyle);
        }
    }


    /**
     * Copies a TextStyle onto the controls: the four toggles, the align switches with the matching
     * icon on the main align button, the font selection and the size. It returns at once when the
     * fragment is not added, and a null style changes nothing, including the field.
     */
    public void applyTextStyle(TextStyle textStyle) {

        if (!isAdded()) {
            return;
        }
        if (textStyle != null) {

            DebugLog.logInfo("style " +
                    sbUnderLine +
                    "  " +
                    sbBold +
                    " " +
                    sbDeleteLine

            );
            // The given object becomes the shared field, so later edits from the controls change
            // the caller's TextStyle.
            this.textStyle = textStyle;

            if (this.textStyle.isUnderLine()) {

                sbUnderLine.setCheck(true);
            } else {
                sbUnderLine.setCheck(false);
            }

            if (this.textStyle.isBold()) {

                sbBold.setCheck(true);
            } else {

                sbBold.setCheck(false);
            }

            if (this.textStyle.isItalic()) {
                sbItalic.setCheck(true);


            } else {

                sbItalic.setCheck(false);
            }

            if (this.textStyle.isDeleteLine()) {
                sbDeleteLine.setCheck(true);

            } else {

                sbDeleteLine.setCheck(false);
            }
            // An align value other than LEFT, CENTER or RIGHT leaves the align switches and icon
            // as they were.
            switch (this.textStyle.getAlign()) {
                case Gravity.LEFT:

                    sbAlign.setIcons(R.mipmap.ico_align_left_check, R.mipmap.ico_align_left_uncheck);
                    sbAlignLeft.setCheck(true);
                    sbAlignCenter.setCheck(false);
                    sbAlignRight.setCheck(false);
                    break;
                case Gravity.CENTER:
                    sbAlignLeft.setCheck(false);
                    sbAlignCenter.setCheck(true);
                    sbAlignRight.setCheck(false);
                    sbAlign.setIcons(R.mipmap.ico_align_center_check, R.mipmap.ico_algin_center_uncheck);

                    break;

                case Gravity.RIGHT:


                    sbAlignLeft.setCheck(false);
                    sbAlignCenter.setCheck(false);
                    sbAlignRight.setCheck(true);
                    sbAlign.setIcons(R.mipmap.ico_align_right_check, R.mipmap.ico_align_right_uncheck);
                    break;
            }

            // selectFont does nothing while the font name is empty, so the current list selection
            // then stays.
            selectFont(this.textStyle.getFontName());
            mNumTipSeekBar.setSelectProgress(this.textStyle.getFontSize());

        }


    }

    /**
     * True from initData until the presenter answers through onFontChanged; onResume skips its
     * refresh while it is set.
     */
    private boolean fontLoading;

    /**
     * Creates the dialog, the presenter, the font list and both adapters; the font list is seeded
     * with a default entry at index 0 plus any stored fonts, and a remote fetch is requested only
     * when none was done yet in this session and the network is up.
     */
    protected void initData() {
        downloadCanceled = false;

        fontLoading = true;
        downloadTasks = new ArrayList<>();

        progressDialog = DialogFactory.createLoadingDialog(getActivity());
        fontPresenter = new FontPresenter();
        fontPresenter.attachView(this);

        NewFont newFont = PreferenceStore.getNewFont(context);

        fontInfos = new ArrayList<>();

        // Stored fonts get their ready state from disk right away; without stored data the list
        // holds only the default entry, checked.
        if (newFont != null) {

            fontInfos.add(new NewFontInfo());
            fontInfos.addAll(newFont.getItems());
            refreshFontStates();
        } else {

            NewFontInfo defaultFont = new NewFontInfo();
            defaultFont.setCheck(true);
            fontInfos.add(defaultFont);
        }

        DebugLog.logInfo("mFountSize " + fontInfos.size());

        // UserSession.hasNewVersion is set to true in onFontChanged, so once one fetch has
        // succeeded later instances of this fragment reuse the stored list. When no fetch is made,
        // fontLoading stays true and onResume never refreshes.
        if (!UserSession.hasNewVersion && CommonUtils.isNetworkAvailable(context)) {

            DebugLog.logInfo("getFont");
            fontPresenter.getRemoteFontList();
        }

        // The adapter receives the same list object that onFontChanged later clears and refills;
        // the item width is an integer division of the screen width, e.g. 1080 / 7 gives 154.
        fontAdapter = new NotebookFontAdapter(fontInfos, CommonUtils.getScreenWidth(getActivity()) / 7);
        rvFont.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFont.setAdapter(fontAdapter);

        initLineHeightList();
    }


    /**
     * Sets checked and unchecked icons on every switch, then brings all controls into line with
     * the current style, using a fresh TextStyle when none was set.
     */
    protected void initSwitchStates() {

        sbBold.setIcons(R.mipmap.ico_bold_check, R.mipmap.ico_bold_uncheck);
        //初始化文字工具栏的Toggle
        sbItalic.setIcons(R.mipmap.ico_italic_check, R.mipmap.ico_italic_uncheck);
        sbDeleteLine.setIcons(R.mipmap.ico_delete_line_check, R.mipmap.ico_delete_line_uncheck);
        sbUnderLine.setIcons(R.mipmap.ico_underline_check, R.mipmap.ico_underline_uncheck);
        sbMiddle.setIcons(R.mipmap.ico_middle_check, R.mipmap.ico_middle_uncheck);
        sbLeft.setIcons(R.mipmap.ico_left_check, R.mipmap.ico_left_uncheck);
        sbRight.setIcons(R.mipmap.ico_right_check, R.mipmap.ico_right_uncheck);
        sbAlignLeft.setIcons(R.mipmap.ico_align_left_check, R.mipmap.ico_align_left_uncheck);
        sbAlignCenter.setIcons(R.mipmap.ico_align_center_check, R.mipmap.ico_algin_center_uncheck);
        sbAlignRight.setIcons(R.mipmap.ico_align_right_check, R.mipmap.ico_align_right_uncheck);
        sbKeyBoard.setIcons(R.drawable.icon_keyboard_check, R.drawable.icon_keyboard_uncheck);
        sbSize.setIcons(R.drawable.icon_size_check, R.drawable.icon_size_uncheck);
        sbAlign.setIcons(R.mipmap.ico_align_left_check, R.mipmap.ico_align_left_uncheck);
        sbFont.setIcons(R.drawable.icon_font_check, R.drawable.icon_font_uncheck);
        sbStyle.setIcons(R.mipmap.ico_bold_check, R.mipmap.ico_bold_uncheck);

        applyTextStyle(textStyle != null ? textStyle : new TextStyle());

        // These checks set switches to true only and never clear them, so they only add to what
        // applyTextStyle already set.
        if (textStyle.isUnderLine()) {

            sbUnderLine.setCheck(true);
        }

        if (textStyle.isBold()) {

            sbBold.setCheck(true);
        }

        if (textStyle.isItalic()) {
            sbItalic.setCheck(true);
        }

        switch (textStyle.getAlign()) {
            case Gravity.CENTER:
                sbAlignCenter.setCheck(true);
                sbAlign.setIcons(R.mipmap.ico_align_center_check, R.mipmap.ico_algin_center_uncheck);
                break;
            case Gravity.LEFT:

                sbAlignLeft.setCheck(true);
                sbAlign.setIcons(R.mipmap.ico_align_left_check, R.mipmap.ico_align_left_uncheck);

                break;
            case Gravity.RIGHT:
                sbAlignRight.setCheck(true);
                sbAlign.setIcons(R.mipmap.ico_align_right_check, R.mipmap.ico_align_right_uncheck);

                break;

        }


        mNumTipSeekBar.setSelectProgress(textStyle.getFontSize());


    }


    /**
     * Sets the keyboard toggle from whether the soft keyboard is showing; it does nothing when the
     * fragment is detached or the view is not bound.
     */
    public void refreshKeyBoardState() {
        if (getActivity() != null && isAdded()) {
            boolean ret = CommonUtils.isSoftKeyboardVisible(getActivity());

            DebugLog.logMessage("ret  " + ret);
            if (sbKeyBoard != null) {
                if (ret) {
                    sbKeyBoard.setCheck(true);
                } else {
                    sbKeyBoard.setCheck(false);
                }
            }
        }

    }

    /**
     * Routes every switch to onSwitchCheckChanged and attaches the font click and seek bar
     * handlers; it needs fontAdapter, so it has to run after initData.
     */
    protected void bindListeners() {

        sbBold.setOnCheckChangeListener(this);
        sbItalic.setOnCheckChangeListener(this);
        sbUnderLine.setOnCheckChangeListener(this);
        sbLeft.setOnCheckChangeListener(this);
        sbMiddle.setOnCheckChangeListener(this);
        sbRight.setOnCheckChangeListener(this);
        sbAlignLeft.setOnCheckChangeListener(this);
        sbAlignCenter.setOnCheckChangeListener(this);
        sbAlignRight.setOnCheckChangeListener(this);
        sbSize.setOnCheckChangeListener(this);
        sbKeyBoard.setOnCheckChangeListener(this);
        sbAlign.setOnCheckChangeListener(this);
        sbFont.setOnCheckChangeListener(this);
        sbStyle.setOnCheckChangeListener(this);
        sbDeleteLine.setOnCheckChangeListener(this);
        // Font taps act on the entry's state: state 1 starts a download when the network is up,
        // state 3 applies the font, and any other state, such as 2 while downloading, is ignored.
        fontAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                NewFontInfo mFontInfo = fontInfos.get(position);
                DebugLog.logInfo("mFontInfo " + mFontInfo.getIconUrl() + "   " + mFontInfo.getIconUrlCheck());
                boolean notify = false;
                switch (mFontInfo.getStateFont()) {
                    case 1:
                        if (CommonUtils.isNetworkAvailable(context)) {

                            downloadFont(mFontInfo);
                        } else {
                            showToastResId(R.string.network_error);
                        }
                        break;
                    case 3:
                        notify = true;
                        if (styleCallback != null) {
                            styleCallback.onFontChanged(2, -1, false, mFontInfo, -1.0);
                        }
                        // The index is saved both as the style's font style and through
                        // PreferenceStore.setTextStyle; the English name is what selectFont later
                        // matches on.
                        textStyle.setFontStyle(position);
                        textStyle.setFontName(mFontInfo.getEnglishName());
                        saveTextStyle();
                        PreferenceStore.setTextStyle(context, position);
                        break;
                }

                // The checked mark moves only when a ready font was applied; starting a download
                // leaves the current selection in place.
                if (notify) {
                    markFontChecked(mFontInfo);
                }
            }
        });
        // A size change updates textStyle and saves it only when a callback is set; with no
        // callback the move is not recorded at all.
        mNumTipSeekBar.setOnProgressChangeListener(new NumTipSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (styleCallback != null) {
                    styleCallback.onFontChanged(1, progress, false, null, -1.0);
                    textStyle.setFontSize(progress);
                    saveTextStyle();
                    PreferenceStore.setTextStyle(context, progress);
                }
            }
        });
    }


    /**
     * Replaces the shared style and shows it on the controls; the controls only change when the
     * fragment is added.
     */
    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
        applyTextStyle(this.textStyle);
    }

    /**
     * Queues a font file download into the font directory under the font's English name. The task
     * is kept in downloadTasks so cancelDownloads can stop it, and the listener moves the entry
     * through states 2 and 3.
     */
    public void downloadFont(final NewFontInfo mFontInfo) {

        DownloadTask task = DownloadTaskFactory.createDownloadTask(mFontInfo.getFileUrl(), FileUtils.getStorageDir
                (StoragePaths.fontDir), mFontInfo.getEnglishName(), false, new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                // State 2 marks the entry as busy, so taps on it are ignored until the task ends.
                mFontInfo.setStateFont(2);
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // The final callback, where the offset equals the length, is skipped, and taskEnd
                // handles completion. Multiplying by 100 before dividing keeps the percentage from
                // truncating to 0, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                if (currentOffset != totalLength) {
                    mFontInfo.setProgress((int) ((100 * currentOffset) / totalLength));
                    fontAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
                          Listener1Assist.Listener1Model model) {
                // Results are dropped once the fragment is detached or downloads were cancelled;
                // an end cause other than COMPLETED leaves the entry in state 2.
                if (isAdded() && !downloadCanceled) {
                    if (cause == EndCause.COMPLETED) {
                        mFontInfo.setStateFont(3);
                        // The finished font is checked and then renamed to its "_OK" name, which
                        // refreshFontStates treats as the ready marker; the listener is then sent
                        // code 2 with the font.
                        markFontChecked(mFontInfo);
                        // mark the finished download by renaming it with the "_OK" suffix
                        FileUtils.moveFile(FileUtils.getStorageDir(StoragePaths.fontDir) + mFontInfo.getEnglishName(),
                                FileUtils.getStorageDir(StoragePaths.fontDir) + mFontInfo.getEnglishName() + "_OK");
                        if (styleCallback != null) {
                            styleCallback.onFontChanged(2, -1,
                                    false, mFontInfo,

                                    -1.0);
                        }
                    }
                }
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

        });
        downloadTasks.add(task);
    }

    /**
     * Presenter result with the remote font list; it clears fontLoading whatever the outcome. A
     * null font changes nothing else.
     */
    @Override
    public void onFontChanged(int code, Font font) {
        fontLoading = false;
        DebugLog.logInfo(" getFontResult ");
        if (isAdded()) {
            hideProgress();

            if (getActivity() != null && font != null) {
                // The flag makes initData skip the remote fetch from now on.
                UserSession.hasNewVersion = true;

                // The list is cleared and refilled in place, so the adapter keeps its reference:
                // first a checked default entry, then the items read back from what saveFont just
                // stored.
                fontInfos.clear();
                NewFontInfo defaultFont = new NewFontInfo();
                defaultFont.setCheck(true);

                PreferenceStore.saveFont(getActivity(), font);


                fontInfos.add(defaultFont);
                fontInfos.addAll(PreferenceStore.getNewFont(getActivity()).getItems());

                fontAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Cancels every queued download and empties the list; downloadCanceled is set only when there
     * was something to cancel, and it stays set for the life of this instance.
     */
    public void cancelDownloads() {

        if (downloadTasks != null && downloadTasks.size() > 0) {

            downloadCanceled = true;
            for (int i = 0; i < downloadTasks.size(); i++) {
                downloadTasks.get(i).cancel();
            }
            downloadTasks.clear();
        }
    }


    @Override
    public void onSwitchCheckChanged(View v, boolean isChecked) {
        int type = -1;

        switch (v.getId()) {
            case R.id.sb_underline:
                type = 2;
                textStyle.setUnderLine(isChecked);
                break;
            case R.id.sb_bold:
                type = 0;
                textStyle.setBold(isChecked);
                break;
            case R.id.sb_right:
                type = 5;
                break;
            case R.id.sb_italic:
                type = 1;
                textStyle.setItalic((isChecked));
                break;
            case R.id.sb_middle:
                type = 3;
                break;
            case R.id.sb_left:
                type = 4;
                break;
            // The three align switches act as one group: the chosen one is checked, the other two
            // are cleared, and the main align button takes the chosen icon.
            case R.id.sb_align_left:
                textStyle.setAlign((Gravity.LEFT));
                type = 6;
                sbAlignLeft.setCheck(true);
                sbAlignCenter.setCheck(false);
                sbAlignRight.setCheck(false);
                sbAlign.setIcons(R.mipmap.ico_align_left_check, R.mipmap.ico_align_left_uncheck);
                break;
            case R.id.sb_align_center:
                type = 7;
                textStyle.setAlign((Gravity.CENTER));
                sbAlign.setIcons(R.mipmap.ico_align_center_check, R.mipmap.ico_algin_center_uncheck);
                sbAlignCenter.setCheck(true);
                sbAlignLeft.setCheck(false);
                sbAlignRight.setCheck(false);

                break;
            case R.id.sb_align_right:
                type = 8;
                textStyle.setAlign(Gravity.RIGHT);
                sbAlignRight.setCheck(true);
                sbAlignLeft.setCheck(false);
                sbAlignCenter.setCheck(false);
                sbAlign.setIcons(R.mipmap.ico_align_right_check, R.mipmap.ico_align_right_uncheck);
                break;
            case R.id.sb_delete_line:
                textStyle.setDeleteLine(isChecked);
                type = 10;
                break;
            case R.id.sb_keyboard:

                type = 9;
                break;
            // Size and font panel switches uncheck the other panel switches, so one panel group
            // shows at a time; the size switch shows both the font and size rows together.
            case R.id.sb_size:
                if (isChecked) {
                    llFont.setVisibility(View.VISIBLE);
                    llSize.setVisibility(View.VISIBLE);
                    sbFont.setCheck(false);
                    sbAlign.setCheck(false);



                } else {
                    llFont.setVisibility(View.GONE);
                    llSize.setVisibility(View.GONE);
                }

                llAlign.setVisibility(View.GONE);
                llStyle.setVisibility(View.GONE);

                PropertiesUtil.saveProperty(context,"GraphicPrint6","TypeSize ","字体选择");
                return;

            case R.id.sb_align:
                if (isChecked) {
                    llAlign.setVisibility(View.VISIBLE);
                    sbSize.setCheck(false);
                    sbFont.setCheck(false);
                } else {
                    llAlign.setVisibility(View.GONE);
                }
                llFont.setVisibility(View.GONE);
                llSize.setVisibility(View.GONE);
                llStyle.setVisibility(View.GONE);

                PropertiesUtil.saveProperty(context,"GraphicPrint7","Align ","字体对齐");
                return;
            case R.id.sb_font:
                if (isChecked) {
                    sbSize.setCheck(false);
                    sbAlign.setCheck(false);
                    llFont.setVisibility(View.VISIBLE);
                } else {
                    llFont.setVisibility(View.GONE);
                }
                llSize.setVisibility(View.GONE);
                llStyle.setVisibility(View.GONE);
                llAlign.setVisibility(View.GONE);

                PropertiesUtil.saveProperty(context,"GraphicPrint3","Font","字体选择");
                return;

            case R.id.sb_style:
                llAlign.setVisibility(View.GONE);
                llFont.setVisibility(View.GONE);
                llSize.setVisibility(View.GONE);
                if (isChecked) {
                    llStyle.setVisibility(View.VISIBLE);
                } else {
                    llStyle.setVisibility(View.GONE);
                }
                return;
        }


        // The toggle is sent as code 0 with its type and checked flag, and the style is saved only
        // when a callback is set. Codes 3, 4, 5 and 9 change nothing in textStyle, and are passed
        // on.
        if (styleCallback != null) {
            styleCallback.onFontChanged(0, type, isChecked, null, -1.0);
            DebugLog.logMessage("  to " + textStyle.toJson());
            saveTextStyle();
        }
    }

    /**
     * Checks the entry that is the same object as cur (compared with ==, not by name) and unchecks
     * all the others.
     */
    private void markFontChecked(NewFontInfo cur) {

        for (int i = 0; i < fontInfos.size(); i++) {
            if (cur == fontInfos.get(i)) {
                fontInfos.get(i).setCheck(true);
            } else {
                fontInfos.get(i).setCheck(false);
            }
        }
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Receives every style change from this panel; while it is null, toggles, font picks and line
     * heights are not sent, and toggle and size edits are not saved.
     */
    public void setStyleCallback(FontChangeListener styleCallback) {
        this.styleCallback = styleCallback;
    }
}
