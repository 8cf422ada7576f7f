/*
 * Bottom-anchored full-width dialog that shows a caller-supplied RecyclerView list, with an
 * optional top view and an optional cancel group. The constructor calls create(), so onCreate
 * inflates the layout, binds the lateinit views and sets up the window before any setter runs.
 * Each setter calls create() again to make sure the views exist before touching them. Tapping the
 * cancel text or the top view dismisses the dialog.
 */
package com.wellatra.xcrm.common.view.dialog

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.wellatra.library.groups.common.util.DensityUtil
import com.wellatra.library.groups.plugin.prepare.PluginDialog
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.uis.R
import com.wellatra.library.groups.uis.recyclerview.ExRecyclerView
import com.wellatra.xcrm.common.base.R as BaseR

/**
 * 底部单选列表对话框
 * @param rvHeight Recyclerview高度, 默认为wrap_content
 * @param windowHeight Dialog的高度，默认为wrap_content
 *
 * 为了避免模式的报错先 忽略kotlin语音校验
 */
@Suppress("warnings")
class SingleSelectListDialog(context: Context, var rvHeight: Int = 0,
                             var windowHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT) :
    PluginDialog(context, R.style.uis_full_screen_dialog) {

    /**
     * These views are set only in initView; reading them before onCreate has run throws
     * UninitializedPropertyAccessException. The public ones let callers restyle the dialog after
     * it is constructed.
     */
    lateinit var recyclerView: ExRecyclerView
    private lateinit var topView: View
    lateinit var bottomLineView: View
    lateinit var cancelTxtView: TextView
    lateinit var rootLayout: ConstraintLayout
    private lateinit var bottomGroup: Group

    init {
        // Runs onCreate right away, so the public views can be used as soon as the constructor
        // returns.
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every findViewById below looks up ids
        // from this layout.
        setContentView(BaseR.layout.dialog_single_select_list)

        initView()
        iniWindow()
    }

    /**
     * Set Adapter
     * @param dialogAdapter
     * @param layoutManager default LinearLayoutManager(context)
     */
    fun <VH : RecyclerView.ViewHolder> setAdapter(
        dialogAdapter: RecyclerView.Adapter<VH>,
        layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
    ) {
        // Guards against the adapter being set before the views are bound; the default
        // LinearLayoutManager is built from the dialog's own context.
        create()
        recyclerView.adapter = dialogAdapter
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Show/Hidden topView, default is hidden
     * @param isShow  true: VISIBLE, false: GONE
     */
    fun showHiddenTopView(isShow: Boolean = false) {
        create()
        topView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Show/Hidden bottomGroup, default is hidden
     * @param isShow  true: VISIBLE, false: GONE
     */
    fun showHiddenCancelBtn(isShow: Boolean = false) {
        create()
        bottomGroup.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun initView() {
        recyclerView = findViewById(BaseR.id.recyclerView)
        rootLayout = findViewById(BaseR.id.rootLayout)
        bottomGroup = findViewById(BaseR.id.bottomGroup)
        topView = findViewById(BaseR.id.topView)
        this.bottomLineView = findViewById(BaseR.id.bottomLineView)
        this.cancelTxtView = findViewById(BaseR.id.cancelTxtView)
        // Cancel only dismisses the dialog; no callback is reported to the caller.
        cancelTxtView.setOnClickListener {
            dismiss()
        }

        // Only a positive rvHeight overrides the layout's height, so the default 0 keeps the
        // height defined in the XML.
        if (rvHeight > 0) {
            recyclerView.layoutParams.height = rvHeight
        }

        //增加有效点击区域
        val rect = Rect()
        // The top view's hit rect is grown by 2 dp on each side and handed to its parent as a
        // TouchDelegate, so taps just outside the view still count. This works only if the parent
        // is a View.
        topView.getHitRect(rect)
        rect.top -= DensityUtil.dp2px(2f)
        rect.bottom += DensityUtil.dp2px(2f)
        rect.left -= DensityUtil.dp2px(2f)
        rect.right += DensityUtil.dp2px(2f)
        (topView.parent as? View)?.touchDelegate = TouchDelegate(rect,topView)
        topView.setOnClickListener {
            this.dismiss()
        }
    }

    private fun iniWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)

            // Falls back to fresh LayoutParams if the window has none, then writes them back so
            // the width and height take effect.
            val attributes = attributes ?: WindowManager.LayoutParams()
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // windowHeight defaults to WRAP_CONTENT, so the dialog sizes to its content unless the
            // caller passes a height.
            attributes.height = windowHeight
            this.attributes = attributes

            // Plugin mode uses the platform input-method slide animation, while normal mode uses
            // the library's bottom in/out style.
            if (PluginUtil.isPluginMode()) {
                setWindowAnimations(android.R.style.Animation_InputMethod)
            } else {
                setWindowAnimations(R.style.uis_bottom_in_out_anim)
            }
        }
    }
}
