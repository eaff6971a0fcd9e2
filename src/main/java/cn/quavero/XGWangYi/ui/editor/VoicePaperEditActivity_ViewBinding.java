/*
 * Binds the views of a voice-recording edit screen to fields of the given activity, finding each
 * one by resource ID under a source view, and later releases them. The constructor fills all
 * sixteen fields at once. unbind then drops the activity reference and nulls those same fields,
 * and it works only once per binding.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.google.android.material.appbar.AppBarLayout;

public class VoicePaperEditActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields. It becomes null once unbind runs, which marks the
   * bindings as cleared.
   */
  private VoicePaperEditActivity target;

  /**
   * Each lookup finds the ID under source and casts the view to the given class. The quoted text
   * names the field in the error raised when a view is missing or has another type, so a layout
   * without any of these IDs fails here.
   */
  public VoicePaperEditActivity_ViewBinding(VoicePaperEditActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightBtn'", TextView.class);
    target.recordBtn = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_edit_record_btn, "field 'recordBtn'", Button.class);
    target.recordAlertView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_edit_start_tv, "field 'recordAlertView'", TextView.class);
    target.countDownView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_edit_time_count, "field 'countDownView'", TextView.class);
    target.textCountView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_paper_content_count, "field 'textCountView'", TextView.class);
    target.voiceEditBtnShow = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_papert_edit_btn_show, "field 'voiceEditBtnShow'", RelativeLayout.class);
    target.reRecordingBtn = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_edit_remake_btn, "field 'reRecordingBtn'", RelativeLayout.class);
    target.inputTitleView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_paper_edit_text, "field 'inputTitleView'", EditText.class);
    target.voiceGifView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_wave_gifview, "field 'voiceGifView'", GifView.class);
    // Bound as a plain View with no cast, so any view type under view_status is accepted.
    target.viewStatusBar = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.view_status, "field 'viewStatusBar'");
    target.ivPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint'", ImageView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_paper_edit_show, "field 'llEdit'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_content, "field 'llContent'", LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.appbars, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    VoicePaperEditActivity target = this.target;
    // A second call fails, so the owner must call unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so a repeated call hits the check above.
    this.target = null;

    // After this, every bound field is null, and any code that touches these views after unbinding
    // gets a NullPointerException.
    target.ivBack = null;
    target.titleView = null;
    target.rightBtn = null;
    target.recordBtn = null;
    target.recordAlertView = null;
    target.countDownView = null;
    target.textCountView = null;
    target.voiceEditBtnShow = null;
    target.reRecordingBtn = null;
    target.inputTitleView = null;
    target.voiceGifView = null;
    target.viewStatusBar = null;
    target.ivPrint = null;
    target.llEdit = null;
    target.llContent = null;
    target.mAppBarLayout = null;
  }
}
