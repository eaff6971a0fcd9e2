/*
 * Binds the nine views of a FindFriendFragment from its inflated root. Each lookup by id stores
 * the view in the matching field, and a missing view or wrong type fails the bind. unbind nulls
 * every one of those fields, so the fragment no longer holds them.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class FindFriendFragment_ViewBinding implements Unbinder {
    private FindFriendFragment target;

    public FindFriendFragment_ViewBinding(FindFriendFragment target, View source) {
        this.target = target;

        // The string passed with each lookup names the field, for use in the failure message when
        // the id is not found.
        target.searchTv = Utils.findRequiredViewAsType(source, R.id.tv_search_friend, "field 'searchTv'", TextView.class);
        target.layoutFriend = Utils.findRequiredViewAsType(source, R.id.layout_friend, "field 'layoutFriend'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvGGNumber = Utils.findRequiredViewAsType(source, R.id.tv_gg_number, "field 'tvGGNumber'", TextView.class);
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
        target.edtNumber = Utils.findRequiredViewAsType(source, R.id.edt_number, "field 'edtNumber'", EditText.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        FindFriendFragment target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchTv = null;
        target.layoutFriend = null;
        target.tvName = null;
        target.tvGGNumber = null;
        target.ivUser = null;
        target.edtNumber = null;
        target.tvAdd = null;
        target.tvTitle = null;
        target.ivBack = null;
    }
}
