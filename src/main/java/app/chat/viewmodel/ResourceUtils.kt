/*
 * Looks up app resources by name and reads asset text, and it turns failures into null, empty
 * lists or empty text instead of exceptions. parseChatApps builds chat app entries from a JSON
 * string and can pass each appName through the string lookup.
 */
package app.chat.viewmodel

import android.graphics.drawable.Drawable

import com.galvonex.room.chatapp.ChatAppBean
import com.galvonex.utils.JsonUtils

import config.AppContextHolder

import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.jvm.JvmStatic

object ResourceUtils {

    @JvmStatic
    fun getDrawable(resName: String): Drawable? {
        val context = AppContextHolder.get()
        val identifier = context.resources.getIdentifier(
            resName,
            "drawable",
            AppContextHolder.get().packageName
        )
        // An identifier of 0 means that no drawable with that name exists in the app package.
        return if (identifier == 0) null else try {
            context.resources.getDrawable(
                identifier,
                null
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun getStringByName(name: String): String? {
        val context = AppContextHolder.get()
        val identifier = context.resources.getIdentifier(
            name,
            "string",
            AppContextHolder.get().packageName
        )
        return if (identifier == 0) null else try {
            context.resources.getString(identifier)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun parseChatApps(packageJson: String, fetchStartName: Boolean): List<ChatAppBean> {
        val data = JsonUtils.parseJsonObject(
            packageJson
        ) ?: return emptyList()
        val arr = data.optJSONArray("app") ?: return emptyList()
        // Entries that are not JSON objects are skipped, missing text fields become empty strings,
        // and missing numbers become 0.
        return mutableListOf<ChatAppBean>().also { list ->
            for (i in 0 until arr.length()) {
                arr.optJSONObject(i)?.let {
                    // With fetchStartName, appName is read as a string resource name, and an
                    // unknown name gives an empty app name.
                    val appName: String = if (fetchStartName) {
                        getStringByName(it.optString("appName")) ?: ""
                    } else {
                        it.optString("appName")
                    }
                    list.add(
                        ChatAppBean(
                            appName, it.optString("appUrl"), it.optInt("appType"),
                            it.optString("iconUrl"), it.optInt("groupRange"),
                            it.optInt("groupType")
                        )
                    )
                }
            }
        }
    }

    @JvmStatic
    fun readAssetText(filePath: String): String {
        val sb = StringBuilder()
        try {
            val context = AppContextHolder.get()
            // Each line gets a newline after it, so the result ends with one even when the file
            // does not.
            InputStreamReader(
                context.assets.open(filePath), StandardCharsets.UTF_8
            ).useLines { line ->
                line.forEach {
                    sb.append(it).append('\n')
                }
            }
        } catch (ignored: IOException) {
        }
        // A failed open or read returns whatever was read so far, which may be empty.
        return sb.toString()
    }
}
