/*
 * Shows the words of WordListActivity.wordList one per page in a ViewPager, opening at the
 * position passed under POSITION_KEY. For list type 4, each word shown is sent through
 * uploadReadWords and queued in pendingReadWords; onDecryptionHeld and error take replies off that
 * queue in order, and a reply with code 1 marks its word remembered. Leaving by the back key or
 * icon returns a semicolon-joined string of positions: remembered ones for type 4, deleted ones
 * for type 3. The preview icon renders the current page to a bitmap, filters it through GTX, saves
 * it as a JPEG and opens PreviewActivity.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.WordDetailsPagerAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishWord;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.presenter.WordCollectionPresenter;
import cn.quavero.XGWangYi.callback.DecryptionHoldListener;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.listener.OnImageToFilterListener;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.OpenCVLoader;

public class WordDetailsLearnActivity extends BaseActivity implements DecryptionHoldListener {
    /**
     * Intent extra keys: POSITION_KEY is read in init, and the two list keys name the result
     * extras set by the return methods.
     */
    public static String POSITION_KEY = "position";
    public static String REMEMBER_LIST_KEY = "rememberList";
    public static String DELETE_COLLECTION_LIST_KEY = "deleteCollectionList";
    ImageView ivBack;
    TextView tvTitle;
    ImageView ivPreview;
    /**
     * Both lists are static, so they outlive this instance. Only deleteCollectionList is cleared
     * here, in init.
     */
    public static List<Integer> rememberList = new ArrayList();
    public static List<Integer> deleteCollectionList = new ArrayList();
    /**
     * Page index last reported by onPageSelected, compared there with startPosition.
     */
    int currentPosition;
    WordCollectionPresenter presenter;
    EnglishWord currentWord;
    Dialog loadingDialog;
    WordDetailsPagerAdapter pagerAdapter;
    /**
     * Page opened first; its word is reported from init, so onPageSelected skips it.
     */
    int startPosition;
    ViewPager viewPager;
    /**
     * Words sent to uploadReadWords whose replies have not come yet, in sending order.
     */
    private final List<EnglishWord> pendingReadWords = new ArrayList<>();

    @Override
    protected void findViewById() {
    }

    @Override
    public void error(Throwable th) {
        // A failed upload answers the oldest pending word.
        if (!pendingReadWords.isEmpty())
            pendingReadWords.remove(0);
    }

    @Override
    protected void reLayout() {
    }

    /**
     * Joins rememberList into a string with a trailing separator, so [2, 5, 5] becomes "2;5;5;",
     * then finishes with RESULT_OK. Entries can repeat, because onPageSelected adds a position
     * each time that page is selected again, with no check.
     */
    public void returnRememberedPositions() {
        Intent intent = new Intent();
        String str = "";
        for (Integer intValue : rememberList) {
            str = str + intValue.intValue() + ";";
        }
        intent.putExtra(REMEMBER_LIST_KEY, str);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same format as returnRememberedPositions, built from deleteCollectionList; an empty list
     * gives an empty string rather than a missing extra.
     */
    public void returnDeletedPositions() {
        Intent intent = new Intent();
        String str = "";
        if (deleteCollectionList.size() > 0) {
            for (Integer num : deleteCollectionList) {
                str = str + num + ";";
            }
        }
        intent.putExtra(DELETE_COLLECTION_LIST_KEY, str);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * With a list of 10 words, i = 9 moves the pager one page to the right, while i = 10 only
     * shows the last-word toast.
     */
    public void showNextPage(int i) {
        if (i < WordListActivity.wordList.size()) {
            WordListActivity.wordList.size();
            this.viewPager.arrowScroll(View.FOCUS_RIGHT);
            return;
        }
        showLongToast(R.string.last_num);
    }

    @Override
    public void onDecryptionNotified(HttpReturnData.DecryptionData decryptionData) {
    }

    @Override
    public void onDecryptionHeld(HttpReturnData.DecryptionData decryptionData) {
        // Marks the word whose upload this reply answers, taken in sending order.
        EnglishWord sentWord = pendingReadWords.isEmpty() ? null : pendingReadWords.remove(0);
        // A reply with any other code still consumes its queue entry, so later replies stay paired
        // with the right words; a reply that arrives with nothing pending changes no word.
        if (decryptionData.code == 1 && sentWord != null) {
            sentWord.setIsRemember(1);
        }
    }

    @Override
    public void init() {
        // Created once here so that the preview handler and onDestroy show and dismiss the same
        // dialog.
        this.loadingDialog = DialogFactory.createLoadingDialog(this.mContext);
        deleteCollectionList.clear();
        this.presenter = new WordCollectionPresenter();
        // The presenter must be attached before the upload further down in this method is sent.
        this.presenter.attachView(this);
        // The adapter is given the shared static list object itself, so the pages follow whatever
        // that list holds.
        this.pagerAdapter = new WordDetailsPagerAdapter(getSupportFragmentManager(), WordListActivity.wordList);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The listener is added before setCurrentItem below, so the jump to the start page can
        // itself fire onPageSelected; the start-position check there keeps that word from being
        // uploaded and recorded twice.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Stored first so that the start-page check below sees the page now selected.
                WordDetailsLearnActivity.this.currentPosition = i;
                if (WordListActivity.wordListType == 4) {
                    WordDetailsLearnActivity.this.currentWord = WordListActivity.wordList.get(i);
                    // the start word was already reported in init()
                    if (WordDetailsLearnActivity.this.currentPosition != WordDetailsLearnActivity.this.startPosition) {
                        WordDetailsLearnActivity.this.pendingReadWords.add(WordDetailsLearnActivity.this.currentWord);
                        // The payload is a one-element JSON array holding "typeId:wordId"; a word
                        // with type id 12 and word id 345 is sent as ["12:345"].
                        WordDetailsLearnActivity.this.presenter.uploadReadWords(UserSession.getInstance().getCurrentUser(WordDetailsLearnActivity.this.mContext).getUserId(), "[\"" + WordDetailsLearnActivity.this.currentWord.getWordTypeId() + ":" + WordDetailsLearnActivity.this.currentWord.getWordId() + "\"]");
                        // The position is recorded as soon as the page is shown, whether or not
                        // the upload later succeeds.
                        WordDetailsLearnActivity.rememberList.add(Integer.valueOf(i));
                    }
                }
                // For a list of one word, i = 0 matches both checks, so the last-word toast is
                // followed by the first-word toast.
                if (i == WordListActivity.wordList.size() - 1) {
                    WordDetailsLearnActivity.this.showLongToast(R.string.last_num);
                }
                if (i == 0) {
                    WordDetailsLearnActivity.this.showLongToast(R.string.first_num);
                }
            }
        });
        // Defaults to 0 when the extra is absent; the value must be a valid index, because get
        // below throws otherwise.
        this.startPosition = getIntent().getIntExtra(POSITION_KEY, 0);
        this.currentWord = WordListActivity.wordList.get(this.startPosition);
        // The start page is uploaded here because onPageSelected skips it.
        if (WordListActivity.wordListType == 4) {
            this.pendingReadWords.add(this.currentWord);
            this.presenter.uploadReadWords(UserSession.getInstance().getCurrentUser(this.mContext).getUserId(), "[\"" + this.currentWord.getWordTypeId() + ":" + this.currentWord.getWordId() + "\"]");
        }
        this.viewPager.setCurrentItem(this.startPosition);
        // Unlike pages selected later, the start position is recorded for every list type, not
        // only type 4.
        rememberList.add(Integer.valueOf(this.startPosition));
        this.tvTitle.setText(getIntent().getStringExtra("title"));
        this.ivPreview.setVisibility(View.VISIBLE);
        this.ivPreview.setImageResource(R.drawable.button_preview_selector);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ButterKnife.bind must run before init, which uses the bound pager, title and preview
        // views.
        setContentView(R.layout.activity_word_datails);
        ButterKnife.bind(this);
        OpenCVLoader.initDebug();
        // init and the adapter need the shared list; without it the screen closes before either
        // runs.
        if (WordListActivity.wordList == null) {
            finish();
            return;
        }
        init();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog left showing when its activity is destroyed is reported by Android as a leaked
        // window.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Returns true, so every key-up is consumed; only the back key has an effect, and for types
     * other than 3 and 4 it just finishes with no result.
     */
    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // back key
        if (i == KeyEvent.KEYCODE_BACK) {
            if (WordListActivity.wordListType == 4) {
                returnRememberedPositions();
            } else if (WordListActivity.wordListType == 3) {
                returnDeletedPositions();
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        // Mirrors the back-key handling in onKeyUp, so both ways out return the same result.
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WordListActivity.wordListType == 4) {
                    WordDetailsLearnActivity.this.returnRememberedPositions();
                } else if (WordListActivity.wordListType == 3) {
                    WordDetailsLearnActivity.this.returnDeletedPositions();
                } else {
                    WordDetailsLearnActivity.this.finish();
                }
            }
        });
        this.ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = WordDetailsLearnActivity.this.loadingDialog;
                if (dialog != null) {
                    dialog.show();
                }
                // Both layouts come from the fragment of the page now shown; if its view does not
                // yet hold the word layout, the dialog is closed and the user is told to wait.
                LinearLayout wordLayout = (LinearLayout) WordDetailsLearnActivity.this.pagerAdapter.getCurrentDetails().getView().findViewById(R.id.layout_word);
                LinearLayout extendsLayout = (LinearLayout) WordDetailsLearnActivity.this.pagerAdapter.getCurrentDetails().getView().findViewById(R.id.layout_word_extends);
                if (wordLayout == null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    WordDetailsLearnActivity.this.showShortToast("正在生成打印视图，请稍候打印");
                    return;
                }
                // append the extended part only when it is taller than the main part or at least 400px
                Bitmap bitmap = extendsLayout.getMeasuredHeight() <= wordLayout.getMeasuredHeight() && extendsLayout.getMeasuredHeight() < 400 ? BitmapUtils.captureViewSized(wordLayout, wordLayout.getMeasuredHeight(), R.color.white) : BitmapUtils.stackBitmaps(BitmapUtils.captureViewSized(wordLayout, wordLayout.getMeasuredHeight(), R.color.white), BitmapUtils.captureViewSized(extendsLayout, extendsLayout.getMeasuredHeight(), R.color.white));
                GTX.doImageToFilter(new OnImageToFilterListener() {
                    @Override
                    public void returnResult(Bitmap bitmap, int i) {
                        // The dialog is closed first, whether or not the save below succeeds.
                        if (WordDetailsLearnActivity.this.loadingDialog != null && WordDetailsLearnActivity.this.loadingDialog.isShowing()) {
                            WordDetailsLearnActivity.this.loadingDialog.cancel();
                        }
                        // The callback's bitmap parameter shadows the captured one; this filtered
                        // result is saved as printImage under the print directory, and a non-null
                        // return means it was written.
                        if (BitmapUtils.saveJpegPath(bitmap, FileUtils.getStorageDir(StoragePaths.PRINT_DIR) + "printImage") != null) {
                            // Recycled once saved; the intent carries only the two flags and no
                            // image data.
                            bitmap.recycle();
                            Intent intent = new Intent(WordDetailsLearnActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("textImage", true);
                            WordDetailsLearnActivity.this.startActivity(intent);
                            return;
                        }
                        WordDetailsLearnActivity.this.showShortToast("图片保存失败");
                    }
                }, bitmap, 2, null);
            }
        });
    }
}
