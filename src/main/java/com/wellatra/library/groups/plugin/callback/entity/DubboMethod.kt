/*
 * Describes a method (class name, method name, return type, declared parameter count and parameter
 * list) so it can travel in an Android Parcel. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order.
 */
package com.wellatra.library.groups.plugin.callback.entity

import android.os.Parcel
import android.os.Parcelable

class DubboMethod(var clsName:String? = null,
                       var methodName:String? = null,
                       var returnType:String? = null,
                       var paramCount:Int = 0 ,
                       var params:Array<DubboMethodParam>? = null): Parcelable {

    /**
     * Reads must mirror writeToParcel exactly, because swapping two reads would shift every later
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.createTypedArray(DubboMethodParam.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clsName)
        parcel.writeString(methodName)
        parcel.writeString(returnType)
        // paramCount is written as given and is never checked against the size of params, so the
        // two can disagree.
        parcel.writeInt(paramCount)
        // A null params array round-trips as null through writeTypedArray and createTypedArray.
        parcel.writeTypedArray(params, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DubboMethod> {
        override fun createFromParcel(parcel: Parcel): DubboMethod {
            return DubboMethod(parcel)
        }

        override fun newArray(size: Int): Array<DubboMethod?> {
            return arrayOfNulls(size)
        }
    }
}
