// Stand-in for RxHttp's generated request class: a form POST to the app's base URL over OkHttp,
// its JSON answer parsed by Gson, as an RxJava Observable.
package rxhttp.wrapper.param

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import rxhttp.wrapper.utils.GsonUtil
import java.io.IOException

class RxHttp private constructor(private val url: String) {
    private val fields = ArrayList<Pair<String, String>>()

    /** A form field; null values are left out. */
    fun add(key: String, value: Any?): RxHttp = apply { if (value != null) fields.add(key to value.toString()) }

    /** Posts the form when subscribed (on the io scheduler); a non-2xx status is an error. */
    fun <T : Any> asClass(type: Class<T>): Observable<T> = Observable.fromCallable<T> {
        val form = FormBody.Builder().apply { fields.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(domainProvider().trimEnd('/') + "/" + url.trimStart('/')).post(form).build()
        client.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code} for $url")
            GsonUtil.fromJson<T>(resp.body!!.string(), type)
        }
    }.subscribeOn(Schedulers.io())

    companion object {
        private val client = OkHttpClient()

        /** Base URL of the backend; the app sets it at start-up. */
        @JvmStatic var domainProvider: () -> String = { "" }

        @JvmStatic fun postForm(url: String) = RxHttp(url)
    }
}
