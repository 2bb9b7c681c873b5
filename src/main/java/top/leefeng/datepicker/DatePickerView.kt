/*
 * When a column stops scrolling, pick reads the row nearest its middle into chosen, and refresh
 * clamps year, then month, then day, rebuilds each column's value list from the range and the
 * month's length, and scrolls every column to its chosen value. setDate replaces range and choice
 * and runs the same refresh.
 */
package top.leefeng.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * Three PickerViews side by side for year, month and day, kept inside the range given to setDate.
 * The row in the middle of each picker is the chosen value.
 */
class DatePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 40 dp per row in pixels; each picker is five rows tall.
     */
    private val cellHeight = (40 * resources.displayMetrics.density).toInt()
    private val adapters = listOf(ValueAdapter("年"), ValueAdapter("月"), ValueAdapter("日"))
    private val pickers = adapters.map { PickerView(context) }
    /**
     * start and end hold year, month and day, with months counted from 1.
     */
    private var start = listOf(1970, 1, 1)
    private var end = listOf(2100, 12, 31)
    /**
     * Starts at today's date, with Calendar's zero-based month shifted to 1 to 12.
     */
    private val chosen = Calendar.getInstance().let { mutableListOf(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)) }

    val dateString: String
        get() = String.format(Locale.US, "%04d-%02d-%02d", chosen[0], chosen[1], chosen[2])

    /**
     * Midnight of the chosen date in the default time zone, as epoch milliseconds.
     */
    val dateLong: Long?
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateString)?.time

    init {
        orientation = HORIZONTAL
        pickers.forEachIndexed { index, picker ->
            picker.adapter = adapters[index]
            // Two rows of padding above and below, with clipToPadding off, let the first and last
            // values scroll into the middle row.
            picker.setPadding(0, cellHeight * 2, 0, cellHeight * 2)
            picker.clipToPadding = false
            picker.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The choice is read only once scrolling has settled, not on every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) pick(index)
                }
            })
            addView(picker, LayoutParams(0, cellHeight * 5, 1f))
        }
        refresh()
    }

    /**
     * All three dates are "yyyy-MM-dd"; current is moved inside start..end.
     */
    fun setDate(start: String, end: String, current: String) {
        this.start = parse(start)
        this.end = parse(end)
        // Copied without checks; refresh then pulls it inside the range.
        parse(current).forEachIndexed { i, v -> chosen[i] = v }
        refresh()
    }

    /**
     * "2000-02-30" gives [2000, 2, 30], which refresh later clamps to day 29; a part that is not a
     * number throws NumberFormatException.
     */
    private fun parse(date: String) = date.split("-").map { it.trim().toInt() }

    private fun pick(index: Int) {
        val picker = pickers[index]
        val center = picker.height / 2
        // The child whose middle is closest to the picker's middle wins; with no children laid out
        // the method returns and nothing changes.
        val child = picker.children.minByOrNull { abs((it.top + it.bottom) / 2 - center) } ?: return
        val position = picker.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return
        chosen[index] = adapters[index].values[position]
        refresh()
    }

    private fun refresh() {
        val first = (start[0]..end[0]).toList()
        // The year is clamped first because the month bounds depend on whether it equals the start
        // or the end year.
        chosen[0] = chosen[0].coerceIn(first.first(), first.last())
        val atStart = chosen[0] == start[0]
        val atEnd = chosen[0] == end[0]
        // With range 2020-03-15 to 2022-08-01 and chosen 2020-01-20, months run 3 to 12 so the
        // month becomes 3, and days run 15 to 31 so the day stays 20.
        val second = ((if (atStart) start[1] else 1)..(if (atEnd) end[1] else 12)).toList()
        chosen[1] = chosen[1].coerceIn(second.first(), second.last())
        // clear() drops the time fields so the day count depends only on year and month; February
        // of a leap year gives 29.
        val month = Calendar.getInstance().apply { clear(); set(chosen[0], chosen[1] - 1, 1) }
        val third = ((if (atStart && chosen[1] == start[1]) start[2] else 1)..
                (if (atEnd && chosen[1] == end[1]) end[2] else month.getActualMaximum(Calendar.DAY_OF_MONTH))).toList()
        chosen[2] = chosen[2].coerceIn(third.first(), third.last())
        // Each column gets its new list and is redrawn, then scrolled so the chosen value sits at
        // the top of the padded area, which is the middle row on screen.
        listOf(first, second, third).forEachIndexed { i, values ->
            adapters[i].values = values
            adapters[i].notifyDataSetChanged()
            (pickers[i].layoutManager as LinearLayoutManager).scrollToPositionWithOffset(values.indexOf(chosen[i]), 0)
        }
    }

    /**
     * Shows each value with its unit suffix in a centred row one cell high; refresh sets the
     * values.
     */
    private inner class ValueAdapter(val suffix: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var values: List<Int> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            text.gravity = Gravity.CENTER
            text.textSize = 16f
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = "${values[position]}$suffix"
        }

        override fun getItemCount() = values.size
    }
}
