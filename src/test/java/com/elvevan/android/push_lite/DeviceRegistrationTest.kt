/*
 * Runs the app against a recording test server and checks registration end to end: the first token
 * registers the device and reaches the app, and a refused registration is reported. It also checks
 * that initialize registers a stored device again with its subscriber, and that read receipts go
 * out as one request per call. Tests wait on what the server records, since the work runs
 * asynchronously.
 */
package com.elvevan.android.push_lite

import com.elvevan.android.push_lite.di.DaggerInjector
import com.elvevan.android.push_x.PushX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.mimenex.mobileapp.services.edna.EdnaStoreService
import testsupport.ServerTest
import testsupport.broadcasts
import testsupport.logged
import testsupport.newToken
import testsupport.settle
import testsupport.startApp
import testsupport.startRegistered
import testsupport.waitUntil

class FirstTokenRegistrationTest : ServerTest() {
    @Test
    fun firstTokenRegistersTheDeviceAndTellsTheApp() {
        // Returns the address the server issued for token-1.
        val address = startRegistered(server, token = "token-1")

        val info = server.devices.getValue(address)
        assertEquals("ru.mimenex.mobileapp", info.getString("appPackage"))
        assertEquals("token-1", info.getJSONArray("pnsPushAddresses").getJSONObject(0).getString("pushAddress"))
        assertEquals(server.devices.size, 1)
        val store = DaggerInjector.getOrCreateLibComponent(app).preferenceStore()
        // A non-empty key shows that the registration answer was stored.
        assertTrue(store.getPublicKey()!!.isNotEmpty())
        // The receiver hands the new address to the app's handler, then registers the subscriber.
        waitUntil { EdnaStoreService(app).getDeviceInfo().getString("deviceAddress") == address }
        waitUntil { server.requests.contains("POST /api/push/subscriber/login") }

        // A second init sends a second register request, yet the address stays the same and only
        // one address-change broadcast is seen.
        PushController.getInstance(app).init()
        waitUntil { server.requests.count { it == "POST /device/register" } == 2 }
        settle()
        assertEquals(address, server.devices.keys.single())
        assertEquals(1, broadcasts(PushBroadcastReceiver.ACTION_DEVICE_ADDRESS_CHANGED).size)
    }

}

class RefusedRegistrationTest : ServerTest() {
    @Test
    fun refusedRegistrationReachesOnErrorAndIsReported() {
        startApp(server)
        // An address the server never issued makes the next registration fail with an Unknown
        // device address error.
        DaggerInjector.getOrCreateLibComponent(app).preferenceStore().setDeviceAddress("never-issued")

        newToken("token-1")

        waitUntil { logged("EDNA_PUSH_X", "CustomPushBroadcastReceiver") }
        waitUntil { server.events.isNotEmpty() }
        val event = server.events.single().getJSONObject("event")
        // The report names the init step, and the server keeps no device.
        assertEquals("init", event.getJSONObject("mechanism").getString("type"))
        assertTrue(event.getString("type").contains("Unknown device address"))
        assertTrue(server.devices.isEmpty())
    }

}

class StartRegistrationTest : ServerTest() {
    @Test
    fun startRegistersAStoredDeviceAgainWithItsSubscriber() {
        val address = startRegistered(server)
        PushX.login("ann@example.com", com.elvevan.android.push_x.auth.SubscriberIdType.EMAIL)
        waitUntil { server.subscribers.containsKey(address) }
        // Clearing the record shows that the next subscriber entry comes from initialize, not from
        // the earlier login.
        server.subscribers.clear()

        PushX.initialize(app, "EDNA_APP_ID")

        waitUntil { server.subscribers.containsKey(address) }
        assertEquals("ann@example.com", server.subscribers.getValue(address).single().id)
        waitUntil { server.requests.count { it == "POST /device/register" } == 2 }
    }

}

class ReadReceiptsTest : ServerTest() {
    @Test
    fun readReceiptsArePostedThenTheIdsAreRead() {
        val address = startRegistered(server)

        PushX.notifyMessageRead("m1", app)
        PushX.notifyMessageRead(listOf("m2", "m3"), app)

        waitUntil { server.readReceipts.size == 2 }
        // Keyed by the id array's JSON text, so the check does not depend on arrival order.
        val receipts = server.readReceipts.associate { it.getJSONArray("messageIds").toString() to it.getString("deviceAddress") }
        assertEquals(mapOf("[\"m1\"]" to address, "[\"m2\",\"m3\"]" to address), receipts)
        waitUntil { logged("EDNA_PUSH_X", "messageIds = [m1]") && logged("EDNA_PUSH_X", "messageIds = [m2, m3]") }
    }
}
