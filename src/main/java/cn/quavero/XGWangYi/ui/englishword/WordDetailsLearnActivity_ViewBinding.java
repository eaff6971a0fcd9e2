/*
 * ButterKnife binding for WordDetailsLearnActivity: the constructor looks up four views by id in
 * the given root and assigns them to the activity's fields, with findRequiredViewAsType failing
 * when a view is absent or of another type. unbind sets the same fields back to null so the
 * activity stops holding those views.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class WordDetailsLearnActivity_ViewBinding implements Unbinder {
    private WordDetailsLearnActivity target;

    public WordDetailsLearnActivity_ViewBinding(WordDetailsLearnActivity wordDetailsLearnActivity, View view) {
        this.target = wordDetailsLearnActivity;
        wordDetailsLearnActivity.ivBack = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        wordDetailsLearnActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        wordDetailsLearnActivity.ivPreview = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        wordDetailsLearnActivity.viewPager = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        WordDetailsLearnActivity wordDetailsLearnActivity = this.target;
        if (wordDetailsLearnActivity != null) {
            // Clearing target first makes any second call reach the exception below, so unbinding
            // happens at most once.
            this.target = null;
            wordDetailsLearnActivity.ivBack = null;
            wordDetailsLearnActivity.tvTitle = null;
            wordDetailsLearnActivity.ivPreview = null;
            wordDetailsLearnActivity.viewPager = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
