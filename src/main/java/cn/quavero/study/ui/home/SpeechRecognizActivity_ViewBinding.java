/*
 * Connects the activity's layout views to its package-visible fields by id, using required lookups
 * that throw if a view is missing or has the wrong type. The microphone and animation views also
 * get debouncing click listeners that forward to onClickView. Their references are kept so unbind
 * can remove those listeners after the target's fields are cleared. Unbind may run only once.
 */
package cn.quavero.study.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class SpeechRecognizActivity_ViewBinding implements Unbinder {
  private SpeechRecognizActivity target;

  /**
   * Kept apart from the target's fields so the listener can be detached even after those fields
   * are nulled.
   */
  private View viewStartVoice;

  private View viewVoiceGif;

  @UiThread
  public SpeechRecognizActivity_ViewBinding(final SpeechRecognizActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.ivPrint = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivPrint'", ImageView.class);
    target.layoutSwitchLaunge = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.layout_switch_languange, "field 'layoutSwitchLaunge'", LinearLayout.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_lang, "field 'tvLanguage'", TextView.class);
    // findRequiredView and castView are used separately here because the raw view is also needed
    // for the click listener and kept in viewStartVoice.
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.iv_voice, "field 'ivStartVoice' and method 'onClickView'");
    target.ivStartVoice = Utils.castView(view, cn.quavero.study.R.id.iv_voice, "field 'ivStartVoice'", ImageView.class);
    viewStartVoice = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the microphone
    // yields one onClickView call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.iv_voice_gif, "field 'ivVoiceGif' and method 'onClickView'");
    target.ivVoiceGif = Utils.castView(view, cn.quavero.study.R.id.iv_voice_gif, "field 'ivVoiceGif'", ImageView.class);
    viewVoiceGif = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.edtVoiceRecg = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.edt_voice_recg, "field 'edtVoiceRecg'", EditText.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_timer, "field 'tvTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeechRecognizActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivPrint = null;
    target.layoutSwitchLaunge = null;
    target.tvLanguage = null;
    target.ivStartVoice = null;
    target.ivVoiceGif = null;
    target.edtVoiceRecg = null;
    target.tvTimer = null;

    viewStartVoice.setOnClickListener(null);
    viewStartVoice = null;
    viewVoiceGif.setOnClickListener(null);
    viewVoiceGif = null;
  }
}
