/*
 * Marks a response type that receives the unparsed body text.
 */
package app.network.retrofit

data class RawBody(val value: String)
