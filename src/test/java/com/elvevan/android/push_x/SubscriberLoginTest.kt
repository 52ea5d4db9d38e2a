/*
 * Tests of subscriber login and logout through PushX. PushX sends the subscriber to the server and
 * keeps it in PreferenceXStore's current and previous login models. A login that can't be sent
 * becomes a unique periodic WorkManager job named after PeriodicLoginWorker. The job is cancelled
 * once a later send succeeds. The platform refuses the device address "never-issued", which is how
 * failed calls are produced. The current model is kept so that a later send can retry it; the
 * previous model holds a subscriber whose logout failed, until a later login logs it out.
 */
package com.elvevan.android.push_x

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.elvevan.android.push_lite.di.DaggerInjector
import com.elvevan.android.push_x.auth.LoginDataModel
import com.elvevan.android.push_x.auth.SubscriberIdType
import com.elvevan.android.push_x.di.DaggerXInjector
import com.elvevan.android.push_x.local.PreferenceXStore
import com.elvevan.android.push_x.worker.PeriodicLoginWorker
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.PushPlatformServer.Subscriber
import testsupport.ServerTest
import testsupport.newToken
import testsupport.settle
import testsupport.startApp
import testsupport.startRegistered
import testsupport.waitUntil

/**
 * Reads the SDK's singleton component, so it is usable only after the app has started.
 */
private val ServerTest.store get() = DaggerXInjector.libXComponent!!.preferenceXStore()

/**
 * Waits for both the server's subscriber set and the stored model, so the steps after it see a
 * login finished on both sides.
 */
private fun ServerTest.loginAndWait(id: String, type: SubscriberIdType, address: String) {
    PushX.login(id, type)
    waitUntil { !server.subscribers[address].isNullOrEmpty() && store.loginDataModel != null }
}

/**
 * Null when no job with this unique name exists (and also when there is more than one).
 */
private fun ServerTest.loginJob(): WorkInfo? =
    WorkManager.getInstance(app).getWorkInfosForUniqueWork(PeriodicLoginWorker::class.java.name).get().singleOrNull()

class LoginTest : ServerTest() {
    @Test
    fun loginSendsTheEncryptedSubscriberAndRejectsABlankId() {
        val address = startRegistered(server)

        PushX.login("ann@example.com", SubscriberIdType.EMAIL)

        // The server records the id type by its wire name: EMAIL is sent as "Email".
        waitUntil { server.subscribers[address] == setOf(Subscriber("ann@example.com", "Email")) }
        waitUntil { store.loginDataModel == LoginDataModel("ann@example.com", SubscriberIdType.EMAIL) }
        // A login sent right away schedules no retry job.
        assertNull(loginJob())

        // Counting /login requests before and after shows that the blank id "  " is rejected
        // without a request; the rejection is reported under "registerDevice".
        val logins = server.requests.count { it.endsWith("/login") }
        PushX.login("  ", SubscriberIdType.EMAIL)
        waitUntil { "registerDevice" in reported() }
        settle()
        assertEquals(logins, server.requests.count { it.endsWith("/login") })
    }
}

class LoginRetryTest : ServerTest() {
    @Test
    fun loginWithoutAddressIsScheduledAndSentOnceTheDeviceIsRegistered() {
        startApp(server)

        // No device address exists yet, so the login is stored and scheduled rather than sent.
        PushX.login("+70000000000", SubscriberIdType.PHONE_NUMBER)

        waitUntil { loginJob()?.state == WorkInfo.State.ENQUEUED }
        val job = WorkManager.getInstance(app).getWorkInfosByTag("periodic_login").get().single()
        // Repeats every 20 minutes (1,200,000 ms), and runs only with a network connection.
        assertEquals(TimeUnit.MINUTES.toMillis(20), job.periodicityInfo!!.repeatIntervalMillis)
        assertEquals(NetworkType.CONNECTED, job.constraints.requiredNetworkType)
        assertTrue(server.requests.none { it.endsWith("/login") })

        // The new address reaches the receiver, which registers the stored subscriber.
        newToken("fcm-token")
        // The token registers the device, and the stored subscriber is sent as "PhoneNumber"; the
        // retry job is then cancelled.
        waitUntil { server.subscribers.values.singleOrNull() == setOf(Subscriber("+70000000000", "PhoneNumber")) }
        waitUntil { loginJob()?.state == WorkInfo.State.CANCELLED }
    }
}

class FailedLoginTest : ServerTest() {
    @Test
    fun refusedLoginKeepsTheSubscriberAndSchedulesTheRetry() {
        startApp(server)
        // Replaces the stored address with one the server never issued, so the login request is
        // refused.
        DaggerInjector.getOrCreateLibComponent(app).preferenceStore().setDeviceAddress("never-issued")

        PushX.login("ann", SubscriberIdType.EXT_USER)

        waitUntil { loginJob()?.state == WorkInfo.State.ENQUEUED }
        assertEquals(LoginDataModel("ann", SubscriberIdType.EXT_USER), store.loginDataModel)
        // The refusal reaches the server as an analytics event whose type names the unknown
        // address.
        waitUntil { server.events.any { it.getJSONObject("event").getString("type").contains("Unknown device address") } }
    }
}

class LogoutTest : ServerTest() {
    @Test
    fun logoutClearsTheSubscriberAndAFailedOneIsLoggedOutByTheNextLogin() {
        val address = startRegistered(server)
        loginAndWait("ann", SubscriberIdType.GOOGLE, address)

        // A logout that succeeds clears the stored model and the server's set, and leaves no
        // previous model.
        PushX.logout()
        waitUntil { store.loginDataModel == null }
        assertTrue(server.subscribers.getValue(address).isEmpty())
        assertNull(store.prevLoginDataModel)

        loginAndWait("bob", SubscriberIdType.YANDEX, address)
        val bob = LoginDataModel("bob", SubscriberIdType.YANDEX)
        val cid = LoginDataModel("cid", SubscriberIdType.TELEGRAM)
        // The platform refuses a device address it never issued: bob's logout fails
        val preferenceStore = DaggerInjector.getOrCreateLibComponent(app).preferenceStore()
        preferenceStore.setDeviceAddress("never-issued")
        PushX.logout()
        // The failed logout moves bob into prevLoginDataModel while the current model is cleared.
        waitUntil { store.prevLoginDataModel == bob && store.loginDataModel == null }

        // cid's login fails, and bob's logout after it: cid is kept for the periodic retry
        PushX.login("cid", SubscriberIdType.TELEGRAM)
        // Three logouts: ann's, bob's failed one, and one for bob sent again by cid's login, which
        // also fails, so cid isn't sent.
        waitUntil { server.requests.count { it.endsWith("/logout") } == 3 }
        settle()
        assertEquals(listOf(cid, bob), listOf(store.loginDataModel, store.prevLoginDataModel))
        assertEquals(WorkInfo.State.ENQUEUED, loginJob()?.state)

        preferenceStore.setDeviceAddress(address)
        // With the real address restored, this login logs bob out and registers cid, so the
        // previous model is cleared.
        PushX.login("cid", SubscriberIdType.TELEGRAM)
        waitUntil { server.subscribers[address] == setOf(Subscriber("cid", "TelegramId")) }
        settle()
        assertEquals(listOf(cid, null), listOf(store.loginDataModel, store.prevLoginDataModel))
    }
}

class PeriodicLoginWorkerTest : ServerTest() {
    @Test
    fun workerRegistersTheStoredSubscriberAgain() {
        val address = startRegistered(server)
        loginAndWait("ann", SubscriberIdType.COOKIE, address)
        // Emptying the server's records makes the worker's new registration observable.
        server.subscribers.clear()

        // Runs the worker's doWork directly, with no scheduling or constraints.
        val result = TestListenableWorkerBuilder<PeriodicLoginWorker>(app).build().doWork()

        assertEquals(androidx.work.ListenableWorker.Result.success(), result)
        waitUntil { server.subscribers[address] == setOf(Subscriber("ann", "CookieId")) }
    }
}

class SubscriberStoreTest : ServerTest() {
    @Test
    fun subscriberSurvivesANewProcessAndOldPlainValuesMigrate() {
        startApp(server)
        val component = DaggerInjector.getOrCreateLibComponent(app)
        // A fresh store over the same files stands for reading them after a restart.
        fun newProcessStore() = PreferenceXStore(app, component.preferenceStore(), component.eventManager())

        store.loginDataModel = LoginDataModel("ann", SubscriberIdType.APPLE)
        assertEquals(LoginDataModel("ann", SubscriberIdType.APPLE), newProcessStore().loginDataModel)

        // An older version kept the values as plain text.
        val masterKey = MasterKey.Builder(app).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        EncryptedSharedPreferences.create(
            app, "com.elvevan.android.push_x.local.PreferenceXStore.encrypted", masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        ).edit().putString("com.elvevan.push.xsubscriber.id", "bob")
            .putString("com.elvevan.push.xsubscriber.id.type", "FaceBookId").commit()

        // The type name "FaceBookId" stored as plain strings is read as FACEBOOK, and the read is
        // reported under "getLoginDataModel".
        assertEquals(LoginDataModel("bob", SubscriberIdType.FACEBOOK), newProcessStore().loginDataModel)
        waitUntil { "getLoginDataModel" in reported() }
    }
}
