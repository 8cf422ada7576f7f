/*
 * Holds one parameter of a DubboMethod (name, class name, value as text and a default flag) and
 * flattens it to a Parcel in field order, so it can travel inside DubboMethod's typed array.
 */
package com.wellatra.library.groups.plugin.callback.entity

import android.os.Parcel
import android.os.Parcelable

class DubboMethodParam(var name:String? = null,
                            var clsName:String? = null,
                            var value:String? = null,
                            var defaultValue : Boolean = false): Parcelable {

    /**
     * Field order here must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(clsName)
        parcel.writeString(value)
        parcel.writeByte(if (defaultValue) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DubboMethodParam> {
        override fun createFromParcel(parcel: Parcel): DubboMethodParam {
            return DubboMethodParam(parcel)
        }

        override fun newArray(size: Int): Array<DubboMethodParam?> {
            return arrayOfNulls(size)
        }
    }
}
