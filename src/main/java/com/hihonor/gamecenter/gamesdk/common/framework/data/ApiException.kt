/*
 * Carries an error code and a message across IPC as a Parcelable. Its companion defines the code
 * constants plus factories that fill in a default message from the code.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep

/**
 * errorCode defaults to FAIL (-1), while message must always be given.
 */
@Keep
class ApiException(
    val errorCode: Int = FAIL,
    val message: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The code is written before the message, and Creator reads them back in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(errorCode)
        out.writeString(message)
    }

    class Creator : Parcelable.Creator<ApiException> {
        override fun createFromParcel(parcel: Parcel): ApiException {
            // A null message string in the parcel throws at the non-null assertion.
            with(parcel) { return ApiException(readInt(), readString()!!) }
        }

        override fun newArray(size: Int): Array<ApiException?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "exception errorCode=$errorCode, message=$message"
    }

    companion object {
        /**
         * the invoke is successful
         */
        const val SUCCESS = 0
        /**
         * the invoke is failure
         */
        const val FAIL = -1
        /**
         * operation canceled
         */
        const val CANCEL = 2
        /**
         * illegal parameter or incomplete
         */
        const val ARGUMENTS_INVALID = 2

        /**
         * Public static field, so Android can find the creator when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ApiException> = Creator()

        /**
         * service error code start
         */
        @JvmField
        val SERVICE_ERROR_BIND_SERVICE = ErrorCode.SERVICE_ERROR_BIND_SERVICE.getCode()
        @JvmField
        val SERVICE_ERROR_SERVICE_DISCONNECTED = ErrorCode.SERVICE_ERROR_SERVICE_DISCONNECTED.getCode()
        @JvmField
        val SERVICE_ERROR_SERVICE_TIME_OUT = ErrorCode.SERVICE_ERROR_SERVICE_TIME_OUT.getCode()
        @JvmField
        val SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED =
            ErrorCode.SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED.getCode()
        /**
         * These codes follow the pattern 4 * 100000 + n, e.g. 400001 for invalid arguments and
         * 400004 for a body parse error.
         */
        @JvmField
        val SERVICE_ERROR_SERVICE_ARGUMENTS_INVALID = 4 * 100000 + 1
        @JvmField
        val SERVICE_ERROR_SERVICE_DISABLED = 4 * 100000 + 2
        @JvmField
        val SERVICE_ERROR_INTERNAL_ERROR = 4 * 100000 + 3 // service内部错误
        @JvmField
        val SERVICE_ERROR_PARSE_MESSAGE_BODY = 4 * 100000 + 4 // 解析消息体错误

        // 正常返回
        val SUCCESS_RESULT = ApiException(
            errorCode = SUCCESS,
            message = ""
        )
        // 游戏服务内部错误码，具体参考游戏服务错误码
        @JvmField
        val SERVICE_ERROR_CHANGE_ACCOUNT_FAIL = -207001
        /**
         * Maps a known service code to its name; SERVICE_ERROR_SERVICE_DISABLED and any unlisted
         * code give an empty string.
         */
        private fun err2Msg(errorCode: Int) = when (errorCode) {
            SERVICE_ERROR_BIND_SERVICE -> "ERROR_BIND_SERVICE"
            SERVICE_ERROR_SERVICE_DISCONNECTED -> "ERROR_SERVICE_DISCONNECTED"
            SERVICE_ERROR_SERVICE_TIME_OUT -> "ERROR_SERVICE_TIME_OUT"
            SERVICE_ERROR_SERVICE_ARGUMENTS_INVALID -> "ERROR_SERVICE_ARGUMENTS_INVALID"
            SERVICE_ERROR_INTERNAL_ERROR -> "ERROR_INTERNAL_ERROR"
            SERVICE_ERROR_PARSE_MESSAGE_BODY -> "SERVICE_ERROR_PARSE_MESSAGE_BODY"
            SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED -> "SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED"
            else -> ""
        }

        /**
         * Construct an [ApiException] object from a specified error code.
         */
        fun generateApiException(errorCode: Int): ApiException {
            // Example: generateApiException(400001) yields code 400001 with message
            // "ERROR_SERVICE_ARGUMENTS_INVALID".
            return ApiException(errorCode, err2Msg(errorCode))
        }

        /**
         * Construct an [ApiException] object from a specified error code and a specified description.
         */
        fun generateApiException(errorCode: Int, errorMsg: String?): ApiException {
            // Only null falls back to the table name; an empty non-null message is kept as given.
            return if (null == errorMsg) {
                generateApiException(errorCode)
            } else {
                ApiException(errorCode, errorMsg)
            }
        }
    }
}
