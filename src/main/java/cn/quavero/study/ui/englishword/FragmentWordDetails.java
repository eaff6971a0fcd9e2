/*
 * Shows one word from the shared WordListActivity.words list, chosen by the position argument, and
 * lets the user collect or uncollect it and move to the next page. onCreateView binds the views,
 * then initWordView fills them from the cached word and starts an online English-to-Chinese
 * lookup. The lookup's result is posted back through handler, shown as the extended meaning and
 * stored on the list entry. Collection changes go through CollectPresenter, and its results update
 * the shared list, the local word and WordDetailsLearnActivity.deletePositions. Views must be
 * bound before initWordView and bindListeners run, since both read the bound fields directly.
 */
package cn.quavero.study.ui.englishword;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.entity.EnglishWord.EnglishWord;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.entity.Translate.TranslateData;
import cn.quavero.study.mvp.presenter.CollectPresenter;
import cn.quavero.study.mvp.view.WordDetailsView;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Logger;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.common.Constants;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.util.List;

/**
 * description: 延伸释义 在线翻译
 */

public class FragmentWordDetails extends BaseFragment implements WordDetailsView {
    Button btnCollection;
    Button btnNext;
    TextView tvWord;
    TextView tvWordPronunciation;
    TextView tvWordTranslate;
    TextView tvExtendedTrans;
    TextView tvExtended;
    LinearLayout layoutWordTrans;
    LinearLayout layoutWordExtends;

    /**
     * Attached to this fragment in onCreateView; the collect button calls it, and its answers come
     * back through onCollectionResult and onRememberResult.
     */
    CollectPresenter collectPresenter;
    /**
     * Index into WordListActivity.words of currentWord, used by every result callback.
     */
    int wordPosition;
    /**
     * Taken from WordListActivity.words at wordPosition in initWordView, so it is the same object
     * as that list entry unless the list is changed afterwards.
     */
    EnglishWord currentWord;
    Unbinder unbinder;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment; the translation callbacks post through it so their view updates run there rather
     * than on whatever thread the SDK uses for callbacks.
     */
    Handler handler = new Handler();

    /**
     * Starts an asynchronous lookup of word and returns at once; the result only reaches the
     * screen and the cached list entry when onResult posts it through handler.
     */
    public void translateWord(String word) {

        // English to Chinese with a British male voice, MP3 sound and a 3000 ms timeout; the same
        // literal request id is passed for every lookup and the callbacks ignore it.
        TranslateParameters tps = new TranslateParameters.Builder().
                source("youdao").sound(Constants.SOUND_OUTPUT_MP3).
                from(Language.ENGLISH).to(Language.CHINESE).
                voice(Constants.VOICE_BOY_UK).timeout(3000).build();
        Translator translator = Translator.getInstance(tps);
        translator.lookup(word, "requestId", new TranslateListener() {
            @Override
            public void onError(final TranslateErrorCode translateErrorCode, String requestId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure while the network is up gets a generic toast; with no network
                        // the network error string is shown instead.
                        if (ActivityHelper.isNetworkConnected(context)) {
                            showToast("获取延伸释义失败");
                        } else {
                            showMessage(R.string.network_error);
                        }
                    }
                });
            }

            @Override
            public void onResult(final Translate translate, String s, String s2) {
                //若成功, 将结果显示在主界面的TextView上
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps the result with the current time; only a non-empty translates()
                        // value leads to any change on screen or in the list.
                        TranslateData translateData = new TranslateData(System.currentTimeMillis(), translate);
                        //延伸释义有数据，显示上去
                        if (!TextUtils.isEmpty(translateData.translates())) {
                            // Both views are null once the bindings are cleared in onDestroy,
                            // which can happen before this posted result runs.
                            if (layoutWordExtends != null)
                                layoutWordExtends.setVisibility(View.VISIBLE);
                            // Dictionary meanings and word meanings are joined by a newline; the
                            // joined text is shown and also saved on the list entry, so a later
                            // initWordView for this position shows it before its own lookup
                            // answers.
                            String means = translateData.means() + "\n" + translateData.wordMeans();
                            if (means.endsWith("/n")) {
                                means = means.substring(0, means.length() - 2);
                            }
                            //刷新下界面
                            if (tvExtendedTrans != null)
                                tvExtendedTrans.setText(means);
                            //缓存下数据
                            WordListActivity.words.get(wordPosition).setExtendedTrans(means);
                        }
                    }
                });

            }

            @Override
            public void onResult(List<Translate> list, List<String> list1, List<TranslateErrorCode> list2, String s) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound right after inflation because initWordView and
        // bindListeners both read the bound fields, and the presenter exists before bindListeners
        // wires the collect click to it.
        rootView = getLayoutInflater().inflate(R.layout.fragment_word_detail, null);
        unbinder = ButterKnife.bind(this, rootView);
        initWordView();
        collectPresenter = new CollectPresenter();
        collectPresenter.attachView(this);
        bindListeners();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets every bound view field to null, so any code that runs after this must not assume
        // the views exist.
        unbinder.unbind();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRememberResult(HttpReturnData.DecryptionData data) {
        // A code of 1 is treated as success; any other code changes nothing and shows nothing.
        if (data.code == 1) {
            WordListActivity.words.get(wordPosition).setIsRemember(1);
            Logger.debug("上传记忆单词成功：" + currentWord.getWordName());
        }
    }

    @Override
    public void onCollectionResult(HttpReturnData.DecryptionData data) {
        Logger.debug("modifyCollectionResult:" + data.toJson());
        if (data.code == 1) {
            // Updates the shared list used by the word list screen and the local currentWord, then
            // keeps deletePositions in step: collecting removes this position, uncollecting adds
            // it.
            WordListActivity.words.get(wordPosition).setCollectionflag(data.collectionflag);
            currentWord.setCollectionflag(data.collectionflag);
            if (data.collectionflag == 1) {
                for (Integer position : WordDetailsLearnActivity.deletePositions) {
                    if (position == wordPosition) {
                        // Because position is an Integer, this calls the List remove that takes a
                        // value, not the one that takes an index; the break leaves the loop right
                        // after removing, so iteration does not continue over the changed list.
                        WordDetailsLearnActivity.deletePositions.remove(position);
                        Logger.debug("deleteCollection中去除：" + wordPosition);
                        break;
                    }
                }
                showTip(R.string.colllect_success);
                btnCollection.setText(R.string.collected);
            } else {
                showTip(R.string.cancle_collected);
                btnCollection.setText(R.string.collect);
                //加入到删除的集合中
                if (WordDetailsLearnActivity.deletePositions.size() > 0) {
                    // A match found in this scan returns before the add below, so the position is
                    // not added a second time in that case.
                    for (int i = 0; i < WordDetailsLearnActivity.deletePositions.size() - 1; i++) {
                        if (WordDetailsLearnActivity.deletePositions.get(i) == wordPosition) {
                            return;
                        }
                    }
                }
                WordDetailsLearnActivity.deletePositions.add(wordPosition);
                Logger.debug("deleteCollection中添加：" + wordPosition);
            }
        }
    }

    protected void bindListeners() {
        btnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current user, word type and word id; the new state arrives later in
                // onCollectionResult, which also changes the button label.
                collectPresenter.modifyCollection(AppState.getInstance().getUser(context).getUserId(),
                        currentWord.getWordTypeId(),
                        currentWord.getWordId());
            }
        });

        // The cast requires the host to be WordDetailsLearnActivity. wordPosition stays this
        // page's index, so later callbacks in this fragment still address the shown word.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WordDetailsLearnActivity) getActivity()).scrollToNextPage(wordPosition + 1);
            }
        });
    }

    @Override
    public void onError(Throwable e) {

    }

    protected void initWordView() {

        // getArguments must be non-null; a missing position defaults to 0, and a position at or
        // past the list size makes the get below throw.
        wordPosition = getArguments().getInt(WordDetailsLearnActivity.positionExtra, 0);
        currentWord = WordListActivity.words.get(wordPosition);
        Logger.debug("WordDetails:" + currentWord.getWordName());
        tvWord.setText(currentWord.getWordName());
        //联网查询单词延伸翻译
        translateWord(currentWord.getWordName());
        if (TextUtils.isEmpty(currentWord.getWordSymbol())) {
            tvWordPronunciation.setVisibility(View.GONE);
        } else {
            tvWordPronunciation.setVisibility(View.VISIBLE);
            tvWordPronunciation.setText(currentWord.getWordSymbol());
        }
        tvWordTranslate.setText(currentWord.getWordExplanation());
        // Shows any meaning cached by an earlier lookup for this list entry until the new lookup
        // answers.
        tvExtendedTrans.setText(currentWord.getExtendedTrans());
        // A flag of 1 shows the collected label; any other value shows the collect label.
        if (currentWord.getCollectionflag() == 1) {
            btnCollection.setText(R.string.collected);
        } else {
            btnCollection.setText(R.string.collect);
        }
    }

}
