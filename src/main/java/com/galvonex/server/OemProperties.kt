/*
 * Holds one OEM configuration loaded from a properties file: app identifiers, endpoint, consumer
 * credentials and mars link settings, all nullable.
 */
package com.galvonex.server

import com.galvonex.request.IProguardKeeper

data class  OemProperties(
        val oem: String?, val app_symbol_zh: String?
        ,val appClientId: String?, val open_endpoint: String?
        ,val consumerKey: String?, val consumerSecret: String?
        , val mars_public_key: String?,
        val mars_short_link_port: Int?,
        val mars_long_link_port: Int?,
        val mars_link_host: String?
) : IProguardKeeper
