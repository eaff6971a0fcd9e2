/*
 * A ClickableSpan that draws its text in a colour resource, with no underline and no click action;
 * subclasses can override onClick.
 */
package cn.quavero.XGWangYi.view

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat

open class NoUnderlineColorSpan(private val mContext: Context, private val colorRes: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The colour resource is resolved against mContext on each redraw.
        ds.color = ContextCompat.getColor(mContext, colorRes)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {

    }
}
