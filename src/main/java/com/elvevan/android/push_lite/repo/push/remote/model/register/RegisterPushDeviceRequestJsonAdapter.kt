/*
 * Converts RegisterPushDeviceRequest to and from JSON with Moshi's streaming reader and writer.
 * Both property adapters are fetched once from the Moshi instance at construction and reused by
 * every fromJson and toJson call. Reading accepts names in any order and fails when pushDeviceInfo
 * is null or absent. Writing emits both names in a fixed order.
 */
package com.elvevan.android.push_lite.repo.push.remote.model.register

import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.DeviceAddressWrapper
import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.PushDeviceInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RegisterPushDeviceRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<RegisterPushDeviceRequest>() {
  /**
   * The positions here (deviceAddress 0, pushDeviceInfo 1) must match the branches of the when in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deviceAddress",
      "pushDeviceInfo")

  private val nullableDeviceAddressWrapperAdapter: JsonAdapter<DeviceAddressWrapper?> =
      moshi.adapter(DeviceAddressWrapper::class.java, emptySet(), "deviceAddress")

  private val pushDeviceInfoAdapter: JsonAdapter<PushDeviceInfo> =
      moshi.adapter(PushDeviceInfo::class.java, emptySet(), "pushDeviceInfo")

  override fun toString(): String = "GeneratedJsonAdapter(RegisterPushDeviceRequest)"

  override fun fromJson(reader: JsonReader): RegisterPushDeviceRequest {
    var deviceAddress: DeviceAddressWrapper? = null
    var pushDeviceInfo: PushDeviceInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceAddress = nullableDeviceAddressWrapperAdapter.fromJson(reader)
        // An explicit JSON null for pushDeviceInfo fails here, before the missing-field check
        // below is reached.
        1 -> pushDeviceInfo = pushDeviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "pushDeviceInfo",
            "pushDeviceInfo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed whole, name and value, so the loop stays aligned on the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If pushDeviceInfo never appeared, this throws; if deviceAddress never appeared, it stays
    // null.
    return RegisterPushDeviceRequest(
        deviceAddress = deviceAddress,
        pushDeviceInfo = pushDeviceInfo ?: throw Util.missingProperty("pushDeviceInfo",
            "pushDeviceInfo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegisterPushDeviceRequest?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceAddress")
    nullableDeviceAddressWrapperAdapter.toJson(writer, value_.deviceAddress)
    writer.name("pushDeviceInfo")
    pushDeviceInfoAdapter.toJson(writer, value_.pushDeviceInfo)
    writer.endObject()
  }
}
