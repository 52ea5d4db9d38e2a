/*
 * Reads and writes AcceptEventRequest JSON for Moshi, handing each of the two nested objects to an
 * adapter taken from the supplied Moshi instance at construction. Reading walks the object's keys
 * and matches them against a prebuilt options list. Unknown keys are skipped, and a field that is
 * JSON null or absent causes a throw. Writing always emits both keys in a fixed order.
 */
package com.elvevan.android.push_lite.analytics.dto

import com.elvevan.android.push_lite.analytics.dto.event.EventDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AcceptEventRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AcceptEventRequest>() {
  /**
   * Indexes 0 and 1 follow this order and must stay in step with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "pushDeviceInfo")

  private val eventDtoAdapter: JsonAdapter<EventDto> = moshi.adapter(EventDto::class.java,
      emptySet(), "event")

  private val pushDeviceInfoDtoAdapter: JsonAdapter<PushDeviceInfoDto> =
      moshi.adapter(PushDeviceInfoDto::class.java, emptySet(), "pushDeviceInfo")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AcceptEventRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): AcceptEventRequest {
    var event: EventDto? = null
    var pushDeviceInfo: PushDeviceInfoDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one.
        0 -> {
          event = eventDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
        }
        1 -> {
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
    // Absence is checked only after the whole object has been consumed, so input {} fails here on
    // event before pushDeviceInfo is looked at.
    return AcceptEventRequest(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        pushDeviceInfo = pushDeviceInfo ?: throw Util.missingProperty("pushDeviceInfo",
            "pushDeviceInfo", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: AcceptEventRequest?) {
    // Null values are rejected; callers that want null output must wrap the adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    eventDtoAdapter.toJson(writer, value_.event)
    writer.name("pushDeviceInfo")
    pushDeviceInfoDtoAdapter.toJson(writer, value_.pushDeviceInfo)
    writer.endObject()
  }
}
