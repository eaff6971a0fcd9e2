/*
 * Builds a password field by inflating a layout into this LinearLayout that holds an EditText, an
 * eye icon and a clear button. A text watcher shows the clear button only while text is present
 * and widens the eye icon's right margin to make room for it. It also forwards every change to an
 * optional TextChangedListener. Tapping the eye switches between masked and plain display, and
 * tapping the clear area empties the text, which runs the watcher again.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quavero.XGWangYi.R;

public class PasswordEditText extends LinearLayout implements View.OnClickListener {
    private EditText editText;
    private ImageView clearIcon;
    private ImageView showPasswordIcon;
    /**
     * Starts false, so the first tap on the eye icon reveals the text.
     */
    private boolean passwordVisible;
    /**
     * Written by the text watcher: true once the text has been emptied.
     */
    private boolean textEmpty;
    private String hint;
    private LinearLayout clearLayout;
    private TextChangedListener textChangedListener;


    public PasswordEditText(Context context) {
        super(context);
        init(context,null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet set) {
    	
    	// Index 1 of the styleable decides whether the eye icon is shown, hidden by default. Index
    	// 0 gives the hint, which is null if the attribute is not set.
    	TypedArray ta = context.obtainStyledAttributes(set, R.styleable.PasswordEditText);
        boolean set_visible = ta.getBoolean(1,false);
        
        hint = ta.getString(0);
        
    	// With this view as root, the inflated children are attached here and the returned view is
    	// this container, so the lookups below search it.
    	View view = LayoutInflater.from(context).inflate(R.layout.layout_edit_password, this);//这里把他们绑定到一起
        editText = view.findViewById(R.id.edit_password);
        showPasswordIcon = view.findViewById(R.id.iv_password);
        if (set_visible) {
        	showPasswordIcon.setVisibility(View.VISIBLE);
		} else {
			showPasswordIcon.setVisibility(View.GONE);
		}
        editText.setHint(hint);
        clearLayout = view.findViewById(R.id.ll_clear);
        clearIcon = view.findViewById(R.id.iv_clear);
        showPasswordIcon.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    clearIcon.setVisibility(VISIBLE);
                    clearLayout.setVisibility(VISIBLE);
                    // The eye icon's right margin grows to dp_15 while the clear button is visible
                    // and drops back to dp_10 when it is gone.
                    setLayoutParams(R.dimen.dp_15);
                    textEmpty = false;
                }else{
                    clearIcon.setVisibility(GONE);
                    clearLayout.setVisibility(GONE);
                    setLayoutParams(R.dimen.dp_10);
                    textEmpty = true;
                }
                if(textChangedListener != null){
                	textChangedListener.afterTextChanged(s);
                }
            }
        });
        // Recycled only after every attribute value has been read.
        ta.recycle();
    }

    private void setLayoutParams(int id){
        // The cast requires the icon's parent in the inflated layout to be a LinearLayout, because
        // the layout params come from that parent.
        LinearLayout.LayoutParams params = (LayoutParams) showPasswordIcon.getLayoutParams();
        params.rightMargin = (int) getResources().getDimension(id);
        showPasswordIcon.setLayoutParams(params);
    }

    public String getText(){
        // Returns an empty string rather than null when nothing has been typed.
        if(TextUtils.isEmpty(editText.getText())) return "";
    	return editText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_clear:
                // Clearing goes through setText, so the watcher hides the clear button and
                // notifies the listener.
                editText.setText("");
                break;
            case R.id.iv_password:
                if(passwordVisible){//隐藏密码
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisible = false;
                    // Changing the transformation method resets the text, so the cursor is moved
                    // back to the end.
                    editText.setSelection(editText.getText().length());
                    showPasswordIcon.setImageResource(R.drawable.ico_password_hidden);
                }else{//显示密码
                    // Replacing the password transformation with this one removes the masking.
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = true;
                    editText.setSelection(editText.getText().length());
                    showPasswordIcon.setImageResource(R.drawable.ico_password_show);
                }
                break;
        }
    }



    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    public void setOnTextChangedListener(TextChangedListener listener){
    	this.textChangedListener = listener;
    }
    
    public interface TextChangedListener{
    	void afterTextChanged(Editable s);
    }

    /**
     * The index must lie within the current text length, as EditText.setSelection requires.
     */
    public void setSelection(int index){
        editText.setSelection(index);
    }
}
