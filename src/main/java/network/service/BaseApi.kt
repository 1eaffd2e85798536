package network.service

/**
 * Supertype of the app's Retrofit service interfaces (made by RetrofitFactory).
 */
interface BaseApi
