/*
 * Holds two Boolean LiveData for passing events between material screens; refreshLiveData is set
 * on pull-to-refresh.
 */
package cn.quavero.XGWangYi.ui.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 用于在素材--收藏内传递事件
 */
class MaterialViewModel : ViewModel() {
    val dataLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val refreshLiveData: MutableLiveData<Boolean> = MutableLiveData()
}
