/*
 * Binds study items of several modules into one card layout, choosing by the item's module string
 * what fills the title, the description and the content lines. Each bind first restores the
 * description and content views and the line cap. The module branch then fills or hides them, and
 * every module gets the same collection icon, counts and child-click targets.
 */
package cn.quavero.XGWangYi.adapter3;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.StudyDataChinese;
import cn.quavero.XGWangYi.utils.CommonUtils;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChinesePoemAdapter extends BaseQuickAdapter<StudyDataChinese, BaseViewHolder> {

    public ChinesePoemAdapter(List<StudyDataChinese> data) {
        super(R.layout.item_chinese_poem, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyDataChinese item) {
        // Rows are recycled, so both views are shown again here; the character branch hides them,
        // and without this reset a later card bound to the same holder would stay blank.
        helper.setGone(R.id.tv_des_poem, true);
        helper.setGone(R.id.tv_content, true);
        // The layout's three-line cap, which the idiom card lowers to two.
        helper.<TextView>getView(R.id.tv_content).setMaxLines(3);
        // Modules match by exact string. Any other value takes the default branch, which shows the
        // title, dynasty:author and the original text.
        switch (item.getModule()) {
            case "名句": // 名句
                helper.setText(R.id.tv_title_poem, item.getSentenceText());
                helper.setText(R.id.tv_des_poem, item.getDynastyName() + ":" + item.getAuthorName());
                helper.setText(R.id.tv_content, item.getTitleName());
                break;

            case "汉字": // 汉字
                helper.setText(R.id.tv_title_poem, item.getChinese());
                helper.setGone(R.id.tv_des_poem, false);
                helper.setGone(R.id.tv_content, false);
                break;

            case "古诗词": // 古诗词
                if (!TextUtils.isEmpty(item.getTitleName())) {
                    helper.setText(R.id.tv_title_poem, item.getTitleName());
                }
                helper.setText(R.id.tv_des_poem, item.getDynastyName() + ":" + item.getAuthorName());

                // break the poem into lines after each sentence-ending mark
                String str = item.getOriginalText();
                // Each mark stays in place and gains a newline after it, so "A，B。C？D" shows as the
                // three lines "A，B。", "C？" and "D". A mark at the very end leaves a trailing empty
                // line, and commas never break a line.
                str = str.replace("。", "。\n");
                str = str.replace("；", "；\n");
                str = str.replace("？", "？\n");
                str = str.replace("！", "！\n");
                // Both the ASCII and the full-width closing parenthesis end a line.
                str = str.replace(")", ")\n");
                str = str.replace("）", "）\n");
                helper.setText(R.id.tv_content, str);
                break;

            case "国学经典": // 国学经典
                helper.setText(R.id.tv_title_poem, item.getTitleName());
                // The description is shown again explicitly when a dynasty exists, since a
                // recycled row may have hidden it in the else branch.
                if (!TextUtils.isEmpty(item.getDynastyName())) {
                    helper.getView(R.id.tv_des_poem).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_des_poem, item.getDynastyName() + ":" + item.getAuthorName());
                } else {
                    helper.getView(R.id.tv_des_poem).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_content, item.getOriginalText());
                break;

            case "成语": // 成语
                helper.setText(R.id.tv_title_poem, item.getIdiom());
                helper.setText(R.id.tv_des_poem, item.getSpelling());
                helper.setText(R.id.tv_content, item.getAnnotationText());
                // Idiom annotations are capped at two lines; the reset at the top of convert puts
                // the cap back to three for the next bind.
                helper.<TextView>getView(R.id.tv_content).setMaxLines(2);
                break;

            default: //默认
                helper.setText(R.id.tv_title_poem, item.getTitleName());
                helper.setText(R.id.tv_des_poem, item.getDynastyName() + ":" + item.getAuthorName());
                helper.setText(R.id.tv_content, item.getOriginalText());
                break;
        }

        // A non-zero collect id picks the collected icon and zero picks the other one.
        if (item.getCollectId() != 0) {
            helper.setImageResource(R.id.iv_collection, R.drawable.collectioned);
        } else {
            helper.setImageResource(R.id.iv_collection, R.drawable.collection);
        }
        // Makes the detail and collection icons child-click targets, so their taps reach the
        // item-child click listener the caller sets on the adapter.
        helper.addOnClickListener(R.id.iv_detail).addOnClickListener(R.id.iv_collection);
        // Reads "打印" N "次" (printed N times), with N formatted by CommonUtils; the next line shows
        // the collect count the same way.
        helper.setText(R.id.tv_print_num, "打印" + CommonUtils.formatCount(item.getPrintCount()) + "次");
        helper.setText(R.id.tv_collect_num, "收藏" + CommonUtils.formatCount(item.getCollectCount()) + "次");
        helper.addOnClickListener(R.id.iv_detail);
        helper.addOnClickListener(R.id.iv_collection);


    }
}
