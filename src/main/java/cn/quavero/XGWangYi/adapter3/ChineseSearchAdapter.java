/*
 * Binds Chinese search results and chooses by module what fills the main line, the description and
 * the author view. Famous lines show their dynasty, author and title, and idioms show their
 * annotation. All other modules show the title, the author and the original text.
 */
package cn.quavero.XGWangYi.adapter3;

import android.view.View;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.StudyDataChinese;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChineseSearchAdapter extends BaseQuickAdapter<StudyDataChinese, BaseViewHolder> {

    public ChineseSearchAdapter(List<StudyDataChinese> data) {
        super(R.layout.item_search_chinese, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyDataChinese item) {
        String content = "";
        String des = "";

        TextView authorView = helper.getView(R.id.tv_author);

        switch (item.getModule()) {
            case "名句":
                content = item.getSentenceText();
                helper.getView(R.id.tv_des).setVisibility(View.VISIBLE);
                // Two spaces separate the author from the title, giving "dynasty:author  title".
                des = item.getDynastyName() + ":" + item.getAuthorName() + "  " + item.getTitleName();
                break;
            case "成语":
                content = item.getIdiom();
                // Idioms have no author line, so the author view is hidden for them.
                authorView.setVisibility(View.GONE);
                des = item.getAnnotationText();
                break;
            default:
                helper.getView(R.id.tv_des).setVisibility(View.VISIBLE);
                content = item.getTitleName();
                authorView.setText(item.getAuthorName());
                authorView.setVisibility(View.VISIBLE);
                des = item.getOriginalText();
                break;
        }

        // This strips the literal two-character sequence "/n", not real newlines, so "A/nB" shows
        // as "AB".
        helper.setText(R.id.tv_content, content.replace("/n", ""));
        helper.setText(R.id.tv_des, des);
    }
}
