/*
 * Fills NotebookActivity's view fields from the inflated layout and sends clicks on the save,
 * preview, word, image, text and draft views to OnClicked through debouncing listeners. The
 * constructor does all the binding; unbind undoes it once, clearing the fields and detaching every
 * click listener.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.view.NoteScrollView;
import cn.quavero.study.view.ToolButton;
import cn.smssdk.gui.R;

public class NotebookActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private NotebookActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View saveView;
  private View previewView;
  private View wordView;
  private View imageView;
  private View textView;
  private View draftView;

  @UiThread
  public NotebookActivity_ViewBinding(NotebookActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.iv_right_one, "field 'ivSave' and method 'OnClicked'");
    target.ivSave = Utils.castView(view, cn.quavero.study.R.id.iv_right_one, "field 'ivSave'", ImageView.class);
    saveView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double press does not, for
    // example, start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.iv_right_two, "field 'ivPreview' and method 'OnClicked'");
    target.ivPreview = Utils.castView(view, cn.quavero.study.R.id.iv_right_two, "field 'ivPreview'", ImageView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.tb_word, "field 'tbWord' and method 'OnClicked'");
    target.tbWord = Utils.castView(view, cn.quavero.study.R.id.tb_word, "field 'tbWord'", ToolButton.class);
    wordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.tb_image, "field 'tbImage' and method 'OnClicked'");
    target.tbImage = Utils.castView(view, cn.quavero.study.R.id.tb_image, "field 'tbImage'", ToolButton.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.tb_text_print, "field 'tbText' and method 'OnClicked'");
    target.tbText = Utils.castView(view, cn.quavero.study.R.id.tb_text_print, "field 'tbText'", ToolButton.class);
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.tb_draft, "field 'tbDraft' and method 'OnClicked'");
    target.tbDraft = Utils.castView(view, cn.quavero.study.R.id.tb_draft, "field 'tbDraft'", ToolButton.class);
    draftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    // These two views only get fields; touches on them are handled by the activity itself.
    target.noteScrollView = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.sv_container, "field 'noteScrollView'", NoteScrollView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotebookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.ivSave = null;
    target.ivPreview = null;
    target.tbWord = null;
    target.tbImage = null;
    target.tbText = null;
    target.tbDraft = null;
    target.noteScrollView = null;
    target.rlContainer = null;

    saveView.setOnClickListener(null);
    saveView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    wordView.setOnClickListener(null);
    wordView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    textView.setOnClickListener(null);
    textView = null;
    draftView.setOnClickListener(null);
    draftView = null;
  }
}
