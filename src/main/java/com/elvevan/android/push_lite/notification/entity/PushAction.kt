/*
 * A Parcelable description of a notification tap that travels inside intents: ButtonAction for a
 * button and DeepLinkAction for the body. The base class writes messageId, action and title in
 * that order, and each subclass's CREATOR reads them back in the same order.
 */
package com.elvevan.android.push_lite.notification.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * What a tap on a notification does: a button, or its body's deep link.
 */
sealed class PushAction : Parcelable {
    abstract val messageId: String
    abstract val action: String?
    abstract val title: String?

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(messageId)
        out.writeString(action)
        out.writeString(title)
    }

    /**
     * pushId is written as the messageId. All three strings must be non-null, and reading a null
     * back throws.
     */
    data class ButtonAction(val pushId: String, override val action: String, override val title: String) : PushAction() {
        override val messageId: String get() = pushId

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ButtonAction> {
                override fun createFromParcel(parcel: Parcel) =
                    ButtonAction(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

                override fun newArray(size: Int): Array<ButtonAction?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Only messageId must be present when this is read back; action and title may be null, as for
     * a push without a deep link.
     */
    data class DeepLinkAction(
        override val messageId: String,
        override val action: String?,
        override val title: String?
    ) : PushAction() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DeepLinkAction> {
                override fun createFromParcel(parcel: Parcel) =
                    DeepLinkAction(parcel.readString()!!, parcel.readString(), parcel.readString())

                override fun newArray(size: Int): Array<DeepLinkAction?> = arrayOfNulls(size)
            }
        }
    }
}
