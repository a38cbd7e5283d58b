/*
 * Wraps CipherLib with Kotlin-side entry points. The three init overloads choose how the native
 * key is set up, and encrypt and decrypt pass straight through. generateSignatureData reduces a
 * URL to its path and query before the native code signs it.
 */
package com.pelnemex.data.cipher

import android.content.Context
import android.content.res.AssetManager
import java.net.MalformedURLException
import java.net.URL
import java.util.Date

object GatewayApi {
    fun init(context: Context): Boolean {
        return CipherLib.init(context)
    }

    fun init(context: Context, assetManager: AssetManager): Boolean {
        return CipherLib.initKeyFromAssets(context, assetManager)
    }

    fun init(context: Context, id: String, key: String): Boolean {
        return CipherLib.initKeyBySetting(context, id, key)
    }

    fun encrypt(plaintext: String): String {
        return CipherLib.encrypt(plaintext)
    }

    fun decrypt(ciphertext: String): String {
        return CipherLib.decrypt(ciphertext)
    }

    fun generateSignatureData(
        url: String,
        method: String,
        ciphertext: String,
        timestamp: String
    ): String {
        return try {
            val urlObj = URL(url.trim())
            val path = if (urlObj.query == null) {
                urlObj.path
            } else {
                val query = urlObj.query
                urlObj.path + "?" + query
            }
            CipherLib.signature(path, method, ciphertext, timestamp)
        } catch (e: MalformedURLException) {
            ""
        }
    }

    fun generateSignatureData(
        url: String,
        method: String,
        ciphertext: String
    ): String {
        // Uses whole seconds, for example 1700000000123 ms becomes "1700000000".
        val timestamp = (Date().time / 1000).toString()
        return generateSignatureData(url, method, ciphertext, timestamp)
    }

    fun initFlag1(flag: Int) {
        CipherLib.initFlag1(flag)
    }
}
