/*
 * Edits the text of a text box and sends it to a TextSizeListener. After ButterKnife binds the
 * field and the complete button, onCreateView focuses the field and attaches the listeners. Every
 * text change sends the whole text with flag 0. Tapping complete hides the keyboard and sends the
 * text with flag 1. setText only works while the view exists, because mEditText is null before
 * onCreateView and after unbind.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.listener.TextSizeListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;

public class TextBoxInputFragment extends BaseFragment {
    LinearLayout ivComplete;

    EditText mEditText;


    private TextSizeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text_box_input, container, false);
        ButterKnife.bind(this, rootView);

        // The field is made focusable first, because requestFocus does nothing on a view that
        // cannot take focus.
        mEditText.setFocusable(true);

        mEditText.requestFocus();


        bindListeners();

        return rootView;

    }

    protected void bindListeners() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs after setText, so text set from code is reported with flag 0 as
                // well.
                if (listener != null){
                    listener.onTextEdited(mEditText.getText().toString(),0);
                }

            }
        });

        ivComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap does nothing and the keyboard stays open.
                if (listener != null){
                    DebugLog.logInfo(" ivComplete ");
                    CommonUtils.hideSoftKeyboard(context,mEditText);
                    listener.onTextEdited(mEditText.getText().toString(),1);
                }
            }
        });
    }

    public void setListener(TextSizeListener listener) {
        this.listener = listener;
    }

    /**
     * Changing the text here triggers the text watcher, which calls the listener.
     */
    public void setText(String text){
        mEditText.setText(text);
    }
}
