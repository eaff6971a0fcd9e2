/*
 * Hosts the message-list fragment inside R.id.ll_my_message and finishes when the left image is
 * tapped, mirroring the friends screen.
 */
package cn.quavero.XGWangYi.ui.friends

import android.os.Bundle
import android.widget.ImageView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity

class FriendsMessageActivity :BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends_message)
        val frag = FragmentMsgList()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.ll_my_message,frag)
        // The add is scheduled, not immediate, so the fragment attaches after onCreate continues.
        fragmentTransaction.commit()
        // This is called after setContentView so that the back image can be found in the layout.
        setListener()
    }

    override fun reLayout() {
    }

    override fun findViewById() {
    }

    override fun setListener() {
        // Calling finish() ends this activity and returns the user to the previous screen.
        findViewById<ImageView>(R.id.iv_friend_message_left).setOnClickListener { finish() }
    }

    override fun init() {
    }
}
