/*
 * Lets the user choose words from the shared static list WordListActivity.wordList and sends the
 * chosen ones to a print preview. initData puts a WordSelectAdapter over that list and sets the
 * title from WordListActivity.wordListType. initListener adds handlers for single toggles,
 * select-all, cancel and finish. The selection lives on each EnglishWord, so it is shared with
 * anything else that reads that list; allSelected mirrors whether every entry is selected and sets
 * the select-all label's colour. Finish joins the selected words into one string and hands it to
 * PreviewActivity.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.WordSelectAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishWord;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.opencv.android.OpenCVLoader;

public class FragmentSelectWordList extends BaseFragment {

    RecyclerView rcvWordList;
    Unbinder unbinder;
    WordSelectAdapter wordAdapter;
    TextView tvAllSelect;
    TextView tvFinish;
    TextView tvCancle;
    TextView tvTitle;
    /**
     * Decides the select-all label colour and what onResume reapplies; it starts true only for
     * list type 4.
     */
    boolean allSelected=false;
    /**
     * Shown while finish builds the text and cancelled before the preview opens or the
     * empty-selection prompt appears.
     */
    Dialog loadingDialog;

    public FragmentSelectWordList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_wordlist_select, null);
        ButterKnife.bind(getActivity());
        // The returned Unbinder is kept for onDestroyView. initData and initListener below read
        // the fields bound here, so they must run after this call.
        unbinder = ButterKnife.bind(this,rootView);
        OpenCVLoader.initDebug();
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields bound in onCreateView; a second unbind on the same binding throws.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment always shows the list from its first item.
        rcvWordList.scrollToPosition(0);
        // When allSelected is true, every word is marked selected again, including any that were
        // deselected elsewhere in the shared list in the meantime; when false, the selections stay
        // as they are and only the label colour is reset.
        if (allSelected) {
            tvAllSelect.setTextColor(getResources().getColor(R.color.mainText));
            for (EnglishWord wordDetail : WordListActivity.wordList) {
                wordDetail.setSelect(allSelected);
            }
        } else {
            tvAllSelect.setTextColor(getResources().getColor(R.color.mainTextBlack));
        }
    }

    protected void initData() {
        loadingDialog = DialogFactory.createLoadingDialog(mContext);
        wordAdapter = new WordSelectAdapter(WordListActivity.wordList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rcvWordList.setLayoutManager(linearLayoutManager);
        // WordListActivity.destroyed both turns on translations in the list and, in the finish
        // handler, decides whether explanations go into the printed text.
        wordAdapter.setShowTranslation(WordListActivity.destroyed);
        rcvWordList.setAdapter(wordAdapter);

        // Types 0 to 4 choose the title. Only type 4 shows the select-all label and starts with
        // allSelected true, which onResume then applies to every word. Any other value leaves the
        // title as the layout set it.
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

    protected void initListener() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel pops the back stack and leaves the selections on the shared list
                // unchanged.
                getFragmentManager().popBackStack();
            }
        });
        wordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The count is taken before the toggle. Once it reaches 100, taps that would select
                // are refused with a toast and nothing changes; deselecting is always allowed.
                // Select-all does not check this count.
                if (WordListActivity.wordList.get(position).isSelect() || getSelectedCount() < 100) {
                    if (WordListActivity.wordList.get(position).isSelect()) {
                        WordListActivity.wordList.get(position).setSelect(false);
                    } else {
                        WordListActivity.wordList.get(position).setSelect(true);
                    }
                } else {
                    showToast("打印单词数不能超过100个");
                    return;
                }

                // After a toggle, allSelected is recomputed from the whole list. For example,
                // selecting the last unselected word of a five-word list turns it true, and
                // deselecting any word turns it false.
                if(isAllSelected()){
                    allSelected=true;
                    tvAllSelect.setTextColor(getResources().getColor(R.color.mainText));
                }else{
                    allSelected=false;
                    tvAllSelect.setTextColor(getResources().getColor(R.color.mainTextBlack));
                }

                wordAdapter.notifyDataSetChanged();
            }
        });

        tvAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all flips the flag and writes it to every entry, so a second tap clears
                // all selections, including ones made one by one.
                if (allSelected) {
                    allSelected = false;
                    tvAllSelect.setTextColor(getResources().getColor(R.color.mainTextBlack));
                } else {
                    allSelected = true;
                    tvAllSelect.setTextColor(getResources().getColor(R.color.mainText));
                }
                for (EnglishWord wordDetail : WordListActivity.wordList) {
                    wordDetail.setSelect(allSelected);
                }
                wordAdapter.notifyDataSetChanged();
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }

                // An empty list also counts as all selected here, so the property is saved before
                // the empty-text check below returns.
                if(isAllSelected()){
                    PropertiesUtil.saveProperty(getActivity(), "LanguageStudy14","All","全选打印");
                }

                // Each selected word appends a newline, its name, two spaces, a backspace
                // character, a space, its symbol and a newline; with WordListActivity.destroyed,
                // the explanation and one more newline follow. Example: name "cat" and symbol
                // "[kæt]" give "\ncat  \b [kæt]\n".
                String str = "";
                for (EnglishWord wordDetail : WordListActivity.wordList) {
                    if (wordDetail.isSelect()) {
                        if(WordListActivity.destroyed) {
                            str = str + "\n" + wordDetail.getWordName() + "  \b " + wordDetail.getWordSymbol() + "\n" + wordDetail.getWordExplanation()+"\n";
                        }else {
                            str = str + "\n" + wordDetail.getWordName() + "  \b " + wordDetail.getWordSymbol() + "\n";
                        }
                    }
                }

                // With no selected word, str stays empty, so the dialog is dismissed and a prompt
                // is shown instead of the preview.
                if(TextUtils.isEmpty(str)){
                    loadingDialog.cancel();
                    showMessage(getString(R.string.select_print_word));
                    return;
                }
                Intent intent = new Intent(getActivity(), PreviewActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("textImage", true);
                // The value packs the list's current pixel width and the text as "width@text", for
                // example "1080@\ncat  \b [kæt]\n".
                intent.putExtra("value", rcvWordList.getWidth() + "@" + str);
                loadingDialog.cancel();
                startActivity(intent);//开始跳转
            }
        });
    }

    /**
     * Counts selected entries in one full pass; the toggle handler calls it on each tap that would
     * select, to enforce the 100-word limit.
     */
    public int getSelectedCount() {
        int count = 0;
        for (EnglishWord wordDetail : WordListActivity.wordList) {
            if (wordDetail.isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stops at the first unselected entry; an empty list returns true because no entry fails the
     * check.
     */
    public boolean isAllSelected(){
        for (EnglishWord wordDetail : WordListActivity.wordList) {
            if (!wordDetail.isSelect()) {
                return false;
            }
        }
        return true;
    }

}
