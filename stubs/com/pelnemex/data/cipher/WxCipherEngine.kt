/*
 * Stand-in for the native library wxcipher (libwxcipher.so), which cannot load on a JVM.
 * com.pelnemex.data.cipher.CipherLib is built from its own file (build/jni.txt) and hands each of
 * its external functions to the one of the same name here, done with plain Java crypto: AES-GCM with a key derived from the
 * secret given to initKeyBySetting, and an HMAC-SHA256 request signature "id.timestamp.hex".
 * Without a key, encrypt/decrypt/signature return "" (callers then send plain text).
 * The stand-in server (stubs/com/pelnemex/stub/server) checks and answers requests through CipherLib.
 */
package com.pelnemex.data.cipher

import android.content.Context
import android.content.res.AssetManager
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object WxCipherEngine {
    private const val IV_LENGTH = 12

    @Volatile
    private var keyId: String = ""

    @Volatile
    private var secret: ByteArray? = null

    private var flag1: Int = 0

    fun encrypt(plaintext: String): String {
        val key = secret ?: return ""
        return try {
            val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), GCMParameterSpec(128, iv))
            Base64.getEncoder().encodeToString(iv + cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8)))
        } catch (e: Exception) {
            ""
        }
    }

    fun decrypt(ciphertext: String): String {
        val key = secret ?: return ""
        return try {
            val bytes = Base64.getDecoder().decode(ciphertext.trim())
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), GCMParameterSpec(128, bytes, 0, IV_LENGTH))
            String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    fun initFlag1(flag: Int) {
        flag1 = flag
    }

    /** True once a key is set. */
    fun init(context: Context): Boolean = secret != null

    /** The native build read its key from a bundled asset; no such asset ships here. */
    fun initKeyFromAssets(context: Context, assetManager: AssetManager): Boolean = secret != null

    fun initKeyBySetting(context: Context, id: String, key: String): Boolean {
        if (key.isEmpty()) {
            return false
        }
        keyId = id
        secret = key.toByteArray(Charsets.UTF_8)
        return true
    }

    fun signature(path: String, method: String, ciphertext: String, timestamp: String): String {
        val key = secret ?: return ""
        val digest = MessageDigest.getInstance("SHA-256").digest(ciphertext.toByteArray(Charsets.UTF_8))
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        val text = method.uppercase() + "\n" + path + "\n" + timestamp + "\n" + hex(digest)
        return keyId + "." + timestamp + "." + hex(mac.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    private fun aesKey(key: ByteArray) = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES")

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
