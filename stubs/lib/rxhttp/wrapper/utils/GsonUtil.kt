// Stand-in for RxHttp's GsonUtil: JSON to and from objects through one Gson instance.
package rxhttp.wrapper.utils

import com.google.gson.Gson
import java.lang.reflect.Type

object GsonUtil {
    private val gson = Gson()

    @JvmStatic fun toJson(any: Any?): String = gson.toJson(any)

    @JvmStatic fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)
}
