/*
 * Character style that switches on underlining in the TextPaint each time the styled text is
 * drawn.
 */
package cn.quavero.study.entity.NotebookEditText;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class AgsUnderlineSpan extends CharacterStyle {
    public AgsUnderlineSpan() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and the Parcel constructor reads nothing, because the span has no fields to
     * carry.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public int getSpanTypeId() {
        return 6;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
    }

    public AgsUnderlineSpan(Parcel src) {
    }
}
