package com.elvevan.android.push_lite.repo.push.remote.model.register

/**
 * The device's address on the server and the Base64 X.509 RSA key that subscriber data is
 * encrypted with.
 */
data class RegisterPushDeviceResponse(val deviceAddress: String, val publicKey: String)
