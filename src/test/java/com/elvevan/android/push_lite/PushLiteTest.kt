/*
 * Checks push_lite pieces against the test server: handled-error reports with device info, the
 * device info built for registration, device id rules, push payload parsing, RSA encryption,
 * subscriber types and the Result mapping of suspend API calls. Parsing and encryption failures
 * are expected to be reported through the event manager, which the tests observe through
 * reported().
 */
package com.elvevan.android.push_lite

import android.os.Build
import android.os.Parcel
import android.provider.Settings
import com.elvevan.android.push_lite.analytics.data.events.ExceptionEvent
import com.elvevan.android.push_lite.di.DaggerInjector
import com.elvevan.android.push_lite.notification.entity.PushAction
import com.elvevan.android.push_lite.repo.config.Configuration
import com.elvevan.android.push_lite.repo.push.arch.Result
import com.elvevan.android.push_lite.repo.push.remote.model.MessagesReadRequest
import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.PnsPushAddressDto
import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.PushDeviceInfo
import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.buildPushDeviceInfo
import com.elvevan.android.push_lite.utils.DeviceUidGenerator
import com.elvevan.android.push_lite.utils.parseActions
import com.elvevan.android.push_lite.utils.parseColor
import com.elvevan.android.push_lite.utils.parseVibration
import com.elvevan.android.push_x.auth.SubscriberIdType
import com.elvevan.android.push_x.encryption.Encryptor
import java.io.IOException
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.ServerTest
import testsupport.logged
import testsupport.startApp
import testsupport.startRegistered
import testsupport.waitUntil

/**
 * Shortcut to the library component for the test app, through which the tests reach the store, the
 * event manager, Moshi and the API.
 */
private val ServerTest.component get() = DaggerInjector.getOrCreateLibComponent(app)

class HandledErrorReportTest : ServerTest() {
    @Test
    fun handledErrorIsPostedWithDeviceInfoAndAFailedPostIsOnlyLogged() {
        startApp(server)
        // A public key that cannot be parsed makes the login's encryption fail, which is then
        // reported as an encryptDataRSA event.
        component.preferenceStore().setPublicKey("not a key")

        com.elvevan.android.push_x.PushX.login("ann", SubscriberIdType.EMAIL)

        waitUntil { "encryptDataRSA" in reported() }
        val request = server.events.first { it.getJSONObject("event").getJSONObject("mechanism").getString("type") == "encryptDataRSA" }
        val event = request.getJSONObject("event")
        assertEquals("logger.push_lite", event.getString("logger"))
        assertTrue(event.getString("type").isNotEmpty() && event.getString("value").isNotEmpty())
        // The report carries the device uid that the store hands out.
        assertEquals(component.preferenceStore().getDeviceUuid(), request.getJSONObject("pushDeviceInfo").getString("deviceUid"))

        // With the server stopped the event post fails, and the only trace is a log line.
        server.stop()
        component.eventManager().transferExceptionEvent(ExceptionEvent(IllegalStateException("lost")))
        waitUntil { logged("EDNA_PUSH_X", "Event was not accepted") }
    }
}

class DeviceInfoTest : ServerTest() {
    @Test
    fun deviceInfoCarriesTheDeviceAndTheAppIdPostfix() {
        startApp(server)
        val configuration = Configuration(app, component.eventManager(), "EDNA_APP_ID")

        // A {provider: token} JSON token becomes one PnsPushAddressDto, and the app id adds the
        // _EDNA_APP_ID postfix to the package name.
        val info = buildPushDeviceInfo(app, configuration.appPackagePostfix, """{"FCM":"t1"}""", "uid", "inst", "EDNA_APP_ID")

        assertEquals("ru.mimenex.mobileapp_EDNA_APP_ID", info.appPackage)
        assertEquals(listOf(PnsPushAddressDto("FCM", "t1")), info.pnsPushAddresses)
        assertEquals(Build.VERSION.SDK_INT, info.apiLevel)
        assertEquals("Android ${Build.VERSION.RELEASE}", info.osName)
        assertEquals(Build.MODEL, info.deviceModel)
        assertEquals("${Build.MANUFACTURER} ${Build.MODEL}", info.deviceName)
        val adapter = component.moshi().adapter(PushDeviceInfo::class.java)
        // A Moshi round trip must give an equal object, so every field survives serialization.
        assertEquals(info, adapter.fromJson(adapter.toJson(info)))

        val noApp = Configuration(app, component.eventManager(), null).appPackagePostfix
        // No app id means no postfix, and a token that is not JSON gives an empty address list
        // instead of an error.
        val malformed = buildPushDeviceInfo(app, noApp, "t1", "uid", "inst", "")
        assertEquals("ru.mimenex.mobileapp", malformed.appPackage)
        assertTrue(malformed.pnsPushAddresses.isEmpty())
    }
}

class KeptRulesTest : ServerTest() {
    @Test
    fun keptRulesHold() {
        startApp(server)
        val events = component.eventManager()

        // A normal ANDROID_ID gives the same uid from two generators, and that uid is outside
        // collisionsSet.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val uid = DeviceUidGenerator(app).deviceUid
        assertEquals(uid, DeviceUidGenerator(app).deviceUid)
        assertTrue(uid !in DeviceUidGenerator.collisionsSet)
        // With this ANDROID_ID value two generators give different uids, and two calls of
        // generateNewDeviceUuid differ as well.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        assertNotEquals(DeviceUidGenerator(app).deviceUid, DeviceUidGenerator(app).deviceUid)
        assertNotEquals(DeviceUidGenerator.generateNewDeviceUuid(), DeviceUidGenerator.generateNewDeviceUuid())

        // Null actions give none; an entry without an action is dropped, so only Open remains.
        assertTrue(parseActions("m", null, events).isEmpty())
        assertEquals(
            listOf(PushAction.ButtonAction("m", "open", "Open")),
            parseActions("m", """[{"title":"Open","action":"open"},{"title":"No action"}]""", events)
        )
        // Only #RRGGBB is accepted and gives an opaque color; a missing #, seven digits or the
        // short form give -1.
        assertEquals(0xFFFF0000.toInt(), parseColor("#FF0000", events))
        assertEquals(-1, parseColor("FF0000", events))
        assertEquals(-1, parseColor("#FF00001", events))
        assertEquals(-1, parseColor("#FFF", events))
        // A bracketed number list becomes longs; a bad element or missing brackets gives an empty
        // list and one parseVibration report each.
        assertEquals(listOf(0L, 200L, 100L), parseVibration("[0, 200, 100]", events))
        assertTrue(parseVibration("[0, x]", events).isEmpty())
        assertTrue(parseVibration("0, 200", events).isEmpty())
        waitUntil { reported().count { it == "parseVibration" } == 2 && "parseColor" in reported() && "parseActions" in reported() }

        // A fresh 2048-bit pair checks that the output decrypts with RSA/ECB/PKCS1Padding after
        // MIME Base64 decoding.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val encryptor = Encryptor(events)
        val encrypted = encryptor.encryptDataRSA("ann", Base64.getEncoder().encodeToString(keys.public.encoded))!!
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals("ann", String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted))))
        // Empty data, or key text the encryptor cannot use, gives null instead of throwing.
        assertNull(encryptor.encryptDataRSA("", "key"))
        assertNull(encryptor.encryptDataRSA("ann", "bm90IGEga2V5"))
        waitUntil { "encryptDataRSA" in reported() }

        // getByName matches the exact name only, so a difference in case gives UNKNOWN_USER_TYPE.
        assertSame(SubscriberIdType.TELEGRAM, SubscriberIdType.getByName("TelegramId"))
        assertSame(SubscriberIdType.UNKNOWN_USER_TYPE, SubscriberIdType.getByName("telegramid"))
        // The trailing string checks that reading the parcelable consumes exactly what writing it
        // produced.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(SubscriberIdType.EMAIL, 0)
        parcel.writeString("after")
        parcel.setDataPosition(0)
        assertSame(SubscriberIdType.EMAIL, parcel.readParcelable(SubscriberIdType::class.java.classLoader, SubscriberIdType::class.java))
        assertEquals("after", parcel.readString())
        parcel.recycle()
    }
}

class ResultCallTest : ServerTest() {
    @Test
    fun suspendCallsGiveResultsAndNeverThrow() {
        val address = startRegistered(server)
        val api = component.pushApi()

        runBlocking {
            // A 2xx answer without a body gives Success(Unit).
            assertEquals(Result.Success(Unit), api.messagesRead(MessagesReadRequest(address, listOf("m1"))))
            val refused = api.messagesRead(MessagesReadRequest("unknown", listOf("m1"))) as Result.Fail
            // A 404 becomes Fail with MainErrorParser's message: the status, then the body's
            // message field.
            assertEquals("HTTP 404: Unknown device address", refused.cause.message)
            server.stop()
            // Once the server stops, the connection failure comes back inside Fail as an
            // IOException.
            val offline = api.messagesRead(MessagesReadRequest(address, listOf("m1"))) as Result.Fail
            assertTrue(offline.cause is IOException)
        }
    }
}
