/*
 * Builds the feedback form: a type picked from a bottom dialog, a text body, a contact field and
 * up to three pictures, all sent through a FeedbackViewModel scoped to FeedBackActivity. The
 * fragment keeps its root view and runs initViews and bindListeners only on first load, while
 * observeViewModel re-attaches observers on every view creation. Picture paths live in picList,
 * whose trailing blank entry is the add slot; each change recomputes picCount, and the picCount
 * observer redraws the grid and the count label. A submit result of 1 clears the form, and any
 * result is then nulled so it is not replayed.
 */
package cn.quavero.XGWangYi.ui.setting.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.feedback.adapter.FeedbackPicAdapter
import cn.quavero.XGWangYi.feedback.adapter.FeedbackTypeAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.feedback.FeedbackItem
import cn.quavero.XGWangYi.gallery.callback.PickerCallback
import cn.quavero.XGWangYi.gallery.config.ImagePicker
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.EditTextDialog
import cn.quavero.XGWangYi.utils.GlideImageLoader
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import kotlinx.android.synthetic.main.fragment_send_feedback.*

class SendFeedbackFragment : BaseFragment() {

    // Starts with one blank path, the slot that opens the picker; real paths fill from the front,
    // and a new blank is appended whenever the last entry gets filled.
    private val picList by lazy { mutableListOf("") }
    private val feedbackPicAdapter by lazy {
        FeedbackPicAdapter(picList)
    }

    private val feedbackViewModel by lazy {
        // Scoped to the activity, so submitState, picCount and the other LiveData are shared with
        // other users of that activity's provider.
        ViewModelProvider(activity as FeedBackActivity)[FeedbackViewModel::class.java]
    }

    // Filled in place by the feedTypeParam observer; selectPosition indexes into it and the type
    // dialog builds its adapter from it.
    private val feedbackTypes by lazy { arrayListOf<FeedbackItem>() }

    // -1 means no type is chosen; both the submit click and updateSubmitButton require it to
    // differ from -1.
    private var selectPosition = -1
    private val navController by lazy { (activity as FeedBackActivity).findNavController(R.id.layout_feedback) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // 复用已创建的根视图
        if (rootView == null) {
            // Clears the container before the first inflate; later calls return the kept rootView,
            // so widget contents survive view recreation.
            container?.removeAllViews()
            rootView = inflater.inflate(R.layout.fragment_send_feedback, container, false)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated, so the destination id written by initViews is replaced with 0
        // on each resume.
        feedbackViewModel.submitState.value = 0
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and adapters stay attached to the kept rootView, so they are set once;
        // observers are tied to viewLifecycleOwner, which ends at onDestroyView, so they are added
        // again every time.
        if (firstLoad) {
            firstLoad = false
            initViews()
            bindListeners()
        }
        observeViewModel()
    }

    fun initViews() {
        feedbackViewModel.submitState.value = navController.currentDestination?.id
        // Posted through the view with a 500 ms delay; the types arrive later via feedTypeParam.
        tv_feedback_type.postDelayed({
            feedbackViewModel.fetchFeedbackTypes()
        }, 500)
        rv_feedback.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rv_feedback.adapter = feedbackPicAdapter
    }

    fun observeViewModel() {
        feedbackViewModel.feedTypeParam.observe(viewLifecycleOwner) {
            if (it != null) {
                // Clear and addAll keep the same list object, so the dialog adapter and
                // selectPosition keep referring to this list.
                feedbackTypes.clear()
                feedbackTypes.addAll(it)
            }
        }
        feedbackViewModel.feedbackResultParam.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it == 1) {
                    showMessage("反馈成功")
                    feedbackTypes.forEach {
                        it.isCheck = false
                    }
                    feedbackViewModel.refreshState.value = true
                    // Back to the single blank add slot; picCount -1 then shows 0/3 through the
                    // observer below.
                    picList.clear()
                    picList.add("")
                    feedbackViewModel.picCount.value = -1
                    selectPosition = -1
                    tv_feedback_type.text = ""
                    et_feedback_content.setText("")
                    et_contactWay.setText("")
                } else {
                    showMessage("反馈失败")
                }
                // LiveData hands its last value to each new observer; nulling it stops the toast
                // and reset from repeating when observeViewModel runs again for a new view.
                feedbackViewModel.feedbackResultParam.value = null
            }
        }
        feedbackViewModel.picCount.observe(viewLifecycleOwner) {
            // -1 and 0 both show 0/3; values above 3 leave the label unchanged.
            feedbackPicAdapter.notifyDataSetChanged()
            DebugLog.logError("count $it")
            when (it) {
                -1, 0 -> {
                    tv_pic_count.text = "0/3"
                }
                1 -> {
                    tv_pic_count.text = "1/3"
                }
                2 -> {
                    tv_pic_count.text = "2/3"
                }
                3 -> {
                    tv_pic_count.text = "3/3"
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun bindListeners() {
        // Each change to the content re-evaluates the submit button background.
        EditTextDialog.addLengthLimit(et_feedback_content, tv_content_count, 500) {
            updateSubmitButton()
        }

        sn_feedback_type.setOnClickListener {
            showFeedbackTypeDialog()
        }

        bt_submit.setOnClickListener {
            // Needs non-blank text of at least five characters and a chosen type, the same test as
            // updateSubmitButton; otherwise the click submits nothing.
            if (!et_feedback_content.text.toString()
                    .isBlank() && et_feedback_content.text.toString().length > 4 && selectPosition != -1
            ) {
                // toList passes a copy, so the later reset of picList does not alter it; blank
                // slot entries are included, e.g. [a, ""] after one picture.
                feedbackViewModel.submitFeedback(
                    feedbackTypes[selectPosition].id,
                    et_feedback_content.text.toString(),
                    et_contactWay.text.toString(),
                    picList.toList()
                )
            }
            // Recorded on every click, whether or not feedback was submitted.
            PropertiesUtil.saveProperty(
                context,
                "用户反馈_提交", "", ""
            )
        }

        feedbackPicAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                // remove drops the first entry equal to that path, then the count is taken from
                // the non-blank entries left.
                picList.remove(adapter.getItem(position))
                feedbackViewModel.picCount.value = picList.filter { it.isNotBlank() }.size
                adapter.notifyDataSetChanged()
            } else {
                // Only a tap at or past the number of filled entries, i.e. the blank slot, opens
                // the picker starting there; with two pictures that is position 2.
                if (position >= feedbackViewModel.picCount.value!!) {
                    choosePictures(position)
                }
            }

        }
    }

    // 从 startPosition 开始依次填入所选图片
    private fun choosePictures(startPosition: Int) {
        var position = startPosition
        // maxSize 3 - startPosition caps the pick at the free slots, e.g. start 1 allows 2.
        val config =
            ImagePickerConfig.Builder().imageLoader(GlideImageLoader())
                .iHandlerCallBack(object : PickerCallback {
                    override fun onSuccess(photoList: MutableList<String>) {
                        if (photoList.isNotEmpty()) {
                            photoList.forEach {
                                if (it.isNotBlank()) {
                                    // Worked through: picList [""] from start 0 with paths a and b
                                    // becomes [a, ""] then [a, b, ""], and picCount becomes 2.
                                    picList[position] = it
                                    position += 1
                                    if(picList.last().isNotBlank()){
                                        picList.add("")
                                    }
                                } else {
                                    // A blank path is skipped without advancing position, so the
                                    // next path takes the same slot.
                                    showStringRes(R.string.get_pic_fail)
                                }
                            }
                            feedbackViewModel.picCount.value =
                                picList.filter { list -> list.isNotBlank() }.size
                        }
                    }

                    override fun onStart() {}

                    override fun onError() {}

                    override fun onCancel() {}

                    override fun onFinish() {}
                }) //设置回调
                .provider("cn.quavero.XGWangYi.fileprovider")
                .multiSelect(true)
                .maxSize(3 - startPosition)
                .crop(false)
                .isShowCamera(true) //是否展示拍照
                .filePath("/Gallery/Pictures").build()
        // The config goes onto the instance from getInstance before the picker opens on this
        // activity; results return through onSuccess above.
        val picker = ImagePicker.getInstance()
        picker.setConfig(config)
        picker.open(requireActivity())
    }

    private fun updateSubmitButton() {
        // Turquoise when the same conditions as the submit click hold, gray otherwise.
        if (!et_feedback_content.text.toString()
                .isBlank() && et_feedback_content.text.toString().length > 4 && selectPosition != -1
        ) {
            bt_submit
                .setBackgroundResource(R.drawable.shape_corner_20_turquoise)
        } else {
            bt_submit
                .setBackgroundResource(R.drawable.shape_corner_20_gray_bt)
        }

    }

    // 显示反馈类型选择对话框
    fun showFeedbackTypeDialog() {
        // A fresh view, dialog and adapter are built on every call.
        var entryView =
            layoutInflater.inflate(R.layout.dialog_subscription_type_list, null)
        val dialog = DialogFactory.createBottomDialog(
            activity,
            entryView, true
        )
        val rcv = entryView.findViewById<RecyclerView>(R.id.rcv)
        rcv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = FeedbackTypeAdapter(feedbackTypes)
        rcv.adapter = adapter
        dialog.show()
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position) as FeedbackItem
            tv_feedback_type.text = data.typeName
            for (item in feedbackTypes) {
                item.isCheck = false
                // Only the tapped item is checked, and selectPosition points to it, so the text
                // and the submitted id belong to the same type.
                if (item === data) {
                    item.isCheck = true
                    selectPosition = position
                }
            }
            // Redraws the checks and re-evaluates the button now that selectPosition is set, then
            // closes the dialog.
            adapter.notifyDataSetChanged()
            updateSubmitButton()
            dialog.cancel()
        }
    }

}
