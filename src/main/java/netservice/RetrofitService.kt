package netservice

/**
 * Marks a Retrofit service interface of the app, made by network.service.RetrofitFactory.
 */
interface RetrofitService
