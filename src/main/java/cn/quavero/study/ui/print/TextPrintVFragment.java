/*
 * Edits print text in a single EditText instead of pages. loadText fills it from
 * TextPrintActivity's `text`, and saveText moves the field's text back there and clears the field.
 * printText hands the text to PreviewActivity with type 0 through the static AppState.textContent.
 * etContent is bound in onCreateView and cleared in onDestroyView, so these methods need the view
 * to exist.
 */
package cn.quavero.study.ui.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.util.AppState;

public class TextPrintVFragment extends BaseFragment {

    @BindView(R.id.et_content)
    EditText etContent;
    private Unbinder unbinder;
    @OnClick
    public void OnClicked(View view) {
        switch (view.getId()) {
        }
    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected void initListeners() {

    }

    public void loadText(){

        etContent.setText(((TextPrintActivity)getActivity()).text);
    }

    public void printText(){

        // Only an empty field is refused; text of spaces alone still goes to preview.
        if(etContent.getText().toString().length()==0){
            showToast(R.string.please_input);
            return;
        }
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.putExtra("type", 0);
        // The text reaches the preview through this static field rather than as an intent extra,
        // and it is assigned before startActivity.
        AppState.textContent =etContent.getText().toString();
        startActivity(intent);
    }
    //保存文字
    public void saveText(){
        ((TextPrintActivity)getActivity()).text = etContent.getText().toString();
        etContent.setText("");
    }
    public TextPrintVFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text_print_v, container, false);
        // Binding has to come first, since etContent is null until it runs.
        unbinder = ButterKnife.bind(this,rootView);
        initView();
        initListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
