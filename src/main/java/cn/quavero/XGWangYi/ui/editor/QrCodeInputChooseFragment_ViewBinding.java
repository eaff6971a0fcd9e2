/*
 * Attaches QrCodeInputChooseFragment.OnClicked to the text, voice and bar code rows, and detaches
 * it again. Each row gets a DebouncingOnClickListener that passes on the clicked view, so
 * OnClicked can tell the rows apart by id. unbind removes the listeners, clears the view
 * references and throws if it is called twice.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class QrCodeInputChooseFragment_ViewBinding implements Unbinder {
  private QrCodeInputChooseFragment target;

  /**
   * These views are kept so that unbind can remove their click listeners.
   */
  private View txtView;
  private View voiceView;

  private View barCodeView;

  public QrCodeInputChooseFragment_ViewBinding(final QrCodeInputChooseFragment target, View source) {
    this.target = target;

    txtView = Utils.findRequiredView(source, R.id.rl_txt, "method 'OnClicked'");
    txtView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClicked(view);
      }
    });
    voiceView = Utils.findRequiredView(source, R.id.rl_voice, "method 'OnClicked'");
    voiceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClicked(view);
      }
    });
    barCodeView = Utils.findRequiredView(source, R.id.rl_bar_code, "method 'OnClicked'");
    barCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    txtView.setOnClickListener(null);
    txtView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    barCodeView.setOnClickListener(null);
    barCodeView = null;
  }
}
