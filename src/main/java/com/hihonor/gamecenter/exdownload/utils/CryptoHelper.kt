/*
 * Encrypts a string with AES in GCM mode, using a key built from a string resource. encrypt is the
 * only public entry point: it looks up the key text and hands it to encryptData. The result is
 * Base64 of a 4-byte IV length, then the IV, then the ciphertext with its tag.
 */
package com.hihonor.gamecenter.exdownload.utils

import android.content.Context
import android.util.Base64
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object CryptoHelper {

    /**
     * 根据 password 生成 SecretKey
     */
    private fun makeSecretKey(password: String): SecretKey {
        // The UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes
        // long. Any other length makes init throw, and encryptData then returns an empty string.
        val raw = password.toByteArray(StandardCharsets.UTF_8)
        return SecretKeySpec(raw, "AES")
    }

    fun encrypt(data: String, context: Context) =
        encryptData(data, getEncryptKey(context))

    /**
     * 加密 data,密码为 password , 返回 IV 长度 + IV + 密文 的 Base64 字符串
     */
    private fun encryptData(data: String, password: String): String {
        return try {
            val key = makeSecretKey(password)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed here, so the provider generates one, and the next line reads it
            // back.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val iv = cipher.iv
            val result = cipher.doFinal(data.toByteArray())
            // For example, a 12-byte IV and 5 plaintext bytes (21 with the 16-byte tag) give 4 +
            // 12 + 21 = 37 bytes. The length is written big-endian.
            val buffer = ByteBuffer.allocate(java.lang.Integer.BYTES + iv.size + result.size)
            buffer.putInt(iv.size)
            buffer.put(iv)
            buffer.put(result)
            buffer.array().toBase64()
        } catch (e: Exception) {
            // Any failure yields an empty string, so callers must treat "" as failure.
            ExDownloadLog.logError("encrypt Exception: ${e.message}")
            ""
        }
    }

    /**
     * Base64.DEFAULT wraps lines and ends with a newline.
     */
    private fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.DEFAULT)

    private fun getEncryptKey(context: Context): String {
        return context.getString(R.string.gamecenter_sdk_exdownload)
    }
}
