/*
 * Builds tag labels in code for holders whose layouts contain a horizontal label area. putLabels
 * clears the given LinearLayout and appends one label per LabelTagInfo. getLabel creates each
 * label as a horizontal row with an optional 15dp icon loaded by ImageLoader and a one-line HTML
 * text on a rounded colored background. Text size and horizontal padding depend on whether the tag
 * has an icon.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.delegate

import android.databinding.ViewDataBinding
import android.graphics.drawable.PaintDrawable
import android.support.v7.widget.LinearLayoutCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatra.library.groups.common.util.DensityUtil
import com.wellatra.library.groups.html.Html
import com.wellatra.library.groups.imageloader.core.ImageLoader
import com.wellatra.xcrm.common.databing.adapters.TextViewBindingAdapter
import com.wellatra.xcrm.model.LabelTagInfo
import com.wellatra.xcrm.modules.callcenter.adapter.base.DataBindingViewHolder

abstract class LabelAreaViewHolder<DB : ViewDataBinding>(itemBinding: DB) : DataBindingViewHolder<DB>(itemBinding) {

    protected fun putLabels(labelArea: LinearLayout, businessTagList: MutableList<LabelTagInfo>?) {
        // Clearing first is needed because holders are recycled; without it labels from the
        // earlier row would stay and new ones would be appended after them.
        labelArea.removeAllViews()
        businessTagList?.let {
            it.forEachIndexed { index, labelTag ->
                val label = getLabel(labelTag)
                val lp = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only labels after the first get a 16dp left margin, so three tags give gaps
                // before the second and third but none before the first.
                if (index > 0)
                    lp.leftMargin = DensityUtil.dp2px(16f)
                labelArea.addView(label, lp)
            }
        }
    }

    private fun getLabel(labelTag: LabelTagInfo): LinearLayout {
        val context = itemBinding.root.context
        val parent = LinearLayout(context)
        parent.gravity = Gravity.CENTER_VERTICAL
        parent.orientation = LinearLayout.HORIZONTAL
        // A null or empty tagPic means no ImageView is added and the text uses the compact style
        // below.
        val hasImage = !labelTag.tagPic.isNullOrEmpty()
        if (hasImage) {
            val imageView = ImageView(context)
            val width = DensityUtil.dp2px(15f)
            imageView.layoutParams = LinearLayout.LayoutParams(width, width)
            ImageLoader.getInstance().displayImage(labelTag.tagPic, imageView, null)
            parent.addView(imageView)
        }
        val content = TextView(context)
        // With an icon the text is 12sp with 2dp side padding; without one it is 9.5sp with 6dp
        // side padding, while top and bottom padding are 2dp either way.
        val textSize = if (hasImage) 12f else 9.5f
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        val padding = if (hasImage) DensityUtil.dp2px(2f) else DensityUtil.dp2px(6f)
        content.setPadding(padding, DensityUtil.dp2px(2f), padding, DensityUtil.dp2px(2f))
        content.minWidth = DensityUtil.dp2px(32f)
        content.setLines(1)
        // content is parsed as HTML, so markup in the tag text is rendered rather than shown
        // literally.
        content.text = Html.fromHtml(labelTag.content, false)
        content.setTextColor(TextViewBindingAdapter.toColorInt(labelTag.color ?: "#000"))

        // When backgroundColor is null, the string #00000000 is parsed instead, as #000 is for a
        // null text color above.
        val cor = TextViewBindingAdapter.toColorInt(labelTag.backgroundColor ?: "#00000000")
        val drawable = PaintDrawable(cor)
        drawable.setCornerRadius(DensityUtil.dp2px(2f).toFloat())
        content.background = drawable

        parent.addView(content)

        return parent
    }


}
