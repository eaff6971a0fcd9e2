/*
 * Generated Butter Knife binder that connects PrintOptionsFragment to its inflated layout. The
 * constructor looks up each required view in source, copies five of them into the fragment's
 * fields, and attaches a debouncing click listener to twenty views that all forward to the one
 * target.onClick(View). That method has to tell the buttons apart by the clicked view. The binder
 * keeps its own reference to each clicked view so that unbind() can remove those listeners and
 * drop the references; unbind() may run only once.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class PrintOptionsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(); unbind() treats a null value as "already
   * unbound".
   */
  private PrintOptionsFragment target;

  /**
   * This field and the nineteen below keep each clickable view only so that unbind() can detach
   * its listener. Nothing in this class reads them while bound.
   */
  private View llImagesView;

  private View newScriptView;

  private View photoPrintView;

  private View noteScriptPrintView;

  private View conventionalTextView;

  private View textView;

  private View bannerView;

  private View listView;

  private View memoView;

  private View funnyView;

  private View confessionView;

  private View festivalView;

  private View ocrTvView;

  private View voiceView;

  private View webPrintView;

  private View historyScriptView;

  private View documentPrintView;

  private View tableView;

  private View formView;

  private View landscapeView;

  /**
   * Any id missing from source makes the Butter Knife lookup throw, so construction fails instead
   * of leaving a field or button unbound. The description string passed with each id is used only
   * in that error message.
   */
  public PrintOptionsFragment_ViewBinding(final PrintOptionsFragment target, View source) {
    this.target = target;

    View view;
    // These three views are only assigned to fields. Their clicks are not routed through this
    // binder.
    target.layoutDeviceState = Utils.findRequiredViewAsType(source, R.id.layout_device_state, "field 'layoutDeviceState'", LinearLayout.class);
    target.layoutHomePrint = Utils.findRequiredViewAsType(source, R.id.layout_home_print, "field 'layoutHomePrint'", LinearLayout.class);
    target.ivScanDevice = Utils.findRequiredViewAsType(source, R.id.iv_scan_device, "field 'ivScanDevice'", ImageView.class);
    // ll_images_ is bound twice, as the llImages field and as a click source. The untyped lookup
    // comes first, and castView then checks that the same view is a LinearLayout, so one lookup
    // serves both uses.
    view = Utils.findRequiredView(source, R.id.ll_images_, "field 'llImages' and method 'onClick'");
    target.llImages = Utils.castView(view, R.id.ll_images_, "field 'llImages'", LinearLayout.class);
    // Saved so that unbind() can reach this view after the fragment's own llImages field has been
    // set to null.
    llImagesView = view;
    // All twenty listeners call the same target.onClick with the clicked view. Because they extend
    // DebouncingOnClickListener, a repeated tap in quick succession is dropped rather than handled
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRelativeLayoutTitle = Utils.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'mRelativeLayoutTitle'", RelativeLayout.class);
    // From here on, each view is bound for its click only and is stored in a binder field, not in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.ll_new_script, "method 'onClick'");
    newScriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo_print, "method 'onClick'");
    photoPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_note_scrip_print, "method 'onClick'");
    noteScriptPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_conventional_text, "method 'onClick'");
    conventionalTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text, "method 'onClick'");
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_banner, "method 'onClick'");
    bannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_list, "method 'onClick'");
    listView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_memo, "method 'onClick'");
    memoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_funny, "method 'onClick'");
    funnyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_confession, "method 'onClick'");
    confessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_festival, "method 'onClick'");
    festivalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ocr_tv, "method 'onClick'");
    ocrTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice, "method 'onClick'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_web_print, "method 'onClick'");
    webPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history_script, "method 'onClick'");
    historyScriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_document_print, "method 'onClick'");
    documentPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_table, "method 'onClick'");
    tableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_form is looked up as a plain View, so any view type with this id works. Only its click is
    // bound.
    view = Utils.findRequiredView(source, R.id.rl_form, "method 'onClick'");
    formView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_landscape, "method 'onClick'");
    landscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields below be cleared through it after this.target has already
    // been set to null.
    PrintOptionsFragment target = this.target;
    // A second call stops here, before any listener field, which is already null by then, is
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared first, then the listeners on the binder's own view
    // references, each followed by dropping that reference.
    target.layoutDeviceState = null;
    target.layoutHomePrint = null;
    target.ivScanDevice = null;
    target.llImages = null;
    target.mRelativeLayoutTitle = null;

    // Setting the listener to null breaks the link from the view back to the anonymous listener,
    // and from there to the fragment.
    llImagesView.setOnClickListener(null);
    llImagesView = null;
    newScriptView.setOnClickListener(null);
    newScriptView = null;
    photoPrintView.setOnClickListener(null);
    photoPrintView = null;
    noteScriptPrintView.setOnClickListener(null);
    noteScriptPrintView = null;
    conventionalTextView.setOnClickListener(null);
    conventionalTextView = null;
    textView.setOnClickListener(null);
    textView = null;
    bannerView.setOnClickListener(null);
    bannerView = null;
    listView.setOnClickListener(null);
    listView = null;
    memoView.setOnClickListener(null);
    memoView = null;
    funnyView.setOnClickListener(null);
    funnyView = null;
    confessionView.setOnClickListener(null);
    confessionView = null;
    festivalView.setOnClickListener(null);
    festivalView = null;
    ocrTvView.setOnClickListener(null);
    ocrTvView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    webPrintView.setOnClickListener(null);
    webPrintView = null;
    historyScriptView.setOnClickListener(null);
    historyScriptView = null;
    documentPrintView.setOnClickListener(null);
    documentPrintView = null;
    tableView.setOnClickListener(null);
    tableView = null;
    formView.setOnClickListener(null);
    formView = null;
    landscapeView.setOnClickListener(null);
    landscapeView = null;
  }
}
