/*
 * ButterKnife binding for WordsBookListActivity: the constructor finds four views in the given
 * root by id, with findRequiredViewAsType failing on a missing or mistyped view, and unbind sets
 * the same fields back to null.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class WordsBookListActivity_ViewBinding implements Unbinder {
    private WordsBookListActivity target;

    public WordsBookListActivity_ViewBinding(WordsBookListActivity wordsBookListActivity, View view) {
        this.target = wordsBookListActivity;
        // tvCancle is bound to the view with id tv_left.
        wordsBookListActivity.tvCancle = Utils.findRequiredViewAsType(view, R.id.tv_left, "field 'tvCancle'", TextView.class);
        wordsBookListActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        wordsBookListActivity.ivBack = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        wordsBookListActivity.rcvbook = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.rcv_vocabulary, "field 'rcvbook'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WordsBookListActivity wordsBookListActivity = this.target;
        if (wordsBookListActivity != null) {
            // Clearing target first makes a second unbind reach the exception below.
            this.target = null;
            wordsBookListActivity.tvCancle = null;
            wordsBookListActivity.tvTitle = null;
            wordsBookListActivity.ivBack = null;
            wordsBookListActivity.rcvbook = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
