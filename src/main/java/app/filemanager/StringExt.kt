/*
 * Cuts text at the first occurrence of a delimiter, keeping the whole text when the delimiter is
 * null or not found.
 */
package app.filemanager

import android.text.TextUtils

fun String.substringBefore(delimiter: String?): String {
  val index = delimiter?.let { this.indexOf(delimiter) }
  return if (index == null || index < 0) this else this.substring(0, index)
}

fun StringBuilder.substringBeforeBuilder(delimiter: String?): String {
  return if (TextUtils.isEmpty(this)) "" else this.toString().substringBefore(delimiter)
}
