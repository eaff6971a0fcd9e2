/*
 * Hosts an inflated editing panel whose EditText mirrors an AutoTextView. setText loads the view's
 * current text into the field and adds a TextWatcher that writes each edit straight back. Only one
 * watcher is kept, so binding another AutoTextView first detaches the previous one. Two 500 ms
 * slide animations, one showing the panel from below and one hiding it downward, are built once at
 * construction.
 */
package cn.quavero.XGWangYi.ui.table.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import cn.quavero.XGWangYi.R

class BottomEditLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs,
    defStyleAttr
) {
    private var layoutView: View

    private lateinit var translateAniShow: TranslateAnimation
    private lateinit var translateAniHide: TranslateAnimation

    private var textWatcher: TextWatcher? = null


    fun setText(autoTextView: AutoTextView?) {
        val tableEdit: EditText? = layoutView.findViewById(R.id.et_table_text)
        // Removing the old watcher stops edits from reaching the AutoTextView that was bound
        // before.
        textWatcher?.let {
            tableEdit?.removeTextChangedListener(it)
            textWatcher = null
        }
        //弹窗显示出来之后进行初始化数据

        val text: String? = autoTextView?.getText()
        // A null text also takes this branch, and the cursor is then left where it is. The text is
        // loaded before the new watcher is added, so this copy is not echoed back.
        if (text != "") {
            tableEdit?.setText(text)
            if (text != null) {
                tableEdit?.setSelection(text.length)
            }
        } else {
            tableEdit?.setText("")
            //获取提示语
            tableEdit?.hint = resources.getString(R.string.form_hint_text)
        }

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            // Runs on every keystroke, and each call reaches AutoTextView.setText, which tells its
            // listener and redraws. Clearing the field sets the hint again.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (tableEdit?.text.toString() == "") {
                    tableEdit?.hint = resources.getString(R.string.form_hint_text)
                }
                autoTextView?.setText(tableEdit?.text.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        }

        tableEdit?.addTextChangedListener(textWatcher)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns this layout itself, so lookups through
        // layoutView search the inflated children.
        layoutView = inflater.inflate(R.layout.pop_view, this, true)
        initAnimations()
    }

    private fun initAnimations() {
        // Starts one full own height below and ends in place. The hide animation does the reverse.
        translateAniShow = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f
        )
        translateAniShow.repeatMode = Animation.REVERSE
        translateAniShow.duration = 500

        translateAniHide = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f
        )
        translateAniHide.repeatMode = Animation.REVERSE
        translateAniHide.duration = 500
    }
}
