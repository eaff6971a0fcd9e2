/*
 * Underlines the text it is attached to by switching underlining on in the paint each time the
 * text is drawn; the span has no fields.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class AgsUnderlineSpan extends CharacterStyle {


    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(true);
    }


    public AgsUnderlineSpan() {
    }

    // same id the framework uses for its underline span
    public int getSpanTypeId() {
        return 6;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing because the span has no state, which matches the Parcel constructor below,
     * which reads nothing.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public AgsUnderlineSpan(Parcel src) {
    }

}
