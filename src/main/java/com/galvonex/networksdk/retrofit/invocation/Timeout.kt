package com.galvonex.networksdk.retrofit.invocation

import com.galvonex.networksdk.request.Request

/**
 * Connect, read and write timeout of one Retrofit call (RetrofitFactory applies it).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Timeout(val value: Request.TimeMaster)
