/*
 * Converts LogoutDto to and from a JSON object of five required string fields using Moshi. Reading
 * matches each key against a fixed name table and stores it in a local slot, then builds the DTO
 * once the object closes. Writing emits all five keys in the same order. One shared String adapter
 * handles every field in both directions.
 */
package com.elvevan.android.push_x.auth.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LogoutDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LogoutDto>() {
  /**
   * selectName returns the index into this list (0 to 4), which the when branches in fromJson rely
   * on, so reordering names here means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appPackage", "deviceAddress",
      "deviceUID", "subscriberId", "subscriberIdType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appPackage")

  /**
   * The capacity 31 is the exact length of "GeneratedJsonAdapter(LogoutDto)": 21 + 9 + 1
   * characters.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LogoutDto").append(')') }


  /**
   * A slot still null after the loop means its key never appeared. An explicit JSON null throws
   * unexpectedNull at once, and a repeated key overwrites the earlier value.
   */
  public override fun fromJson(reader: JsonReader): LogoutDto {
    var appPackage: String? = null
    var deviceAddress: String? = null
    var deviceUID: String? = null
    var subscriberId: String? = null
    var subscriberIdType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Names absent from options give -1, so extra keys sent by the server are tolerated.
      when (reader.selectName(options)) {
        0 -> appPackage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appPackage",
            "appPackage", reader)
        1 -> deviceAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceAddress",
              "deviceAddress", reader)
        2 -> deviceUID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceUID",
              "deviceUID", reader)
        3 -> subscriberId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriberId",
              "subscriberId", reader)
        4 -> subscriberIdType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriberIdType",
            "subscriberIdType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in declaration order, so {"appPackage":"a"} fails on deviceAddress
    // first.
    return LogoutDto(
        appPackage = appPackage ?: throw Util.missingProperty("appPackage", "appPackage", reader),
        deviceAddress = deviceAddress ?: throw Util.missingProperty("deviceAddress",
            "deviceAddress", reader),
        deviceUID = deviceUID ?: throw Util.missingProperty("deviceUID", "deviceUID", reader),
        subscriberId = subscriberId ?: throw Util.missingProperty("subscriberId", "subscriberId",
            reader),
        subscriberIdType = subscriberIdType ?: throw Util.missingProperty("subscriberIdType",
            "subscriberIdType", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LogoutDto?) {
    // Null input is rejected here; callers that need JSON null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five keys are always written, so output produced here parses back through fromJson
    // without a missingProperty error.
    writer.beginObject()
    writer.name("appPackage")
    stringAdapter.toJson(writer, value_.appPackage)
    writer.name("deviceAddress")
    stringAdapter.toJson(writer, value_.deviceAddress)
    writer.name("deviceUID")
    stringAdapter.toJson(writer, value_.deviceUID)
    writer.name("subscriberId")
    stringAdapter.toJson(writer, value_.subscriberId)
    writer.name("subscriberIdType")
    stringAdapter.toJson(writer, value_.subscriberIdType)
    writer.endObject()
  }
}
