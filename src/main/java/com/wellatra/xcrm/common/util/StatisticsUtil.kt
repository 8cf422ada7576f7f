/*
 * Sends analytics events to StatisticSDK as string-keyed maps. tap, pv and pvOut each build a map
 * with pagename, elementid and eventtype, then copy the caller's non-null extra pairs over it, so
 * an extra pair can replace one of those keys. pv and pvOut share PV_START_TIME, keyed by
 * context.toString(): pv stores a start time and pvOut removes it to add page_staytime, so pv must
 * come first for the same context. tapClientTool turns a route path into one of several
 * client-tool taps.
 */
package com.wellatra.xcrm.common.util

import android.content.Context
import android.text.TextUtils
import com.tencent.shadow.core.runtime.ShadowActivity
import com.wellatra.library.groups.statistic.core.StatisticSDK
import com.wellatra.library.groups.wrouter.api.WRouter
import java.net.URLDecoder

/**
 * 官方统计日志埋点
 */
object StatisticsUtil {

    //页面停留时间-记录
    private val PV_START_TIME= mutableMapOf<Any, Long>()

    /**
     * 官方统计日志埋点 行为点击统计
     * @param context  页面上下文（用于获取路由编号）
     * @param pageName 不传递Context， 就直接传递模块名称来源
     * @param elementid 标识此埋点的数据唯一标志，如主页的扫一扫，则传 home_scan，申请审批则传 court_apply
     */
    @JvmStatic
    fun tap(context: Context?, pageName: String? = null, elementid:String, vararg pairs: Pair<String, Any?>?) {
        // HashMap<String, Any> cannot hold nulls, which is why null pair values are dropped below
        // instead of being stored.
        val params = HashMap<String, Any>()
        params["pagename"] = getPageName(context,pageName)
        params["elementid"] = elementid
        params["eventtype"] = "tap"
        for (pair in pairs) {
            // A null pair is skipped, and a pair with a null value adds no key at all.
            val (first, second) = pair ?: continue
            second?.let { params[first] = it }
        }
        StatisticSDK.getInstance().statistic(params)
    }

    /**
     * 进入服务，即进入 H5、原生页面时调用
     */
    @JvmStatic
    fun pv(context: Context?, pageName: String? = null, vararg pairs: Pair<String, Any?>?) {
        //记录
        context?.let {
            // A second pv for the same context before its pvOut overwrites the earlier start time,
            // so the later pvOut measures only from the newest pv; with a null context nothing is
            // recorded.
            PV_START_TIME[it.toString()] = System.currentTimeMillis()
        }
        val params = HashMap<String, Any>()
        params["pagename"] = getPageName(context,pageName)
        params["elementid"] = "pv" //pv值固定
        params["eventtype"] = "view"
        for (pair in pairs) {
            val (first, second) = pair ?: continue
            second?.let { params[first] = it }
        }
        StatisticSDK.getInstance().statistic(params)
    }

    /**
     * 离开服务，即结束 H5、原生页面的使用时调用（包括直接关闭和退入后台）
     */
    @JvmStatic
    fun pvOut(context: Context?, pageName: String? = null, vararg pairs: Pair<String, Any?>?) {
        val params = HashMap<String, Any>()
        params["pagename"] = getPageName(context,pageName)
        params["elementid"] = "pv_out" //pv_out固定
        params["eventtype"] = "view"
        //传递时长
        context?.let {
            // remove() uses each start time only once, so a second pvOut carries no page_staytime;
            // e.g. pv at 1000 ms and pvOut at 4500 ms gives 3500.
            PV_START_TIME.remove(it.toString())?.let { startTime->
                params["page_staytime"] = System.currentTimeMillis() - startTime //停留时长，单位毫秒
            }
        }

        for (pair in pairs) {
            val (first, second) = pair ?: continue
            second?.let { params[first] = it }
        }
        StatisticSDK.getInstance().statistic(params)
    }

    /**
     * 刷理是模块名称, 如果pageName没有，就使用routePath
     * 若 pageName没有值， 并且查找不到对应的取rounterPath， 就直接取类名
     */
    @JvmStatic
    private fun getPageName(context: Context?,pageName: String? = null): String {
        var rPageName = pageName
        // TextUtils.isEmpty treats both null and "" as empty, so an empty pageName also falls
        // back; with a null context and no name the result is "".
        if (TextUtils.isEmpty(rPageName) && context != null) {
            if (context is ShadowActivity) {
                // The route lookup is tried only for ShadowActivity contexts; every other context
                // goes straight to the class-name fallback.
                rPageName = WRouter.getInstance().getRoutePath(context.javaClass)
            }
            if (rPageName.isNullOrEmpty()) {
                //直接取类名（小写）
                rPageName = (context::class.simpleName)?.lowercase()
            }
        }
        // simpleName is null for anonymous classes, and orEmpty turns that, or any remaining null,
        // into "".
        return rPageName.orEmpty()
    }

    /**
     * 获取客户创建页面的分阶段
     * @param routePath：此值是Uri Url格式
     */
    @JvmStatic
    private fun getClientCreatePageStage(routePath:String?):String?{
        // The prefix is checked on the raw string before decoding, so a percent-encoded path
        // prefix is not matched.
        if(!routePath.isNullOrEmpty() && routePath!!.startsWith("/client/private/create")){
            // Decoding lets percent-encoded JSON in the query match the quoted patterns below;
            // e.g. %22stage%22%3A%22o_clue%22 decodes to "stage":"o_clue".
            val decodeRoutePath= URLDecoder.decode(routePath, "UTF-8")
            // The checks run in order, so a path containing several stage values resolves to the
            // first match: o_customer, then o_niche, then o_clue.
            return when{
                decodeRoutePath.contains(""""stage":"o_customer"""") -> return "o_customer"
                decodeRoutePath.contains(""""stage":"o_niche"""") -> return "o_niche"
                decodeRoutePath.contains(""""stage":"o_clue"""") -> return "o_clue"
                else -> null
            }
        }
        return null
    }

    /**
     * 客户分析工具行为中进入客户分析工具的操作进行统计埋点
     * 统计点1：new_kh,  进入新建客户页面
     * 统计点2：new_xs,  进入新建线索页面
     * 统计点3：new_sj,  进入新建商机页面
     * 统计点4：card_kh, 客户工具名片中客户
     * 统计点5：near_kh, 周边生意客或客户
     * 统计点6：xkb，    点击寻客宝页面
     * 统计点7：click_crop_custom 客户模块-点击企业客户
     */
    @JvmStatic
    fun tapClientTool(routePath:String?){
        if(!routePath.isNullOrEmpty()){
            //第一步： 判断是否新建客户，线索，商机的入口
            val stage=getClientCreatePageStage(routePath)
            // Stage branches are tested first, and the route-prefix branches are reached only when
            // stage is null; a path matching nothing sends no event. Each tap passes a null
            // context, so the page name is always "_client_tool".
            when{
                /** 新建客户   统计点1：new_kh,  进入新建客户页面*/
                stage == "o_customer" -> this.tap(null, "_client_tool", "new_kh")
                /** 新建线索   统计点2：new_xs,  进入新建线索页面*/
                stage == "o_clue" -> this.tap(null, "_client_tool", "new_xs")
                /** 新建商机   统计点3：new_sj,  进入新建商机页面*/
                stage == "o_niche" -> this.tap(null, "_client_tool", "new_sj")
                /**统计点4：card_kh,    点击了生意客*/
                routePath.startsWith("/h5/salespush/customerList") -> this.tap(null, "_client_tool", "card_kh")
                /**统计点5：near_kh,   点击了周边客户*/
                routePath.startsWith("/h5/map-merchant/list") -> this.tap(null, "_client_tool", "near_kh", "action_field" to "操作附近客户")
                /**统计点6：xkb,      点击了寻客宝*/
                routePath.startsWith("/h5/treasure/treasure-list") -> this.tap(null, "_client_tool", "xkb", "action_field" to "操作寻客宝")
                /** 统计点7：click_crop_custom 点击-企业客户 */
                routePath.startsWith("/h5/client/external-contact") -> this.tap(null, "_client_tool", "click_crop_custom")
            }
        }
    }
}
