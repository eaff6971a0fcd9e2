/*
 * Shows one word from the shared WordListActivity.wordList, chosen by the position argument, and
 * lets the user collect it or move to the next page. initData fills in the word, the phonetic
 * symbol, the explanation and any stored extended translation. It then starts an online lookup
 * whose result replaces that extended translation and is written back into the shared list. A
 * WordCollectionPresenter attached to this fragment sends collect requests. Results come back
 * through the DecryptionHoldListener callbacks, which update the collection flag, the button text,
 * a print count and WordDetailsLearnActivity.deleteCollectionList.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishWord;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.Translate.TranslateData;
import cn.quavero.XGWangYi.callback.DecryptionHoldListener;
import cn.quavero.XGWangYi.presenter.WordCollectionPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.common.Constants;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.util.List;

public class FragmentWordDetails extends BaseFragment implements DecryptionHoldListener {
    Button btnCollection;
    Button btnNext;
    TextView tvWord;
    TextView tvWordPronunciation;
    TextView tvWordTranslate;
    TextView tvExtendedTrans;
    TextView tvExtended;
    LinearLayout layoutWordTrans;
    LinearLayout layoutWordExtends;
    EnglishWord currentWord;
    WordCollectionPresenter collectPresenter;
    /**
     * Index into WordListActivity.wordList for this page. It is read from the arguments in
     * initData, so it is still 0 when onAttach logs it, because onAttach runs before onCreateView.
     */
    int position;
    /**
     * Created with the looper of the thread that builds the fragment. Translator callbacks post
     * their UI work to it, and onDestroy removes anything still queued.
     */
    Handler handler = new Handler();

    public FragmentWordDetails(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = getLayoutInflater().inflate(R.layout.fragment_word_detail, null);
        ButterKnife.bind(this, rootView);
        DebugLog.logMessage("FragmentWordDetails onCreateView :" + position);
        // initData runs before the presenter exists. Only initListener, which runs after
        // attachView, uses collectPresenter.
        initData();
        collectPresenter = new WordCollectionPresenter();
        collectPresenter.attachView(this);
        initListener();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != collectPresenter)
            collectPresenter.detachView();
        if (null != handler) {
            // Passing null removes every pending runnable, so a late translation result or error
            // toast queued here never runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onResume() {
        DebugLog.logMessage("FragmentWordDetails onResume :" + position);
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        DebugLog.logMessage("FragmentWordDetails onAttach :" + position);
        super.onAttach(context);
    }

    protected void initData() {
        // A missing key gives 0, but getArguments must be non-null, so the fragment has to be
        // created with an arguments bundle.
        position = getArguments().getInt(WordDetailsLearnActivity.POSITION_KEY, 0);

        currentWord = WordListActivity.wordList.get(position);
        DebugLog.logMessage("WordDetails:" + currentWord.getWordName());
        tvWord.setText(currentWord.getWordName());

        // The lookup is asynchronous. The stored extended translation set below shows first and is
        // replaced when a non-empty result arrives.
        translateWord(currentWord.getWordName());
        // With no phonetic symbol, the symbol view is hidden instead of showing empty text.
        if (TextUtils.isEmpty(currentWord.getWordSymbol())) {
            tvWordPronunciation.setVisibility(View.GONE);
        }else{
            tvWordPronunciation.setVisibility(View.VISIBLE);
            tvWordPronunciation.setText(currentWord.getWordSymbol());
        }

        tvWordTranslate.setText(currentWord.getWordExplanation());
        tvExtendedTrans.setText(currentWord.getExtendedTrans());

        // A collection flag of 1 shows the collected label; any other value shows the collect
        // label.
        if (currentWord.getCollectionflag() == 1) {
            btnCollection.setText(R.string.collected);
        } else {
            btnCollection.setText(R.string.collect);
        }
    }

    protected void initListener() {

        btnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the user id, word type id and word id; the button text
                // changes only later, in onDecryptionNotified.
                collectPresenter.addCollection(UserSession.getInstance().getCurrentUser(mContext).getUserId(),
                        currentWord.getWordTypeId(), currentWord.getWordId());
            }
        });

        // Next asks the host to show page position + 1; the cast throws ClassCastException unless
        // the host is a WordDetailsLearnActivity.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WordDetailsLearnActivity) getActivity()).showNextPage(position + 1);
            }
        });


    }

    /**
     * Failures reported here are ignored, so the button text and flags keep their current values.
     */
    @Override
    public void error(Throwable e) {

    }

    //有道翻译
    public void translateWord(String keyWord) {
        // 设置相关参数，详情请见TranslateParameters类
        TranslateParameters tps = new TranslateParameters.Builder()
                .source("youdao")
                .sound(Constants.SOUND_OUTPUT_MP3)//设置音频格式
                .from(Language.ENGLISH)//设置源语言
                .to(Language.CHINESE)//设置目标语言
                .voice(Constants.VOICE_BOY_UK)//设置发音人
                .timeout(3000)//设置超时时间
                .build();
        // The lookup goes from English to Chinese with a timeout value of 3000, and its result
        // arrives through the listener below.
        Translator translator = Translator.getInstance(tps);
        translator.lookup(keyWord, "requestId", new TranslateListener() {
            @Override
            public void onResult(final Translate translate, String input, String requestId) {
                // The result can arrive after the fragment has been removed; returning when it is
                // not added keeps the code below from touching its views.
                if (!isAdded()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // translates() gives the main result; only a non-empty result makes the
                        // extension layout visible and changes the text.
                        TranslateData translateData = new TranslateData(System.currentTimeMillis(), translate);
                        String resultstr = translateData.translates();
                        DebugLog.logInfo("resultstr  " + resultstr);
                        if (!TextUtils.isEmpty(resultstr)) {
                            layoutWordExtends.setVisibility(View.VISIBLE);
                            // means and wordMeans are joined with a newline. The suffix check
                            // compares against the two characters '/' and 'n', so "A\nB/n" becomes
                            // "A\nB".
                            String sss = translateData.means() + "\n" + translateData.wordMeans();
                            if (sss.endsWith("/n")) {
                                sss = sss.substring(0, sss.length() - 2);
                            }
                            tvExtendedTrans.setText(sss);
                            DebugLog.logInfo("sssssss  " + sss);

                            // The bounds check covers a shared list that was replaced or shortened
                            // while the lookup ran; the stored text is what initData shows the
                            // next time this page is built.
                            if (null != WordListActivity.wordList && position < WordListActivity.wordList.size())
                                WordListActivity.wordList.get(position).setExtendedTrans(sss);
                        }
                    }
                });
            }

            // Batch results go unused; this fragment only makes single-word lookups.
            @Override
            public void onResult(List<Translate> translate, List<String> input, List<TranslateErrorCode> errors, String info) {

            }

            @Override
            public void onError(final TranslateErrorCode error, String info) {

                // Runs on the handler's thread; isAdded is checked again there. Network
                // availability decides between the generic failure toast and the network error
                // string.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            showToast("获取延伸释义失败");
                        } else {
                            showToastRes(R.string.network_error);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onDecryptionHeld(HttpReturnData.DecryptionData decryptionData) {
        // Only code 1 marks the shared entry as remembered; other codes are ignored.
        if (decryptionData.code == 1) {
            WordListActivity.wordList.get(position).setIsRemember(1);
            DebugLog.logMessage("上传记忆单词成功：" + currentWord.getWordName());
        }
    }

    @Override
    public void onDecryptionNotified(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code == 1) {
            // currentWord is the object that initData read from this same entry, and both receive
            // the flag.
            WordListActivity.wordList.get(position).setCollectionflag(decryptionData.collectionflag);
            currentWord.setCollectionflag(decryptionData.collectionflag);
            // A flag of 1 removes every copy of this position from the pending-delete list and
            // adds one to the print count. Any other flag subtracts one and adds the position to
            // that list.
            if (decryptionData.collectionflag == 1) {
                // The scan runs backwards by index, so remove(i) removes by index. The == compares
                // the unboxed int.
                for(int i = WordDetailsLearnActivity.deleteCollectionList.size() - 1; i >= 0; i--) {
                    if(WordDetailsLearnActivity.deleteCollectionList.get(i) == position){
                        WordDetailsLearnActivity.deleteCollectionList.remove(i);
                        DebugLog.logMessage("deleteCollection中去除："+position);
                    }
                }
                showMessageRes(R.string.colllect_success);
                btnCollection.setText(R.string.collected);
                UserSession.getInstance().updateG2PrintCount(1);
            } else {
                UserSession.getInstance().updateG2PrintCount(-1);
                showMessageRes(R.string.cancle_collected);
                btnCollection.setText(R.string.collect);
                // Looks for this position and returns before adding if it is found; the loop
                // covers indexes 0 through size minus 2. With an empty list, the position is added
                // directly.
                if(WordDetailsLearnActivity.deleteCollectionList.size()>0){
                    for(int i = 0;i < WordDetailsLearnActivity.deleteCollectionList.size()-1;i++){
                        if(WordDetailsLearnActivity.deleteCollectionList.get(i) == position){
                            return;
                        }
                    }
                }
                // A single-argument add has no index overload, so this appends the boxed position
                // instead of inserting by index.
                WordDetailsLearnActivity.deleteCollectionList.add(position);
                DebugLog.logMessage("deleteCollection中添加："+position);
            }

        }
    }
}
