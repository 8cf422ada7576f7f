/*
 * Builds a fixed-width alert dialog with an optional title, an HTML message, up to two buttons, a
 * close icon and a privacy row, all configured through chained setters. The constructor calls
 * create(), so onCreate inflates the layout, binds every view and sizes the window before the
 * caller's setters run. Each setter writes straight into the bound views and returns the dialog.
 * The two button setters fill blank style values from a default style before applying them. show()
 * then centers the button when only one has text.
 */
package com.wellatra.xcrm.common.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.Scroller
import android.widget.TextView

import com.wellatra.library.groups.common.util.DensityUtil
import com.wellatra.library.groups.html.Html
import com.wellatra.library.groups.plugin.prepare.PluginDialog
import com.wellatra.library.groups.uis.R

/**
 * Every setter returns this for chaining; all of them touch lateinit views, so they depend on
 * create() having already run in the constructor.
 */
open class UIAlertDialog : PluginDialog {
    /**
     * Dialog.create() dispatches onCreate, so the views exist once the constructor returns;
     * DEFAULT_CLICK's initializer runs before this body, so initView finds it set.
     */
    constructor(context: Context) : super(context, R.style.uis_full_screen_dialog) {
        create()
    }

    /**
     * Bound in initView; protected so subclasses can restyle the same layout views.
     */
    protected lateinit var rootLayout: ConstraintLayout
    protected lateinit var btnLayout: ConstraintLayout
    protected lateinit var messageTxtView: TextView
    protected lateinit var leftTxtView: TextView
    protected lateinit var rightTxtView: TextView
    protected lateinit var privacyLinLay: ConstraintLayout
    protected lateinit var userAgreement: TextView
    protected lateinit var privacyPolicy: TextView
    protected lateinit var titleView: TextView
    protected lateinit var closeImgView: ImageView

    /**
     * The window can only be sized once setContentView has attached content, so iniWindow comes
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.wellatra.xcrm.common.base.R.layout.uis_dialog_alert)
        initView()
        iniWindow()
    }

    private fun initView() {
        rootLayout = findViewById(com.wellatra.xcrm.common.base.R.id.rootLayout)
        btnLayout = findViewById(com.wellatra.xcrm.common.base.R.id.btnLayout)
        messageTxtView = findViewById(com.wellatra.xcrm.common.base.R.id.messageTxtView)
        leftTxtView = findViewById(com.wellatra.xcrm.common.base.R.id.leftTxtView)
        rightTxtView = findViewById(com.wellatra.xcrm.common.base.R.id.rightTxtView)
        titleView = findViewById(com.wellatra.xcrm.common.base.R.id.titleView)
        closeImgView = findViewById(com.wellatra.xcrm.common.base.R.id.closeImgView)
        privacyLinLay = findViewById(com.wellatra.xcrm.common.base.R.id.privacyLinLay)
        userAgreement = findViewById(com.wellatra.xcrm.common.base.R.id.userAgreement)
        privacyPolicy = findViewById(com.wellatra.xcrm.common.base.R.id.privacyPolicy)
        // Until a button style supplies its own listener, every tappable control just dismisses
        // the dialog.
        closeImgView.setOnClickListener(DEFAULT_CLICK)
        leftTxtView.setOnClickListener(DEFAULT_CLICK)
        rightTxtView.setOnClickListener(DEFAULT_CLICK)
        // Close icon and privacy row start hidden; callers opt in with showClose/showPrivacy.
        showClose(false)
        showPrivacy(false)
    }

    private fun iniWindow() {
        window?.let {
            var attr = it.attributes;
            if (null == attr) {
                attr = WindowManager.LayoutParams();
            }
            // Width scales a 280-wide design to the 375-wide reference, e.g. 1080 px screen gives
            // 1080*280/375 = 806 px; height follows the content.
            attr.width = (DensityUtil.getScreenWidth() * 280f / 375).toInt();
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            it.attributes = attr;
            it.setWindowAnimations(R.style.uis_bottom_in_out_anim);
        }
    }

    fun showClose(show: Boolean): UIAlertDialog {
        closeImgView.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun showPrivacy(show: Boolean): UIAlertDialog {
        privacyLinLay.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            // Widening happens only on show=true; hiding the row later leaves the wider window in
            // place.
            changeWindowWidth()
        }
        return this
    }

    /**
     * Same as iniWindow but with a 300/375 ratio, e.g. 1080 px screen gives 864 px, making room
     * for the privacy links.
     */
    private fun changeWindowWidth(): UIAlertDialog {
        window?.let {
            var attr = it.attributes;
            if (null == attr) {
                attr = WindowManager.LayoutParams();
            }
            attr.width = (DensityUtil.getScreenWidth() * 300f / 375).toInt();
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            it.attributes = attr;
            it.setWindowAnimations(R.style.uis_bottom_in_out_anim);
        }
        return this
    }

    /**
     * Null or empty text hides the message view entirely instead of leaving blank space.
     */
    fun message(msg: String?): UIAlertDialog {
        messageTxtView.text = if (msg.isNullOrEmpty()) "" else Html.fromHtml(msg, false)
        messageTxtView.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    /**
     * Caps the message at half the screen height by default and lets the text scroll inside that
     * height.
     */
    fun messageCanScroll(maxHeight: Int = DensityUtil.getScreenHeight() / 2): UIAlertDialog {
        messageTxtView.maxHeight = maxHeight
        messageTxtView.setScroller(Scroller(context, LinearInterpolator()))
        messageTxtView.movementMethod = ScrollingMovementMethod.getInstance()
        return this
    }

    fun title(msg: String?): UIAlertDialog {
        titleView.text = msg
        titleView.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun noAnimation(): UIAlertDialog {
        window?.setWindowAnimations(0)
        return this
    }

    /**
     * Unset colors fall back to the grey default, e.g. ButtonStyle("OK") gets grey text and
     * background.
     */
    fun leftButton(buttonStyle: ButtonStyle): UIAlertDialog {
        val style = mergeButtonStyle(buttonStyle, BUTTON_STYLE_GREY_BG)
        styleButton(leftTxtView, style)
        return this
    }

    /**
     * Unset colors fall back to the blue default; a style with no text hides the right button.
     */
    fun rightButton(buttonStyle: ButtonStyle): UIAlertDialog {
        val style = mergeButtonStyle(buttonStyle, BUTTON_STYLE_BLUE_BG)
        styleButton(rightTxtView, style)
        return this
    }

    fun agreeMentClick(onClick: View.OnClickListener): UIAlertDialog {
        userAgreement.setOnClickListener(onClick)
        return this
    }

    fun policyClick(onClick: View.OnClickListener): UIAlertDialog {
        privacyPolicy.setOnClickListener(onClick)
        return this
    }

    /**
     * A style without text is passed through untouched, since styleButton will hide that button
     * anyway.
     */
    private fun mergeButtonStyle(buttonStyle: ButtonStyle, defaultButtonStyle: ButtonStyle): ButtonStyle {
        if (!buttonStyle.txt.isNullOrEmpty()) {
            // fills missing values into a copy of the given style
            return buttonStyle.clone().apply {
                bgColor = bgColor ?: defaultButtonStyle.bgColor
                txtColor = txtColor ?: defaultButtonStyle.txtColor
                txtSize = txtSize
                // clone() does not copy onClick, so it is read from the original; with none given
                // the button dismisses the dialog.
                onClick = buttonStyle.onClick ?: DEFAULT_CLICK
            }
        }
        return buttonStyle
    }

    /**
     * Applies a style to a button; text decides visibility, and colors are only set when present.
     */
    private fun styleButton(txtView: TextView, buttonStyle: ButtonStyle) {
        txtView.visibility = if (buttonStyle.txt.isNullOrEmpty()) View.GONE else View.VISIBLE
        txtView.text = buttonStyle.txt
        // Color.parseColor throws IllegalArgumentException on a malformed string, so colors must
        // be valid hex like "#4F7AFD".
        if (!buttonStyle.txtColor.isNullOrEmpty()) {
            txtView.setTextColor(Color.parseColor(buttonStyle.txtColor))
        }
        if (!buttonStyle.bgColor.isNullOrEmpty()) {
            // mutate() keeps the color change from spreading to other views sharing the same
            // background drawable; non-gradient backgrounds are left as they are.
            val gradientDrawable = txtView.background?.mutate() as? GradientDrawable
            gradientDrawable?.setColor(Color.parseColor(buttonStyle.bgColor))
        }
        txtView.textSize = buttonStyle.txtSize
        // Stores the dialog on the button so a listener can reach it from the clicked View.
        txtView.tag = this
        txtView.setOnClickListener(buttonStyle.onClick)
    }

    /**
     * Any error from showing the window is swallowed, so show() never throws to the caller.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Throwable) {
        }
        // If the view cannot be read, the rest of show() is skipped.
        val lMsgEmpty = try {
            leftTxtView.text.isNullOrEmpty()
        } catch (e: Throwable) {
            return
        }
        try {
            // Exactly one button with text gets centered; with both or neither set, the layout is
            // left as inflated.
            if (lMsgEmpty && !rightTxtView.text.isNullOrEmpty()) {
                centerLayout(rightTxtView)
            } else if (!leftTxtView.text.isNullOrEmpty() && rightTxtView.text.isNullOrEmpty()) {
                centerLayout(leftTxtView)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Any error from dismissing is swallowed, so repeated or late dismiss calls do not crash.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Throwable) {
        }
    }

    /**
     * Pins both horizontal sides to the parent and gives the button 70% of the parent's width.
     */
    private fun centerLayout(txtView: TextView) {
        val params = txtView.layoutParams as ConstraintLayout.LayoutParams;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        params.matchConstraintPercentWidth = 0.7f
    }

    /**
     * Shared by the close icon, the buttons, and styles that supply no listener.
     */
    private val DEFAULT_CLICK: View.OnClickListener = View.OnClickListener {
        this.dismiss()
    }

    /**
     * 功能按钮样式
     */
    class ButtonStyle {
        /**
         * Text size defaults to 17 while the preset styles use 16; null colors mean "take the
         * default" when merged.
         */
        constructor(txt: String? = null, txtColor: String? = null, txtSize: Float = 17f, bgColor: String? = null, onClick: View.OnClickListener? = null) {
            this.txt = txt
            this.txtColor = txtColor
            this.txtSize = txtSize
            this.bgColor = bgColor
            this.onClick = onClick
        }

        /** 按钮文字 */
        var txt: String? = null

        /** 文字颜色 */
        var txtColor: String? = null

        /** 文字大小 */
        var txtSize: Float = 17f

        /** 背景颜色 */
        var bgColor: String? = null

        /**
         * Handler set on the button by styleButton; null there sets no listener.
         */
        var onClick: View.OnClickListener? = null

        /**
         * Copies text, colors and size but not onClick, which mergeButtonStyle sets itself.
         */
        fun clone(): ButtonStyle {
            val style = ButtonStyle()
            style.txt = txt
            style.txtColor = txtColor
            style.txtSize = txtSize
            style.bgColor = bgColor
            return style
        }
    }

    /**
     * Preset styles used as fallbacks; the grey one also carries default text, so a left button
     * style without text still gets no fallback text because merging is skipped.
     */
    companion object {
        //默认灰色背景按钮样式
        @JvmField
        val BUTTON_STYLE_GREY_BG = ButtonStyle(
                txt = "取消",
                txtColor = "#AAAAAA",
                txtSize = 16f,
                bgColor = "#7FF1F4FF")

        //默认红色背景按钮样式
        @JvmField
        val BUTTON_STYLE_RED_BG = ButtonStyle(
                txtColor = "#FF4266",
                txtSize = 16f,
                bgColor = "#FFF8F9")

        //默认蓝色背景按钮样式
        @JvmField
        val BUTTON_STYLE_BLUE_BG = ButtonStyle(
                txtColor = "#FFFFFF",
                txtSize = 16f,
                bgColor = "#4F7AFD")
    }
}
