/*
 * ViewModel holding two observable strings, a help name and a contact way, kept across
 * configuration changes.
 */
package cn.quavero.XGWangYi.entity.coin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CoinViewModel : ViewModel() {

    val helpName = MutableLiveData<String>()
    val contactWay = MutableLiveData<String>()
}
