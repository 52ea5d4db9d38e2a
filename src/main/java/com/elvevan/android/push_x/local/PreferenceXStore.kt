/*
 * Keeps the current and previous subscriber login in an encrypted preference file, while public
 * key, device address and device id go straight through to the wrapped PreferenceStore. Field
 * initializers run in order, so the AES-256-GCM master key is built before the store is opened
 * with it. The four subscriber fields are delegated properties that read and write through base64
 * delegates on that store, and the two LoginDataModel properties pair them up. Failures while
 * opening the store, and stored types that come back as UNKNOWN_USER_TYPE, are reported to
 * EventManager as handled exception events.
 */
package com.elvevan.android.push_x.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.elvevan.android.push_lite.analytics.data.events.Mechanism
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.repo.push.local.PreferenceStore
import com.elvevan.android.push_x.analytics.PushXExceptionEvent
import com.elvevan.android.push_x.auth.LoginDataModel
import com.elvevan.android.push_x.auth.SubscriberIdType
import com.elvevan.android.push_x.extentions.stringNullableWithBase64
import com.elvevan.android.push_x.extentions.subscriberIdTypeWithBase64

/**
 * The preference file is chosen once, at construction (encrypted, encrypted with postfix, or
 * plain), and stays fixed for the instance's life.
 */
internal class PreferenceXStore(
    context: Context, private val preferenceStore: PreferenceStore, private val eventManager: EventManager
) {

    /**
     * A var because the fallback path in createEncryptedSharedPreferences replaces it with a newly
     * built key before its second attempt. It must be declared above sharedPreferences so it is
     * set when that initializer runs.
     */
    private var mainKey: MasterKey = buildMainKey(context)

    private val sharedPreferences: SharedPreferences = createEncryptedSharedPreferences(context)

    /**
     * The label lambda gives the preference key. The UNKNOWN_USER_TYPE branch of loginDataModel
     * reads the same key raw.
     */
    private var subscriberId: String? by sharedPreferences.stringNullableWithBase64(
        label = { PREFERENCE_SUBSCRIBER_ID },
    )

    private var subscriberIdType: SubscriberIdType? by sharedPreferences.subscriberIdTypeWithBase64(
        label = { PREFERENCE_SUBSCRIBER_ID_TYPE },
    )

    /**
     * The previous-login keys are the current keys with PREV appended, so both pairs share one
     * file without colliding.
     */
    private var prevSubscriberId: String? by sharedPreferences.stringNullableWithBase64(
        label = { "${PREFERENCE_SUBSCRIBER_ID}${PREV}" },
    )

    private var prevSubscriberIdType: SubscriberIdType? by sharedPreferences.subscriberIdTypeWithBase64(
        label = { "${PREFERENCE_SUBSCRIBER_ID_TYPE}${PREV}" },
    )

    /**
     * Not stored in this class's file; reads and writes go to PreferenceStore.
     */
    var publicKey: String?
        get() = preferenceStore.getPublicKey()
        set(publicKey) {
        preferenceStore.setPublicKey(publicKey)
    }

    val deviceAddress: String? get() = preferenceStore.getDeviceAddress()

    val deviceUid: String get() = preferenceStore.getDeviceUuid()

    var loginDataModel: LoginDataModel?
        get() {
        // The decoded type decides the result. Null yields null even when an id is stored.
        // UNKNOWN_USER_TYPE is handled as a migration case: the raw strings are re-read without
        // the base64 delegate and the type is resolved by name.
        return when (subscriberIdType) {
            SubscriberIdType.UNKNOWN_USER_TYPE -> {
                val id = sharedPreferences.getString(PREFERENCE_SUBSCRIBER_ID, null)
                // orEmpty hands getByName an empty string rather than null when the key is absent.
                val idType = sharedPreferences.getString(PREFERENCE_SUBSCRIBER_ID_TYPE, null).orEmpty()
                val channel = SubscriberIdType.getByName(idType)
                // Nothing here rewrites the stored values, so this event is sent on every read
                // while the type stays unknown.
                sendAnalyticsMigrationEvent(
                    exception = IllegalArgumentException("Migration exception"),
                    funName = "getLoginDataModel",
                    description = "subscriberIdType == SubscriberIdType.UNKNOWN_USER_TYPE"
                )
                LoginDataModel(subscriberId = id, subscriberIdType = channel)
            }
            null -> null
            else -> LoginDataModel(subscriberId = subscriberId, subscriberIdType = subscriberIdType)
        }
    }

        set(loginDataModel) {
        // A null model passes null to both delegates. The id is written before the type.
        subscriberId = loginDataModel?.subscriberId
        subscriberIdType = loginDataModel?.subscriberIdType
    }

    var prevLoginDataModel: LoginDataModel?
        get() {
        // Same logic as loginDataModel, applied to the PREV-suffixed keys.
        return when (prevSubscriberIdType) {
            SubscriberIdType.UNKNOWN_USER_TYPE -> {
                val id = sharedPreferences.getString("${PREFERENCE_SUBSCRIBER_ID}${PREV}", null)
                val idType = sharedPreferences.getString("${PREFERENCE_SUBSCRIBER_ID_TYPE}${PREV}", null).orEmpty()
                val channel = SubscriberIdType.getByName(idType)
                sendAnalyticsMigrationEvent(
                    exception = IllegalArgumentException("Migration exception"),
                    funName = "getPrevLoginDataModel",
                    description = "prevSubscriberIdType == SubscriberIdType.UNKNOWN_USER_TYPE"
                )
                LoginDataModel(subscriberId = id, subscriberIdType = channel)
            }
            null -> null
            else -> LoginDataModel(subscriberId = prevSubscriberId, subscriberIdType = prevSubscriberIdType)
        }
    }

        set(loginDataModel) {
        prevSubscriberId = loginDataModel?.subscriberId
        prevSubscriberIdType = loginDataModel?.subscriberIdType
    }

    /**
     * Synchronized locks on this instance.
     */
    @Synchronized
    private fun buildMainKey(context: Context): MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    // Falls back to a fresh key with a separate store name, then to plain preferences
    @Synchronized
    private fun createEncryptedSharedPreferences(
        context: Context,
    ): SharedPreferences = try {
        // Preference keys are encrypted deterministically with AES256-SIV so lookups by name still
        // work; values use AES256-GCM.
        EncryptedSharedPreferences.create(
            context,
            STORE_NAME,
            mainKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    } catch (exception: Exception) {
        // The retry uses a fresh key and a different file name, so nothing from the first file is
        // carried over. Logins stored there read as null from then on.
        try {
            Log.w(TAG, exception)
            sendAnalytics(exception)
            mainKey = buildMainKey(context)
            EncryptedSharedPreferences.create(
                context,
                "${STORE_NAME}${POSTFIX}",
                mainKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        } catch (otherException: Exception) {
            Log.w(TAG, otherException)
            sendAnalytics(otherException)
            // Last resort: an unencrypted, app-private file. Values still pass through the base64
            // delegates.
            context.getSharedPreferences(UNSECURE_STORE_NAME, Context.MODE_PRIVATE)
        }
    }

    /**
     * Reports a failure to open an encrypted store. Type and function are both fixed to
     * createEncryptedSharedPreferences, and the event is marked handled.
     */
    private fun sendAnalytics(exception: Exception) {
        val event = PushXExceptionEvent(exception)
        event.mechanism = Mechanism(
            handled = true,
            type = "createEncryptedSharedPreferences",
            description = "check https://github.com/google/tink/issues/413",
            data = mapOf(
                "class" to javaClass.name,
                "function" to "createEncryptedSharedPreferences"
            )
        )
        eventManager.transferExceptionEvent(event)
    }

    /**
     * funName fills both the mechanism type and the function entry.
     */
    private fun sendAnalyticsMigrationEvent(exception: Exception, funName: String, description: String) {
        val event = PushXExceptionEvent(exception)
        event.mechanism = Mechanism(
            handled = true,
            type = funName,
            description = description,
            data = mapOf(
                "class" to javaClass.name,
                "function" to funName
            )
        )
        eventManager.transferExceptionEvent(event)
    }

    private companion object {
        const val STORE_NAME = "com.elvevan.android.push_x.local.PreferenceXStore.encrypted"
        const val UNSECURE_STORE_NAME = "com.elvevan.android.push_x.local.PreferenceXStore.unsecure"
        const val BASE_NAMESPACE = "com.elvevan.push.x"
        /**
         * There is no separator, so the key becomes "com.elvevan.push.xsubscriber.id". With PREV it
         * becomes "com.elvevan.push.xsubscriber.idprev".
         */
        const val PREFERENCE_SUBSCRIBER_ID = "${BASE_NAMESPACE}subscriber.id"
        /**
         * Also joined to BASE_NAMESPACE with no separator. The previous-login key appends PREV to
         * it.
         */
        const val PREFERENCE_SUBSCRIBER_ID_TYPE = "${BASE_NAMESPACE}subscriber.id.type"
        /**
         * Appended directly to STORE_NAME to name the fallback encrypted file.
         */
        const val POSTFIX = "postfix"
        const val TAG = "XStore"
        const val PREV = "prev"
    }
}
