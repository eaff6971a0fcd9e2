/*
 * Binds DocumentListActivity1's view fields to the views of its layout by id, and releases them
 * again. ButterKnife.bind finds this class by its name and calls the constructor with the activity
 * and its root view. Every lookup is required, so a missing id or a wrong view type makes binding
 * fail with an error that names the field. unbind sets every bound field to null and may run only
 * once.
 */
package cn.quavero.XGWangYi.ui.documentprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class DocumentListActivity1_ViewBinding implements Unbinder {
    private DocumentListActivity1 target;

    /**
     * Assigns all fifteen fields; the string in each call is used only in the failure message, to
     * name the field.
     */
    public DocumentListActivity1_ViewBinding(DocumentListActivity1 documentListActivity, View view) {
        this.target = documentListActivity;
        documentListActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view_doc_print, "field 'mRecyclerView'", RecyclerView.class);
        documentListActivity.mTxtRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view_txt_print, "field 'mTxtRecyclerView'", RecyclerView.class);
        // Fields declared as plain View use findRequiredView with no type check, while the typed
        // calls cast to the given class.
        documentListActivity.titleLine = Utils.findRequiredView(view, R.id.title_line, "field 'titleLine'");
        documentListActivity.rlDoc = Utils.findRequiredViewAsType(view, R.id.rl_doc, "field 'rlDoc'", RelativeLayout.class);
        documentListActivity.rlTxt = Utils.findRequiredViewAsType(view, R.id.rl_txt, "field 'rlTxt'", RelativeLayout.class);
        documentListActivity.tvDoc = Utils.findRequiredViewAsType(view, R.id.tv_doc, "field 'tvDoc'", TextView.class);
        documentListActivity.tvTxt = Utils.findRequiredViewAsType(view, R.id.tv_txt, "field 'tvTxt'", TextView.class);
        documentListActivity.viewDoc = Utils.findRequiredView(view, R.id.view_doc, "field 'viewDoc'");
        documentListActivity.viewTxt = Utils.findRequiredView(view, R.id.view_txt, "field 'viewTxt'");
        documentListActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        documentListActivity.tvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        documentListActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        documentListActivity.llDocEmpty = Utils.findRequiredViewAsType(view, R.id.ll_doc_empty, "field 'llDocEmpty'", LinearLayout.class);
        documentListActivity.tvImport = Utils.findRequiredViewAsType(view, R.id.tv_import, "field 'tvImport'", TextView.class);
        documentListActivity.ivQestion = Utils.findRequiredViewAsType(view, R.id.iv_qestion, "field 'ivQestion'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // target is cleared first, so a second unbind finds null and throws; afterwards the
        // activity's view fields are null and any later use of them throws NullPointerException.
        DocumentListActivity1 documentListActivity1 = this.target;
        if (documentListActivity1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        documentListActivity1.mRecyclerView = null;
        documentListActivity1.mTxtRecyclerView = null;
        documentListActivity1.titleLine = null;
        documentListActivity1.rlDoc = null;
        documentListActivity1.rlTxt = null;
        documentListActivity1.tvDoc = null;
        documentListActivity1.tvTxt = null;
        documentListActivity1.viewDoc = null;
        documentListActivity1.viewTxt = null;
        documentListActivity1.ivBack = null;
        documentListActivity1.tvRight = null;
        documentListActivity1.tvTitle = null;
        documentListActivity1.llDocEmpty = null;
        documentListActivity1.tvImport = null;
        documentListActivity1.ivQestion = null;
    }
}
