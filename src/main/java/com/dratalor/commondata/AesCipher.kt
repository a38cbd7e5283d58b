/*
 * Wraps AES in CBC mode with PKCS7 padding behind two string helpers: encrypt turns UTF-8 text
 * into single-line Base64 ciphertext, and decrypt turns that Base64 back into UTF-8 text. Both
 * call crypt, which builds a new Cipher from the key string on every call, so no cipher state is
 * kept between calls. Errors are caught in the string helpers and come back as an empty string.
 */
package com.dratalor.commondata

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Handling encryption and decryption.
 */
object AesCipher {

    @Synchronized
    @Throws(Exception::class)
    private fun createCipher(cipherMode: Int, key: String): Cipher {
        // The same key bytes become both the AES key and the IV, and CBC needs a 16-byte IV, so
        // init only succeeds when the key is exactly 16 UTF-8 bytes; a 15- or 32-byte key throws
        // here.
        val keyBytes = key.toByteArray(charset("UTF-8"))
        val secretKeySpec = SecretKeySpec(keyBytes, "AES")
        val ivParameterSpec = IvParameterSpec(keyBytes)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(cipherMode, secretKeySpec, ivParameterSpec)
        return cipher
    }

    @Throws(Exception::class)
    fun crypt(cipherMode: Int, bytes: ByteArray?, key: String): ByteArray {
        val cipher = createCipher(cipherMode, key)
        // In decrypt mode, a wrong key or damaged input usually fails the padding check here and
        // throws to the caller.
        val result = cipher.doFinal(bytes)
        return result
    }

    fun encrypt(cleartext: String, key: String): String {
        val safeCleartext = cleartext
        // Empty input skips the cipher and comes back as it was, so "" encrypts to "".
        if (TextUtils.isEmpty(cleartext)) {
            return cleartext
        }
        try {
            val bytes = safeCleartext.toByteArray(charset("UTF-8"))
            // Base64.DEFAULT breaks lines every 76 characters, so removing "\n" gives one line of
            // output.
            return String(Base64.encode(crypt(Cipher.ENCRYPT_MODE, bytes, key), Base64.DEFAULT), charset("UTF-8")).replace(
                "\n", ""
            )
        } catch (e: Exception) {
            Log.e("", "AES encrypt cleartext failed")
        }
        // Reached only after an exception, so callers cannot tell a failure from an empty input.
        return ""
    }

    fun decrypt(encryptedText: String, key: String): String {
        val safeEncryptedText = encryptedText
        if (TextUtils.isEmpty(encryptedText)) {
            return encryptedText
        }
        try {
            return String(
                crypt(
                    Cipher.DECRYPT_MODE,
                    Base64.decode(safeEncryptedText, Base64.DEFAULT),
                    key
                ), Charsets.UTF_8
            )
        } catch (e: Exception) {
            Log.e("", "AES decrypt encryptedText: $safeEncryptedText")
        }
        return ""
    }
}
