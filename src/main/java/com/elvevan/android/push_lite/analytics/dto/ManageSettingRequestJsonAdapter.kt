/*
 * Moshi adapter for ManageSettingRequest that follows the same read and write pattern as the event
 * request adapter, but with a single key. Reading skips unknown names and throws if pushDeviceInfo
 * is null or missing. Writing emits one object holding just that key.
 */
package com.elvevan.android.push_lite.analytics.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ManageSettingRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ManageSettingRequest>() {
  /**
   * Only pushDeviceInfo maps to index 0; any other name yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pushDeviceInfo")

  private val pushDeviceInfoDtoAdapter: JsonAdapter<PushDeviceInfoDto> =
      moshi.adapter(PushDeviceInfoDto::class.java, emptySet(), "pushDeviceInfo")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ManageSettingRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): ManageSettingRequest {
    var pushDeviceInfo: PushDeviceInfoDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key keeps its last value.
          pushDeviceInfo = pushDeviceInfoDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("pushDeviceInfo", "pushDeviceInfo", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The check runs after endObject, so input {} produces a missing-property error rather than a
    // request with no device info.
    return ManageSettingRequest(
        pushDeviceInfo = pushDeviceInfo ?: throw Util.missingProperty("pushDeviceInfo",
            "pushDeviceInfo", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ManageSettingRequest?) {
    // Null values are rejected here; wrap the adapter with nullSafe to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pushDeviceInfo")
    pushDeviceInfoDtoAdapter.toJson(writer, value_.pushDeviceInfo)
    writer.endObject()
  }
}
