/*
 * Connects MineFragment to its inflated layout. The constructor looks up four display views by id,
 * writes them into the fragment's fields, and then attaches a debounced click listener to five
 * rows that all forward to OnClicked. The row views are kept in fields so that unbind can detach
 * their listeners. unbind clears the target reference first, so it works once and any later call
 * throws.
 */
package cn.quavero.study.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Row views are kept only so that unbind can remove their listeners; none of them is handed to
   * the fragment.
   */
  private View rlUserInfo;

  private View rlMineDevice;

  private View rlMall;

  private View rlMineSetting;

  private View rlMineContact;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each of the five rows in turn.
    View view;
    // A required lookup throws if the id is missing or the view has another type, and the quoted
    // text names the field in that error.
    target.ivMineHead = Utils.findRequiredViewAsType(source, R.id.iv_mine_head, "field 'ivMineHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_sign, "field 'tvUserSign'", TextView.class);
    target.tvUserNumber = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_number, "field 'tvUserNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_info, "method 'OnClicked'");
    rlUserInfo = view;
    // The debouncing listener helps keep a quick double tap from calling OnClicked twice, for
    // example from starting the same activity two times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedViewView) {
        target.OnClicked(clickedViewView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_device, "method 'OnClicked'");
    rlMineDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedViewView) {
        target.OnClicked(clickedViewView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mall, "method 'OnClicked'");
    rlMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedViewView) {
        target.OnClicked(clickedViewView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_setting, "method 'OnClicked'");
    rlMineSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedViewView) {
        target.OnClicked(clickedViewView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_contact, "method 'OnClicked'");
    rlMineContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedViewView) {
        target.OnClicked(clickedViewView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Copying target into a local and nulling the field before clearing makes a repeated unbind
    // fail at once instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMineHead = null;
    target.tvUserName = null;
    target.tvUserSign = null;
    target.tvUserNumber = null;

    // Removing the listeners drops the anonymous classes that hold references back to the
    // fragment.
    rlUserInfo.setOnClickListener(null);
    rlUserInfo = null;
    rlMineDevice.setOnClickListener(null);
    rlMineDevice = null;
    rlMall.setOnClickListener(null);
    rlMall = null;
    rlMineSetting.setOnClickListener(null);
    rlMineSetting = null;
    rlMineContact.setOnClickListener(null);
    rlMineContact = null;
  }
}
