/*
 * Hosts the friends-list fragment inside the container R.id.ll_my_friends and closes itself when
 * the left image is tapped.
 */
package cn.quavero.XGWangYi.ui.friends

import android.os.Bundle
import android.widget.ImageView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity

class FriendsActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_friends)
        val frag = FragmentFriendsList()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.ll_my_friends,frag)
        // commit schedules the add rather than running it at once, so the fragment's view does not
        // exist yet when this returns.
        fragmentTransaction.commit()
        // This must follow setContentView, because setListener looks up a view in the inflated
        // layout.
        setListener()
    }

    override fun reLayout() {
        TODO("Not yet implemented")
    }

    override fun findViewById() {
        TODO("Not yet implemented")
    }

    override fun setListener() {
        // This calls Activity's generic id lookup, not the no-argument findViewById override
        // above.
        findViewById<ImageView>(R.id.iv_friend_left).setOnClickListener { finish() }
    }

    override fun init() {
        TODO("Not yet implemented")
    }

}
