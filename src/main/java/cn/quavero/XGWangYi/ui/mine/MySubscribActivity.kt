/*
 * Shows the user's subscriptions by placing a MySubscribFragment into the ll_my_subscribe
 * container when the activity is created. The back icon closes the activity.
 */
package cn.quavero.XGWangYi.ui.mine

import android.os.Bundle
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.ui.discovery.MySubscribFragment
import kotlinx.android.synthetic.main.activity_my_subscrib.*

class MySubscribActivity : BaseActivity() {
    override fun init() {

    }

    override fun reLayout() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_subscrib)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Each run of onCreate creates a new fragment instance and adds it.
        val subscribFragment = MySubscribFragment()
        transaction.add(R.id.ll_my_subscribe, subscribFragment)
        transaction.commit()
        setListener()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun findViewById() {
    }

    // Called from onCreate after the layout is set, because the back icon view must already exist.
    override fun setListener() {
        iv_subscribe_back.setOnClickListener {
            finish()
        }
    }
}
