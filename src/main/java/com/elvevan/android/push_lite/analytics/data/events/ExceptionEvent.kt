/*
 * Builds an analytics event that describes an exception: a type string, a value string and a
 * flattened stack trace, added to the shared AnalyticsEvent fields. The secondary constructors
 * derive those three strings from an Exception or a Throwable and then delegate to the primary
 * constructor. Every other field therefore keeps its default: a fresh 32-character hex id with the
 * dashes removed, the current time, the production environment, the warning level, and a tags map
 * that holds platform=android. equals and hashCode extend the superclass versions with the four
 * fields declared here.
 */
package com.elvevan.android.push_lite.analytics.data.events

import java.util.Date
import java.util.UUID

open class ExceptionEvent(
    val type: String = "unknown",
    val value: String = "unknown",
    val stackTrace: String = "",
    eventId: String = UUID.randomUUID().toString().replace("-", ""),
    timestamp: Long = Date().time,
    platform: String = "java",
    logger: String = "logger.push_lite",
    serverName: String = "",
    user: User? = null,
    environment: EventEnvironment = EventEnvironment.Production,
    sdk: String = "edna-sdk",
    sdkVersion: String = "1.1.0",
    level: EventLevel = EventLevel.Warning,
    tags: MutableMap<String, String> = mutableMapOf(
        "platform" to "android"
    ),
    extra: MutableMap<String, String> = mutableMapOf(),
) : AnalyticsEvent(
    eventId,
    timestamp,
    platform,
    logger,
    serverName,
    user,
    environment,
    sdk,
    sdkVersion,
    level,
    tags,
    extra,
) {
    /**
     * Set after construction and counted by both equals and hashCode, so changing it while the
     * event sits in a hash set or serves as a map key breaks lookups.
     */
    var mechanism: Mechanism? = null

    // type prefers the exception's own message, value prefers the cause's message
    constructor(
        exception: Exception = Exception("Default exception"),
        type: String = exception.message ?: exception.cause?.message ?: "unknown",
        value: String = exception.cause?.message ?: exception.message ?: "unknown",
        stackTrace: String = exception.stackTrace.joinToString(" \n")
    ) : this(
        type,
        value,
        stackTrace,
    )

    /**
     * A one-argument call resolves here rather than to the overload above, because Kotlin prefers
     * a candidate that needs no default values. For Exception("boom", IOException("disk")), type
     * is "boom" and value is "disk". Stack frames are joined with " \n", and an empty trace gives
     * "".
     */
    constructor(
        exception: Exception = Exception("Default exception"),
    ) : this(
        exception.message ?: exception.cause?.message ?: "unknown",
        exception.cause?.message ?: exception.message ?: "unknown",
        exception.stackTrace.joinToString(" \n"),
    )

    /**
     * These Throwable overloads cover errors and other non-Exception throwables; an Exception
     * argument binds to the more specific overloads above.
     */
    constructor(
        exception: Throwable = Throwable("Default throwable"),
        type: String = exception.message ?: exception.cause?.message ?: "unknown",
        value: String = exception.cause?.message ?: exception.message ?: "unknown",
        stackTrace: String = exception.stackTrace.joinToString(" \n")
    ) : this(
        type,
        value,
        stackTrace,
    )

    constructor(
        exception: Throwable = Throwable("Default throwable"),
    ) : this(
        exception.message ?: exception.cause?.message ?: "unknown",
        exception.cause?.message ?: exception.message ?: "unknown",
        exception.stackTrace.joinToString(" \n"),
    )

    /**
     * Starts from the superclass hash and folds in each local field with the multiplier 31; a null
     * mechanism contributes 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + stackTrace.hashCode()
        result = 31 * result + (mechanism?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of a subclass of this open class never
        // equals a plain ExceptionEvent, even when every field matches.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ExceptionEvent

        if (type != other.type) return false
        if (value != other.value) return false
        if (stackTrace != other.stackTrace) return false
        if (mechanism != other.mechanism) return false

        return true
    }
}
