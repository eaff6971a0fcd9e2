/*
 * Lets the user pick words from the shared static list WordListActivity.words and send them to
 * print preview. The selection lives on each EnglishWord, so toggling here changes the list the
 * activity holds. WordListActivity.wordListType sets the title, and WordListActivity.finished
 * decides whether explanations are shown and printed. An item tap toggles one word, capped at 100
 * selected; the all-select text flips every word; finish builds one text block and starts
 * PreviewActivity. allSelected tracks whether every word is selected and sets the all-select text
 * colour.
 */
package cn.quavero.study.ui.englishword;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.adapter.WordSelectListAdapter;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.entity.EnglishWord.EnglishWord;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.ui.print.PreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.opencv.android.e_2;

public class FragmentSelectWordList extends BaseFragment {

    Unbinder unbinder;
    TextView tvAllSelect;
    TextView tvFinish;
    TextView tvCancle;
    TextView tvTitle;
    RecyclerView rcvWordList;
    Dialog loadingDialog;
    WordSelectListAdapter adapter;
    /**
     * Starts false; initView sets it true for list type 4, and onResume then applies it to every
     * word.
     */
    boolean allSelected = false;

    /**
     * Counts by a full pass over the shared list on each call, so an item tap costs time that
     * grows with the list length.
     */
    public int getSelectedCount() {
        int count = 0;
        for (EnglishWord word : WordListActivity.words) {
            if (word.isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Must run before initListener, which attaches a listener to the adapter created here. Type 4
     * (today's words) is the only type that shows all-select and starts fully selected. A type
     * outside 0..4 keeps the title from the layout.
     */
    protected void initView() {
        loadingDialog = DialogUtils.createLoadingDialog(context);
        adapter = new WordSelectListAdapter(WordListActivity.words);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvWordList.setLayoutManager(layoutManager);
        adapter.setShowExplanation(WordListActivity.finished);
        rcvWordList.setAdapter(adapter);
        switch (WordListActivity.wordListType) {
            case 0:
                tvTitle.setText(R.string.all_vocabulary);
                break;
            case 1:
                tvTitle.setText(R.string.learned_vocabulary);
                break;
            case 2:
                tvTitle.setText(R.string.no_learn_vocabulary);
                break;
            case 3:
                tvTitle.setText(R.string.collect_file);
                break;
            case 4:
                tvTitle.setText(R.string.today_vocabulary);
                tvAllSelect.setVisibility(View.VISIBLE);
                allSelected = true;
                break;
        }
    }

    /**
     * Returns true for an empty list, since no word fails the check.
     */
    public boolean isAllSelected() {
        for (EnglishWord word : WordListActivity.words) {
            if (!word.isSelect()) {
                return false;
            }
        }
        return true;
    }

    protected void initListener() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter wordListAdapter, View view, int position) {
                int selectedCount = getSelectedCount();
                if (selectedCount >= 100 && !WordListActivity.words.get(position).isSelect()) {
                    showMessage("打印单词数不能超过100个");
                    return;
                }
                if (WordListActivity.words.get(position).isSelect()) {
                    WordListActivity.words.get(position).setSelect(false);
                }else{
                    WordListActivity.words.get(position).setSelect(true);
                }
                // Rechecked after every toggle so the flag and the colour follow manual changes,
                // such as selecting the last unselected word.
                if(isAllSelected()){
                    allSelected = true;
                    tvAllSelect.setTextColor(getResources().getColor(R.color.mainText));
                }else{
                    allSelected = false;
                    tvAllSelect.setTextColor(getResources().getColor(R.color.mainTextBlack));
                }
                adapter.notifyDataSetChanged();
            }
        });
        tvAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allSelected) {
                    allSelected = false;
                    tvAllSelect.setTextColor(getResources().getColor(R.color.mainTextBlack));
                } else {
                    allSelected = true;
                    tvAllSelect.setTextColor(getResources().getColor(R.color.mainText));
                }
                // Applies the flipped flag to every word, so this both selects all and clears all.
                for (EnglishWord word : WordListActivity.words) {
                    word.setSelect(allSelected);
                }
                adapter.notifyDataSetChanged();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown while the text is built and cancelled on both exits
                // below.
                if (null != loadingDialog) {
                    loadingDialog.show();
                }
                if(isAllSelected()){
                    Analytics.onEvent(getActivity(), "LanguageStudy14","All", "全选打印");
                }
                // Builds the text in list order. Each selected word adds a newline, the name, two
                // spaces, a backspace character, a space, the symbol and a newline, plus the
                // explanation and a newline when finished is set.
                String printStr = "";
                for (EnglishWord word : WordListActivity.words) {
                    if (word.isSelect()) {
                        if (WordListActivity.finished) {
                            printStr += "\n" + word.getWordName() + "  \b " + word.getWordSymbol() + "\n" + word.getWordExplanation() + "\n";
                        } else {
                            printStr += "\n" + word.getWordName() + "  \b " + word.getWordSymbol() + "\n";
                        }
                    }
                }
                // An empty string means no word was selected, so a hint is shown and nothing
                // opens.
                if (TextUtils.isEmpty(printStr)) {
                    loadingDialog.cancel();
                    showHint(getString(R.string.select_print_word));
                    return;
                }
                Intent intent = new Intent(getActivity(), PreviewActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("textImage", true);
                // The value is the RecyclerView's width in pixels, then "@", then the built text.
                intent.putExtra("value", rcvWordList.getWidth() + "@" + printStr);
                loadingDialog.cancel();
                startActivity(intent);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding for this fragment is kept in unbinder and released in onDestroyView; views
        // are then set up before listeners.
        rootView = getLayoutInflater().inflate(R.layout.fragment_wordlist_select, null);
        ButterKnife.bind(getActivity());
        unbinder = ButterKnife.bind(this, rootView);
        e_2.a();
        initView();
        initListener();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns to the top, and when allSelected is set, marks every word selected again, which
        // gives type 4 its fully selected first view.
        rcvWordList.scrollToPosition(0);
        if(allSelected){
            tvAllSelect.setTextColor(getResources().getColor(R.color.mainText));
            for (EnglishWord word : WordListActivity.words) {
                word.setSelect(allSelected);
            }
        }else{
            tvAllSelect.setTextColor(getResources().getColor(R.color.mainTextBlack));
        }
    }
}
