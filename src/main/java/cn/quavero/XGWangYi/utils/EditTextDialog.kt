/*
 * Shows a text-entry dialog capped at 8 characters whose text goes to a TextConfirmListener on
 * confirm. showEditDialog builds and wires the dialog, then attaches addLengthLimit, whose watcher
 * updates a length counter, trims overflow and runs a callback that toggles the clear icon and
 * confirm background. The keyboard is raised after a short delay and hidden on any dismiss.
 */
package cn.quavero.XGWangYi.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.view.DismissKeyboardDialog

object EditTextDialog {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun showEditDialog( context: Context,  listener: TextConfirmListener) {
        val dialog = DismissKeyboardDialog(context, R.style.dialog_style)
        dialog.setContentView(R.layout.dialog_edit)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        val editContent=dialog.findViewById<EditText>(R.id.edit_content)!!
        editContent.postDelayed({ SoftInputHelper.showKeyboard(editContent) }, 200)
        val tvContentSize=dialog.findViewById<TextView>(R.id.tv_content_size)!!
        val deleteBt=dialog.findViewById<ImageView>(R.id.ic_delete)!!
        val tvYes=dialog.findViewById<TextView>(R.id.tv_yes)!!
        val tvCancel=dialog.findViewById<TextView>(R.id.tv_cancel)!!

        tvYes.setOnClickListener {
            // The text is passed even when empty; an empty field only greys the confirm
            // background.
            listener.onConfirm(editContent.text.toString())
            dialog.dismiss()
        }

        tvCancel.setOnClickListener { dialog.dismiss() }
        deleteBt.setOnClickListener { editContent.setText("") }
        dialog.setOnDismissListener {
            SoftInputHelper.hideKeyboard(editContent) //取消输入法
        }

        // The callback runs only after an edit, so the initial icon and background come from the
        // layout.
        addLengthLimit(editContent,tvContentSize,8) {
            if (editContent.text.isEmpty()) {
                deleteBt.visibility = View.GONE
                tvYes.background = context.getDrawable(R.drawable.shape_corner_18_gray)
            } else{
                deleteBt.visibility = View.VISIBLE
                tvYes.background = context.getDrawable(R.drawable.shape_corner_18_turquoise)
            }
        }
    }


    /**
     * After every edit, writes "length/maxLength" into counterView if given (anything but a
     * TextView makes the cast throw) and, past maxLength, deletes from one before the cursor to
     * the selection end.
     */
    fun addLengthLimit(editText: EditText, counterView: Any?, maxLength: Int, callback: (() -> Unit)?) {
        editText.addTextChangedListener(object : TextWatcher {
            private var selectionStart = 0
            private var selectionEnd  = 0
            private var textLength = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {  }

            override fun afterTextChanged(s: Editable) {
                selectionStart = editText.selectionStart
                selectionEnd = editText.selectionEnd
                textLength = s.length

                counterView?.let {
                    val count: TextView = it as TextView
                    count.text = "$textLength/$maxLength"
                }

                // With maxLength 8, typing a ninth character at the end deletes range 8..9; that
                // delete re-enters afterTextChanged, which then shows 8/8.
                if (textLength > maxLength) {
                    val deleteStart = selectionStart - 1
                    val deleteEnd = selectionEnd
                    s.delete(deleteStart, deleteEnd)
                }
                callback?.invoke()
            }

        })
    }

    interface TextConfirmListener {
        fun onConfirm(text: String)
    }
}
