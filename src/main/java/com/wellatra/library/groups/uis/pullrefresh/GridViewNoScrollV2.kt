/*
 * Lays out a ListAdapter's views as a grid that does not scroll: a vertical LinearLayout holding
 * one horizontal row LinearLayout for every numColumns items. Setting adapter registers an
 * observer and calls fill, and each onChanged calls fill again, so rows and cells are reused by
 * index rather than rebuilt. Rows and cells left over from a larger data set are hidden, not
 * removed.
 */
package com.wellatra.library.groups.uis.pullrefresh

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListAdapter

import com.wellatra.library.groups.uis.util.AttributeUtil

import kotlin.math.ceil
import kotlin.math.floor

class GridViewNoScrollV2 : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
        initAttributes(attrs)
    }

    constructor(context: Context) : this(context, null)

    var horizontalSpacing: Int = 0
    var verticalSpacing: Int = 0
    var numColumns = 4


    private var mDataSetObserver: AdapterDataSetObserver? = null
    /**
     * Side paddings of the first cell seen, used as the base for every later padding, so reused
     * views that already carry added spacing don't grow it again; -1 means not captured yet.
     */
    private var childViewPaddingLeft=-1
    private var childViewPaddingRight=-1
    /**
     * A new adapter moves the observer off the old one and fills at once; setting null only
     * unregisters, leaving the current rows as they are.
     */
    var adapter: ListAdapter? = null
        set(value) {
            val oldAdapter = field
            field = value
            if (oldAdapter != null && mDataSetObserver != null) {
                oldAdapter.unregisterDataSetObserver(mDataSetObserver)
            }
            if (null != adapter) {
                mDataSetObserver = AdapterDataSetObserver()
                adapter?.registerDataSetObserver(mDataSetObserver)
                fill()
            }
        }

    private fun initAttributes(attributeSet: AttributeSet?) {
        this.numColumns = AttributeUtil.getInteger(attributeSet, "numColumns", numColumns)
        horizontalSpacing = AttributeUtil.getDimensionPixelOffset(attributeSet, "horizontalSpacing", horizontalSpacing)
        verticalSpacing = AttributeUtil.getDimensionPixelOffset(attributeSet, "verticalSpacing", verticalSpacing)
    }

    private fun fill() {
        val itemCount = adapter?.count ?: 0
        // -1 until a row/column has been filled
        var dataIndex = -1
        var columnIndex = -1

        for (i in 0 until itemCount) {
            dataIndex = getRowIndexByAdapterPosition(i)
            // Rows are reused by index; a child there that isn't a LinearLayout counts as missing,
            // and a new row is appended at the end.
            var childView = getChildAt(dataIndex)
            if (childView !is LinearLayout) {
                childView = null
            }
            var rowView: LinearLayout? =childView as LinearLayout?
            if (null == rowView) {
                rowView = createRowView()
                addView(rowView)
            }

            var layoutParams = rowView.layoutParams as LayoutParams
            // Each cell overwrites its row's bottom margin, so the row keeps its last cell's
            // value: verticalSpacing, or 0 on the row with the final item.
            if (i != itemCount - 1) {
                layoutParams.bottomMargin = verticalSpacing
            } else {
                layoutParams.bottomMargin = 0
            }
            rowView.visibility = View.VISIBLE

            // For example, 4 columns and i = 9 give row 2, column 1.
            columnIndex = ((i - dataIndex * numColumns))
            var oldViewT=rowView.getChildAt(columnIndex)
            var view: View?=adapter?.getView(i, oldViewT, this)
            if (null != view) {
                view.visibility = View.VISIBLE
                var itemLayoutParams = view.layoutParams
                var itemLp:LinearLayout.LayoutParams?
                if (itemLayoutParams is LinearLayout.LayoutParams) {
                    itemLp =itemLayoutParams
                }else{
                    itemLp=null
                }

                if (null == itemLp) {
                    itemLp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                    view.layoutParams = itemLp
                }

                itemLp.width = 0
                itemLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                itemLp.weight = 1f


                if (-1 == childViewPaddingLeft){
                    childViewPaddingLeft=view.paddingLeft
                }
                if (-1 == childViewPaddingRight){
                    childViewPaddingRight=view.paddingRight
                }
                // The horizontal spacing is split over the cells' side paddings, so the gaps are
                // equal and every cell keeps the same content width.
                view.setPadding(childViewPaddingLeft + columnIndex * horizontalSpacing / numColumns, view.paddingTop,
                        childViewPaddingRight + horizontalSpacing - (columnIndex + 1) * horizontalSpacing / numColumns, view.paddingBottom)

                // A view that is already attached stays where it is; a new view replaces the old
                // one at its column, or is appended when the column is empty.
                if (null == view.parent) {
                    if (null != oldViewT && oldViewT !== view) {
                        rowView.removeViewAt(columnIndex)
                        rowView.addView(view, columnIndex)
                    } else {
                        rowView.addView(view)
                    }
                }
            }
        }

        // Hides the unused cells of the last filled row; for example, 10 items in 4 columns end at
        // column 1, so cells 2 and 3 of row 2 become GONE.
        if (columnIndex >= 0 && columnIndex!= numColumns - 1) {
            var childView = getChildAt(dataIndex)
            var rowView: LinearLayout? = if (childView is LinearLayout) childView else null
            if (null != rowView) {
                for (i in (columnIndex + 1) until numColumns) {
                    rowView.getChildAt(i)?.visibility = View.GONE
                }
            }
        }

        // With no items dataIndex stays -1, so every row is hidden.
        for (i in (dataIndex + 1) until childCount) {
            getChildAt(i)?.visibility = View.GONE
        }
    }

    private fun createRowView(): LinearLayout {
        var layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Each cell has weight 1 against this sum, so hidden cells leave their share empty instead
        // of widening the cells that are shown.
        layout.weightSum = numColumns.toFloat()
        return layout
    }

    private fun getRowIndexByAdapterPosition(pos: Int): Int {
        // Non-positive column counts put every item in row 0.
        if (numColumns<=0){
            return 0
        }
        val rowIndex = floor(pos.toDouble() / numColumns)
        return rowIndex.toInt()
    }

    private fun getMaxRowCount():Int{
        val count= adapter?.run {
            // For example, 10 items in 4 columns need 3 rows; no adapter gives 0.
            ceil((count*1f/numColumns).toDouble())
        }
        return count?.toInt()?:0
    }

    /**
     * onChanged refills in place and requests layout; onInvalidated only requests layout.
     */
    inner class AdapterDataSetObserver : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            fill()
            requestLayout()
        }

        override fun onInvalidated() {
            super.onInvalidated()
            requestLayout()
        }
    }

}
