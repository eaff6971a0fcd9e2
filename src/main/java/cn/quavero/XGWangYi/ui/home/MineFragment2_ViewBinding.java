/*
 * Wires the inflated views of the mine screen into a MineFragment2 and undoes that wiring on
 * request. The constructor looks up each id under the given root view, stores 20 views on the
 * fragment and attaches debouncing click listeners to 19 views, all routed to the fragment's
 * single OnClicked method. Three views (head image, user name, fans row) are both stored and
 * clickable. unbind must follow the constructor at most once: it clears the 20 fragment fields,
 * detaches all 19 listeners and drops its own references.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

/**
 * Created with a fragment and a root view, and later released through the Unbinder contract; an
 * instance binds one fragment to one view tree and cannot be reused after unbind.
 */
public class MineFragment2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind, so a null value marks bindings that
   * are already cleared.
   */
  private MineFragment2 target;

  /**
   * This and the following View fields each keep one view that received a click listener; they
   * exist only so unbind can remove those listeners later.
   */
  private View ivMineHeadView;

  private View tvUserNameView;

  private View llFansView;

  private View rlUserInfoView;

  private View llMyDeviceView;

  private View llYoudaoMileageView;

  private View layoutMineSettingView;

  private View layoutMyMaterialView;

  private View layoutMySubscribeView;

  private View llMyNoticeView;

  private View constraintCoinView;

  private View llGameView;

  private View llMyMileageMineView;

  private View layoutCoinMallView;

  private View layoutMyFriendView;

  private View constraintNormalGuideView;

  private View constraintFeedbackView;

  private View constrainMessageView;

  private View llMyCollectionView;

  /**
   * The root view must already contain every id looked up here, because each lookup is required
   * and fails at once when an id is missing. The fragment's fields are usable only after this
   * returns.
   */
  public MineFragment2_ViewBinding(final MineFragment2 target, View source) {
    this.target = target;

    View view;
    // The description text goes into the library's error message if the id is absent, naming both
    // the fragment field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_mine_head, "field 'ivMineHead' and method 'OnClicked'");
    // castView fails with the same kind of described error when the found view is not an
    // ImageView.
    target.ivMineHead = Utils.castView(view, R.id.iv_mine_head, "field 'ivMineHead'", ImageView.class);
    ivMineHeadView = view;
    // The debouncing listener ignores a click that arrives before it has re-enabled itself on a
    // later main-thread pass, so a double tap does not run OnClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view on this screen calls this same method with itself as the argument,
        // so OnClicked has to tell the sources apart from the view it receives.
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_user_name, "field 'tvUserName' and method 'OnClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_mine_user_name, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    // Views from here on are only stored on the fragment, with no listener, so unbind needs no
    // private reference for them.
    target.tvUserNumber = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_number, "field 'tvUserNumber'", TextView.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
    target.mIvWeChatCopy = Utils.findRequiredViewAsType(source, R.id.iv_weChat_customer_copy, "field 'mIvWeChatCopy'", ImageView.class);
    target.tvNoticeCount = Utils.findRequiredViewAsType(source, R.id.tv_notice_count, "field 'tvNoticeCount'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_fans, "field 'llFans' and method 'OnClicked'");
    target.llFans = Utils.castView(view, R.id.ll_my_fans, "field 'llFans'", LinearLayout.class);
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    target.tvMyCoin = Utils.findRequiredViewAsType(source, R.id.tv_my_coin, "field 'tvMyCoin'", TextView.class);
    target.ivGrand = Utils.findRequiredViewAsType(source, R.id.iv_grand, "field 'ivGrand'", ImageView.class);
    target.tvGrand = Utils.findRequiredViewAsType(source, R.id.tv_grand, "field 'tvGrand'", TextView.class);
    target.mllParent = Utils.findRequiredViewAsType(source, R.id.linearLayout7, "field 'mllParent'", LinearLayout.class);
    target.tvKf1 = Utils.findRequiredViewAsType(source, R.id.tv_kf1, "field 'tvKf1'", TextView.class);
    target.tvKf1Number = Utils.findRequiredViewAsType(source, R.id.tv_kf1_number, "field 'tvKf1Number'", TextView.class);
    target.tvKf2 = Utils.findRequiredViewAsType(source, R.id.tv_kf2, "field 'tvKf2'", TextView.class);
    target.tvKf2Number = Utils.findRequiredViewAsType(source, R.id.tv_kf2_number, "field 'tvKf2Number'", TextView.class);
    target.mScrollMine = Utils.findRequiredViewAsType(source, R.id.scroll_mine, "field 'mScrollMine'", ScrollView.class);
    // Bound as a plain View without a type check, so any widget type under this id is accepted.
    target.ivFriendPoint = Utils.findRequiredView(source, R.id.view_message, "field 'ivFriendPoint'");
    target.mTvMileageCount = Utils.findRequiredViewAsType(source, R.id.tv_mileage_count, "field 'mTvMileageCount'", TextView.class);
    target.vFeedbackPoint = Utils.findRequiredView(source, R.id.view_feedback, "field 'vFeedbackPoint'");
    // Click-only views are never stored on the fragment; the private field is the only reference
    // kept, and unbind uses it to detach the listener.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "method 'OnClicked'");
    rlUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_device, "method 'OnClicked'");
    llMyDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_youdao_mileage, "method 'OnClicked'");
    llYoudaoMileageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mine_setting, "method 'OnClicked'");
    layoutMineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_materal, "method 'OnClicked'");
    layoutMyMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_subscribe, "method 'OnClicked'");
    layoutMySubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_notice, "method 'OnClicked'");
    llMyNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_coin, "method 'OnClicked'");
    constraintCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_game, "method 'OnClicked'");
    llGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_mileage_mine, "method 'OnClicked'");
    llMyMileageMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coin_mall, "method 'OnClicked'");
    layoutCoinMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_friend, "method 'OnClicked'");
    layoutMyFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_normal_guide, "method 'OnClicked'");
    constraintNormalGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_feedback, "method 'OnClicked'");
    constraintFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_message, "method 'OnClicked'");
    constrainMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_collection, "method 'OnClicked'");
    llMyCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment2 target = this.target;
    // Calling unbind a second time fails here instead of running into the private view fields,
    // which would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeat call is caught by the check above even though the
    // local copy is still used below.
    this.target = null;

    // The fragment stops holding views from a view tree that may be discarded while the fragment
    // itself lives on.
    target.ivMineHead = null;
    target.tvUserName = null;
    target.tvUserNumber = null;
    target.ivCopy = null;
    target.mIvWeChatCopy = null;
    target.tvNoticeCount = null;
    target.tvFansCount = null;
    target.llFans = null;
    target.tvMyCoin = null;
    target.ivGrand = null;
    target.tvGrand = null;
    target.mllParent = null;
    target.tvKf1 = null;
    target.tvKf1Number = null;
    target.tvKf2 = null;
    target.tvKf2Number = null;
    target.mScrollMine = null;
    target.ivFriendPoint = null;
    target.mTvMileageCount = null;
    target.vFeedbackPoint = null;

    // Each anonymous listener captured the fragment, so leaving it attached would let the view
    // keep the fragment reachable; removing it also stops late clicks reaching an unbound
    // fragment.
    ivMineHeadView.setOnClickListener(null);
    ivMineHeadView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    rlUserInfoView.setOnClickListener(null);
    rlUserInfoView = null;
    llMyDeviceView.setOnClickListener(null);
    llMyDeviceView = null;
    llYoudaoMileageView.setOnClickListener(null);
    llYoudaoMileageView = null;
    layoutMineSettingView.setOnClickListener(null);
    layoutMineSettingView = null;
    layoutMyMaterialView.setOnClickListener(null);
    layoutMyMaterialView = null;
    layoutMySubscribeView.setOnClickListener(null);
    layoutMySubscribeView = null;
    llMyNoticeView.setOnClickListener(null);
    llMyNoticeView = null;
    constraintCoinView.setOnClickListener(null);
    constraintCoinView = null;
    llGameView.setOnClickListener(null);
    llGameView = null;
    llMyMileageMineView.setOnClickListener(null);
    llMyMileageMineView = null;
    layoutCoinMallView.setOnClickListener(null);
    layoutCoinMallView = null;
    layoutMyFriendView.setOnClickListener(null);
    layoutMyFriendView = null;
    constraintNormalGuideView.setOnClickListener(null);
    constraintNormalGuideView = null;
    constraintFeedbackView.setOnClickListener(null);
    constraintFeedbackView = null;
    constrainMessageView.setOnClickListener(null);
    constrainMessageView = null;
    llMyCollectionView.setOnClickListener(null);
    llMyCollectionView = null;
  }
}
