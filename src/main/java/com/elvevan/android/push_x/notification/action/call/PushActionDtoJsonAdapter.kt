/*
 * Converts PushActionDto to and from a JSON object with the keys action, deviceAddress,
 * serverMessageId and actionTitle. fromJson collects each field into a local and rejects a JSON
 * null for the three required strings. It then builds the object through the plain constructor,
 * or, when actionTitle was absent, through a cached reflective constructor that applies that
 * parameter's default. toJson writes all four keys in a fixed order.
 */
package com.elvevan.android.push_x.notification.action.call

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PushActionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PushActionDto>() {
  /**
   * selectName returns a position in this list, so the order here fixes the branch numbers 0 to 3
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "deviceAddress",
      "serverMessageId", "actionTitle")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "actionTitle")

  @Volatile
  private var constructorRef: Constructor<PushActionDto>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PushActionDto").append(')') }

  override fun fromJson(reader: JsonReader): PushActionDto {
    var action: String? = null
    var deviceAddress: String? = null
    var serverMessageId: String? = null
    var actionTitle: String? = null
    // Each bit marks a constructor parameter still left to its default; -1 has every bit set, and
    // 0xFFFFFFF7 (-9) clears only bit 3, which is the fourth parameter, actionTitle.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = stringAdapter.fromJson(reader)
          if (action == null) {
            // An explicit JSON null for a required field fails here, while a field that is absent
            // altogether fails after the loop as a missing property.
            throw Util.unexpectedNull("action", "action", reader)
          }
        }
        1 -> {
          deviceAddress = stringAdapter.fromJson(reader)
          if (deviceAddress == null) {
            throw Util.unexpectedNull("deviceAddress", "deviceAddress", reader)
          }
        }
        2 -> {
          serverMessageId = stringAdapter.fromJson(reader)
          if (serverMessageId == null) {
            throw Util.unexpectedNull("serverMessageId", "serverMessageId", reader)
          }
        }
        3 -> {
          actionTitle = nullableStringAdapter.fromJson(reader)
          // actionTitle was read, so its default bit in the mask is cleared
          mask0 = 0xFFFFFFF7.toInt()
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"action":"a","deviceAddress":"d","serverMessageId":"m"} leaves mask0 at -1 and
    // takes the reflective path below; adding "actionTitle":null sets mask0 to -9 and takes this
    // branch with a null title.
    if (mask0 == 0xFFFFFFF7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PushActionDto(
        action = action ?: throw Util.missingProperty("action", "action", reader),
        deviceAddress = deviceAddress ?: throw Util.missingProperty("deviceAddress",
            "deviceAddress", reader),
        serverMessageId = serverMessageId ?: throw Util.missingProperty("serverMessageId",
            "serverMessageId", reader),
        actionTitle = actionTitle
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<PushActionDto> = this.constructorRef ?:
        PushActionDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask argument tells the constructor to use the default for each set bit, and the
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
        action ?: throw Util.missingProperty("action", "action", reader),
        deviceAddress ?: throw Util.missingProperty("deviceAddress", "deviceAddress", reader),
        serverMessageId ?: throw Util.missingProperty("serverMessageId", "serverMessageId", reader),
        actionTitle,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PushActionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("deviceAddress")
    stringAdapter.toJson(writer, value_.deviceAddress)
    writer.name("serverMessageId")
    stringAdapter.toJson(writer, value_.serverMessageId)
    // actionTitle is always written, and a null title goes through the nullable adapter instead of
    // failing.
    writer.name("actionTitle")
    nullableStringAdapter.toJson(writer, value_.actionTitle)
    writer.endObject()
  }
}
