/*
 * Carries a snapshot of one call (state, direction, duration, remote username, record file path)
 * across processes as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so adding or reordering a field requires changing both.
 */
package com.wellatra.xcrm.modules.callcenter.linphone

import android.os.Parcel
import android.os.Parcelable

class SipCall() : Parcelable {
    var callState: Int = 0
    var dir: Int = 0
    var duration: Int = 0
    var displayPhone: String? = null
    var fromFloatView: Boolean = false
    var recordPath: String = ""

    protected constructor(parcel: Parcel) : this() {
        callState = parcel.readInt()
        dir = parcel.readInt()
        duration = parcel.readInt()
        displayPhone = parcel.readString()
        // The boolean travels as one byte, 1 for true and 0 for false.
        fromFloatView = parcel.readByte() != 0.toByte()
        // A null string read back becomes "", so recordPath stays non-null.
        recordPath = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(callState)
        parcel.writeInt(dir)
        parcel.writeInt(duration)
        parcel.writeString(displayPhone)
        parcel.writeByte(if (fromFloatView) 1 else 0)
        parcel.writeString(recordPath)
    }

    override fun toString(): String {
        return "SipCall(callState=$callState, dir=$dir, duration=$duration, displayPhone=$displayPhone, fromFloatView=$fromFloatView, recordPath='$recordPath')"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Parcelable unmarshalling looks up by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SipCall> {
            override fun createFromParcel(parcel: Parcel): SipCall {
                return SipCall(parcel)
            }

            override fun newArray(size: Int): Array<SipCall?> {
                return arrayOfNulls(size)
            }
        }
    }
}
