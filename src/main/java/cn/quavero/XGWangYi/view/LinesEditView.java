/*
 * A compound view that inflates an edit box, a count label and a ShowView from its layout and
 * configures the edit box from XML attributes. The maximum length, initial text, color and pixel
 * size are read once in the constructor and applied in initViews. After each edit the label shows
 * the current length through a format string, and the whole text is passed to the ShowView.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

public class LinesEditView extends LinearLayout {

    private int maxLength;
    private String text;
    private int textColor;
    private int textSize;

    private Context context;
    private EditText editText;
    private TextView countView;
    public ShowView showView;

    /**
     * Added only after the initial setText, so the label and ShowView are first updated on the
     * first edit, not for the XML text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            countView.setText(String.format(getResources().getString(R.string.already_input_num), s.length()));
            // Goes to the showView field, which setShowView can replace with a view outside this
            // layout.
            showView.setmShowText(s.toString());
        }
    };

    public ShowView getShowView() {
        return showView;
    }

    public void setShowView(ShowView showView) {
        this.showView = showView;
    }

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinesEditView);
        // Attributes are read by index: 6 is the max length (default 30), 0 the text, 1 the color
        // and 2 the size in pixels (default 80).
        maxLength = typedArray.getInteger(6, 30);
        text = typedArray.getString(0);
        textColor = typedArray.getColor(1, Color.parseColor("#8A000000"));
        textSize = typedArray.getDimensionPixelSize(2, 80);
        typedArray.getDimensionPixelSize(3, 450);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_lines_edit_view, this);
        editText = (EditText) root.findViewById(R.id.edit_content);
        countView = (TextView) root.findViewById(R.id.sign_select_cnt);
        showView  = (ShowView) findViewById(R.id.edit_show_view);
        // The LengthFilter caps typed and pasted input at maxLength characters and also applies to
        // the setText on the next line.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setText(text);
        editText.setTextColor(textColor);
        // Pixel units, because textSize was read as a pixel dimension and must not be scaled
        // again.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A fixed height of 200 pixels, whatever the screen density.
        editText.setHeight(200);
        editText.addTextChangedListener(textWatcher);
    }

}
