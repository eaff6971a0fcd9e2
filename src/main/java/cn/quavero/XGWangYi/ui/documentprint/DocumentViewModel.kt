/*
 * Shares state between document fragments: which type to reload, and whether the shown list is
 * empty.
 */
package cn.quavero.XGWangYi.ui.documentprint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DocumentViewModel: ViewModel() {

    val typeLiveData: MutableLiveData<Int> = MutableLiveData()
    val emptyLiveData: MutableLiveData<Boolean> = MutableLiveData()
}
