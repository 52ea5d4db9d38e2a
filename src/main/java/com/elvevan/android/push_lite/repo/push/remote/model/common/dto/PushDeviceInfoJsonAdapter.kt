/*
 * Converts PushDeviceInfo to and from JSON with Moshi, using its own key names for some
 * properties: areNotificationsEnabled travels as notificationAlertAllowed, launcherName as
 * launcherBundle, and googlePlayVersion, huaweiApiVersion and rustoreVersion as gmsVersion,
 * hmsVersion and rmsVersion. The constructor fetches one delegate adapter per value type from the
 * given Moshi, and fromJson and toJson route each property through the matching delegate. fromJson
 * records which properties arrived in a bit mask, calling the primary constructor when all did and
 * otherwise a defaults constructor found by reflection and cached in constructorRef. osName and
 * pnsPushAddresses are required on read; the rest fall back to PushDeviceInfo's defaults.
 */
package com.elvevan.android.push_lite.repo.push.remote.model.common.dto

import com.elvevan.android.push_lite.repo.push.remote.model.legacy.DictEntry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All delegates are requested eagerly, so the given Moshi must be able to build adapters for
 * String, Int, Boolean and lists of PnsPushAddressDto and DictEntry; a failed lookup throws while
 * this adapter is being constructed.
 */
class PushDeviceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushDeviceInfo>() {

    @Volatile
    private var constructorRef: Constructor<PushDeviceInfo>? = null

    /**
     * The order of these keys fixes the indices that selectName returns in fromJson: "osName" is 5
     * and "rmsVersion" is 25. Reordering the list without renumbering the when branches would
     * assign values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appPackage",
        "appVersion",
        "providerUid",
        "deviceUid",
        "installationUid",
        "osName",
        "locale",
        "deviceModel",
        "deviceName",
        "version",
        "memorySize",
        "apiLevel",
        "timeZoneUTCOffsetSecond",
        "osVersionMajor",
        "osVersionMinor",
        "osVersionPatch",
        "notificationAlertAllowed",
        "isPowerSaveModeOn",
        "pnsPushAddresses",
        "permissions",
        "platform",
        "launcherBundle",
        "launcherVersion",
        "gmsVersion",
        "hmsVersion",
        "rmsVersion",
    )

    /**
     * The last argument only labels errors raised during the adapter lookup; this one String
     * adapter serves every nullable string property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "appPackage"
    )

    /**
     * Same String adapter type as above; the non-null Kotlin type matters only because fromJson
     * checks the result and throws on null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "osName"
    )

    /**
     * Primitive int adapter shared by the five Int properties that reject JSON null;
     * javaPrimitiveType is never null for Int, so the !! cannot fail.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "apiLevel"
    )

    /**
     * Shared by both Boolean properties; a null result from it is turned into an unexpectedNull
     * error in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "areNotificationsEnabled"
    )

    /**
     * Elements are read and written by whatever adapter Moshi supplies for PnsPushAddressDto.
     */
    private val listOfPnsPushAddressDtoAdapter: JsonAdapter<List<PnsPushAddressDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PnsPushAddressDto::class.java
            ), emptySet(),
            "pnsPushAddresses"
        )

    /**
     * Only the list itself is nullable here; a JSON null yields a null list, which matches the
     * default for permissions.
     */
    private val nullableListOfNullableDictEntryAdapter: JsonAdapter<List<DictEntry>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DictEntry::class.java
            ), emptySet(),
            "permissions"
        )

    /**
     * Boxed Integer type, so platform can hold JSON null, unlike the primitive intAdapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "platform"
    )

    override fun toString(): String {
        // Capacity 36 is exactly the length of the fixed label built below.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("PushDeviceInfo").append(')')
        }
    }

    /**
     * Reads one JSON object whose keys may arrive in any order. Unknown keys are skipped, and a
     * repeated key keeps its last value. Throws on a JSON null for osName, pnsPushAddresses or any
     * Int or Boolean property, and throws when osName or pnsPushAddresses is absent.
     */
    override fun fromJson(reader: JsonReader): PushDeviceInfo {
        var appPackage: String? = null
        var appVersion: String? = null
        var providerUid: String? = null
        var deviceUid: String? = null
        var installationUid: String? = null
        var osName: String? = null
        var locale: String? = null
        var deviceModel: String? = null
        var deviceName: String? = null
        var version: String? = null
        var memorySize: String? = null
        // These locals start at the defaults but are nullable so that the delegate's result can be
        // checked; if the key never appears, its mask bit stays set and the constructor
        // substitutes the default anyway.
        var apiLevel: Int? = 0
        var timeZoneOffset: Int? = 0
        var osVersionMajor: Int? = 0
        var osVersionMinor: Int? = 0
        var osVersionPatch: Int? = 0
        var notificationAlertAllowed: Boolean? = false
        var isPowerSaveModeOn: Boolean? = false
        var pnsPushAddresses: List<PnsPushAddressDto>? = null
        var permissions: List<DictEntry>? = null
        var platform: Int? = null
        var launcherBundle: String? = null
        var launcherVersion: String? = null
        var gmsVersion: String? = null
        var hmsVersion: String? = null
        var rmsVersion: String? = null

        // Bit i stands for constructor parameter i, and a set bit asks the defaults constructor to
        // use that parameter's default. Starting at -1 sets every bit; each branch below clears
        // its property's bit once a value is read, e.g. reading "locale" (index 6) clears 0x40.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is accepted and still clears the bit, so the value
                    // read, null included, is used in place of the default.
                    appPackage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    appVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    providerUid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    deviceUid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    installationUid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    // Clears no bit because osName has no default; whether it was present is
                    // checked after the loop instead.
                    osName = stringAdapter.fromJson(reader)
                    if (osName == null) {
                        throw Util.unexpectedNull("osName", "osName", reader)
                    }
                }

                6 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    deviceModel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    deviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    memorySize = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    // A JSON null here is rejected rather than replaced by the default 0.
                    apiLevel = intAdapter.fromJson(reader)
                    if (apiLevel == null) {
                        throw Util.unexpectedNull("apiLevel", "apiLevel", reader)
                    }
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    timeZoneOffset = intAdapter.fromJson(reader)
                    if (timeZoneOffset == null) {
                        throw Util.unexpectedNull(
                            "timeZoneUTCOffsetSecond",
                            "timeZoneUTCOffsetSecond",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    osVersionMajor = intAdapter.fromJson(reader)
                    if (osVersionMajor == null) {
                        throw Util.unexpectedNull("osVersionMajor", "osVersionMajor", reader)
                    }
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    osVersionMinor = intAdapter.fromJson(reader)
                    if (osVersionMinor == null) {
                        throw Util.unexpectedNull("osVersionMinor", "osVersionMinor", reader)
                    }
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    osVersionPatch = intAdapter.fromJson(reader)
                    if (osVersionPatch == null) {
                        throw Util.unexpectedNull("osVersionPatch", "osVersionPatch", reader)
                    }
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    // The JSON key notificationAlertAllowed fills areNotificationsEnabled; the
                    // error names the Kotlin property first, then the JSON key.
                    notificationAlertAllowed = booleanAdapter.fromJson(reader)
                    if (notificationAlertAllowed == null) {
                        throw Util.unexpectedNull(
                            "areNotificationsEnabled",
                            "notificationAlertAllowed",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    isPowerSaveModeOn = booleanAdapter.fromJson(reader)
                    if (isPowerSaveModeOn == null) {
                        throw Util.unexpectedNull(
                            "isPowerSaveModeOn",
                            "isPowerSaveModeOn",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    // Like osName, clears no bit: there is no default, so absence is caught by
                    // missingProperty after the loop.
                    pnsPushAddresses = listOfPnsPushAddressDtoAdapter.fromJson(reader)
                    if (pnsPushAddresses == null) {
                        throw Util.unexpectedNull(
                            "pnsPushAddresses",
                            "pnsPushAddresses",
                            reader
                        )
                    }
                }

                19 -> {
                    // A JSON null leaves permissions null, which is the same as its default.
                    permissions = nullableListOfNullableDictEntryAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    platform = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    // The JSON key launcherBundle fills launcherName.
                    launcherBundle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }

                22 -> {
                    launcherVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }

                23 -> {
                    // The keys gmsVersion, hmsVersion and rmsVersion fill googlePlayVersion,
                    // huaweiApiVersion and rustoreVersion respectively.
                    gmsVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }

                24 -> {
                    hmsVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000000.inv()
                }

                25 -> {
                    rmsVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }
            }
        }
        reader.endObject()
        // -66846688 is 0xFC040020: bits 0–4, 6–17 and 19–25 are all cleared, leaving only 0x20 and
        // 0x40000 (osName and pnsPushAddresses, which never clear a bit) plus the unused high
        // bits. Equality therefore means every defaulted property was read, so the primary
        // constructor is called with no reflection, and the !! operators cannot fail because those
        // locals were either checked or left at their starting values.
        if (mask0 == -66846688) {
            return PushDeviceInfo(
                appPackage = appPackage,
                appVersion = appVersion,
                providerUid = providerUid,
                deviceUid = deviceUid,
                installationUid = installationUid,
                osName = osName ?: throw Util.missingProperty("osName", "osName", reader),
                locale = locale,
                deviceModel = deviceModel,
                deviceName = deviceName,
                version = version,
                memorySize = memorySize,
                apiLevel = apiLevel!!,
                timeZoneUTCOffsetSecond = timeZoneOffset!!,
                osVersionMajor = osVersionMajor!!,
                osVersionMinor = osVersionMinor!!,
                osVersionPatch = osVersionPatch!!,
                areNotificationsEnabled = notificationAlertAllowed!!,
                isPowerSaveModeOn = isPowerSaveModeOn!!,
                pnsPushAddresses = pnsPushAddresses ?: throw Util.missingProperty(
                    "pnsPushAddresses",
                    "pnsPushAddresses",
                    reader
                ),
                permissions = permissions,
                platform = platform,
                launcherName = launcherBundle,
                launcherVersion = launcherVersion,
                googlePlayVersion = gmsVersion,
                huaweiApiVersion = hmsVersion,
                rustoreVersion = rmsVersion,
            )
        } else {
            // Some properties were absent: the synthetic constructor fills them with defaults per mask0
            val localConstructor: Constructor<PushDeviceInfo> =
                this.constructorRef ?: PushDeviceInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    List::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the declared order of the 26 properties, then mask0 and a null
            // marker; Kotlin's defaults constructor replaces each argument whose mask bit is set
            // with its default. For example, JSON that lacks only "platform" leaves 0x100000 set,
            // so platform gets its default null.
            return localConstructor.newInstance(
                appPackage,
                appVersion,
                providerUid,
                deviceUid,
                installationUid,
                osName ?: throw Util.missingProperty("osName", "osName", reader),
                locale,
                deviceModel,
                deviceName,
                version,
                memorySize,
                apiLevel,
                timeZoneOffset,
                osVersionMajor,
                osVersionMinor,
                osVersionPatch,
                notificationAlertAllowed,
                isPowerSaveModeOn,
                pnsPushAddresses ?: throw Util.missingProperty(
                    "pnsPushAddresses",
                    "pnsPushAddresses",
                    reader
                ),
                permissions,
                platform,
                launcherBundle,
                launcherVersion,
                gmsVersion,
                hmsVersion,
                rmsVersion,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property in declaration order under the same keys fromJson reads, renamed ones
     * included. Null values of nullable properties go to the delegates, and whether their keys
     * appear depends on the writer's serializeNulls setting. Output always contains osName and
     * pnsPushAddresses, so fromJson accepts what this method writes.
     */
    override fun toJson(writer: JsonWriter, value_: PushDeviceInfo?) {
        if (value_ == null) {
            // A null value is refused here; wrapping the adapter with nullSafe() writes JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("appPackage")
            nullableStringAdapter.toJson(writer, value_.appPackage)
            writer.name("appVersion")
            nullableStringAdapter.toJson(writer, value_.appVersion)
            writer.name("providerUid")
            nullableStringAdapter.toJson(writer, value_.providerUid)
            writer.name("deviceUid")
            nullableStringAdapter.toJson(writer, value_.deviceUid)
            writer.name("installationUid")
            nullableStringAdapter.toJson(writer, value_.installationUid)
            writer.name("osName")
            stringAdapter.toJson(writer, value_.osName)
            writer.name("locale")
            nullableStringAdapter.toJson(writer, value_.locale)
            writer.name("deviceModel")
            nullableStringAdapter.toJson(writer, value_.deviceModel)
            writer.name("deviceName")
            nullableStringAdapter.toJson(writer, value_.deviceName)
            writer.name("version")
            nullableStringAdapter.toJson(writer, value_.version)
            writer.name("memorySize")
            nullableStringAdapter.toJson(writer, value_.memorySize)
            writer.name("apiLevel")
            intAdapter.toJson(writer, value_.apiLevel)
            writer.name("timeZoneUTCOffsetSecond")
            intAdapter.toJson(writer, value_.timeZoneUTCOffsetSecond)
            writer.name("osVersionMajor")
            intAdapter.toJson(writer, value_.osVersionMajor)
            writer.name("osVersionMinor")
            intAdapter.toJson(writer, value_.osVersionMinor)
            writer.name("osVersionPatch")
            intAdapter.toJson(writer, value_.osVersionPatch)
            writer.name("notificationAlertAllowed")
            // areNotificationsEnabled is written under the key notificationAlertAllowed, matching
            // index 16 in options.
            booleanAdapter.toJson(writer, value_.areNotificationsEnabled)
            writer.name("isPowerSaveModeOn")
            booleanAdapter.toJson(writer, value_.isPowerSaveModeOn)
            writer.name("pnsPushAddresses")
            listOfPnsPushAddressDtoAdapter.toJson(writer, value_.pnsPushAddresses)
            writer.name("permissions")
            nullableListOfNullableDictEntryAdapter.toJson(writer, value_.permissions)
            writer.name("platform")
            nullableIntAdapter.toJson(writer, value_.platform)
            writer.name("launcherBundle")
            // Written under launcherBundle, the key fromJson maps back to launcherName.
            nullableStringAdapter.toJson(writer, value_.launcherName)
            writer.name("launcherVersion")
            nullableStringAdapter.toJson(writer, value_.launcherVersion)
            writer.name("gmsVersion")
            // googlePlayVersion, huaweiApiVersion and rustoreVersion go out as gmsVersion,
            // hmsVersion and rmsVersion, mirroring fromJson.
            nullableStringAdapter.toJson(writer, value_.googlePlayVersion)
            writer.name("hmsVersion")
            nullableStringAdapter.toJson(writer, value_.huaweiApiVersion)
            writer.name("rmsVersion")
            nullableStringAdapter.toJson(writer, value_.rustoreVersion)
            writer.endObject()
        }
    }
}
