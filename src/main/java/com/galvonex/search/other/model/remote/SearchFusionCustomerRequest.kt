/*
 * Sends a fusion customer search by keyword and paging cursor, and flattens the reply into one
 * customer list. The body is parsed as a JSON array of groups. Each group's customers are stamped
 * with that group's model name, app URL, icon URL and cursor. They are then appended in group
 * order, so every customer keeps its group's model data after flattening. Any error while parsing
 * is rethrown as ParseException for the network layer.
 */
package com.galvonex.search.other.model.remote

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.search.entity.FusionCustomer
import com.galvonex.search.entity.FusionCustomerResult

class SearchFusionCustomerRequest(
        val keyword: String,
        val cursor: String,
        val listener: Response.ResponseListener<List<FusionCustomer>>
) : Request<List<FusionCustomer>>(
        0, UrlUtils.buildDefaultUrl("gateway/linkcenter/im/fusion/runtime/resource/list/v2"),
        listener
) {
    /**
     * Builds a new map on each call, holding keyword and cursor exactly as given.
     */
    override fun getParams(): MutableMap<String, String> =
        HashMap<String, String>().apply {
            put("keyword", keyword)
            put("cursor", cursor)
        }

    @Throws(ParseException::class)
    override fun parse(result: String): List<FusionCustomer> {
        return try {
            // The TypeToken keeps the generic list type at runtime, so Gson builds
            // FusionCustomerResult items rather than untyped maps. The result is declared nullable
            // and is null-checked below.
            val data: List<FusionCustomerResult>? = GsonBuilder().create()
                .fromJson<List<FusionCustomerResult>>(result, object : TypeToken<List<FusionCustomerResult>>() {}.type)
            val results = mutableListOf<FusionCustomer>()
            data?.forEach { fusionCustomerResult ->
                val customers = fusionCustomerResult.data
                // Customers are changed in place before being added. For example, groups with 2
                // and 3 customers give a flat list of 5, each carrying its own group's model
                // fields.
                customers?.forEach { customer ->
                    customer.modelName = fusionCustomerResult.modelName
                    customer.modelAppUrl = fusionCustomerResult.appUrl
                    customer.modelIconUrl = fusionCustomerResult.iconUrl
                    customer.modelCursor = fusionCustomerResult.cursor
                }
                // A group whose data is null adds nothing and does not stop the other groups.
                results.addAll(customers ?: emptyList())
            }
            results
        } catch (e: Exception) {
            // Wrapping keeps the declared @Throws contract, so Gson and cast errors reach callers
            // as ParseException.
            throw ParseException(e)
        }
    }
}
