/*
 * Declares the JNI entry points of the native "wxcipher" library, which loads when the object is
 * first accessed. The functions cover encryption, decryption, key setup and request signing, and
 * every body lives in native code.
 */
package com.pelnemex.data.cipher

import android.content.Context
import android.content.res.AssetManager

object CipherLib {

    init {
        System.loadLibrary("wxcipher")
    }

    /**
     * 传入的明文会被加密为密文，并返回
     */
    external fun encrypt(plaintext: String): String

    /**
     * 传入的密文会解密为明文，并返回
     */
    external fun decrypt(ciphertext: String): String

    external fun initFlag1(flag: Int)

    external fun init(context: Context): Boolean

    external fun initKeyFromAssets(context: Context, assetManager: AssetManager): Boolean

    external fun initKeyBySetting(context: Context, id: String, key: String): Boolean

    external fun signature(path: String, method: String, ciphertext: String, timestamp: String): String

}
