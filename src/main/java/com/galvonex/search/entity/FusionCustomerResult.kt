package com.galvonex.search.entity

import androidx.annotation.Keep

/**
 * 描述：搜索客户结果
 */
@Keep
data class FusionCustomerResult(val cursor: String, val data: List<FusionCustomer>?, val modelName: String, val appUrl: String, val iconUrl: String)
