/*
 * One string key paired with one string value.
 */
package com.elvevan.android.push_lite.repo.push.remote.model.legacy

data class DictEntry(val key: String, val value: String)
