/*
 * A bottom-anchored, full-width dialog that lists SelectMenuInfo options, with an optional title,
 * subtitle and cancel row. The constructor calls create(), so onCreate inflates the layout and
 * binds every view before any builder method runs. Callers usually start from createDefaultDialog,
 * which installs a UIOptionListAdapter, and then chain title, message, hideCancelView and
 * setOnItemClickListener. Which header texts, dividers and cancel row are visible is decided only
 * inside show(), from the text and flag set at that moment. Picking an item closes the dialog and
 * then tells the listener.
 */
package com.wellatra.xcrm.common.view.dialog

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.wellatra.library.groups.common.util.DensityUtil
import com.wellatra.library.groups.plugin.prepare.PluginDialog
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.uis.R
import com.wellatra.library.groups.uis.adapter.CustomRecyclerBaseAdapter
import com.wellatra.xcrm.common.view.dialog.adapter.UIOptionListAdapter
import com.wellatra.xcrm.common.view.dialog.model.SelectMenuInfo

/**
 * 选择菜单弹框
 *
 */
class UIOptionListDialog(context: Context) : PluginDialog(context, R.style.uis_full_screen_dialog) {
    /**
     * Public so that createDefaultDialog can attach the layout manager and adapter;
     * setRecyclerViewHeight and setOnItemClickListener both read the adapter from it.
     */
    lateinit var recyclerView: RecyclerView
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var titleTxtView: TextView//标题
    private lateinit var subTitleTxtView: TextView //副标题
    private lateinit var cancelTxtView: TextView

    private lateinit var lineView: View //menu列表上方的横线
    private lateinit var bottomLineView: View//取消按钮上方的横线
    private lateinit var bottomSpaceView: View//隐藏取消按钮时显示的间隔
    private lateinit var bottomSpacelineView: View

    /**
     * Read only by showHiddenTitle during show(), so hideCancelView has to be called before show
     * to take effect.
     */
    private var hideCancel: Boolean = false

    init {
        // Running create() here triggers onCreate at construction, so the lateinit views are
        // assigned before title(), message() or recyclerView are used; otherwise those calls would
        // hit uninitialized properties.
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.wellatra.xcrm.common.base.R.layout.uis_dialog_option_list)
        initView()
        iniWindow()
    }

    private fun initView() {
        recyclerView = findViewById(com.wellatra.xcrm.common.base.R.id.recyclerView)
        rootLayout = findViewById(com.wellatra.xcrm.common.base.R.id.rootLayout)
        titleTxtView = findViewById(com.wellatra.xcrm.common.base.R.id.titleTxtView)
        subTitleTxtView = findViewById(com.wellatra.xcrm.common.base.R.id.subTitleTxtView)
        cancelTxtView = findViewById(com.wellatra.xcrm.common.base.R.id.cancelTxtView)

        lineView = findViewById(com.wellatra.xcrm.common.base.R.id.lineView)
        bottomLineView = findViewById(com.wellatra.xcrm.common.base.R.id.bottomLineView)

        bottomSpaceView = findViewById(com.wellatra.xcrm.common.base.R.id.bottomSpaceView)
        bottomSpacelineView = findViewById(com.wellatra.xcrm.common.base.R.id.bottomSpacelineView)

        // Starting empty means the header rows are hidden by showHiddenTitle unless title() or
        // message() supplies text.
        titleTxtView.text = null
        subTitleTxtView.text = null

        cancelTxtView.setOnClickListener { dismiss() }
    }

    fun setRecyclerViewHeight() {
        //视图超过8条需要限制高度
        val adapter = recyclerView.adapter
        // With 10 items the list is capped at half the screen height and scrolls; with 7 it keeps
        // its layout height. A missing adapter leaves the height unchanged, so this must run after
        // the adapter is set.
        if (adapter != null && adapter.itemCount >= 8)
            (recyclerView.layoutParams).height = DensityUtil.getScreenHeight() / 2
    }

    private fun iniWindow() = window?.apply {
        setGravity(Gravity.BOTTOM)
        // Full width and wrapped height, combined with bottom gravity, make the dialog sit as a
        // sheet along the bottom edge.
        val lp = attributes ?: WindowManager.LayoutParams()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes = lp

        // In plugin mode the platform input-method animation is used instead of the library's
        // bottom in/out style.
        if (PluginUtil.isPluginMode()) {
            setWindowAnimations(android.R.style.Animation_InputMethod)
        } else {
            setWindowAnimations(R.style.uis_bottom_in_out_anim)
        }
    }

    fun title(title: String?): UIOptionListDialog {
        titleTxtView.text = title
        return this
    }

    fun message(msg: String?): UIOptionListDialog {
        subTitleTxtView.text = msg
        return this
    }

    fun hideCancelView(): UIOptionListDialog {
        hideCancel = true
        return this
    }

    fun setOnItemClickListener(listener: OnItemClickListener?): UIOptionListDialog {

        val adapter = recyclerView.adapter
        // The listener is attached only when the adapter is a CustomRecyclerBaseAdapter, and it
        // must already be set; otherwise this call changes nothing.
        if (adapter is CustomRecyclerBaseAdapter<*, *>) {
            adapter.setOnItemClickListener { holder, i, l ->
                dismiss()
                // The item at the clicked position is cast to SelectMenuInfo; dismissal happens
                // first, so the dialog closes even when listener is null.
                listener?.onItemClick(i, adapter.getItem(i) as SelectMenuInfo)
            }
        }
        return this
    }

    private fun showHiddenTitle() {
        /*
        * 标题显示,根据情况来判断要不要隐藏
        * 取消 横向线
        * */
        if (titleTxtView.text.isNullOrEmpty()) {
            titleTxtView.visibility = View.GONE
        } else {
            titleTxtView.visibility = View.VISIBLE
        }

        if (subTitleTxtView.text.isNullOrEmpty()) {
            subTitleTxtView.visibility = View.GONE
        } else {
            subTitleTxtView.visibility = View.VISIBLE
        }


        // The divider above the list is hidden only when both texts are empty, and nothing here
        // makes it visible again.
        if (titleTxtView.text.isNullOrEmpty() && subTitleTxtView.text.isNullOrEmpty()) {
            lineView.visibility = View.GONE
        }
        // Hiding cancel swaps the cancel row and its divider for the bottom spacer and its line,
        // and vice versa.
        if (hideCancel) {
            bottomLineView.visibility = View.GONE
            cancelTxtView.visibility = View.GONE
            bottomSpaceView.visibility = View.VISIBLE
            bottomSpacelineView.visibility = View.VISIBLE
        } else {
            bottomLineView.visibility = View.VISIBLE
            cancelTxtView.visibility = View.VISIBLE
            bottomSpaceView.visibility = View.GONE
            bottomSpacelineView.visibility = View.GONE
        }

    }

    override fun show() {
        // Any throwable from showing the window is discarded, and the visibility pass below still
        // runs either way.
        try {
            super.show()
        } catch (e: Throwable) {
        }
        showHiddenTitle()
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Throwable) {
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun createDefaultDialog(context: Context, menuList: List<SelectMenuInfo>, txtGravity: Int = Gravity.CENTER): UIOptionListDialog {
            val optionListDialog = UIOptionListDialog(context)

            val recyclerView = optionListDialog.recyclerView
            recyclerView.layoutManager = LinearLayoutManager(context)
            val adapter = UIOptionListAdapter(context, txtGravity)
            // The menu entries are added before the adapter is attached, so setRecyclerViewHeight
            // sees the final item count.
            adapter.dataList.addAll(menuList)
            recyclerView.adapter = adapter
            optionListDialog.setRecyclerViewHeight()
            return optionListDialog
        }

    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, menuInfo: SelectMenuInfo)
    }
}
