/*
 * Holds the selected font and the font panel's visibility and background color as LiveData, shared
 * with FontFragment through the activity scope.
 */
package cn.quavero.XGWangYi.ui.banner.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo

class FontViewModel:ViewModel() {
    var selectedFont = MutableLiveData<NewFontInfo>()
        private set
    var visibility = MutableLiveData<Int>()
        private set
    var backgroundColor = MutableLiveData<Int>()
        private set
}
