/*
 * Caps an EditText at maxLength characters and keeps a counter showing current/max, by saving the
 * text before each edit and putting it back when an edit makes it too long.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class TextLimiter {
    /**
     * One value shared by every field bound through bindLimit; each beforeTextChanged overwrites
     * it.
     */
    static String lastText;
    public static void bindLimit(final EditText editText, final TextView counter, final int maxLength){
        if(editText != null){
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    lastText = s.toString();
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null) {
                        // Over the limit, the saved text is restored with the cursor at its end
                        // and the counter reads max/max, for example 20/20.
                        if (editable.toString().length() > maxLength) {
                            editText.setText(lastText);
                            editText.setSelection(editText.getText().toString().length());
                            counter.setText(maxLength + "/" + maxLength);
                        } else {
                            int tempLength = editable.toString().length();
                            // Within the limit, 7 characters with a max of 20 shows 7/20.
                            counter.setText(tempLength + "/" + maxLength);
                        }
                    } else {
                        counter.setText("0/" + maxLength);
                    }
                }
            });
        }
    }
}
