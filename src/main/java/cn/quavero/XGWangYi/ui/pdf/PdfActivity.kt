/*
 * Reads a PDF path from the launching intent, opens the file read-only, wraps it in a
 * PdfPageRenderer and hands that to the activity-scoped PdfViewModel, which PdfMainFragment also
 * uses. If the file cannot be opened, or the renderer reports no underlying renderer, an error
 * toast is shown and the activity finishes. The right toolbar icon does no rendering itself; it
 * only sets the view model's renderRequest flag, which the fragment observes. The renderer is
 * released through the view model in onDestroy.
 */
package cn.quavero.XGWangYi.ui.pdf

import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.utils.DebugLog

import java.io.File
import java.io.FileNotFoundException

class PdfActivity : BaseActivity() {

    /**
     * Lazy and scoped to this activity, so PdfMainFragment's ViewModelProviders.of(activity) call
     * returns this same instance and sees the reader set here.
     */
    private val pdfViewModel by lazy { ViewModelProviders.of(this).get(PdfViewModel::class.java) }

    /**
     * These overrides are left empty because all setup happens directly in onCreate.
     */
    override fun findViewById() {}

    override fun reLayout() {}

    override fun init() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        // When the extra is missing or blank, no reader is set, so every renderPage call in the
        // view model returns null and the fragment's actions do nothing.
        intent?.getStringExtra("pdfFilePath")?.also {
            if (it.isNotBlank()) {

                val fileDescriptor = try {
                    ParcelFileDescriptor.open(File(it), ParcelFileDescriptor.MODE_READ_ONLY)
                } catch (e: FileNotFoundException) {
                    showLongToast(R.string.file_error)
                    finish()
                    // This leaves only the also block, so onCreate still goes on to set up the
                    // toolbar views and listeners after finish() has been requested.
                    return@also
                }

                // A null getRenderer() is treated the same as a missing file: an error toast is
                // shown and the activity finishes.
                PdfPageRenderer(fileDescriptor).let { renderer ->
                    if (renderer.getRenderer() != null) pdfViewModel.setReader(renderer)
                    else {
                        showLongToast(R.string.file_error)
                        finish()
                    }
                }
            }
        }
        // The toolbar shows an icon instead of text on the right, and that icon's click handler is
        // set in setListener.
        findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE


        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view model's disposables and closes the renderer, so nothing can render pages
        // after this point.
        pdfViewModel.release()
    }

    override fun setListener() {
        DebugLog.logInfo("   setListener  ")
        findViewById<LinearLayout>(R.id.top_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        findViewById<ImageView>(R.id.iv_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The fragment's observer reacts to true by rendering the current page and opening
                // the preview.
                pdfViewModel.renderRequest.value = true
            }
        })

    }

}
