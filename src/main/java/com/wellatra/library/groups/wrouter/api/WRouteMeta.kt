/*
 * Describes one navigation request. Its fields are set through chained with* methods and then
 * passed to WRouter.getInstance().navigation. The path is parsed to a Uri, and the Uri's path
 * component is looked up in the router's maps to classify the request. createIntent turns the
 * flags and bundle into an Intent. Only the constructor fields and the flag state cross a Parcel;
 * extMap, the listeners and target are dropped.
 */
package com.wellatra.library.groups.wrouter.api

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.wrouter.api.interfaces.IActivityEventListener
import com.wellatra.library.groups.wrouter.api.interfaces.INavigationListener

data class WRouteMeta(
    var path: String? = null,       //路由的path
    var bundle: Bundle? = null,     //activity的bundle
    var requestCode: Int = -1,      //startActivityForResult的requestCode
    var enterAnim: Int = -1,        //跳转新页面的动画
    var exitAnim: Int = -1,         //退出新页面的动画
    var otherPaths: Array<String>? = null //其他可用路由path数组（拦截器使用）
) : Parcelable {
    //其他参数
    val extMap: HashMap<String, Any> = HashMap()

    /**
     * A null value means createIntent applies no flags. Otherwise isSetIntentFlag decides whether
     * createIntent replaces the Intent's flags or adds to them.
     */
    var intentFlags: Int? = null   //设置Intent的点位标准flags

    //开始导航跳转之前的回调和监听
    var iNavigationListener: INavigationListener? = null

    //目标固有的回调
    var iActivityEventListener: IActivityEventListener? = null


    var target: Any? = null  //实际的路由对象

    //是否设置具体flag
    private var isSetIntentFlag = false

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readBundle(Bundle::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArray()
    ) {
        // Reads in the order writeToParcel writes: the mode byte first, then intentFlags, whose
        // writeValue form also carries null.
        isSetIntentFlag = parcel.readByte() != 0.toByte()
        intentFlags = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    val isActionRouter: Boolean get() {
        // The lookup uses only the Uri path, so a scheme or query on the path does not matter. A
        // path that fails to parse looks up a null key.
        return WRouter.getInstance().actionRouteMap[createUri()?.path] != null;
    }

    /**
     * 是否是fragment页面路由
     */
    val isFragmentRouter: Boolean get() {
        // A class registered under the Uri path counts as a fragment route only if it subclasses
        // Fragment. Unknown paths give false.
        val clazz = WRouter.getInstance().routeMap[createUri()?.path]
        return clazz?.run {
            Fragment::class.java.isAssignableFrom(clazz)
        } ?: false
    }

    /**
     * 获取uri
     */
    fun createUri(): Uri? {
        var uri: Uri? = null
        try {
            // Any Throwable from parsing is printed and swallowed, so callers get null instead of
            // an exception.
            uri = UriConverter.parse(path)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return uri
    }

    /**
     * 获取Intent
     */
    fun createIntent(): Intent {
        val intent = Intent()
        intentFlags?.let {
            // After withSetIntentFlag(0x4), the Intent's flags are exactly 0x4. Added flags are
            // ORed into the flags the new Intent already has.
            if (isSetIntentFlag) {
                intent.flags = it
            } else {
                intent.addFlags(it)
            }
        }
        bundle?.run {
            intent.putExtras(this)
        }
        return intent
    }

    /**
     * 设置需要跳转的path
     */
    fun withPath(path: String): WRouteMeta {
        this.path = path
        return this
    }

    /**
     * 设置requestCode
     */
    fun withRequestCode(requestCode: Int): WRouteMeta {
        this.requestCode = requestCode;
        return this
    }

    /**
     * 设置要携带的参数
     */
    fun withBundle(bundle: Bundle): WRouteMeta {
        this.bundle = bundle;
        return this
    }

    /**
     * 设置intent添加的flag标识位
     */
    fun withAddIntentFlag(flag: Int) {
        // Flags accumulate: withAddIntentFlag(0x1) followed by withAddIntentFlag(0x4) leaves 0x5.
        // This also turns an earlier set value into add mode and keeps its bits.
        this.isSetIntentFlag = false
        this.intentFlags = intentFlags?.run {
            this or flag
        } ?: flag
    }

    /**
     * 设置intent的flag标识位
     */
    fun withSetIntentFlag(flag: Int) {
        // Discards accumulated flags. A later withAddIntentFlag ORs onto this value.
        this.isSetIntentFlag = true
        this.intentFlags = flag
    }

    /**
     * 设置额外参数
     */
    fun withAddExtData(key: String, value: Any): WRouteMeta {
        extMap[key] = value
        return this
    }

    /**
     * 设置activity跳转的动画
     */
    fun withTransition(enterAnim: Int, exitAnim: Int): WRouteMeta {
        this.enterAnim = enterAnim
        this.exitAnim = exitAnim
        return this;
    }

    /**
     * 设置其他路由path数组
     */
    fun withOtherPaths(otherPaths: Array<String>): WRouteMeta {
        this.otherPaths = otherPaths;
        return this
    }


    /**
     * 设置目标类固有的回调函数
     */
    fun withActivityEventListener(iActivityEventListener: IActivityEventListener?): WRouteMeta {
        this.iActivityEventListener = iActivityEventListener;
        return this
    }

    /**
     * 设置跳转之前的回调函数
     */
    fun withNavigationListener(iNavigationListener: INavigationListener?): WRouteMeta {
        this.iNavigationListener = iNavigationListener;
        return this
    }

    /**
     * 避免类型转换问题
     */
    fun <T> navigationT(): T? {
        // Navigates with no activity or fragment and returns the result cast to the caller's type,
        // or null.
        return WRouter.getInstance().navigation(null, null, this) as? T
    }

    /**
     * 开始跳转
     */
    @JvmOverloads
    fun navigation(activity: FragmentActivity? = null, fragment: Fragment? = null): Any? {
        return WRouter.getInstance().navigation(activity, fragment, this);
    }


    /**
     * The write order must match the reads in the Parcel constructor exactly, so a new field needs
     * changes in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeBundle(bundle)
        parcel.writeInt(requestCode)
        parcel.writeInt(enterAnim)
        parcel.writeInt(exitAnim)
        parcel.writeStringArray(otherPaths)
        parcel.writeByte(if (isSetIntentFlag) 1 else 0)
        parcel.writeValue(intentFlags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field Android uses to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WRouteMeta> {
        override fun createFromParcel(parcel: Parcel): WRouteMeta {
            return WRouteMeta(parcel)
        }

        override fun newArray(size: Int): Array<WRouteMeta?> {
            return arrayOfNulls(size)
        }
    }
}
