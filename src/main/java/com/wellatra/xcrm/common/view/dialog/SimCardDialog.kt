/*
 * Builds its whole layout in code: a grey title row, one row per SubscriptionInfo and a cancel
 * row, pinned to the bottom of the screen at full width. Tapping a card row dismisses the dialog
 * and then passes the card's 0-based position in simCardList to onSimCardSelected, while the label
 * counts from 1. Row heights and divider thicknesses are given in dp and turned into pixels by dp.
 */
package com.wellatra.xcrm.common.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.telephony.SubscriptionInfo
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatra.library.groups.plugin.prepare.PluginDialog
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.uis.R

/**
 * 底部选择 SIM 卡弹框：每张卡一行，点击后关闭弹框并回调该卡在 simCardList 中的下标；
 * 点取消或点外部只关闭弹框，不回调。
 */
class SimCardDialog(
    context: Context,
    private val simCardList: MutableList<SubscriptionInfo>,
    private val onSimCardSelected: (Int) -> Unit
) : PluginDialog(context, R.style.uis_full_screen_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // simCardList is read only while building this view, so changes to the list after creation
        // do not show.
        setContentView(createContentView())
        iniWindow()
    }

    private fun createContentView(): View {
        val rootLayout = LinearLayout(context)
        rootLayout.orientation = LinearLayout.VERTICAL
        rootLayout.setBackgroundColor(Color.WHITE)

        rootLayout.addView(createRow("选择SIM卡拨打", 14f, TITLE_COLOR), rowParams())
        // Each card row follows a 1dp divider, which separates it from the row above; an empty
        // list leaves only the title and cancel rows.
        simCardList.forEachIndexed { index, info ->
            rootLayout.addView(createDivider(), dividerParams(1))
            val row = createRow(simCardText(index, info), 16f, TEXT_COLOR)
            row.setOnClickListener {
                // Dismisses first, then reports the position in simCardList, not the label number.
                dismiss()
                onSimCardSelected(index)
            }
            rootLayout.addView(row, rowParams())
        }
        // A thicker 8dp band sets cancel apart from the card rows.
        rootLayout.addView(createDivider(), dividerParams(8))
        val cancelRow = createRow("取消", 16f, TEXT_COLOR)
        cancelRow.setOnClickListener { dismiss() }
        rootLayout.addView(cancelRow, rowParams())
        return rootLayout
    }

    /**
     * 例如 “卡1  中国移动  13800000000”；取不到的名称或号码不显示
     */
    private fun simCardText(index: Int, info: SubscriptionInfo): String {
        // Uses the display name if it is non-empty, otherwise the carrier name; e.g. index 0 with
        // name A and no readable number gives 卡1  A.
        val name = info.displayName?.toString().takeUnless { it.isNullOrEmpty() }
            ?: info.carrierName?.toString()
        // Any Throwable while reading the number is treated as no number, so the label just leaves
        // it out.
        val number = try {
            info.number
        } catch (th: Throwable) {
            null
        }
        val builder = StringBuilder("卡").append(index + 1)
        if (!name.isNullOrEmpty()) builder.append("  ").append(name)
        if (!number.isNullOrEmpty()) builder.append("  ").append(number)
        return builder.toString()
    }

    private fun createRow(text: String, textSizeSp: Float, textColor: Int): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
        textView.setTextColor(textColor)
        return textView
    }

    private fun createDivider(): View {
        val view = View(context)
        view.setBackgroundColor(DIVIDER_COLOR)
        return view
    }

    private fun rowParams() = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(52f))

    private fun dividerParams(heightDp: Int) =
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(heightDp.toFloat()))

    private fun iniWindow() = window?.apply {
        setGravity(Gravity.BOTTOM)
        // A null attributes object is replaced by fresh LayoutParams, so width and height can
        // always be set.
        val lp = attributes ?: WindowManager.LayoutParams()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes = lp
        // Plugin mode uses a platform animation instead of the library's bottom in-out style.
        if (PluginUtil.isPluginMode()) {
            setWindowAnimations(android.R.style.Animation_InputMethod)
        } else {
            setWindowAnimations(R.style.uis_bottom_in_out_anim)
        }
    }

    /**
     * Multiplies by screen density and truncates; e.g. at density 2.75, 52dp gives 143 px and 1dp
     * gives 2.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    companion object {
        private val TITLE_COLOR = Color.parseColor("#999999")
        private val TEXT_COLOR = Color.parseColor("#333333")
        private val DIVIDER_COLOR = Color.parseColor("#F5F5F5")
    }
}
