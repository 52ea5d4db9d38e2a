package com.elvevan.android.push_x.extentions

import android.content.SharedPreferences
import android.util.Base64
import com.elvevan.android.push_x.auth.SubscriberIdType
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A string stored as Base64 text under [label]; null removes the key, and text that is not Base64
 * reads as null.
 */
fun SharedPreferences.stringNullableWithBase64(label: () -> String): ReadWriteProperty<Any, String?> =
    object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? =
            getString(label(), null)?.let { decodeBase64(it) }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            val editor = edit()
            if (value == null) {
                editor.remove(label())
            } else {
                editor.putString(label(), Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP))
            }
            editor.apply()
        }
    }

/**
 * A subscriber type stored by name as Base64 text. A stored value that does not read back as a
 * known type gives UNKNOWN_USER_TYPE.
 */
fun SharedPreferences.subscriberIdTypeWithBase64(label: () -> String): ReadWriteProperty<Any, SubscriberIdType?> {
    val name = stringNullableWithBase64(label)
    return object : ReadWriteProperty<Any, SubscriberIdType?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): SubscriberIdType? {
            if (!contains(label())) return null
            return SubscriberIdType.getByName(name.getValue(thisRef, property).orEmpty())
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: SubscriberIdType?) {
            name.setValue(thisRef, property, value?.name)
        }
    }
}

private fun decodeBase64(text: String): String? = try {
    String(Base64.decode(text, Base64.NO_WRAP))
} catch (e: IllegalArgumentException) {
    null
}
