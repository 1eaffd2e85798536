package app.service.api

/** Answers a feature flag or value by key; null when it does not know the key. */
interface FeatureValueProvider {
    fun getFeatureValue(key: String): Any?
}
