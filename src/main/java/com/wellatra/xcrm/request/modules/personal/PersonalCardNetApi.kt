/*
 * Declares the business-card endpoints. They cover share content, a QR code image built from
 * decoration choices, the card itself with optional image and style, and a paged list of visitor
 * tracks for one union id. Each call identifies the employee by pid plus a wid, though the body
 * key for that wid differs between methods.
 */
package com.wellatra.xcrm.request.modules.personal

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.share.pojo.ShareItemInfo
import com.wellatra.xcrm.model.BaseQrCodeImageInfo
import com.wellatra.xcrm.model.CardInfo
import com.wellatra.xcrm.model.client.Tracks

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/sbc")
interface PersonalCardNetApi {

    /**
     * The employeeWid parameter is sent under the key wid, and the share payload may be null.
     */
    @POST("/app/card/promotion/shareCard")
    fun shareCardInfo(
        @BodyField("corpShortName") corpShortName: String?,
        @BodyField("employeeName") employeeName: String?,
        @BodyField("pid") pid: Long?,
        @BodyField("wid") employeeWid: Long?,
    ): Flowable<BaseResponse<ShareItemInfo?>>

    /**
     * Unlike shareCardInfo and getCardInfo, this call sends the employee id under the key
     * employeeWid. It sends both the decoration image id and its URL.
     */
    @POST("/card/promotion/app/buildQrcode")
    fun getBuildQrcode(
        @BodyField("cardAvatarFlag") cardAvatarFlag: Boolean?,
        @BodyField("decorateImageId") decorateImageId: String?,
        @BodyField("decorateImageIdUrl") decorateImageIdUrl: String?,
        @BodyField("pid") pid: Long?,
        @BodyField("employeeWid") employeeWid: Long?,
    ): Flowable<BaseResponse<BaseQrCodeImageInfo>>

    /**
     * As in shareCardInfo, employeeWid is sent under the key wid.
     */
    @POST("/app/card/get")
    fun getCardInfo(
        @BodyField("pid") pid: Long?,
        @BodyField("wid") employeeWid: Long?,
        @BodyField("needCardImg") needCardImg : Boolean?,
        @BodyField("needCardStyle") needCardStyle : Boolean?,
    ): Flowable<BaseResponse<CardInfo>>

    /**
     * pid, wid, unionId and the two paging fields have no defaults and must be passed, though
     * unionId and the paging fields may be null. With only those given, the body also carries
     * employeeWid 0, isShield 0, scope 0, contentType 1 and a null customerName.
     */
    @POST("/visitor/interaction/listByUnionId")
    fun getTracks(
        @BodyField("employeeWid") employeeWid: Long = 0,
        @BodyField("pid") pid: Long,
        @BodyField("isShield") isShield: Int = 0,
        @BodyField("wid") wid: Long,
        @BodyField("scope") scope: Int = 0,
        @BodyField("unionId") unionId: String?,
        @BodyField("customerName") customerName: String?= null,
        @BodyField("contentType") contentType: Int = 1,
        @BodyField("pageNum") pageNum: Int?,
        @BodyField("pageSize") pageSize: Int?,
    ): Flowable<BaseResponse<Tracks>>
}
