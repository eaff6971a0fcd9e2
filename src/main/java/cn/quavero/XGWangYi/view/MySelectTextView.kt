/*
 * Switches the text colour to white when selected and to the default text colour when not, each
 * time the selected state is set.
 */
package cn.quavero.XGWangYi.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.quavero.XGWangYi.R

class MySelectTextView: AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * super runs first so the view's state is updated before the colour is applied; the colours
     * are read from resources on every call.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.text_default_color))
        }
    }
}
