/*
 * Extends AppCompatEditText with a clear button drawn as the right compound drawable. A text
 * watcher decides after each change whether to show it, and a touch that lifts inside that
 * drawable's area empties the text. clearButtonMode picks the rule. In UNLESS_EDITING mode the
 * icon is hidden on each change and brought back by a runnable posted 300 ms later, which is
 * reposted on every keystroke and removed on detach. The runnable holds the view through Weak.
 */
package com.wellatra.library.groups.uis.edit

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import com.wellatra.library.groups.common.weak.Weak
import com.wellatra.library.groups.uis.R

/**
 *
 * @describe 类似iOS编辑框
 */
open class UIEditText : AppCompatEditText {

    companion object {
        @JvmStatic
        var defaultClearIconResId = R.drawable.uis_icon_edit_clear
    }

    /**
     * Switching to NEVER hides an icon that is already shown; other modes take effect only at the
     * next text change.
     */
    var clearButtonMode = ClearButtonMode.WHILE_EDITING
        set(value) {
            field = value
            if (value.value == ClearButtonMode.NEVER.value) {
                hiddenClearButtonIcon()
            }
        }
    /**
     * Read each time the icon is shown, so a change applies from the next show; it takes the
     * companion default at construction.
     */
    var clearIconResId = defaultClearIconResId
    var clearIconMarginRight = 0
        set(value) {
            field = value
            // Sets start, top and bottom padding to 0 and end padding to value, replacing any
            // padding set before.
            setPaddingRelative(0, 0, value, 0)
        }
    private var showClearButtonRunnable: UIEditText.ShowClearButtonRunnable? = null

    constructor(context: Context) : super(context) {
        initTextChangedListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initTextChangedListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleRes: Int) : super(context, attrs, defStyleRes) {
        initTextChangedListener()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (showClearButtonRunnable != null) {
            removeCallbacks(showClearButtonRunnable)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The hit area is the strip between the end of the text area (width -
            // totalPaddingRight) and the padding edge. For example, width 300, paddingRight 20 and
            // a 24px icon with no drawable padding give 256 < x < 280.
            if (isShowingClearButtonIcon() && event.x > width - totalPaddingRight && event.x < width - paddingRight) {
                setText("")
            }
        }
        return super.onTouchEvent(event)
    }

    private fun initTextChangedListener() {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    if (clearButtonMode.value == ClearButtonMode.ALWAYS.value) {
                        showClearButtonIcon()
                    } else if (clearButtonMode.value == ClearButtonMode.WHILE_EDITING.value) {
                        showClearButtonIcon()
                    } else if (clearButtonMode.value == ClearButtonMode.UNLESS_EDITING.value) {
                        hiddenClearButtonIcon()
                        // Created once and reused, so removeCallbacks cancels the pending show
                        // from the previous keystroke; typing faster than every 300 ms keeps the
                        // icon hidden.
                        if (showClearButtonRunnable == null) {
                            showClearButtonRunnable = ShowClearButtonRunnable(this@UIEditText)
                        }
                        removeCallbacks(showClearButtonRunnable)
                        postDelayed(showClearButtonRunnable, 300)
                    } else {
                        hiddenClearButtonIcon()
                    }
                } else {
                    hiddenClearButtonIcon()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun isShowingClearButtonIcon(): Boolean {
        // Index 2 of compoundDrawables is the right drawable, so only a right-hand icon counts as
        // showing.
        return compoundDrawables != null && compoundDrawables.size == 4 && compoundDrawables[2] != null
    }

    private fun showClearButtonIcon() {
        if (!isShowingClearButtonIcon()) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, clearIconResId), null)
        }
    }

    private fun hiddenClearButtonIcon() {
        if (isShowingClearButtonIcon()) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    class ShowClearButtonRunnable(editTxt: UIEditText) : Runnable {
        private var editTxt by Weak { editTxt }
        override fun run() {
            editTxt?.showClearButtonIcon()
        }
    }

    /**
     * @describe 显示清除按钮的时机。
     */
    enum class ClearButtonMode private constructor(var value: Int, var desc: String) {
        NEVER(0, "不显示"),
        WHILE_EDITING(1, "编辑时"),
        UNLESS_EDITING(2, "不编辑时"),
        ALWAYS(3, "始终");

    }
}
