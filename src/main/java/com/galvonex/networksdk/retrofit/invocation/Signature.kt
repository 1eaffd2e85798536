package com.galvonex.networksdk.retrofit.invocation

/**
 * Marks a Retrofit call that the server expects to be signed.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Signature
