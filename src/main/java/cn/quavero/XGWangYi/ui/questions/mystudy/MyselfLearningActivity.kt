/*
 * Hosts the self-study screen with two tabs, courses in progress and courses learned, plus a
 * detail page. Each fragment is created lazily once and reused, so a tab click compares the
 * current fragment with that instance and does nothing if it is already shown. A shared view model
 * drives navigation: a non-null learnId swaps in the detail fragment, and uiStatus toggles between
 * the tab header and a title showing currentTime. The help button opens a web page with the
 * operating guide.
 */
package cn.quavero.XGWangYi.ui.questions.mystudy

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.ui.WebActivity
import cn.quavero.XGWangYi.utils.ApiUrls
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_myself_study.*

class MyselfLearningActivity : BaseActivity() {


    // Keeping a single instance per fragment lets the identity checks in setListener and reLayout
    // recognise which page is on screen.
    private val mLearningListFragment by lazy {
        LearningListFragment()
    }

    private val mLearnedListFragment by lazy {
        LearnedListFragment()
    }

    private val mLearnedDetailFragment by lazy {
        MyLearnDetailFragment()
    }

    private val learningViewModel by lazy {
        ViewModelProviders.of(this).get(MyStudyViewModel::class.java)
    }

    // init shows the in-progress tab first, then the click handlers and view model observers are
    // attached.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myself_study)
        init()
        setListener()
        reLayout()
    }

    override fun findViewById() {
    }

    override fun init() {
        switchFragmentWithNotToStack(mLearningListFragment)
        tv_right.text = getString(R.string.help)
        tv_title.text = getString(R.string.myself_study)
        tv_right.visibility = View.VISIBLE
        tv_my_learned.setTextColor(ContextCompat.getColor(this, R.color.black_common))
        tv_my_learns.setTextColor(ContextCompat.getColor(this, R.color.main_color_blue))



    }

    override fun reLayout() {
        // The fragment showing when an id arrives is stored as baseView before the detail fragment
        // replaces it, and a repeat id while the detail page is already up is ignored.
        learningViewModel.learnId.observe(this, Observer {
            it?.let {
                val currFragment = currentFragment
                currFragment?.let {
                    if (it != mLearnedDetailFragment) {
                        learningViewModel.baseView = currFragment
                        replaceFragment(mLearnedDetailFragment, "", true)
                    }
                }
            }
        })
        // When true, the tab bar, help button and default title come back; when false they are
        // hidden and the title shows the view model's currentTime.
        learningViewModel.uiStatus.observe(this, Observer {
            it?.let {
                if (it) {
                    tv_right.visibility = View.VISIBLE
                    linearLayout.visibility = View.VISIBLE
                    tv_title.text = getString(R.string.myself_study)
                } else {
                    tv_right.visibility = View.GONE
                    linearLayout.visibility = View.GONE
                    tv_title.text = learningViewModel.currentTime
                }
            }


        })
    }

    override fun setListener() {
        // Each tab handler recolours both labels so the selected one is blue, switches fragments
        // and logs an analytics event; if currentFragment is null the click is ignored.
        tv_my_learns.setOnClickListener {
            val currFragment = currentFragment
            currFragment?.let {
                if (it != mLearningListFragment) {
                    tv_my_learned.setTextColor(ContextCompat.getColor(this, R.color.black_common))
                    tv_my_learns.setTextColor(ContextCompat.getColor(this, R.color.main_color_blue))
                    switchFragmentWithNotToStack(mLearningListFragment)
                    MobclickAgent.onEvent(mContext, "selfTestBank_myStudyTab")
                }
            }
        }

        tv_my_learned.setOnClickListener {
            val currFragment = currentFragment
            currFragment?.let {
                if (it != mLearnedListFragment) {
                    tv_my_learned.setTextColor(ContextCompat.getColor(this, R.color.main_color_blue))
                    tv_my_learns.setTextColor(ContextCompat.getColor(this, R.color.black_common))
                    switchFragmentWithNotToStack(mLearnedListFragment)
                    MobclickAgent.onEvent(mContext, "selfTestBank_learned Tab")
                }

            }
        }
        iv_left.setOnClickListener { onBackPressed() }
        tv_right.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            // The help page address is built by appending a fixed path to the base URL.
            intent.putExtra("url", ApiUrls.getBaseUrl() + "Study/LearnHelp.html")
            intent.putExtra("name", "自助学习操作指南")
            startActivity(intent)
        }
    }


}
