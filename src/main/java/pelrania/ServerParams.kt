/*
 * Holds one environment's prefix, display name, endpoint and client credentials; the last four
 * have defaults.
 */
package pelrania

data class ServerParams(
    val prefixName: String,
    val serverName: String,
    val open_endpoint: String =  "https://online.customer.example",
    val consumerKey: String =  "YOUR_CONSUMER_KEY",
    val consumerSecret: String =  "YOUR_CONSUMER_SECRET",
    val appClientId: String =  "YOUR_APP_CLIENT_ID"
)
