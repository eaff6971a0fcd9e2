/*
 * Wires TextPrintVFragment's etContent and mWebView to views in the inflated layout and routes
 * clicks on the root view to OnClicked through ButterKnife's debouncing listener. unbind clears
 * both fields and the root listener and works once; a second call throws IllegalStateException.
 * The fragment's null checks on etContent and mWebView depend on this clearing.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class TextPrintVFragment_ViewBinding implements Unbinder {
    private TextPrintVFragment target;

    private View viewSource;

    public TextPrintVFragment_ViewBinding(final TextPrintVFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the id or the view is of another type.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.hint_web_view, "field 'mWebView'", WebView.class);
        view = source;
        viewSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TextPrintVFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;
        target.mWebView = null;

        viewSource.setOnClickListener(null);
        viewSource = null;

    }
}
