/*
 * Shows a mileage screen with a collapsing header and a pager of three ranking pages tied to a tab
 * strip. The header holds the user's mileage, rank and daily distance. onCreate sets the content
 * view, lets the window draw under the status bar, builds the toolbar, tabs and pager, and
 * subscribes to the view model's live data. It then attaches app bar listeners that restyle the
 * toolbar, title, icons and status bar as the header scrolls. The view model is created lazily, on
 * first use inside setListener. Clicks on ranking row children open messaging, a friend request,
 * or a user-info load.
 */
package cn.quavero.XGWangYi.ui.mileage

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseCompatActivity
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.DailyUser
import cn.quavero.XGWangYi.entity.friendsMsg.Friend
import cn.quavero.XGWangYi.entity.mileage.UserMileages
import cn.quavero.XGWangYi.listener2.AppBarStateListener
import cn.quavero.XGWangYi.ui.WebActivity
import cn.quavero.XGWangYi.ui.discovery.OtherUserActivity
import cn.quavero.XGWangYi.ui.friends.AddFriendsActivity
import cn.quavero.XGWangYi.ui.friends.ScriptMessageActivity
import cn.quavero.XGWangYi.ui.mileage.ranking.GeneralFragment
import cn.quavero.XGWangYi.ui.mileage.ranking.MonthlyFragment
import cn.quavero.XGWangYi.ui.mileage.ranking.WeeklyMileageFragment
import cn.quavero.XGWangYi.ui.rank.FragmentListAdapter
import cn.quavero.XGWangYi.ui.rank.MileageRankAdapter
import cn.quavero.XGWangYi.utils.ApiUrls
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.view.SmartTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_mileage.*
import kotlin.math.abs

class MileageActivity : BaseCompatActivity() {
    /**
     * Created on first access; attachContext runs once, when the model is created.
     */
    private val mileageViewModel by lazy {
        ViewModelProviders.of(this).get(MileageViewModel::class.java)
                .apply {
                    attachContext(this@MileageActivity)
                }
    }

    /**
     * Lazy, so getString runs only once resources are available. Titles are added as tabs in this
     * order, so title i labels pagerFragments[i].
     */
    private val mTitleList : List<String> by lazy {
        listOf(getString(R.string.week_ranking), getString(R.string.month_ranking),
                getString(R.string.total_ranking))
    }

    /**
     * Built when the activity object is constructed, so each activity instance gets its own three
     * fragments.
     */
    private val pagerFragments : List<BaseFragment> =
        listOf(WeeklyMileageFragment(), MonthlyFragment(),GeneralFragment())

    @SuppressLint("RestrictedApi")
    private fun setupAppBarListener() {
        val argbEvaluator = ArgbEvaluator()
        // Two listeners share the app bar. This one reacts to discrete states, and the next one
        // reacts to every offset.
        appbar_layout.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                applyAppBarState(state)
            }
        })
        appbar_layout.addOnOffsetChangedListener(object :
                AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The fade factor is the offset's magnitude over 200, capped at 1: an offset of
                // -50 gives 0.25, and -300 gives 1.
                var offsetAlpha = abs(verticalOffset.toFloat()) / 200
                offsetAlpha = if (offsetAlpha >= 1) 1f else offsetAlpha
                // The background fades from 0 (fully transparent) to white_FFFFFF as the header
                // collapses. evaluate2 moves the title from white_FFFFFF to black_333333.
                val evaluate = argbEvaluator.evaluate(offsetAlpha, 0,
                        ContextCompat.getColor(this@MileageActivity, R.color.white_FFFFFF)) as Int
                val evaluate2 = argbEvaluator.evaluate(offsetAlpha,
                        ContextCompat.getColor(this@MileageActivity, R.color.white_FFFFFF),
                        ContextCompat.getColor(this@MileageActivity, R.color.black_333333)) as Int
                // From a factor of 0.2 (offset 40) the back icon switches to the left mipmap; the
                // EXPANDED state restores icon_back.
                if(offsetAlpha >= 0.2){
                    iv_mileage_back.setImageResource(R.mipmap.left)
                }
                // The status bar and toolbar get the same blended colour, so they read as one
                // band.
                window.statusBarColor = evaluate
                toolbar_mileage.setBackgroundColor(evaluate)
                tv_mileage_title.setTextColor(evaluate2)
            }
        })

    }

    private fun setupWindowFlags() {
        window.run {
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw beneath the status bar, where
            // the collapsing header sits.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            // statusBarColor and this flag exist only from API 21, so older devices keep the
            // default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.parseColor("#40000000")
            }
        }
    }

    override fun init() {
        // The toolbar acts as the action bar, but its own title is hidden; tv_mileage_title shows
        // the title instead.
        setSupportActionBar(toolbar_mileage)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setTitle("")
        }

        mTitleList.forEach {
            smart_tab_layout.addTab(it)
        }

        viewPager_mileage.run {
            adapter = FragmentListAdapter(supportFragmentManager, pagerFragments)
            // Swiping the pager moves the selection in the tab strip's TabLayout.
            addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(smart_tab_layout.tabLayout))
            // A limit of size - 1 (here 2) keeps all three pages alive, so switching tabs does not
            // rebuild them.
            offscreenPageLimit = pagerFragments.size-1
            currentItem = 0
        }
        smart_tab_layout.setupWithViewpager(viewPager_mileage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references used by the following calls need this layout set first.
        setContentView(R.layout.activity_mileage)
        setupWindowFlags()
        init()
        setListener()
        setupAppBarListener()
        // Paired with unregister in onDestroy.
        ActivityRegistry.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityRegistry.unregister(this)
    }

    override fun setListener() {
        mileageViewModel.run {

            // Pair of distance and rank; for the rank, 10000 shows as "10000", while 10001 or more
            // shows the ten_thousand_more string.
            myRankInfoLive.observe(this@MileageActivity, androidx.lifecycle.Observer {

                if (it != null) {
                    DebugLog.logError("" + it.first)
                    tv_mileage.text = CommonUtils.formatDistance(it.first, this@MileageActivity)
                    tv_rank.text = if (it.second > 10000) {
                        getString(R.string.ten_thousand_more)
                    } else {
                        it.second.toString()
                    }
                }
            })

            dailyMileageLive.observe(this@MileageActivity, androidx.lifecycle.Observer {
                if (it != null) {
                    tv_daily_mileage.text = CommonUtils.formatDistance(it, this@MileageActivity)
                }
            })

            // Each non-null value starts OtherUserActivity, passing a DailyUser built from its
            // fields, as JSON under "value".
            userInfoLive.observe(this@MileageActivity, androidx.lifecycle.Observer {
                if (null != it) {
                    val intent = Intent(this@MileageActivity, OtherUserActivity::class.java).apply {
                        putExtra("value", DailyUser(it.userId, it.ggNumber, it.userPhoto, it.userName,
                                it.userSex, it.userSign, it.attentionCount, it.fansCount,
                                it.bySubscriptionCount, it.attentionId, it.levelName,
                                it.levelId, it.userPhone).toJson())
                    }
                    startActivity(intent)
                }
            })
        }

        iv_mileage_back.setOnClickListener {
            finish()
        }

        iv_mileage_explain.setOnClickListener {
            val intent = Intent(mContext, WebActivity::class.java).apply {
                putExtra("name", getString(R.string.mileage_descript))
                // The help page URL is the API base URL plus a fixed path.
                putExtra("url", ApiUrls.getBaseUrl() + "study/MileageDescript.html")
            }
            startActivity(intent)
        }
    }

    /**
     * EXPANDED shows the explain icon over a transparent bar. COLLAPSED hides that icon and sets
     * dark status icons, which LIGHT_STATUS_BAR gives. IDLE, between the two, changes only the
     * status icon style.
     */
    private  fun applyAppBarState(state : AppBarStateListener.State){
        when(state){
            AppBarStateListener.State.EXPANDED -> {
                tv_mileage_title.visibility = View.VISIBLE
                iv_mileage_back.setImageResource(R.mipmap.icon_back)
                iv_mileage_explain.visibility = View.VISIBLE
                window.run {
                    // Dropping LIGHT_STATUS_BAR gives light status icons over the expanded header,
                    // and a transparent colour makes the bar fully transparent.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    statusBarColor = Color.TRANSPARENT
                }
            }
            AppBarStateListener.State.IDLE ->{
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
            AppBarStateListener.State.COLLAPSED ->{
                tv_mileage_title.visibility = View.VISIBLE
                iv_mileage_back.setImageResource(R.mipmap.left)
                iv_mileage_explain.visibility = View.GONE
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

            }

        }
}

    fun onItemChildClick(adapter: MileageRankAdapter, view: View, position: Int) {
        // The cast expects every item in the adapter to be a UserMileageItem.
        val data = adapter.getItem(position) as UserMileages.UserMileageItem

        // Starts empty and is filled per branch: for a non-friend only friendUserId is set.
        val friendInfo : Friend = Friend()

        if (view.id == R.id.tv_mileage_user_type) {
            friendInfo.friendUserId = data.userId
            if (data.isFriend) {

                // When this check returns false, the click does nothing.
                if (CommonUtils.isServiceAvailable(this@MileageActivity)){
                    MobclickAgent.onEvent(this@MileageActivity, "mileage_listSendPaper");
                    friendInfo.userName = data.userName
                    friendInfo.userId = data.userId
                    friendInfo.userPhoto = data.userPhoto
                    friendInfo.userPhone = data.userPhone
                    val intent = Intent(this, ScriptMessageActivity::class.java)
                    intent.putExtra("friend_info", friendInfo.toJson())
                    startActivity(intent)
                }

            } else {//非好友
                MobclickAgent.onEvent(this@MileageActivity, "mileage_listAddFrieds");

                val intent = Intent(this, AddFriendsActivity::class.java)
                intent.putExtra("friend_info", friendInfo.toJson())
                startActivity(intent)
            }
        } else if(view.id == R.id.civ_mileage_photo){
            MobclickAgent.onEvent(this@MileageActivity, "mileage_listHead");
            mileageViewModel.loadUserInfo(data.userId)
        }
    }

}
