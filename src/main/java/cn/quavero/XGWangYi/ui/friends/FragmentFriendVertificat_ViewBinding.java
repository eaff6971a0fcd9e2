/*
 * Binds the five views of a FragmentFriendVertificat from its inflated root, failing on any
 * missing or mistyped view. unbind nulls them again. The tv_right view is stored as tvSend.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.R;

/**
 * Each lookup finds its view only if that id matches the one in fragment_friend_verificat.
 */
public class FragmentFriendVertificat_ViewBinding implements Unbinder {
  private FragmentFriendVertificat target;

  public FragmentFriendVertificat_ViewBinding(FragmentFriendVertificat target, View source) {
    this.target = target;

    // Some ids are written fully qualified and others through the import; both refer to the same R
    // class.
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSend'", TextView.class);
    target.tvInputHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_user_input_hint, "field 'tvInputHint'", TextView.class);
    target.edtVerification = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.edt_verification, "field 'edtVerification'", LineEditText.class);
  }

  @Override
  public void unbind() {
    FragmentFriendVertificat target = this.target;
    // Clearing target first makes a second unbind throw rather than touch the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSend = null;
    target.tvInputHint = null;
    target.edtVerification = null;
  }
}
