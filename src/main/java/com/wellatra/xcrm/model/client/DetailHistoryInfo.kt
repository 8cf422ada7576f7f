package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 * SCRM_业务查询_业务流转历史
 * 操作对象：
 * 线索调整为 客户
 * 商机调整为 清单（线索小于2）
 * 线索归属人变更为 客户（线索小于等于1）
 * 商机清单调整归属人的只显示【清单负责人】列
 * 线索|商机|产品清单分配-
 */
class DetailHistoryInfo(var userName: String? = null,
                        //操作行为类型:
                        //1-新增
                        //2-子业务转换
                        //3-日志回退
                        //4-阶段变更
                        //5-日志修改
                        //6-日志删除
                        //7-归属人转移
                        //8-系统分配
                        //9-被分配
                        //10-分配
                        //11-公海分配
                        //12-管理调整阶段
                        //13-移入公海
                        //14-业务合并申请
                        //15-业务合并同意
                        //16-业务合并拒绝
                        //17-无效活码线索
                        //18-业务转移
                        //19-业务附近拜访新增记录
                        //20-业务批量转入公海
                        //21-业务批量系统转入公海
                        //22-被分配' AND CNAME = '公海客户'
                        //23:拜访落地页
                        //24:立即预约链接
                        //25:链接访问
                        //26:被转入资源录入池
                        //27:转入资源录入池
                        //28-业务移入鱼池
                        //29-业务批量转入鱼池
                        //30-被分配' AND CNAME = '鱼池客户'
                        var operatorType: String? = null,//	操作行为类型
                        var callId: String? = null,//
                        var contentName: String? = null,//	操作描述名称
                        var stage: String? = null,
                        var sourceStageName: String? = null,
                        var sourceStageRoute: String? = null,

                        var operatorTime: String? = null,//	操作时间 yyyy-MM-dd HH:mm:ss
                        var id: String? = null,//	ID
                        var stateChangeDay: String? = null,//	状态变更多少天后删除
                        var opType: Int = 0,//	1:SCRM 2:XDR 3:bi  1 SCRM,2 XDR  4:导入
                        var businessId: String? = null,//	客户 ID
                        var content: String? = null,//	操作行为内容 json 格式
                        var route: String? = null,//	客户详情页跳转链接
                        var followStr: String? = null,//：	跟进
                        var objectId: String? = null,//	对象类型 0-客户 101-商机 102-清单 2：清单 3：订单 10：回款 11：回访 101:商机 102：清单 9：产品 8：招呼单
                        var url: String? = null,
                        var relevant: RelevantInfo? = null,
                        var detailInfo: DetailInfo? = null,
                        var fromSourceName: String? = null,
                        var splitDay: String? = null,
                        var splitTime: String? = null,
                        var fromSourceVisitor: String? = null
) : BaseModel() {


}
