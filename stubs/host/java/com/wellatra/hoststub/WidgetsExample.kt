/*
 * The widgets example: the library widgets and dialogs the plug-in offers to other callers, each
 * opened on a plain plug-in screen (WidgetsHostActivity) under Robolectric on data made here,
 * printing what it shows and what it reports. Run one with -Dwidget=NAME, or all (see README).
 */
package com.wellatra.hoststub

import android.arch.lifecycle.GenericLifecycleObserver
import android.graphics.Color
import android.support.design.widget.AppBarLayout
import android.support.design.widget.AppBarWrapperLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog
import com.wellatra.library.groups.uis.R
import com.wellatra.library.groups.uis.dialog.UISDialogLifecycle
import com.wellatra.library.groups.uis.edit.UIEditText
import com.wellatra.library.groups.uis.picker.wheel.UIWheelView
import com.wellatra.library.groups.uis.picker.wheel.date.DateWheelDialog
import com.wellatra.library.groups.uis.pullrefresh.GridViewNoScrollV2
import com.wellatra.library.groups.uis.recyclerview.ExRecyclerView
import com.wellatra.library.groups.uis.recyclerview.HeaderFooterRecyclerView
import com.wellatra.library.groups.uis.recyclerview.behavior.HeaderLayoutBehavior
import com.wellatra.library.groups.uis.recyclerview.behavior.HeaderRecyclerViewBehavior
import com.wellatra.library.groups.uis.recyclerview.layoutmanager.ExGridLayoutManager
import com.wellatra.library.groups.uis.recyclerview.layoutmanager.ExLinearLayoutManager
import com.wellatra.library.groups.uis.recyclerview.layoutmanager.ExStaggeredGridLayoutManager
import com.wellatra.library.groups.uis.recyclerview.refresh.IOnRefreshListener
import com.wellatra.library.groups.uis.skeleton.SkeletonView
import com.wellatra.library.groups.uis.viewpager.BaseCyclePageAdapter
import com.wellatra.library.groups.uis.viewpager.CyclePagerIndicatorView
import com.wellatra.xcrm.common.view.dialog.SingleSelectListDialog
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.common.view.dialog.UIOptionListDialog
import com.wellatra.xcrm.common.view.dialog.model.SelectMenuInfo
import com.wellatra.xcrm.modules.callcenter.activity.viewmodel.CallDialViewModel
import com.wellatra.xcrm.request.subscriber.MutilpleMessageDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/**
 * run() takes the names in -Dwidget and runs each in turn; a blank value or one still reading
 * ${...} means all, in the map's order, and unknown names are printed and skipped. Every widget
 * builds its view or dialog on the one WidgetsHost screen, started lazily on first use. It drives
 * that view with drags, taps and idles and prints what it shows. Most widgets clear the screen's
 * frame afterwards so the next starts on an empty one.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsExample {
    private val act by lazy { WidgetsHost.start() }

    private val widgets: Map<String, () -> Unit> = linkedMapOf(
        "date" to ::date, "pager" to ::pager, "list" to ::list, "header" to ::header,
        "skeleton" to ::skeleton, "edit" to ::edit, "grid" to ::grid, "lifecycle" to ::lifecycle,
        "alert" to ::alert, "options" to ::options, "single" to ::single, "multi" to ::multi,
        "fragment" to ::fragment
    )

    @Test
    fun run() {
        val asked = System.getProperty("widget").orEmpty().takeUnless { it.isBlank() || it.startsWith("\${") } ?: "all"
        val names = if (asked == "all") widgets.keys.toList() else asked.split(',').map { it.trim() }
        for (name in names) {
            val widget = widgets[name]
            if (widget == null) {
                println("unknown widget: $name (one of ${widgets.keys.joinToString(", ")}, all)")
                continue
            }
            println("== $name")
            widget()
        }
    }

    // The date and time wheels.
    private fun date() {
        val picked = mutableListOf<String>()
        fun open(filter: Date?): DateWheelDialog = DateWheelDialog(act, DateWheelDialog.DateWheelEnum.DATETIME).apply {
            if (filter != null) dateFilter = object : DateWheelDialog.DateFilter { override fun getMinDate() = filter }
            dateDialogListener = object : DateWheelDialog.DateDialogListener {
                override fun ok(year: Int, month: Int, day: Int, hour: Int, minute: Int, date: String) {
                    picked += "%d-%02d-%02d %02d:%02d (%s)".format(year, month, day, hour, minute, date)
                }
            }
            show()
        }
        fun DateWheelDialog.wheel(id: Int) = findViewById<UIWheelView>(id)
        fun DateWheelDialog.ok(what: String) {
            findViewById<View>(R.id.okBtn).performClick()
            println("  $what -> OK reports ${picked.removeLastOrNull() ?: "nothing"}")
        }
        // A finger moving up (n > 0: later values) or down by n wheel rows (40 dp at mdpi), past the slop first.
        fun wheel(d: DateWheelDialog, id: Int, n: Int) = drag(d.wheel(id), 50f, 300f, 0f, -n * 40f, slop = 17f)

        val d = open(null)
        d.setDefaultDate("2024-02-10")
        d.ok("start date 2024-02-10")
        wheel(d, R.id.dayWheelView, 40)
        d.ok("day wheel to its end")
        wheel(d, R.id.yearWheelView, -1)
        d.ok("year wheel -1")
        wheel(d, R.id.hourWheelView, 9)
        wheel(d, R.id.minuteWheelView, 45)
        d.ok("hour +9, minute +45")
        d.setDefaultDate("2024-13-45")
        d.ok("start date 2024-13-45 (not a date: wheels stay)")
        d.findViewById<View>(R.id.cancelBtn).performClick()
        println("  cancel -> dialog showing ${d.isShowing}, reports ${picked.lastOrNull() ?: "nothing"}")

        val min = SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-20 10:30")!!
        val f = open(min)
        f.setDefaultDate("2020-01-01")
        f.ok("minimum 2024-05-20 10:30, start date 2020-01-01")
        wheel(f, R.id.monthWheelView, 2)
        f.ok("month wheel +2")
        wheel(f, R.id.monthWheelView, -4)
        f.ok("month wheel -4, below the minimum")
        f.dismiss()
    }

    // The cycling pager and its dots.
    private fun pager() {
        val view = act.put(CyclePagerIndicatorView(act), 400, 200)
        val colors = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN)
        val adapter = Pages(listOf("page A", "page B", "page C", "page D", "page E"), colors)
        view.setAdapter(adapter)
        idle(100)
        val pager = view.viewPager
        fun show(what: String) {
            val dots = DrawRecord.of(view.pageIndicator).circles
            val filled = dots.last().first
            val dot = dots.dropLast(1).map { it.first }.distinct().indexOfFirst { Math.abs(it - filled) < 1 }
            println("  $what -> item ${pager.currentItem}, page ${adapter.getRealPosition(pager.currentItem)} '${adapter.page(adapter.getRealPosition(pager.currentItem))}', dot $dot of ${adapter.dataCount}")
        }
        show("set 5 pages")
        pager.setCurrentItem(pager.currentItem - 1, false)
        show("one back from the first page")
        pager.setCurrentItem(pager.currentItem + 2, false)
        show("two forward past the end")
        idle(2100)
        show("after 2.1 s auto-play")
        idle(2000)
        show("after 2 s more")
        pager.setEnableAutoPlay(false)
        idle(4000)
        show("auto-play off, 4 s later")
        val one = Pages(listOf("only page"), colors)
        view.setAdapter(one)
        println("  one page -> count ${one.count} (no cycling), item ${pager.currentItem}")
        act.frame.removeAllViews()
    }

    private class Pages(pages: List<String>, val colors: IntArray) : BaseCyclePageAdapter<String>() {
        init { dataList.addAll(pages) }
        fun page(i: Int): String = dataList[i]
        override fun instantiateItemWrapped(container: ViewGroup, view: View?, position: Int): View =
            ((view as TextView?) ?: TextView(container.context)).apply { text = dataList[position]; setBackgroundColor(colors[position]) }
    }

    private class Rows(val data: MutableList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 50) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { (holder.itemView as TextView).text = data[position] }
        override fun getItemCount() = data.size
    }

    // Pull to refresh, load more, header and footer rows, the three layout managers.
    private fun list() {
        val data = (0 until 30).map { "row $it" }.toMutableList()
        val box = act.put(HeaderFooterRecyclerView(act), 400, 600)
        box.headerLinLay.addView(TextView(act).apply { text = "box header" })
        val list = box.exRecyclerView
        list.layoutManager = ExLinearLayoutManager(act)
        list.enableHeaderRefresh(true).enableFooterRefresh(true)
        list.setHeaderView(TextView(act).apply { text = "list header"; layoutParams = RecyclerView.LayoutParams(-1, 40) })
        list.setOnRefreshListener(object : IOnRefreshListener {
            override fun onRefresh() { println("  listener: onRefresh"); data.add(0, "new row"); list.adapter?.notifyDataSetChanged(); list.onRefreshComplete() }
            override fun onLoadMore() { println("  listener: onLoadMore"); data.addAll((30 until 40).map { "row $it" }); list.adapter?.notifyDataSetChanged(); list.onLoadMoreComplete() }
        })
        val rows = Rows(data)
        list.adapter = rows
        idle(100)
        fun show(what: String) {
            val lm = list.layoutManager!!
            val shown = (0 until lm.childCount).map { lm.getChildAt(it)!! }.filter { it is TextView && it.top < list.height }.take(5)
                .joinToString(", ") { "${(it as TextView).text}@${it.top}" }
            println("  $what -> ${list.adapter!!.itemCount} rows; top: $shown")
        }
        show("30 rows with a header")
        drag(list, 200f, 60f, 0f, 300f)
        idle(1000)
        show("pulled down 300 px")
        drag(list, 200f, 500f, 0f, -2000f, 20, fling = true)
        idle(3000)
        drag(list, 200f, 500f, 0f, -2000f, 20, fling = true)
        idle(3000)
        show("flung to the bottom twice")
        list.smoothScrollToPositionFromTop(12, 20)
        idle(2000)
        show("smooth scroll to row 12 with offset 20")
        list.scrollToPositionWithOffset(0, 0)
        idle(100)
        data[1] = "row 1 changed"
        rows.notifyItemChanged(1)
        idle(100)
        show("back to the top, data item 1 changed")

        for ((name, lm) in listOf("grid" to ExGridLayoutManager(act, 3), "staggered" to ExStaggeredGridLayoutManager(3, RecyclerView.VERTICAL))) {
            val grid = act.put(ExRecyclerView(act), 300, 400)
            grid.layoutManager = lm
            grid.enableFooterRefresh(true)
            grid.setHeaderView(TextView(act).apply { text = "header"; layoutParams = RecyclerView.LayoutParams(-1, 40) })
            grid.adapter = Rows((0 until 7).map { "cell $it" }.toMutableList())
            idle(100)
            val cells = (0 until grid.childCount).map { grid.getChildAt(it) }
                .joinToString(", ") { "${(it as? TextView)?.text ?: "footer"}@(${it.left},${it.top} w${it.width})" }
            println("  $name of 3 -> $cells")
            act.frame.removeView(grid)
        }
        act.frame.removeAllViews()
    }

    // The collapsing header over a list, with the library behaviours and with AppBarWrapperLayout.
    private fun header() {
        val parent = act.put(CoordinatorLayout(act), 400, 600)
        val head = LinearLayout(act).apply { addView(TextView(act).apply { text = "header" }) }
        parent.addView(head, CoordinatorLayout.LayoutParams(-1, 200).apply { behavior = HeaderLayoutBehavior() })
        val list = RecyclerView(act).apply { layoutManager = ExLinearLayoutManager(act); adapter = Rows((0 until 40).map { "row $it" }.toMutableList()) }
        parent.addView(list, CoordinatorLayout.LayoutParams(-1, -1).apply { behavior = HeaderRecyclerViewBehavior() })
        idle(100)
        fun show(what: String) {
            val first = list.getChildAt(0) as TextView
            println("  $what -> header top ${head.top} bottom ${head.bottom}, list top ${list.top}, first row '${first.text}'@${first.top}")
        }
        show("laid out")
        drag(parent, 200f, 500f, 0f, -120f)
        idle(100)
        show("list dragged up 120 px")
        drag(parent, 200f, 500f, 0f, -200f)
        idle(100)
        show("dragged up 200 px more")
        drag(parent, 200f, 200f, 0f, 400f)
        idle(100)
        show("dragged down 400 px")
        drag(parent, 200f, 500f, 0f, -300f, 10, fling = true)
        idle(2000)
        show("flung up")
        drag(parent, 200f, 250f, 0f, 300f, 10, fling = true)
        idle(3000)
        show("flung down")
        act.frame.removeAllViews()

        val parent2 = act.put(CoordinatorLayout(act), 400, 600)
        val bar = AppBarWrapperLayout(act)
        bar.addView(TextView(act).apply { text = "app bar" }, AppBarLayout.LayoutParams(-1, 150).apply { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL })
        parent2.addView(bar, CoordinatorLayout.LayoutParams(-1, -2).apply { behavior = AppBarLayout.Behavior() })
        val heard = mutableListOf<Int>()
        bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset -> heard += offset })
        val list2 = RecyclerView(act).apply { layoutManager = ExLinearLayoutManager(act); adapter = Rows((0 until 40).map { "row $it" }.toMutableList()) }
        parent2.addView(list2, CoordinatorLayout.LayoutParams(-1, -1).apply { behavior = AppBarLayout.ScrollingViewBehavior() })
        idle(100)
        println("  AppBarWrapperLayout: up pre-scroll range ${bar.upNestedPreScrollRange}, down range ${bar.downNestedScrollRange}")
        drag(parent2, 200f, 400f, 0f, -100f)
        idle(100)
        println("  list dragged up 100 px -> bar top ${bar.top}, list top ${list2.top}, offsets heard ${heard.distinct().takeLast(3)}")
        drag(parent2, 200f, 200f, 0f, 300f)
        idle(100)
        println("  dragged down 300 px -> bar top ${bar.top}, list top ${list2.top}, last offset heard ${heard.last()}")
        act.frame.removeAllViews()
    }

    // The skeleton over the screen, from assets/skeleton/uis_list.json.
    private fun skeleton() {
        fun shown(): SkeletonView? = act.findViewById<ViewGroup>(android.R.id.content).findViewWithTag(SkeletonView::class.qualifiedName)
        for (name in listOf("uis_list", "no_such_file")) {
            SkeletonView.showForActivity(act, name)
            idle()
            val view = shown()!!
            var boxes = DrawRecord.of(view).boxes
            for (i in 0 until 30) { // the file is read and parsed off the main thread
                if (boxes.isNotEmpty()) break
                Thread.sleep(100)
                idle(100)
                boxes = DrawRecord.of(view).boxes
            }
            println("  show '$name' over the ${view.width} px wide screen -> ${boxes.size} shapes: " +
                boxes.joinToString(", ") { (r, c) -> "(%.0f,%.0f %.0fx%.0f #%08X)".format(r.left, r.top, r.width(), r.height(), c) })
            SkeletonView.dismissForActivity(act)
            println("  dismiss -> skeleton on screen: ${shown() != null}")
        }
    }

    // UIEditText's clear button.
    private fun edit() {
        val edit = act.put(UIEditText(act).apply { inputType = InputType.TYPE_CLASS_TEXT }, 400, 80)
        fun show(what: String) = println("  $what -> text '${edit.text}', clear button ${if (edit.compoundDrawables[2] != null) "shown" else "hidden"}")
        show("empty")
        edit.setText("13800138000")
        show("typed a number")
        tap(edit, 100f, 40f)
        show("tapped in the text")
        tap(edit, edit.width - edit.totalPaddingRight + 2f, 40f)
        show("tapped the clear button")
        edit.clearButtonMode = UIEditText.ClearButtonMode.NEVER
        edit.setText("abc")
        show("mode NEVER, typed abc")
        act.frame.removeAllViews()
    }

    // GridViewNoScrollV2's rows.
    private fun grid() {
        val items = (1..7).map { "item $it" }.toMutableList()
        val grid = GridViewNoScrollV2(act).apply { numColumns = 3; horizontalSpacing = 12; verticalSpacing = 8 }
        act.put(grid, 312, 600)
        val adapter = object : BaseAdapter() {
            override fun getCount() = items.size
            override fun getItem(p: Int) = items[p]
            override fun getItemId(p: Int) = p.toLong()
            override fun getView(p: Int, old: View?, parent: ViewGroup?) =
                ((old as TextView?) ?: TextView(act).apply { height = 30; gravity = Gravity.CENTER }).apply { text = items[p] }
        }
        fun show(what: String) {
            idle()
            val rows = (0 until grid.childCount).map { grid.getChildAt(it) as LinearLayout }.filter { it.visibility == View.VISIBLE }
            println("  $what -> ${rows.size} rows")
            for (row in rows) println("    top ${row.top}: " + (0 until row.childCount).map { row.getChildAt(it) as TextView }.filter { it.visibility == View.VISIBLE }
                .joinToString(", ") { "${it.text} text ${it.left + it.paddingLeft}..${it.right - it.paddingRight}" })
        }
        grid.adapter = adapter
        show("7 items in 3 columns, spacing 12 x 8")
        items.subList(4, 7).clear()
        adapter.notifyDataSetChanged()
        show("4 items")
        items.clear()
        adapter.notifyDataSetChanged()
        show("no items")
        act.frame.removeAllViews()
    }

    // UISDialogLifecycle.
    private fun lifecycle() {
        val dialog = UISDialogLifecycle(act)
        dialog.setContentView(TextView(act).apply { text = "dialog body" })
        dialog.lifecycle.addObserver(GenericLifecycleObserver { _, event -> println("  lifecycle: $event") })
        dialog.show()
        idle()
        println("  shown -> state ${dialog.lifecycle.currentState}")
        dialog.dismiss()
        idle()
        println("  dismissed -> state ${dialog.lifecycle.currentState}")
        dialog.show()
        idle()
        println("  shown again -> state ${dialog.lifecycle.currentState}")
        dialog.dismiss()
    }

    private fun dialogTexts(): String {
        val d = ShadowDialog.getLatestDialog()
        return if (d?.isShowing == true) "${d.javaClass.simpleName}: ${texts(d.window!!.decorView).joinToString(" | ")}" else "no dialog showing"
    }

    // UIAlertDialog.
    private fun alert() {
        val dialog = UIAlertDialog(act).title("Call this number?")
            .message("Call <b>138 0013 8000</b> now<br>from your SIM card")
            .leftButton(UIAlertDialog.ButtonStyle(txt = "Cancel"))
            .rightButton(UIAlertDialog.ButtonStyle(txt = "Call", onClick = View.OnClickListener { println("  clicked Call") }))
            .showClose(true).showPrivacy(true)
        dialog.show()
        idle()
        val right = findText(dialog.window!!.decorView, "Call")!!
        val left = findText(dialog.window!!.decorView, "Cancel") as TextView
        println("  shown -> ${dialogTexts()}; window width ${dialog.window!!.attributes.width}")
        println("  Cancel colour #%08X, Call colour #%08X, message bold: ${(findText(dialog.window!!.decorView, "Call 138 0013 8000 now\nfrom your SIM card") as TextView?)?.text?.let { it is android.text.Spanned && it.getSpans(0, it.length, android.text.style.StyleSpan::class.java).isNotEmpty() }}"
            .format(left.currentTextColor, (right as TextView).currentTextColor))
        right.performClick()
        println("  after Call -> showing ${dialog.isShowing} (the caller's click keeps it open)")
        left.performClick()
        println("  after Cancel -> showing ${dialog.isShowing}")
        val one = UIAlertDialog(act).title(null).message("").rightButton(UIAlertDialog.ButtonStyle(txt = "OK"))
        one.show()
        idle()
        println("  no title, empty message, one button -> ${dialogTexts()}")
        one.window!!.decorView.findViewById<View>(com.wellatra.xcrm.common.base.R.id.closeImgView).let { println("  close button visible: ${it.visibility == View.VISIBLE}") }
        findText(one.window!!.decorView, "OK")!!.performClick()
        println("  after OK -> showing ${one.isShowing}")
    }

    // UIOptionListDialog.
    private fun options() {
        val menu = listOf(SelectMenuInfo("SIM call", "sim"), SelectMenuInfo("Two-way call", "twoway"), SelectMenuInfo("Delete", "del").apply { color = "#FFFF4266" })
        for (pick in listOf("Two-way call", "取消")) {
            val dialog = UIOptionListDialog.createDefaultDialog(act, menu).title("Call by").message("pick a way")
            dialog.setOnItemClickListener(object : UIOptionListDialog.OnItemClickListener {
                override fun onItemClick(pos: Int, menuInfo: SelectMenuInfo) = println("  reported: pos $pos '${menuInfo.title}' target ${menuInfo.target}")
            })
            dialog.show()
            idle()
            println("  shown -> ${dialogTexts()}")
            clickText(dialog.window!!.decorView, pick)
            println("  clicked '$pick' -> showing ${dialog.isShowing}")
        }
    }

    // SingleSelectListDialog.
    private fun single() {
        val dialog = SingleSelectListDialog(act)
        val items = listOf("Mobile 138 0013 8000", "Office 010 8888 6666")
        dialog.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 60) }) {}
            override fun getItemCount() = items.size
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = items[position]
                holder.itemView.setOnClickListener { println("  reported: ${items[position]}"); dialog.dismiss() }
            }
        })
        dialog.showHiddenCancelBtn(true)
        dialog.show()
        idle()
        println("  shown -> ${dialogTexts()}")
        clickText(dialog.window!!.decorView, items[1])
        println("  clicked the office number -> showing ${dialog.isShowing}")
        dialog.showHiddenCancelBtn(true)
        dialog.show()
        idle()
        dialog.cancelTxtView.performClick()
        println("  shown again, clicked cancel -> showing ${dialog.isShowing}")
    }

    // MutilpleMessageDialog, on the top plug-in screen.
    private fun multi() {
        println("  top screen: ${ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()?.javaClass?.simpleName}")
        val message = MessageDialog().apply {
            title = "Recording upload failed"
            content = "3 recordings wait for upload."
            actions = listOf("Later", "Retry", "Details").map { t -> MessageDialog.Action().apply { title = t } }
        }
        MutilpleMessageDialog(message).show()
        idle()
        val d = ShadowDialog.getLatestDialog()
        println("  shown -> ${dialogTexts()}; cancelable by touch outside: ${org.robolectric.Shadows.shadowOf(d).isCancelableOnTouchOutside}")
        clickText(d.window!!.decorView, "Retry")
        println("  clicked Retry -> showing ${d.isShowing}")
        MutilpleMessageDialog(MessageDialog().apply { content = "no title, no buttons" }).show()
        idle()
        println("  no title, no actions -> ${dialogTexts()}")
        ShadowDialog.getLatestDialog().dismiss()
    }

    // The MVPVM fragment base, with the dial pad's presenter, view model and UI model.
    private fun fragment() {
        val fragment = DialFragment()
        act.supportFragmentManager.beginTransaction().add(act.frame.id, fragment).commitNow()
        idle(100)
        val root = fragment.view!!
        println("  added -> root ${root.javaClass.simpleName}, binding's UI model ${(fragment.javaClass.superclass.getDeclaredField("dataBinding").apply { isAccessible = true }.get(fragment) as com.wellatra.xcrm.modules.callcenter.databinding.ActivityCallDialBinding).callDialUIModel?.javaClass?.simpleName}")
        val grid = root.findViewById<android.widget.GridView>(com.wellatra.xcrm.modules.callcenter.R.id.gridView)
        println("  presenter filled the keys: ${grid.adapter?.count} keys")
        val vm = android.arch.lifecycle.ViewModelProviders.of(fragment).get(CallDialViewModel::class.java)
        vm.appendNumTxt("1380013")
        vm.appendNumTxt("8000")
        idle()
        println("  view model appended 1380013, 8000 -> number shows '${root.findViewById<TextView>(com.wellatra.xcrm.modules.callcenter.R.id.numTxtView).text}'")
        vm.delNumTxt()
        idle()
        println("  view model deleted one -> number shows '${root.findViewById<TextView>(com.wellatra.xcrm.modules.callcenter.R.id.numTxtView).text}'")
        act.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        println("  removed -> fragment state ${fragment.lifecycle.currentState}")
    }
}
