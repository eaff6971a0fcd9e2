/*
 * Shows three document lists in tabs and lets the user clear or import documents of the selected
 * kind. onCreate builds one DocumentListFragment per kind, sets up the title bar, wires the click
 * handlers, and then watches emptyLiveData to enable or grey out the clear button. currentType
 * holds the selected tab index. It is pushed into the view model's typeLiveData when a tab is
 * selected, after the clear dialog closes, and when the import screen returns, so observers of
 * that value can reload.
 */
package cn.quavero.XGWangYi.ui.documentprint

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.greendao.DocumentDao2
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.view.GuideDocDialog
import cn.quavero.XGWangYi.view.MessageDialog
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_document_test.*
import java.util.ArrayList

class DocumentTestActivity : BaseActivity() {
    /**
     * Selected tab index, which is also the "type" argument of the matching fragment: 0, 1 or 2.
     * It starts at 0 because the first tab is shown first.
     */
    private var currentType: Int = 0
    private var fragments: ArrayList<Fragment>? = null
    /**
     * Created on first access and scoped to this activity, so later accesses return the same
     * instance.
     */
    private val documentViewModel: DocumentViewModel by lazy {
        ViewModelProviders.of(this).get(DocumentViewModel::class.java)
    }

    private fun initViewModel() {
        // The clear button is disabled while the list is empty
        documentViewModel.emptyLiveData.observe(this, Observer { aBoolean ->
            if (aBoolean != null) {
                // false means the list has items, so the clear button is shown in black and
                // enabled; a null value leaves the button as it was.
                if (!aBoolean) {
                    tv_right.setTextColor(resources.getColor(R.color.black))
                    tv_right.isEnabled = true
                } else {
                    tv_right.setTextColor(resources.getColor(R.color.mainTextGray))
                    tv_right.isEnabled = false
                }
            }
        })
    }

    fun showClearDialog() {
        // The index picks the label for the confirmation text: 0 uses str_word, 1 uses str_txt,
        // and any other value uses str_pdf. For example, on the third tab (2) the message is
        // clear_document filled with str_pdf.
        val type = currentType

        var str: String

        if (type == 0)
            str = getString(R.string.clear_document, getString(R.string.str_word))
        else if (type == 1)
            str = getString(R.string.clear_document, getString(R.string.str_txt))
        else
            str = getString(R.string.clear_document, getString(R.string.str_pdf))

        val messageDialog = MessageDialog(this, str, 0)

        messageDialog.setOnDialogClickListener(object : OnIndexChangedListener {
            override fun onIndexChanged(index: Int) {
                // Index 0 is treated as the confirm choice: it saves a property and then clears
                // the current user's documents of the selected type.
                if (index == 0) {
                    PropertiesUtil.saveProperty(this@DocumentTestActivity, "DocumentPrinting3", "ClearDoc", "\u6e05\u7a7a\u6587\u6863")
                    if (currentType == 0)
                        DocumentDao2.clearDocuments(UserSession.getInstance().getCurrentUser(this@DocumentTestActivity).userId, currentType)
                    else
                        DocumentDao2.clearDocuments(UserSession.getInstance().getCurrentUser(this@DocumentTestActivity).userId, currentType)
                }
                // Runs for every index, not only confirmation, so the current type is posted again
                // even when nothing was cleared.
                documentViewModel.typeLiveData.setValue(currentType)
            }
        })
        messageDialog.show()
    }

    override fun findViewById() {
        TODO("not implemented")
    }

    companion object {
        /**
         * Request code for the import screen; onActivityResult compares against it to decide
         * whether to refresh.
         */
        val IMPORT_REQUEST_CODE = 0
    }

    override fun init() {
        // The order of adds sets the tab positions, and each fragment's type equals its position,
        // so a tab position can be used directly as a type.
        fragments = ArrayList()

        val bundleWord = Bundle()
        bundleWord.putInt("type", 0)
        val wordFragment = DocumentListFragment()
        wordFragment.arguments = bundleWord


        fragments?.add(wordFragment)

        val bundleTxt = Bundle()
        bundleTxt.putInt("type", 1)
        val txtFragment = DocumentListFragment()
        txtFragment.arguments = bundleTxt
        fragments?.add(txtFragment)


        val bundlePdf = Bundle()
        bundlePdf.putInt("type", 2)
        val pdfFragment = DocumentListFragment()
        pdfFragment.arguments = bundlePdf
        fragments?.add(pdfFragment)

        document_viewpager.setScroll(false)
        // The title array must stay in the same order as the fragments list, or tabs would be
        // labelled with the wrong kind.
        stl_main.setViewPager(document_viewpager, arrayOf<String>(resources.getString(R.string.str_word), resources.getString(R.string.str_txt), resources.getString(R.string.str_pdf)), this, fragments)
        stl_main.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
                // A reselect only updates currentType and posts nothing, so tapping the current
                // tab again does not trigger a reload.
                currentType = position
                DebugLog.logInfo("onTabReselect  currentType " + currentType)
            }

            override fun onTabSelect(position: Int) {
                currentType = position
                DebugLog.logInfo("currentType " + currentType)
                documentViewModel.typeLiveData.setValue(currentType)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so returning from the import screen refreshes the list
        // even when nothing was imported.
        if (requestCode == IMPORT_REQUEST_CODE)
            documentViewModel.typeLiveData.setValue(currentType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_test)

        init()
        reLayout()
        setListener()
        // Runs last, so the observer attaches only after reLayout has made tv_right visible.
        initViewModel()
    }

    override fun reLayout() {
        title_line.visibility = View.GONE
        tv_title.setText(R.string.str_document_print)
        tv_right.visibility = View.VISIBLE
        iv_questiom.visibility = View.VISIBLE
    }

    override fun setListener() {
        tv_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showClearDialog()
            }
        })
        iv_questiom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val guideDocDialog = GuideDocDialog(this@DocumentTestActivity)
                guideDocDialog.setOnDialogClickListener(object : OnIndexChangedListener {
                    override fun onIndexChanged(index: Int) {
                        guideDocDialog.dismiss()
                    }
                })
                guideDocDialog.show()
            }
        })

        tv_import.setOnClickListener {
            // The result comes back to onActivityResult under IMPORT_REQUEST_CODE.
            startActivityForResult(Intent(this, DocumentSelectActivity::class.java), IMPORT_REQUEST_CODE)
        }

        iv_left.setOnClickListener {
            finish()
        }
    }
}
