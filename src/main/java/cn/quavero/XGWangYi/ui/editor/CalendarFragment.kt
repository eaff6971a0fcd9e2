/*
 * Shows a four-column grid of eight calendar templates, each pairing a layout resource with a
 * preview icon, and passes the tapped template's layout to a listener. The view is inflated in
 * onCreateView, then onViewCreated sets up the grid and the click handler. The host must supply
 * the listener through setCallBack before any item is tapped.
 */
package cn.quavero.XGWangYi.ui.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.CalendarAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.CalendarResource
import cn.quavero.XGWangYi.listener.SelectionListener

class CalendarFragment : BaseFragment() {

    /**
     * Built on first access. List order is grid order, so position 0 is calendar_layout_1 and a
     * click position indexes straight back into this list.
     */
    private val calendarList: ArrayList<CalendarResource> by lazy {
        arrayListOf<CalendarResource>().apply {
            add(CalendarResource(R.layout.calendar_layout_1, R.mipmap.ico_calendar_1))
            add(CalendarResource(R.layout.calendar_layout_2, R.mipmap.ico_calendar_2))
            add(CalendarResource(R.layout.calendar_layout_3, R.mipmap.ico_calendar_3))
            add(CalendarResource(R.layout.calendar_layout_4, R.mipmap.ico_calendar_4))
            add(CalendarResource(R.layout.calendar_layout_5, R.mipmap.ico_calendar_5))
            add(CalendarResource(R.layout.calendar_layout_6, R.mipmap.ico_calendar_6))
            add(CalendarResource(R.layout.calendar_layout_7, R.mipmap.ico_calendar_7))
            add(CalendarResource(R.layout.calendar_layout_8, R.mipmap.ico_calendar_8))
        }
    }

    /**
     * The adapter is created lazily around the same list instance, so it holds exactly these eight
     * entries.
     */
    private val calendarAdapter: CalendarAdapter by lazy {
        CalendarAdapter(calendarList)
    }

    /**
     * This is lateinit, so a tap before setCallBack has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mICalendarSelectCallBack: SelectionListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the fragment machinery.
        rootView = inflater.inflate(R.layout.fragment_calendar_plugin, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here rather than in onCreateView because requireView() throws until
        // onCreateView has returned the view.
        setupRecyclerView()
        setItemClickListener()
    }

    fun setCallBack(iCalendarSelectCallBack: SelectionListener) {
        this.mICalendarSelectCallBack = iCalendarSelectCallBack
    }

    fun setupRecyclerView() {
        // With four columns, the eight entries fill two rows.
        val gridLayoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_calendar).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_calendar).adapter = calendarAdapter
    }

    fun setItemClickListener() {
        calendarAdapter.setOnItemClickListener { adapter, _, i ->
            val calendarResource = adapter.getItem(i) as CalendarResource
            // Tapping the third cell gives i = 2, which passes R.layout.calendar_layout_3 and 2 to
            // the listener.
            mICalendarSelectCallBack.onSelectionChanged(calendarResource.calendarLayout, i)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
