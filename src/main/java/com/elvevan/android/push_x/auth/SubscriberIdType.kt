/*
 * Represents the kinds of subscriber identifier as a closed set of eleven singleton objects, each
 * carrying a string name. getByName turns a stored or received name back into its object, and any
 * unmatched string resolves to UNKNOWN_USER_TYPE, so the lookup never fails. Every object is also
 * Parcelable: it writes a single int, and its CREATOR hands back the same singleton, so identity
 * comparisons and when-branches still hold after unparceling.
 */
package com.elvevan.android.push_x.auth

import android.os.Parcel
import android.os.Parcelable

/**
 * Each object passes in the same string that getByName matches on, so getByName(x.name) returns x
 * for every object. This includes UNKNOWN_USER_TYPE, whose name falls through to the else branch.
 */
sealed class SubscriberIdType(val name: String) : Parcelable {

    companion object {
        private const val NAME_GOOGLE = "GoogleId"
        private const val NAME_COOKIE= "CookieId"
        private const val NAME_YANDEX= "YandexId"
        private const val NAME_UTM= "UTM"
        private const val NAME_EMAIL= "Email"
        private const val NAME_TELEGRAM= "TelegramId"
        private const val NAME_PHONE_NUMBER= "PhoneNumber"
        private const val NAME_APPLE= "AppleId"
        /**
         * Spelled with a capital B, and getByName compares exactly, so only this spelling maps to
         * FACEBOOK.
         */
        private const val NAME_FACEBOOK= "FaceBookId"
        private const val NAME_EXT_USER= "ExtUserId"
        /**
         * Unlike the other names this one is public, so callers can compare against or emit the
         * fallback name without holding the object.
         */
        const val NAME_UNKNOWN_USER_TYPE= "UnknownUserIdType"

        /**
         * Matching is exact, case-sensitive string equality. "FaceBookId" gives FACEBOOK, while
         * "FacebookId", an empty string or a name with surrounding spaces all give
         * UNKNOWN_USER_TYPE. A new object needs both a constant and a branch here, or its name
         * maps to the fallback.
         */
        fun getByName(name: String): SubscriberIdType {
            return when (name) {
                NAME_GOOGLE -> GOOGLE
                NAME_COOKIE -> COOKIE
                NAME_YANDEX -> YANDEX
                NAME_UTM -> UTM
                NAME_EMAIL -> EMAIL
                NAME_TELEGRAM -> TELEGRAM
                NAME_PHONE_NUMBER -> PHONE_NUMBER
                NAME_APPLE -> APPLE
                NAME_FACEBOOK -> FACEBOOK
                NAME_EXT_USER -> EXT_USER
                else -> UNKNOWN_USER_TYPE
            }
        }

    }


    /**
     * Id Google пользователя
     */
    object GOOGLE : SubscriberIdType(NAME_GOOGLE){
        @JvmField val CREATOR: Parcelable.Creator<GOOGLE> = object :
            Parcelable.Creator<GOOGLE> {
            override fun createFromParcel(parcel: Parcel): GOOGLE {
                // Consumes the marker int written by writeToParcel so the parcel's read position
                // stays aligned with what was written. The value is ignored, and the existing
                // singleton is returned rather than a new instance.
                parcel.readInt()
                return GOOGLE
            }
            // Required by the Creator contract; the returned array starts with every slot null.
            override fun newArray(size: Int): Array<GOOGLE?> = arrayOfNulls(size)
        }

        /**
         * Zero means the parcel content includes no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The int 1 is the same for all eleven objects, so it does not record which type was
            // written. The type is decided by which CREATOR reads it back.
            out.writeInt(1)
        }

    }

    /**
     * Кукли пользователя
     */
    object COOKIE : SubscriberIdType(NAME_COOKIE) {
        @JvmField val CREATOR: Parcelable.Creator<COOKIE> = object :
            Parcelable.Creator<COOKIE> {
            override fun createFromParcel(parcel: Parcel): COOKIE {
                parcel.readInt()
                return COOKIE
            }
            override fun newArray(size: Int): Array<COOKIE?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Id Yandex пользователя
     */
    object YANDEX : SubscriberIdType(NAME_YANDEX) {
        @JvmField val CREATOR: Parcelable.Creator<YANDEX> = object :
            Parcelable.Creator<YANDEX> {
            override fun createFromParcel(parcel: Parcel): YANDEX {
                parcel.readInt()
                return YANDEX
            }
            override fun newArray(size: Int): Array<YANDEX?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * ID UTM данные
     */
    object UTM: SubscriberIdType(NAME_UTM) {
        @JvmField val CREATOR: Parcelable.Creator<UTM> = object :
            Parcelable.Creator<UTM> {
            override fun createFromParcel(parcel: Parcel): UTM {
                parcel.readInt()
                return UTM
            }
            override fun newArray(size: Int): Array<UTM?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Id Email пользователя
     */
    object EMAIL: SubscriberIdType(NAME_EMAIL) {
        @JvmField val CREATOR: Parcelable.Creator<EMAIL> = object :
            Parcelable.Creator<EMAIL> {
            override fun createFromParcel(parcel: Parcel): EMAIL {
                parcel.readInt()
                return EMAIL
            }
            override fun newArray(size: Int): Array<EMAIL?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Id Телеграма пользователя
     */
    object TELEGRAM: SubscriberIdType(NAME_TELEGRAM) {
        /**
         * Uses the same write-one-int, return-singleton pattern as GOOGLE. Removing either the
         * write or the read on its own would shift every value read after it.
         */
        @JvmField val CREATOR: Parcelable.Creator<TELEGRAM> = object : Parcelable.Creator<TELEGRAM> {
            override fun createFromParcel(parcel: Parcel): TELEGRAM {
                parcel.readInt()
                return TELEGRAM
            }
            override fun newArray(size: Int): Array<TELEGRAM?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

    }

    /**
     * Номер телефона пользователя
     */
    object PHONE_NUMBER: SubscriberIdType(NAME_PHONE_NUMBER) {
        @JvmField val CREATOR: Parcelable.Creator<PHONE_NUMBER> = object : Parcelable.Creator<PHONE_NUMBER> {
            override fun createFromParcel(parcel: Parcel): PHONE_NUMBER {
                parcel.readInt()
                return PHONE_NUMBER
            }
            override fun newArray(size: Int): Array<PHONE_NUMBER?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

    }

    /**
     * Id  Apple ID пользователя
     */
    object APPLE: SubscriberIdType(NAME_APPLE) {
        @JvmField val CREATOR: Parcelable.Creator<APPLE> = object : Parcelable.Creator<APPLE> {
            override fun createFromParcel(parcel: Parcel): APPLE {
                parcel.readInt()
                return APPLE
            }
            override fun newArray(size: Int): Array<APPLE?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

    }

    /**
     * Id FaceBook пользователя
     */
    object FACEBOOK: SubscriberIdType(NAME_FACEBOOK) {
        @JvmField val CREATOR: Parcelable.Creator<FACEBOOK> = object : Parcelable.Creator<FACEBOOK> {
            override fun createFromParcel(parcel: Parcel): FACEBOOK {
                parcel.readInt()
                return FACEBOOK
            }
            override fun newArray(size: Int): Array<FACEBOOK?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

    }

    /**
     * Id пользователя в других системах
     */
    object EXT_USER : SubscriberIdType(NAME_EXT_USER) {
        @JvmField val CREATOR: Parcelable.Creator<EXT_USER> = object : Parcelable.Creator<EXT_USER> {
            override fun createFromParcel(parcel: Parcel): EXT_USER {
                parcel.readInt()
                return EXT_USER
            }
            override fun newArray(size: Int): Array<EXT_USER?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

    }

    /**
     * This is the fallback target of getByName. Once an unrecognized name is mapped here, the
     * original string is lost, and parceling preserves only UNKNOWN_USER_TYPE.
     */
    object UNKNOWN_USER_TYPE : SubscriberIdType(NAME_UNKNOWN_USER_TYPE) {
        @JvmField val CREATOR: Parcelable.Creator<UNKNOWN_USER_TYPE> = object : Parcelable.Creator<UNKNOWN_USER_TYPE> {
            override fun createFromParcel(parcel: Parcel): UNKNOWN_USER_TYPE {
                parcel.readInt()
                return UNKNOWN_USER_TYPE
            }
            override fun newArray(size: Int): Array<UNKNOWN_USER_TYPE?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
}
