/*
 * Carries one IPC call as a message type plus header and body bundles, which are written to and
 * read from a Parcel in that order.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.aidl

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.data.APILevel
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageType

/**
 * Message object, used as params to call aidl func when IPC.
 * Running process: client -- messageType, header,body -> server
 */
data class AidlMessage(
    @MessageType
    val messageType: String,
    val header: Bundle,
    val body: Bundle
) : Parcelable {
    class MessageCreator : Parcelable.Creator<AidlMessage> {
        override fun createFromParcel(parcel: Parcel): AidlMessage {
            // Reads the fields in the order writeToParcel writes them; a null string or bundle
            // throws at the non-null assertions.
            with(parcel) {
                return AidlMessage(
                    readString()!!,
                    readBundle(AidlMessage::class.java.classLoader)!!,
                    readBundle(AidlMessage::class.java.classLoader)!!
                )
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<AidlMessage?>(size)
    }

    /**
     * Looked up when the object is built and never parcelled, so a received copy gets it again
     * from the constructor; unknown types yield Int.MAX_VALUE.
     */
    private val requireApiLevel: Int =
        APILevel.getRequireApiLevel(messageType)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(messageType)
        out.writeBundle(header)
        out.writeBundle(body)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Message(messageType=$messageType, header=$header, body=$body)"
    }

    /**
     * Android's Parcelable lookup requires CREATOR to be a static field.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AidlMessage> = MessageCreator()
    }
}
