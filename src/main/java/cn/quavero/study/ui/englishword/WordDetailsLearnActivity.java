/*
 * Pages through the shared WordListActivity.words in a ViewPager, starting at the index passed in
 * the position extra, and reports back to the caller when it closes. For list type 4 each word
 * shown is sent to CollectPresenter.rememberWords; sent words queue in pendingRememberWords so
 * each reply marks the word it answers, and shown positions gather in rememberPositions. Closing
 * by back key or back icon returns those positions for type 4 or deletePositions for type 3,
 * joined with semicolons. The preview icon renders the current page's layouts to one bitmap,
 * filters it through GTX, saves it and opens PreviewActivity.
 */
package cn.quavero.study.ui.englishword;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.study.R;
import cn.quavero.study.adapter.WordFragmentPagerAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.mvp.view.WordDetailsView;
import cn.quavero.study.mvp.presenter.CollectPresenter;
import cn.quavero.study.entity.EnglishWord.EnglishWord;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.ui.print.PreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.e_2;

/**
 * 类描述：学单词界面
 */
public class WordDetailsLearnActivity extends BaseActivity implements WordDetailsView {
    /**
     * These lists are static, so their contents outlive any one instance. deletePositions is
     * emptied in onCreate; this class adds to rememberPositions but never empties it.
     */
    public static List<Integer> rememberPositions = new ArrayList<>();
    public static List<Integer> deletePositions = new ArrayList<>();
    /**
     * Intent keys: positionExtra is read for the start page, and the two list keys name the extras
     * put into the result.
     */
    public static String positionExtra = "position";
    public static String rememberListExtra = "rememberList";
    public static String deleteCollectionListExtra = "deleteCollectionList";
    ImageView ivBack;

    TextView tvTitle;

    ViewPager viewPager;
    ImageView ivPreview;
    int currentPosition;
    WordFragmentPagerAdapter pagerAdapter;
    CollectPresenter presenter;
    Dialog progressDialog;
    EnglishWord currentWord;
    /**
     * Index the pager opens at; its word is sent during setup, so onPageSelected skips this index.
     */
    int startPosition;
    /**
     * Words whose remember request has been sent and not yet answered, oldest first; each entry is
     * removed by exactly one reply in onRememberResult or onError.
     */
    private final List<EnglishWord> pendingRememberWords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_datails);
        ButterKnife.bind(this);
        // The delete result covers only changes made in this instance.
        deletePositions.clear();

        e_2.a();
        // initViewPager creates pagerAdapter and progressDialog, which the preview listener set up
        // next relies on, so it must run first.
        initViewPager();
        initClickListeners();

    }

    /**
     * Moves one page right only for a valid index: with 10 words, positions 0 to 9 scroll, while
     * 10 or more only shows the last-word toast.
     */
    public void scrollToNextPage(int position){
        if(position < WordListActivity.words.size()){
            // 66 即向右翻页
            if(position == WordListActivity.words.size() - 1){
                viewPager.arrowScroll(66);
            }else {
                viewPager.arrowScroll(66);
            }
        }else {
            showToast(R.string.last_num);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按了返回键

            // Same three-way choice as the back icon: type 4 returns remembered positions, type 3
            // returns deleted positions, and any other type closes without a result.
            if (WordListActivity.wordListType == 4) {
                finishWithRememberList();
            } else if (WordListActivity.wordListType == 3) {
                finishWithDeleteList();
            } else {
                finish();

            }
        }

        // Returns true for every key, so key-up events stop here whether or not back was pressed.
        return true;
    }

    /**
     * Each position is followed by a semicolon, e.g. [3, 4, 4] gives "3;4;4;"; since the list is
     * static and never emptied, positions from earlier openings are included too.
     */
    public void finishWithRememberList() {
        Intent intent = new Intent();
        String rememberString = "";
        for (int p : rememberPositions) {
            rememberString = rememberString + p + ";";
        }
        intent.putExtra(rememberListExtra, rememberString);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same format as finishWithRememberList; an empty deletePositions yields an empty string,
     * which is still returned with RESULT_OK.
     */
    public void finishWithDeleteList() {
        Intent intent = new Intent();
        String recollectString = "";
        if (deletePositions.size() > 0) {
            for (int p : deletePositions) {
                recollectString = recollectString + p + ";";
            }
        }

        intent.putExtra(deleteCollectionListExtra, recollectString);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void initViewPager() {
        // The dialog and the presenter exist before any request below; attaching the presenter
        // routes its replies to onRememberResult and onError.
        progressDialog = DialogUtils.createLoadingDialog(context);
        presenter = new CollectPresenter();
        presenter.attachView(this);
        // The adapter gets the shared static list object itself, so the pages show whatever
        // WordListActivity holds in it.
        pagerAdapter = new WordFragmentPagerAdapter(getSupportFragmentManager(), WordListActivity.words);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                currentPosition = position;

                if (WordListActivity.wordListType == 4) {
                    currentWord = WordListActivity.words.get(position);
                    // Every visit to a page other than the start page sends a new request and adds
                    // the position again, so going back and forth produces repeats.
                    if (currentPosition != startPosition) {
                        String wordIdJson = "[\"" +currentWord.getWordTypeId() + ":" + currentWord.getWordId() + "\"]";
                        pendingRememberWords.add(currentWord);
                        presenter.rememberWords(AppState.getInstance().getUser(context).getUserId(), wordIdJson);
                        rememberPositions.add(position);
                    }

                }
                // With a single word, position 0 is both last and first, so both toasts appear.
                if (position == WordListActivity.words.size() - 1) {
                    showToast(R.string.last_num);
                }
                if (position == 0) {
                    showToast(R.string.first_num);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Read before setCurrentItem below, because that call can raise onPageSelected for this
        // index and the check there must already skip it.
        startPosition = getIntent().getIntExtra(positionExtra, 0);
        // Throws if words is empty or the extra is out of range, so the caller must pass a valid
        // index.
        currentWord = WordListActivity.words.get(startPosition);
        if (WordListActivity.wordListType == 4) {

            String wordIdJson = "[\"" +currentWord.getWordTypeId() + ":" + currentWord.getWordId() + "\"]";
            pendingRememberWords.add(currentWord);
            presenter.rememberWords(AppState.getInstance().getUser(context).getUserId(), wordIdJson);

        }
        viewPager.setCurrentItem(startPosition);
        // Recorded for every list type, because onPageSelected skips the start page.
        rememberPositions.add(startPosition);
        tvTitle.setText(getIntent().getStringExtra("title"));
        ivPreview.setVisibility(View.VISIBLE);
        ivPreview.setImageResource(R.drawable.button_preview_selector);
    }

    protected void initClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WordListActivity.wordListType == 4) {
                    finishWithRememberList();
                } else if (WordListActivity.wordListType == 3) {
                    finishWithDeleteList();

                } else {
                    finish();
                }


            }
        });
        ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until the missing-layout branch or the filter callback
                // cancels it.
                if (progressDialog != null)
                    progressDialog.show();
                LinearLayout layoutWords = (LinearLayout) pagerAdapter.getCurrentFragment().getView()
                        .findViewById(R.id.layout_word);
                LinearLayout layoutExtends = (LinearLayout) pagerAdapter.getCurrentFragment().getView()
                        .findViewById(R.id.layout_word_extends);
                // If the current page has no word layout, nothing is rendered and the user is
                // asked to wait before printing.
                if (layoutWords == null) {
                    if (progressDialog != null)
                        progressDialog.cancel();
                    showToast("正在生成打印视图，请稍候打印");
                    return;
                }
                Bitmap wordBitmap, extendBitmap, printBitmap;

                wordBitmap = BitmapUtils.viewToBitmap(layoutWords, layoutWords.getMeasuredHeight(),
                        R.color.white);
                // The extension part is left out only when it is no taller than the word part and
                // under 400 pixels: heights 500 and 300 print the words alone, while 500 and 450
                // merge both bitmaps.
                if (layoutExtends.getMeasuredHeight() <= layoutWords.getMeasuredHeight() && layoutExtends.getMeasuredHeight() < 400) {
                    printBitmap = wordBitmap;
                } else {
                    extendBitmap = BitmapUtils.viewToBitmap(layoutExtends, layoutExtends.getMeasuredHeight()
                            , R.color.white);
                    printBitmap = BitmapUtils.mergeBitmaps(wordBitmap, extendBitmap);
                }
                GTX.doImageToFilter(new OnImageToFilterListener() {
                    @Override
                    public void returnResult(Bitmap resultBitmap, int resultCode) {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        // resultCode is not checked; the image is saved under a fixed file name in
                        // the image directory.
                        String filePath = BitmapUtils.saveBitmap(resultBitmap,
                                FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "printImage.jpg");
                        if (filePath != null) {
                            // Recycled only after a successful save; PreviewActivity receives just
                            // type 1 and the textImage flag, not the file path.
                            resultBitmap.recycle();
                            Intent intent = new Intent(WordDetailsLearnActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("textImage", true);
                            startActivity(intent);
                        } else {
                            showToast("图片保存失败");
                        }
                    }
                }, printBitmap, 2, null);

            }
        });

    }

    @Override
    public void onError(Throwable e) {
        // A failed request answers the oldest pending word.
        if (!pendingRememberWords.isEmpty())
            pendingRememberWords.remove(0);
    }

    @Override
    public void onRememberResult(HttpReturnData.DecryptionData data) {
        // Code 1 marks success. The flag goes on the word whose request this reply answers,
        // taken in sending order.
        EnglishWord sentWord = pendingRememberWords.isEmpty() ? null : pendingRememberWords.remove(0);
        // Example: word A is sent, then word B, and the first reply has code 1, so A is flagged
        // and B waits for the next reply.
        if (data.code == 1 && sentWord != null) {
            sentWord.setIsRemember(1);
        }
    }

    @Override
    public void onClearResult(HttpReturnData.DecryptionData data) {

    }

}
