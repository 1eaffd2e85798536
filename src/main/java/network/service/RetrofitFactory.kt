package network.service

import settings.SettingsStore
import app.network.retrofit.GsonConverterFactory
import app.video.config.ClientIdProvider
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.retrofit.invocation.Signature
import com.galvonex.networksdk.retrofit.invocation.Timeout
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Invocation
import retrofit2.Retrofit
import settings.AppSettings
import java.util.concurrent.TimeUnit

/**
 * Makes the app's Retrofit services on NetManager's HTTP client, against the app's server unless
 * another base address is given. Answers are read into ApiResult by the app's Gson converter; a
 * call carries the session's openToken; one marked @Signature carries the signature headers, one marked @Timeout gets that timeout.
 */
object RetrofitFactory {

    private val client: OkHttpClient by lazy {
        NetManager.getInstance().defaultHttpClient.newBuilder()
            .addInterceptor { chain ->
                val method = chain.request().tag(Invocation::class.java)?.method()
                // the session's openToken, as NetManager's requests send it
                val openToken = SettingsStore.getInstance().openToken
                val session = if (openToken == null) chain.request()
                    else chain.request().newBuilder().header("openToken", openToken).build()
                val request = if (method?.getAnnotation(Signature::class.java) == null) {
                    session
                } else {
                    // the headers the app's signed requests send
                    session.newBuilder()
                        .header("appkey", "eHVudG9uZw")
                        .header("signature", ClientIdProvider.getSignature())
                        .build()
                }
                val timeout = method?.getAnnotation(Timeout::class.java)
                if (timeout == null) {
                    chain.proceed(request)
                } else {
                    val seconds = timeout.value.value
                    chain.withConnectTimeout(seconds, TimeUnit.SECONDS)
                        .withReadTimeout(seconds, TimeUnit.SECONDS)
                        .withWriteTimeout(seconds, TimeUnit.SECONDS)
                        .proceed(request)
                }
            }
            .build()
    }

    @JvmStatic
    @JvmOverloads
    fun <T> create(service: Class<T>, gson: Gson? = null, baseUrl: String = AppSettings.getInstance().defaultServerUrl + "/"): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create2(gson))
            .build()
            .create(service)
    }

    @JvmStatic
    fun <T> createService(service: Class<T>): T = create(service)
}
