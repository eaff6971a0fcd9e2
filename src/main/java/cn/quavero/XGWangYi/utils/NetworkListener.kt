/*
 * Tracks connectivity for a lifecycle owner and exposes it as two LiveData values: whether a
 * matching network is available and whether Wi-Fi is connected. The owner's ON_CREATE builds a
 * request for internet-capable Wi-Fi or cellular networks and registers a callback, and ON_DESTROY
 * unregisters it. onDestroy relies on onCreate having run, since the manager and callback are
 * lateinit.
 */
package cn.quavero.XGWangYi.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

class NetworkListener(val context: Context) : LifecycleObserver {


    private lateinit var connectivityManager: ConnectivityManager

    private lateinit var networkRequest: NetworkRequest

    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    val networkAvailable = MutableLiveData<Boolean>()  // 网络正常
    val networkConnected = MutableLiveData<Boolean>()  // wifi打开


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()


        networkCallback = object :ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // postValue is used because network callbacks arrive off the main thread; Wi-Fi
                // state is queried again on each change rather than read from the network passed
                // in.
                networkAvailable.postValue(true)
                networkConnected.postValue(NetworkUtil.isWifiConnected(context))
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // Losing any one matching network sets availability to false, even if another
                // matching network is still up.
                networkAvailable.postValue(false)
                networkConnected.postValue(NetworkUtil.isWifiConnected(context))
            }
        }

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }



    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

}
