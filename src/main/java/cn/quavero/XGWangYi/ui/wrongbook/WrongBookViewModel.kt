/*
 * Holds one MutableLiveData of DataUpdate, which every holder of this ViewModel can post or
 * observe.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.quavero.XGWangYi.entity.wrongBook.DataUpdate

class WrongBookViewModel : ViewModel() {
    val updateData = MutableLiveData<DataUpdate>()
}
