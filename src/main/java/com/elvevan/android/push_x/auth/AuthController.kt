/*
 * Logs a push subscriber in and out with a remote registration API, and RSA-encrypts the
 * subscriber id and type with the stored public key before sending. registerDevice runs the login
 * on a background IO scope and stores the login model locally. It then stops or starts a periodic
 * login retry job depending on the outcome. Afterwards it logs out any different previously stored
 * subscriber through setDeviceStatus. A failed logout keeps the model in prevLoginDataModel, so
 * the next registerDevice call tries that logout again. Every failure is logged and reported as a
 * handled exception event.
 */
package com.elvevan.android.push_x.auth

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.elvevan.android.push_lite.analytics.data.events.Mechanism
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.logger.Logger
import com.elvevan.android.push_lite.repo.push.arch.Result
import com.elvevan.android.push_lite.utils.CommonUtils
import com.elvevan.android.push_x.analytics.PushXExceptionEvent
import com.elvevan.android.push_x.auth.dto.LoginDto
import com.elvevan.android.push_x.auth.dto.LogoutDto
import com.elvevan.android.push_x.config.LocalXConfiguration
import com.elvevan.android.push_x.encryption.Encryptor
import com.elvevan.android.push_x.local.PreferenceXStore
import com.elvevan.android.push_x.worker.PeriodicLoginWorker
import java.io.IOException
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException

internal class AuthController(
    private val context: Context,
    private val preferenceXStore: PreferenceXStore,
    private val registrationApi: RegistrationApi,
    private val tokenXBuilder: TokenXBuilder,
    private val encryptor: Encryptor,
    private val configuration: LocalXConfiguration,
    private val eventManager: EventManager
) {

    /**
     * SupervisorJob keeps one failed login or logout coroutine from cancelling the others launched
     * on this scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * The default reads the stored model at call time. A null model or a null subscriberId is not
     * rejected here and goes on to login with null values.
     */
    fun registerDevice(loginDataModel: LoginDataModel? = preferenceXStore.loginDataModel) {
        val subscriberId = loginDataModel?.subscriberId
        val subscriberIdType = loginDataModel?.subscriberIdType

        // Only a non-null blank id stops the flow. For example, "  " returns here after reporting
        // an IllegalArgumentException, while null continues.
        if (subscriberId != null && subscriberId.isBlank()) {
            Logger.e("Login failed: subscriberId is blank or empty")
            sendAnalytics(
                IllegalArgumentException("Login failed: subscriberId is blank or empty"),
                "registerDevice"
            )
            return
        }

        // Encryption runs on the caller's thread before the coroutine starts, so the request works
        // with already-encoded values.
        val encodedSubscriberId = encryptor.encryptDataRSA(subscriberId, preferenceXStore.publicKey)
        val encodedSubscriberIdType =
            encryptor.encryptDataRSA(subscriberIdType?.name, preferenceXStore.publicKey)

        ioScope.launch {
            // Read before clearPrevCred below clears it
            val prevLoginDataModel = preferenceXStore.prevLoginDataModel
            val hasUploaded = makeLoginRequest(
                encodedSubscriberId,
                encodedSubscriberIdType
            )
            // The model is saved whether or not the login reached the server, so the store always
            // holds the latest attempted subscriber.
            saveData(subscriberId, subscriberIdType)
            if (hasUploaded) {
                Logger.d("Push login response success")
                // On success the retry job is no longer needed and any pending previous
                // credentials are dropped. On failure the periodic job is scheduled instead.
                PeriodicLoginWorker.stopPeriodicJob(context)
                clearPrevCred()
            } else {
                PeriodicLoginWorker.startPeriodicJob(context)
            }
            // Log out the previously stored subscriber, if any, unless it is the one just logged in
            prevLoginDataModel?.takeIf { it != loginDataModel }?.let {
                setDeviceStatus(it)
            }
        }
    }

    private fun saveData(subscriberId: String?, subscriberIdType: SubscriberIdType?) {
        preferenceXStore.loginDataModel = LoginDataModel(subscriberId, subscriberIdType)
    }

    /**
     * Returns true only for Result.Success. It returns false without calling the API or reporting
     * anything when no device address is stored. Thrown exceptions are reported, then logged with
     * a message chosen by their type.
     */
    private suspend fun makeLoginRequest(
        subscriberId: String? = null,
        subscriberIdType: String? = null
    ): Boolean {
        return try {
            val address = preferenceXStore.deviceAddress ?: return false
            val instanceId = preferenceXStore.deviceUid
            // The application id is the package name followed by the configured postfix. For
            // example, "com.example.app" + ".dev" gives "com.example.app.dev".
            val applicationId = CommonUtils.getPackageName(context) + configuration.appPackagePostfix
            // Location is sent as the locale's country code.
            val deviceLocation = CommonUtils.getCurrentLocale(context)?.country
            val deviceName = tokenXBuilder.curDeviceName
            val deviceOs = tokenXBuilder.curSystemName

            val timeZone = TimeZone.getDefault().id
            // Sends whether the user currently allows notifications for this app.
            val isGranted = NotificationManagerCompat.from(context).areNotificationsEnabled()

            val dataJson = LoginDto(
                subscriberId,
                subscriberIdType,
                applicationId,
                address,
                instanceId,
                deviceName,
                deviceOs,
                deviceLocation,
                timeZone,
                isGranted
            )

            val result = registrationApi.login(dataJson)
            when (result) {
                is Result.Success -> {
                    true
                }
                is Result.Fail -> {
                    Logger.e("Push login failed: ${result.cause.message}")
                    // A Fail cause that is a Throwable but not an Exception is wrapped, because
                    // sendAnalytics takes only Exception.
                    with(result.cause) {
                        if (this is Exception) {
                            sendAnalytics(this, "makeLoginRequest")
                        } else {
                            sendAnalytics(Exception(result.cause), "makeLoginRequest")
                        }
                    }
                    false
                }
            }
        } catch (e: Exception) {
            sendAnalytics(e, "makeLoginRequest")
            if (e is IOException) {
                Logger.e("Unsuccessful login response: ${e.message}")
            } else if (e is JSONException) {
                Logger.e("Wrong login response data: ${e.message}")
            } else {
                Logger.e("Login failed: ${e.message}")
            }
            false
        }
    }

    /**
     * Logs out the given subscriber. registerDevice also calls it for a previous subscriber.
     * Without both an id and a type it returns silently and changes nothing.
     */
    fun setDeviceStatus(loginDataModel: LoginDataModel? = preferenceXStore.loginDataModel) {
        val subscriberId = loginDataModel?.subscriberId
        val subscriberIdType = loginDataModel?.subscriberIdType

        if (subscriberId == null || subscriberIdType == null) return

        val encodedSubscriberId = encryptor.encryptDataRSA(subscriberId, preferenceXStore.publicKey)
        val encodedSubscriberIdType =
            encryptor.encryptDataRSA(subscriberIdType.name, preferenceXStore.publicKey)
        val applicationId = context.packageName + configuration.appPackagePostfix


        ioScope.launch {
            val hasUploaded = makeLogoutRequest(
                encodedSubscriberId,
                encodedSubscriberIdType,
                applicationId
            )
            if (hasUploaded) {
                Logger.d("Push logout response success")
                // The logout of a previous subscriber leaves the current one and its retry in place
                if (loginDataModel == preferenceXStore.loginDataModel) clearDataAndStopPeriodicJob() else clearPrevCred()
            } else {
                // On a failed logout the model is kept as the previous credentials and, if it is the
                // current one, that is cleared, so registerDevice can retry the logout later.
                userDataNotActual(loginDataModel)
            }
        }
    }

    private fun userDataNotActual(loginDataModel: LoginDataModel?) {
        preferenceXStore.prevLoginDataModel = loginDataModel
        // Because the data class compares by value, a login saved meanwhile for a different
        // subscriber is left in place.
        if (preferenceXStore.loginDataModel == loginDataModel) preferenceXStore.loginDataModel = null
    }

    private fun clearPrevCred() {
        preferenceXStore.prevLoginDataModel = null
    }

    /**
     * A full logout of the current subscriber clears the current and previous credentials and
     * cancels the login retry job.
     */
    private fun clearDataAndStopPeriodicJob() {
        PeriodicLoginWorker.stopPeriodicJob(context)
        preferenceXStore.loginDataModel = null
        clearPrevCred()
    }

    /**
     * Returns true only for Result.Success. A missing device address returns false before anything
     * is sent or reported. API failures and thrown exceptions are reported and logged the same way
     * as in makeLoginRequest.
     */
    private suspend fun makeLogoutRequest(
        subscriberId: String? = null,
        subscriberIdType: String? = null,
        applicationId: String
    ): Boolean {
        val address = preferenceXStore.deviceAddress ?: return false
        val instanceId = preferenceXStore.deviceUid

        val apiSubscriberId = subscriberId ?: ""
        val apiSubscriberIdType = subscriberIdType ?: ""

        try {
            val dataJson = LogoutDto(
                applicationId,
                address,
                instanceId,
                apiSubscriberId,
                apiSubscriberIdType
            )

            val result = registrationApi.logout(dataJson)
            when (result) {
                is Result.Success -> {
                    return true
                }
                is Result.Fail -> {
                    Logger.e("Push logout failed: ${result.cause.message}")
                    with(result.cause) {
                        if (this is Exception) {
                            sendAnalytics(this, "makeLogoutRequest")
                        } else {
                            sendAnalytics(Exception(result.cause), "makeLogoutRequest")
                        }
                    }
                    return false
                }
            }
        } catch (e: Exception) {
            sendAnalytics(e, "makeLogoutRequest")
            if (e is IOException) {
                Logger.e("Unsuccessful logout response: ${e.message}")
            } else if (e is JSONException) {
                Logger.e("Wrong logout response data: ${e.message}")
            } else {
                Logger.e("Logout failed: ${e.message}")
            }
            return false
        }
    }

    /**
     * Wraps the exception as a handled event whose mechanism type is the calling function's name.
     * For example, "makeLoginRequest" gives type "makeLoginRequest" and data {"class":
     * "com.elvevan.android.push_x.auth.AuthController", "function": "makeLoginRequest"}.
     */
    private fun sendAnalytics(e: Exception, funName: String) {
        val event = PushXExceptionEvent(e).apply {
            mechanism = Mechanism(
                handled = true,
                type = funName,
                data = mapOf("class" to this@AuthController.javaClass.name, "function" to funName)
            )
        }
        eventManager.transferExceptionEvent(event)
    }
}
