/*
 * Describes an SMS template that can also hold a nested list of templates of its own type, with a
 * page count for that list. Each template carries KeyMap entries for its replaceable fields, plus
 * its name, text, content and a history flag.
 */
package com.wellatra.xcrm.model

/**
 * id and templateId are required non-null Longs, so both must be given even when an instance is
 * only used to carry the list.
 */
class SMSTemplateInfo(var list: List<SMSTemplateInfo>? = null,                                      //模版列表
                      var id: Long,                                                            //模版id
                      var templateId: Long,                                                    //模版Id
                      var keyMap: List<KeyMap>? = null,                                              //替换字段
                      var templateName: String? = null,                                        //模版名称
                      var templateText: String? = null,                                        //模版内容
                      var content: String? = null,
                      var totalPage: Int? = null,                                              //当前页面总数
                      var isHistory: Boolean? = false                                          //是否历史记录
) {
    /**
     * Describes one replaceable field: a required Int code, an optional display name and URL, and
     * a urlType defaulting to 1.
     */
    class KeyMap(var code: Int,
                 var name: String? = null,                                                    //选择展示
                 var url: String? = null,                                                      //URL
                 var urlType: Int? = 1                                                         //类型
    )


}
