package com.galvonex.search.entity

import androidx.annotation.Keep

/**
 * 描述：客户信息
 *
 */
@Keep
data class FusionCustomer(
    val nameValue: String, //客户名称
    val appUrl: String,//应用地址
    val deskUrl: String,   //桌面端地址
    val dataList: List<CustomerAttr>,
    var modelName: String,   //模板名称
    var modelAppUrl: String,   //模板应用地址
    var modelIconUrl: String,   //模板图标地址
    var modelCursor: String   //分页游标

)
