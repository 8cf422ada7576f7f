package com.wellatra.xcrm.model.client

import com.alibaba.fastjson.annotation.JSONField
import com.wellatra.xcrm.model.base.BaseModel

import java.util.ArrayList

/**
 *  客户 联系人业务层 字段实体类
 */
class MultiplexfieldInfo(
        var active: Int? = null,  //是否启用(1为启用，2为停用）
        var fieldType: Int? = null, //(0：文本型，1：下拉型 2：多级联动的 3：多选型， 5：日期型，6：分段文本框 7：字典 8大文本框 9：地址选择 10：文件上传 11：用户选择 12：图片，13：所属部门， 14：联系人， 15：多级商品类目， 16：多级投放区域 ,17客户，18联系人,19:机构) (备注：客户和机构之间的区别)
        @JSONField(name = "isLocation")
        var isLocation: Int? = 0,
        var fieldKey: String? = null, //字段id
        var apiName: String? = null,
        var appGroupApiName: String? = null,
        var validateRuleList: ArrayList<MultiplexfieldRule>? = null,//带验证新增字段字段值
        var contentEditFlag: Int? = 0,
        var fieldName: String? = null, //字段名
        var editFillFlag: Int? = 0,  //客户可编辑权限
        var subApiName: String? = null,
        var associationType: String? = null,//关联业务组件类型 order:订单 event：日志 business 机会 task任务

        var associationStage: String? = null, //关联业务阶段
        var associationStageTitleName: String? = null,
        var associationStageSearchName: String? = null,//关联业务阶段
        var associationApiName: String? = null,
        var businessValidationBo: BusinessValidatorBo? = null,
        var listStage: ArrayList<SalesStageInfo>? = null,//机会结束意向度数据列表
        var updateDisplay: Int? = null, //今日更新标记  1:显示，0:不显示

        //以下字段为多选型 所有字段  新增是id和key
        var list: ArrayList<SelectInfo>? = null,//所有字段
        var salesStageType: Int? = null,//机会阶段
        var value: ArrayList<String>? = null,//多选型选中值集合
        var valueStr: ArrayList<String>? = null,  //新增值集合
        var isEditor: Boolean? = null, //类型:文件 用来区分文件的相关信息
        var objectIndex: Int? = null, //类型:String 选择联系人 数组添加时的位置
        var subSelectList: ArrayList<SelectInfo>? = null, //类型:String 选择联系人 联系人的下拉列表
        var lastItem: Boolean = false, //选择联系人 分割线 用来区别是不是最后一个选择联系人
        var modelKey: String? = null, //类型:选择联系人 用来区分是不是一项
        var loseValue: String? = null, //类型:机会结束意向度
        var editDisplay: Int? = 0,//修改权限可见性 1可见 0不可见
        var buttonName: String? = "",//配置中心按钮名称
        var addInfo: List<MultiplexfieldInfo>? = null,//资质营业信息
        var goContact: Int? = null,
        var nicheId: String? = null, //行业id
        var route: String? = null,//客户伙伴的路由
        var areaInfo: AreaInfo? = null,//客户地址详细信息
        var previousSaleStage: String? = null,//上个阶段编号
        var lostSaleStageId: Int? = null,
        var position: Int? = null //1:基本信息，2：联系人，3：资质营业执照，4：电子邮件，5：维度分析，6：客户 所在哪个Scroll
) : BaseModel() {

    // Declared in the body rather than the constructor, so it cannot be passed when constructing;
    // it starts false and must be assigned afterwards.
    var isAutoRouter: Boolean = false //auto 微信添加跳转页面

    // Body property like isAutoRouter; it stays false until code marks this field as the last item
    // of its group.
    var isGrounpLastItem: Boolean = false

    // Starts true, so every field counts as enabled unless code explicitly switches it off.
    var isEnable = true
    // Also starts true: a field is treated as passing validation until a check sets it false.
    var isValidator = true

    // Non-null by default, so readers never need a null check; it pairs with isValidator for the
    // validation message.
    var validateTxt = ""

}
