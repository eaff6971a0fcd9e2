/*
 * Connects NotebookTextActivity to its inflated layout. The constructor looks up each view by id
 * in source, casts it to the field's declared type and stores it in the activity. It also attaches
 * click listeners to four views: the preview image and the font, size and align switches. All four
 * forward to the activity's single onClicked method, which receives the clicked view so it can
 * branch on its id. The binding keeps its own references to those four views so that unbind, which
 * may run only once, can detach their listeners after clearing every activity field.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.XGWangYi.view.NumTipSeekBar;
import cn.quavero.XGWangYi.view.SwitchMain;
import cn.quavero.XGWangYi.R;

public class NotebookTextActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private NotebookTextActivity target;

  // Views with click listeners, released in unbind()
  private View viewPreview;

  private View viewFont;

  private View viewSize;

  private View viewAlign;

  /**
   * Every lookup here is required. If the layout lacks any of these ids, or holds a view of a
   * different type, construction stops with an exception whose message includes the quoted field
   * text.
   */
  public NotebookTextActivity_ViewBinding(final NotebookTextActivity target, View source) {
    this.target = target;

    // A scratch reference reused for each view that needs both a field and a listener; each one is
    // copied into its own view field before the reference is reassigned.
    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_print, "field 'ivPreview' and method 'onClicked'");
    target.ivPreview = Utils.castView(view, R.id.iv_print, "field 'ivPreview'", ImageView.class);
    viewPreview = view;
    // DebouncingOnClickListener drops a click that follows another one too quickly, so a fast
    // double tap reaches onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.switch_notebook_font, "field 'switchFont' and method 'onClicked'");
    target.switchFont = Utils.castView(view, cn.quavero.XGWangYi.R.id.switch_notebook_font, "field 'switchFont'", SwitchMain.class);
    viewFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // The bold and underline switches, like the keyboard and the three alignment switches below,
    // get a field only; no listener is attached to them here.
    target.switchBold = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_notebook_bold, "field 'switchBold'", SwitchMain.class);
    target.switchUnderline = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_notebook_underline, "field 'switchUnderline'", SwitchMain.class);
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.switch_notebook_size, "field 'switchSize' and method 'onClicked'");
    target.switchSize = Utils.castView(view, cn.quavero.XGWangYi.R.id.switch_notebook_size, "field 'switchSize'", SwitchMain.class);
    viewSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.switch_notebook_align, "field 'switchAlign' and method 'onClicked'");
    target.switchAlign = Utils.castView(view, cn.quavero.XGWangYi.R.id.switch_notebook_align, "field 'switchAlign'", SwitchMain.class);
    viewAlign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.switchKeyboard = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_notebook_keyboard, "field 'switchKeyboard'", SwitchMain.class);
    target.switchAlignLeft = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_notebook_align_left, "field 'switchAlignLeft'", SwitchMain.class);
    target.switchAlignCenter = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_notebook_align_center, "field 'switchAlignCenter'", SwitchMain.class);
    target.switchAlignRight = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_notebook_align_right, "field 'switchAlignRight'", SwitchMain.class);
    target.customEditText = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.custom_edit_text, "field 'customEditText'", CustomEditText.class);
    target.llNotebookSize = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_notebook_size, "field 'llNotebookSize'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ntb_notebook_size, "field 'seekBar'", NumTipSeekBar.class);
    target.ivSizeReduce = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_notebook_size_reduce, "field 'ivSizeReduce'", ImageView.class);
    target.ivSizeAdd = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_notebook_size_add, "field 'ivSizeAdd'", ImageView.class);
    target.llNotebookAlign = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_notebook_align, "field 'llNotebookAlign'", LinearLayout.class);
    target.llFont = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_notebook_font, "field 'llFont'", LinearLayout.class);
    target.rcvFont = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_notebook_font, "field 'rcvFont'", RecyclerView.class);
    // The field names do not match the ids here: mScrollView is looked up by ll_content and
    // tvFinish by tv_right, so search the layout by these ids, not by the field names.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mScrollView'", NestedScrollView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvFinish'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_content, "field 'tvContent'", TextView.class);
    target.mHintWebView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.hint_web_view, "field 'mHintWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    NotebookTextActivity target = this.target;
    // Guards against double unbinding: target is nulled right after, so a second call throws
    // instead of clearing fields of an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field drops the activity's references to the layout, so views are not
    // kept reachable through the activity after unbinding.
    target.ivBack = null;
    target.ivPreview = null;
    target.tvTitle = null;
    target.switchFont = null;
    target.switchBold = null;
    target.switchUnderline = null;
    target.switchSize = null;
    target.switchAlign = null;
    target.switchKeyboard = null;
    target.switchAlignLeft = null;
    target.switchAlignCenter = null;
    target.switchAlignRight = null;
    target.customEditText = null;
    target.llNotebookSize = null;
    target.seekBar = null;
    target.ivSizeReduce = null;
    target.ivSizeAdd = null;
    target.llNotebookAlign = null;
    target.llFont = null;
    target.rcvFont = null;
    target.mScrollView = null;
    target.tvFinish = null;
    target.tvContent = null;
    target.mHintWebView = null;

    // Listeners are removed from the stored views because the anonymous listeners capture target
    // and would otherwise keep the activity reachable from any view that outlives it.
    viewPreview.setOnClickListener(null);
    viewPreview = null;
    viewFont.setOnClickListener(null);
    viewFont = null;
    viewSize.setOnClickListener(null);
    viewSize = null;
    viewAlign.setOnClickListener(null);
    viewAlign = null;
  }
}
