/*
 * Converts LoginDto to and from a JSON object. Keys are read in any order into local variables,
 * and the object is built only after the closing brace. A required string fails early if the JSON
 * holds an explicit null, and after the object ends if the key is absent; optional fields end up
 * null in both cases.
 */
package com.elvevan.android.push_x.auth.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LoginDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LoginDto>() {
  /**
   * Key order sets the indexes matched in fromJson, so index 0 is subscriberId and 9 is
   * notificationAlertAllowed; reordering this list breaks that mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subscriberId",
      "subscriberIdType", "appPackage", "deviceAddress", "deviceUID", "deviceName", "systemName",
      "locale", "timezone", "notificationAlertAllowed")

  /**
   * Both string adapters come from the same String lookup. The nullable one serves the four
   * optional strings, and the other serves the five required ones, whose null results are
   * rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subscriberId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appPackage")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.java, emptySet(), "notificationAlertAllowed")

  /**
   * The capacity of 30 matches the result exactly: "GeneratedJsonAdapter(" is 21 characters,
   * "LoginDto" is 8 and the closing parenthesis is 1.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("LoginDto").append(')')
  }

  override fun fromJson(reader: JsonReader): LoginDto {
    reader.beginObject()
    var subscriberId: String? = null
    var subscriberIdType: String? = null
    var appPackage: String? = null
    var deviceAddress: String? = null
    var deviceUID: String? = null
    var deviceName: String? = null
    var systemName: String? = null
    var locale: String? = null
    var timezone: String? = null
    var notificationAlertAllowed: Boolean? = null
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> subscriberId = nullableStringAdapter.fromJson(reader)
        1 -> subscriberIdType = nullableStringAdapter.fromJson(reader)
        2 -> appPackage =stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("appPackage", "appPackage", reader)
        3 -> deviceAddress =stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("deviceAddress", "deviceAddress", reader)
        4 -> deviceUID =stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("deviceUID", "deviceUID", reader)
        5 -> deviceName =stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("deviceName", "deviceName", reader)
        6 -> systemName =stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("systemName", "systemName", reader)
        7 -> locale = nullableStringAdapter.fromJson(reader)
        8 -> timezone = nullableStringAdapter.fromJson(reader)
        9 -> notificationAlertAllowed = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // selectName returns -1 for a key not in options without consuming it, so both the name
          // and its value are skipped; an extra "version" key, for example, is ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that was never seen leaves its variable null and makes missingProperty throw
    // here, so if appPackage is absent, decoding fails even when every other key is present.
    return LoginDto(
        subscriberId = subscriberId,
        subscriberIdType = subscriberIdType,
        appPackage = appPackage ?: throw Util.missingProperty("appPackage", "appPackage", reader),
        deviceAddress = deviceAddress ?: throw Util.missingProperty("deviceAddress",
            "deviceAddress", reader),
        deviceUID = deviceUID ?: throw Util.missingProperty("deviceUID", "deviceUID", reader),
        deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
        systemName = systemName ?: throw Util.missingProperty("systemName", "systemName", reader),
        locale = locale,
        timezone = timezone,
        notificationAlertAllowed = notificationAlertAllowed
    )
  }

  override fun toJson(writer: JsonWriter, value: LoginDto?) {
    // Null input is rejected; callers who want null written must use the nullSafe wrapper named in
    // the message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All ten keys are written in a fixed order, and optional fields go to their nullable adapters
    // even when null.
    writer.beginObject()
    writer.name("subscriberId")
    nullableStringAdapter.toJson(writer, value.subscriberId)
    writer.name("subscriberIdType")
    nullableStringAdapter.toJson(writer, value.subscriberIdType)
    writer.name("appPackage")
    stringAdapter.toJson(writer, value.appPackage)
    writer.name("deviceAddress")
    stringAdapter.toJson(writer, value.deviceAddress)
    writer.name("deviceUID")
    stringAdapter.toJson(writer, value.deviceUID)
    writer.name("deviceName")
    stringAdapter.toJson(writer, value.deviceName)
    writer.name("systemName")
    stringAdapter.toJson(writer, value.systemName)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value.locale)
    writer.name("timezone")
    nullableStringAdapter.toJson(writer, value.timezone)
    writer.name("notificationAlertAllowed")
    nullableBooleanAdapter.toJson(writer, value.notificationAlertAllowed)
    writer.endObject()
  }
}
