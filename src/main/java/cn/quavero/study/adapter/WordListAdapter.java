/*
 * Binds English words into swipeable rows showing the word, its phonetic symbol and, when enabled,
 * its explanation. Which extra controls appear depends on the static
 * WordListActivity.wordListType: type 4 shows a marker for words not yet remembered, and type 3
 * shows a delete area. Tapping the row or the delete area closes the swipe menu.
 */
package cn.quavero.study.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.entity.EnglishWord.EnglishWord;
import cn.quavero.study.ui.englishword.WordListActivity;
import cn.quavero.study.util.DimenUtils;
import cn.quavero.study.view.EasySwipeMenuLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WordListAdapter extends BaseQuickAdapter<EnglishWord, BaseViewHolder> {
    /**
     * Changes made through setShowExplanation reach only rows bound afterwards, so the list must
     * be refreshed for visible rows to change.
     */
    boolean showExplanation = true;
    public WordListAdapter(@Nullable List<EnglishWord> data) {
        super(R.layout.item_word_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnglishWord item) {
        helper.setText(R.id.tv_word, item.getWordName())
                .a(R.id.layout_word_item);
        helper.setText(R.id.tv_word_pronunciation, item.getWordSymbol())
                .a(R.id.iv_word_select);
        TextView wordExp = helper.getView(R.id.tv_word_translat);
        // Visibility is set in both branches because a recycled row may carry the other state.
        if (!showExplanation){
            wordExp.setVisibility(View.GONE);
        }else {
            wordExp.setVisibility(View.VISIBLE);
            wordExp.setText(item.getWordExplanation());
        }

        // The adapter's context must be a WordListActivity, or this cast throws
        // ClassCastException.
        WordListActivity wordListActivity=(WordListActivity)mContext;
        ImageView isRemember=helper.getView(R.id.iv_word_no_remember);

        if (WordListActivity.wordListType==4){
            // Only an isRemember value of 1 hides the marker; any other value shows it.
            if (item.getIsRemember()== 1){
                isRemember.setVisibility(View.INVISIBLE);
            }else
                isRemember.setVisibility(View.VISIBLE);
        }

        LinearLayout delete=(LinearLayout)helper.getView(R.id.layout_delete);
        if (WordListActivity.wordListType==3)
        {
            delete.setVisibility(View.VISIBLE);
            // The delete area takes the width of its content, fills the row's height, and gets a 5
            // dp left margin converted to pixels.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin= DimenUtils.dp2px(5);
            delete.setLayoutParams(layoutParams);
        }else {
            delete.setVisibility(View.GONE);
        }

        EasySwipeMenuLayout swipeLayout=helper.getView(R.id.swipeLayout);
        // One listener serves both the row and the delete area, and it only closes this row's
        // swipe menu.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.closeMenu();
            }
        };

        helper.getView(R.id.layout_word_item).setOnClickListener(clickListener);
        helper.getView(R.id.layout_delete).setOnClickListener(clickListener);

        helper.a(R.id.layout_word_item)
                .a(R.id.layout_delete);
    }

    public void setShowExplanation(boolean showExplanation) {
        this.showExplanation = showExplanation;
    }
}
