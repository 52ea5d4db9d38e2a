/*
 * Gives each platform an integer code; ANDROID is 1.
 */
package com.elvevan.android.push_lite.repo.push.remote.model.common

enum class Platform(val int: Int) {
    ANDROID(1)
}
