/*
 * Shows a two-tab screen that pages between income detail and expenditure detail fragments under a
 * sliding tab bar, and fills help and contact texts from a view model. onCreate registers the
 * observers and the back button in setListener first, then builds the tabs in init, then sets the
 * title in reLayout. Because of this order, the observers are in place before the fragments are
 * created.
 */
package cn.quavero.XGWangYi.ui.coin

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.coin.CoinViewModel
import cn.quavero.XGWangYi.view.CustomViewPager
import com.flyco.tablayout.SlidingTabLayout

class CoinDetailActivity : BaseActivity() {

    /**
     * Created on first access, which happens in setListener. It is scoped to this activity, so it
     * is kept across configuration changes instead of being rebuilt.
     */
    private val coinViewModel by lazy {
        ViewModelProviders.of(this).get(CoinViewModel::class.java)
    }

    /**
     * Position matters: index 0 is income and index 1 is expenditure, matching the title array
     * passed to setViewPager.
     */
    private var fragments: ArrayList<Fragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin_detial)
        setListener()
        init()
        reLayout()
    }

    override fun findViewById() {
    }

    override fun reLayout() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.coin_detail)
        findViewById<View>(R.id.title_line).visibility = View.GONE
    }

    override fun init() {
        fragments = ArrayList()
        fragments?.add(IncomeDetailFragment())
        fragments?.add(ExpenditureDetailFragment())

        // Titles and fragments are paired by position, so adding or reordering a tab means
        // changing both lists together.
        findViewById<SlidingTabLayout>(R.id.stl_main).setViewPager(findViewById<CustomViewPager>(R.id.vp_coin),
                arrayOf(resources.getString(R.string.coin_income), resources.getString(R.string.coin_pay)),
                this, fragments)
    }

    override fun setListener() {
        // Observers are bound to this activity's lifecycle, so text updates land only while it is
        // active. A null value clears the text.
        coinViewModel.helpName.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                findViewById<TextView>(R.id.tv_help).text = t
            }

        })
        coinViewModel.contactWay.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                findViewById<TextView>(R.id.tv_contact_way).text = t
            }

        })
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }
}
