/*
 * Wires the views of an OtherUserActivity layout into the activity's fields, then clears them
 * again. The constructor looks up each id in the given root view through ButterKnife's Utils.
 * Utils throws an IllegalStateException, carrying the quoted field description, when a view is
 * absent or of the wrong class, so the layout must hold every id listed here. unbind is the
 * counterpart: it can run once after construction and nulls every field the constructor set.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.CustomTextView;
import cn.quavero.XGWangYi.view.IndicatorView;

public class OtherUserActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null value marks the binding as already
   * released.
   */
  private OtherUserActivity target;

  /**
   * source is the inflated root searched for each id. Fields are filled in the order written, so
   * the first missing view throws and leaves the later fields unset.
   */
  public OtherUserActivity_ViewBinding(OtherUserActivity target, View source) {
    this.target = target;

    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvGrand = Utils.findRequiredViewAsType(source, R.id.tv_grand, "field 'tvGrand'", TextView.class);
    target.ivGrand = Utils.findRequiredViewAsType(source, R.id.iv_grand, "field 'ivGrand'", ImageView.class);
    target.tvGuGuNumber = Utils.findRequiredViewAsType(source, R.id.tv_gugu_number, "field 'tvGuGuNumber'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    // The ids of tvRight and tvTitle must exist in the inflated view.
    target.tvRight = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // titleLine is fetched without a type check, so any View at title_line is accepted.
    target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    // mViewPager must be an androidx ViewPager; another pager class at viewPage fails the type
    // check.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPager'", ViewPager.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvAttentionCount = Utils.findRequiredViewAsType(source, R.id.tv_attention_count, "field 'tvAttentionCount'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    target.tvSubScriptionCount = Utils.findRequiredViewAsType(source, R.id.tv_subscription_count, "field 'tvSubScriptionCount'", TextView.class);
    // The follow and add-friend buttons must be the project's CustomTextView, not a plain
    // TextView, or the cast check fails.
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", CustomTextView.class);
    target.tvAddFriend = Utils.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'tvAddFriend'", CustomTextView.class);
    target.llMaterial = Utils.findRequiredViewAsType(source, R.id.ll_material, "field 'llMaterial'", LinearLayout.class);
    target.llSubscription = Utils.findRequiredViewAsType(source, R.id.ll_subscription, "field 'llSubscription'", LinearLayout.class);
    target.invMaterial = Utils.findRequiredViewAsType(source, R.id.in_material, "field 'invMaterial'", IndicatorView.class);
    target.invSubscription = Utils.findRequiredViewAsType(source, R.id.in_subscription, "field 'invSubscription'", IndicatorView.class);
    target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    target.rlOther = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
    // These read the tv_my_* ids, which are separate from the tv_*_count ids above, so both sets
    // must be present in the layout.
    target.tvMyAttentionAccount = Utils.findRequiredViewAsType(source, R.id.tv_my_attention_count, "field 'tvMyAttentionAccount'", TextView.class);
    target.tvMyFnsCount = Utils.findRequiredViewAsType(source, R.id.tv_my_fans_count, "field 'tvMyFnsCount'", TextView.class);
    target.tbMySubscriptionCount = Utils.findRequiredViewAsType(source, R.id.tv_my_subscription_count, "field 'tbMySubscriptionCount'", TextView.class);
  }

  @Override
  public void unbind() {
    OtherUserActivity target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity with no references to the views bound above.
    target.tvNickName = null;
    target.tvName = null;
    target.tvSign = null;
    target.tvGrand = null;
    target.ivGrand = null;
    target.tvGuGuNumber = null;
    target.ivHead = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.ivLeft = null;
    target.titleLine = null;
    target.mViewPager = null;
    target.ivCopy = null;
    target.ivRight = null;
    target.tvAttentionCount = null;
    target.tvFansCount = null;
    target.tvSubScriptionCount = null;
    target.tvAttention = null;
    target.tvAddFriend = null;
    target.llMaterial = null;
    target.llSubscription = null;
    target.invMaterial = null;
    target.invSubscription = null;
    target.llMine = null;
    target.rlOther = null;
    target.tvMyAttentionAccount = null;
    target.tvMyFnsCount = null;
    target.tbMySubscriptionCount = null;
  }
}
