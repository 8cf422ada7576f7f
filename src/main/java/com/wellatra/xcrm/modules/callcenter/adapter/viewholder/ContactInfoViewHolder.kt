/*
 * Builds one small rounded label per tag inside the row's tagLayout whenever tagInfo is assigned;
 * the setter clears old labels first, so reassigning on reuse never stacks tags.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatra.library.groups.common.util.DensityUtil
import com.wellatra.library.groups.html.Html
import com.wellatra.xcrm.model.PhoneTagInfo
import com.wellatra.xcrm.module_mvpvm.frame.base.adapter.BaseDataBindingViewHolder
import com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemContactInfoBinding

class ContactInfoViewHolder(itemView: View) :
    BaseDataBindingViewHolder<AdapterItemContactInfoBinding>(itemView) {

    /**
     * Null or empty hides the tag row but keeps its space, since INVISIBLE views still take part
     * in layout, unlike GONE.
     */
    var tagInfo: MutableList<PhoneTagInfo>? = null
        set(tagList) {
        field = tagList
        // Clearing before rebuilding stops labels from an earlier binding of this holder from
        // piling up.
        dataBinding.tagLayout.removeAllViews()
        if (tagList.isNullOrEmpty()) {
            dataBinding.tagLayout.visibility = View.INVISIBLE
            return
        }
        dataBinding.tagLayout.visibility = View.VISIBLE
        tagList.forEachIndexed { index, phoneTagInfo ->
            try {
                dataBinding.tagLayout.addView(TextView(itemView.context).apply {
                    textSize = 9f
                    gravity = Gravity.CENTER
                    text = Html.fromHtml(phoneTagInfo.content, false)
                    val height = DensityUtil.dp2px(17f)
                    val params =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                    val shape = GradientDrawable()
                    // parseColor throws on a string it cannot parse; the catch then drops only
                    // that label, because addView runs after the apply block.
                    shape.setColor(Color.parseColor(phoneTagInfo.backgroundColor))
                    shape.cornerRadius = DensityUtil.dp2px(2f).toFloat()

                    background = shape
                    // Only the first label lacks the 2dp left gap, so three tags get gaps before
                    // the second and third.
                    if (index > 0) {
                        params.leftMargin = DensityUtil.dp2px(2f)
                    }
                    this@apply.setPadding(
                        DensityUtil.dp2px(6f),
                        DensityUtil.dp2px(2f),
                        DensityUtil.dp2px(6f),
                        DensityUtil.dp2px(2f)
                    )
                    layoutParams = params
                    // One line with an end ellipsis keeps long text within the fixed 17dp height.
                    this@apply.isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
