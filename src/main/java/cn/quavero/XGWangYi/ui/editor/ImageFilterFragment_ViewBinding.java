/*
 * Connects an ImageFilterFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by id, checks its type and stores it in the matching field of the
 * fragment. unbind drops the fragment reference and sets those same fields to null. The
 * constructor has to run first, and unbind can run only once, because a second call finds target
 * null and throws.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.SwitchBtn;

public class ImageFilterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private ImageFilterFragment target;

  public ImageFilterFragment_ViewBinding(ImageFilterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in source or the view is not of the given
    // class. The quoted text names the field in that error.
    target.tbClip = Utils.findRequiredViewAsType(source, R.id.sb_clip, "field 'tbClip'", SwitchBtn.class);
    target.tbRotate = Utils.findRequiredViewAsType(source, R.id.sb_rotate, "field 'tbRotate'", SwitchBtn.class);
    target.sbLRMirror = Utils.findRequiredViewAsType(source, R.id.sb_lr_mirror, "field 'sbLRMirror'", SwitchBtn.class);
    target.sbTBMirror = Utils.findRequiredViewAsType(source, R.id.sb_tb_mirror, "field 'sbTBMirror'", SwitchBtn.class);
    target.rcvFilter = Utils.findRequiredViewAsType(source, R.id.rcv_filter, "field 'rcvFilter'", RecyclerView.class);
    target.llEnhance = Utils.findRequiredViewAsType(source, R.id.ll_sb_enhance, "field 'llEnhance'", LinearLayout.class);
    target.sbEnhanceContrast = Utils.findRequiredViewAsType(source, R.id.sb_enhance_contrast, "field 'sbEnhanceContrast'", SeekBar.class);
    target.sbEnhanceBrightness = Utils.findRequiredViewAsType(source, R.id.sb_enhance_brightness, "field 'sbEnhanceBrightness'", SeekBar.class);
    target.llCommon = Utils.findRequiredViewAsType(source, R.id.ll_sb_common, "field 'llCommon'", LinearLayout.class);
    target.sbContrast = Utils.findRequiredViewAsType(source, R.id.sb_contrast, "field 'sbContrast'", SeekBar.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", SeekBar.class);
    target.ivContrast = Utils.findRequiredViewAsType(source, R.id.iv_contrast, "field 'ivContrast'", ImageView.class);
    target.ivBrightness = Utils.findRequiredViewAsType(source, R.id.iv_brightness, "field 'ivBrightness'", ImageView.class);
    target.tvContrast = Utils.findRequiredViewAsType(source, R.id.tv_contrast, "field 'tvContrast'", TextView.class);
    target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'tvBrightness'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first, so the fields can still be cleared after this.target is set to
    // null.
    ImageFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so the fragment keeps no references to
    // views from a destroyed layout.
    target.tbClip = null;
    target.tbRotate = null;
    target.sbLRMirror = null;
    target.sbTBMirror = null;
    target.rcvFilter = null;
    target.llEnhance = null;
    target.sbEnhanceContrast = null;
    target.sbEnhanceBrightness = null;
    target.llCommon = null;
    target.sbContrast = null;
    target.sbBrightness = null;
    target.ivContrast = null;
    target.ivBrightness = null;
    target.tvContrast = null;
    target.tvBrightness = null;
  }
}
