/*
 * Shows the PDF named by the activity's pdfFilePath extra in a horizontally swiping PDFView, and
 * turns the visible page into image files for other screens. The page-change listener keeps
 * currentPage up to date. Each action (toolbar render request, save to gallery, crop, insert)
 * renders that page through the shared PdfViewModel, writes it as a JPEG, and passes the path on
 * to another activity or to the media scanner. Crop results come back through onActivityResult,
 * which makes the image portrait and rewrites it before the preview opens.
 */
package cn.quavero.XGWangYi.ui.pdf

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.ui.imageselect.ImageCropper
import cn.quavero.XGWangYi.ui.print.NotebookActivity
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener

import java.io.File

class PdfMainFragment : BaseFragment() {
    /**
     * This is assigned only in loadPdfFile, and pdfConfigurator reads it when the PDFView is first
     * configured.
     */
    lateinit var pdfFile: File
    /**
     * Zero-based page index, updated by the page-change listener and shown to the user as page +
     * 1.
     */
    var currentPage: Int = 0

    /**
     * The cast requires the fragment to be hosted by PdfActivity; with that host it returns the
     * same view model instance as the activity.
     */
    private val pdfViewModel by lazy {
        ViewModelProviders.of(
            activity as PdfActivity
        ).get(PdfViewModel::class.java)
    }

    private val navController by lazy {
        androidx.navigation.Navigation.findNavController(activity as PdfActivity, R.id.pdf_fragment)
    }

    /**
     * Passed to onLoad, so finishing the document load triggers no action.
     */
    object LoadCompleteNoOp : OnLoadCompleteListener {

        override fun loadComplete(nbPages: Int) {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is cached in rootView and returned again when the view is recreated,
        // so the PDFView keeps its loaded state.
        if (rootView == null) {
            container?.removeAllViews()
            rootView = inflater.inflate(R.layout.fragment_pre_main, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded by firstLoad because the cached view is reused; loading, button setup and the
        // observer are therefore done only once per fragment instance.
        if (firstLoad) {
            loadPdfFile()

            setupButtons()
            firstLoad = false

            observeImageRequests()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view may already be gone here, which is why the call is null-safe; recycle frees the
        // PDFView's rendering resources.
        val pdfView = view?.findViewById<PDFView>(R.id.v_pdf)
        pdfView?.run {
            recycle()
        }
    }

    private fun loadPdfFile() {
        activity?.intent?.getStringExtra("pdfFilePath")?.also {
            pdfFile = File(it)
            // A missing path or a directory means showPdf is never called, and the view stays
            // empty.
            if (pdfFile.exists()) {
                if (pdfFile.isFile) {
                    showPdf()
                }
            }
        }
    }

    private fun observeImageRequests() {

        //监听处理请求、如果为true、则将当前页渲染为图片并打开预览
        pdfViewModel.renderRequest.observe(viewLifecycleOwner, Observer { started ->
            if (started == true) {
                // Writes to a fixed name in the temp directory, so each request overwrites the
                // previous file. Only the path goes to PreviewActivity, which is why the bitmap
                // can be recycled right after the activity is started.
                pdfViewModel.renderPage(currentPage, resources)?.also { bitmap ->
                    val imagePath = pdfViewModel.saveBitmapTo(
                        bitmap = bitmap,
                        path = FileUtils.getStorageDir(StoragePaths.TEMP_DIR) + "processImage"
                    )

                    DebugLog.logInfo(" bitmap width " + bitmap.width + "   " + bitmap.height)
                    val intent = Intent(activity, PreviewActivity::class.java)
                    intent.putExtra("value", imagePath)
                    intent.putExtra("type", 18)
                    startActivity(intent)
                    bitmap.recycle()
                }
            }
        })

    }

    /**
     * Built lazily, once, on first use, which requires the view to exist and pdfFile to be
     * initialised.
     */
    private val pdfConfigurator by lazy {
        requireView().findViewById<PDFView>(R.id.v_pdf).fromFile(pdfFile)
    }

    private fun showPdf() {
        // On the first load currentPage is 0, so the document opens on its first page.
        pdfConfigurator.defaultPage(currentPage)
            .swipeHorizontal(true)
            .onPageChange(object : OnPageChangeListener {
                override fun onPageChanged(page: Int, pageCount: Int) {
                    // For example, page 0 of a 12-page document is shown as "1/12".
                    requireView().findViewById<TextView>(R.id.tv_page_num).text =
                        "${page + 1}/$pageCount"
                    currentPage = page
                }

            })
            .onLoad(LoadCompleteNoOp)
            .load()
    }

    protected fun setupButtons() {

        //保存图片
        requireView().findViewById<LinearLayout>(R.id.ll_save)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // The save goes through saveBitmap, which makes a unique timestamped name in
                    // the image directory, so earlier saves are never overwritten.
                    pdfViewModel.renderPage(currentPage, resources)?.also { bitmap ->

                        val imagePath = pdfViewModel.saveBitmap(bitmap)
                        // A blank returned path is treated as a failed save, so no scan broadcast
                        // and no toast are sent.
                        if (imagePath.isNotBlank()) {
                            // The media-scanner broadcast for the file URI lets the gallery pick
                            // up the new image.
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            val file = File(imagePath) // 被保存图片的文件
                            val uri = Uri.fromFile(file)

                            DebugLog.logInfo("imagePath $imagePath")
                            intent.data = uri
                            activity?.sendBroadcast(intent)
                            Toast.makeText(
                                context,
                                getString(R.string.save_success),
                                Toast.LENGTH_SHORT
                            ).show()

                            PropertiesUtil.saveProperty(activity, "PDF保存到相册", "", "")
                        }

                        // The bitmap is recycled whether or not the save succeeded.
                        bitmap.recycle()
                    }
                }

            })

        //裁剪
        requireView().findViewById<LinearLayout>(R.id.ll_rotate)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {

                    // The same URI is used as both crop source and destination, so the cropped
                    // result replaces the temp printImage file, and onActivityResult reads that
                    // file back.
                    pdfViewModel.renderPage(currentPage, resources)?.also { bitmap ->

                        val imagePath = pdfViewModel.saveBitmapTo(
                            bitmap = bitmap,
                            path = FileUtils.getStorageDir(StoragePaths.TEMP_DIR) + "printImage"
                        )
                        val uri = Uri.fromFile(File(imagePath))

                        val cropOptions = ImageCropper.CropOptions().apply {
                            this.setCompressionFormat(Bitmap.CompressFormat.PNG)
                            this.setCompressionQuality(100)
                            this.setFreeStyleCropEnabled(false)
                            this.setRootViewBackgroundColor(resources.getColor(R.color.white))
                        }
                        // The crop is locked to a square, with free-style cropping off and
                        // lossless PNG output.
                        val imageCropper = ImageCropper.of(uri, uri).withAspectRatio(1f, 1f)
                        imageCropper.withOptions(cropOptions)
                        // Passing the fragment routes the crop result to this fragment's
                        // onActivityResult.
                        imageCropper.start(activity!!, this@PdfMainFragment)
                    }

                }

            })

        //插入纸条
        requireView().findViewById<LinearLayout>(R.id.ll_insert)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {

                    // Saved under a fixed name in the image directory. NotebookActivity receives
                    // this path together with this class's simple name as from_activity.
                    pdfViewModel.renderPage(currentPage, resources)?.also { bitmap ->
                        val imagePath = pdfViewModel.saveBitmapTo(
                            bitmap,
                            FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage"
                        )

                        val intent = Intent(activity, NotebookActivity::class.java)
                        intent.putExtra("from_activity", PdfMainFragment::class.java.simpleName)
                        intent.putExtra("image_path", imagePath)

                        startActivity(intent)

                        PropertiesUtil.saveProperty(activity, "PDF插入到纸条", "", "")
                    }


                }

            })


    }

    /**
     * Only requestCode 69 with non-null data is handled here; every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 如果是裁剪后的数据
        if (requestCode == 69) {

            DebugLog.logInfo(" data  $data")
            if (data != null) {

                // The cropped file is read back from the same temp path that the crop call wrote
                // to.
                val bitmap =
                    BitmapUtils.decodeFileRgb565(FileUtils.getStorageDir(StoragePaths.TEMP_DIR) + "printImage")
                // Landscape images are turned a quarter turn, so an 800x600 crop becomes 600x800;
                // square and portrait images stay as they are.
                val rotate = if (bitmap.width > bitmap.height) {
                    BitmapUtils.rotate90(bitmap)
                } else {
                    bitmap
                }
                // The result is rewritten as a JPEG under the processImage path, which is the path
                // then handed to PreviewActivity.
                BitmapUtils.saveJpegPath(
                    rotate,
                    FileUtils.getStorageDir(StoragePaths.TEMP_DIR) + "processImage"
                )

                val intent = Intent(activity, PreviewActivity::class.java)
                intent.putExtra("value", FileUtils.getStorageDir(StoragePaths.TEMP_DIR) + "processImage")
                intent.putExtra("type", 18)
                startActivity(intent)

                PropertiesUtil.saveProperty(activity, "PDF裁剪", "", "")
            }
        }
    }

}
