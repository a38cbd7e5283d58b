/*
 * Persists any object as encrypted JSON in the app's files directory, with a fresh key for each
 * save. saveObject creates a random UUID key and passes it to writeEncryptedFile. That method cuts
 * the key to 16 characters, serialises the object with Gson, encrypts it with AesCipher and writes
 * the bytes to filesDir/saveName. The untruncated key is then stored in the private
 * SharedPreferences file under the same saveName. remove clears both the preference entry and the
 * file for a name.
 */
package com.dratalor.commondata.util

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.dratalor.commondata.AesCipher
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class SafeFileStore {

    companion object {
        private const val DEFAULT_DATABASE: String = "wx_sp_db"
    }

    /**
     * Exceptions are printed and swallowed, so a failed write gives the caller no signal.
     */
    private fun <T> writeEncryptedFile(obj: T, path: String, key: String) {
        try {
            val resultKey = truncateKey(key)
            val gson = Gson()
            val json = gson.toJson(obj)
            var safeData = AesCipher.encrypt(json, resultKey)
            val bytes = safeData.toByteArray()
            Log.d("TTTTT", "writeObjectToFile safeData:$safeData}")
            val file = File(path)
            // If the path has no parent directory, the method returns without writing anything.
            val parent = file.parentFile ?: return
            if (!parent.exists()) {
                parent.mkdirs()
            }
            FileOutputStream(file).use {
                it.write(bytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun remove(context: Context, saveName: String) {
        val prefs = context.getSharedPreferences(DEFAULT_DATABASE, Context.MODE_PRIVATE)
        // Putting null into SharedPreferences removes the key.
        prefs.edit().putString(saveName, null).apply()
        try {
            val file = File(context.filesDir, saveName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun <T> saveObject(context: Context, obj: T, saveName: String) {
        val prefs = context.getSharedPreferences(DEFAULT_DATABASE, Context.MODE_PRIVATE)
        // UUID.toString() gives 36 characters, and truncateKey cuts these to the first 16, so the
        // 16-character key used for encryption is a prefix of the stored string.
        val encryptKey = UUID.randomUUID().toString()
        val absolutePath = File(context.filesDir, saveName).absolutePath
        writeEncryptedFile(obj, absolutePath, encryptKey)
        // The key is stored after the write attempt whether or not that attempt succeeded.
        prefs.edit().putString(saveName, encryptKey).apply()
    }


    fun truncateKey(key: String): String {
        // A 36-character UUID string becomes its first 16 characters, and a key of 16 characters
        // or fewer is returned unchanged.
        return if (key.length > 16) key.substring(0, 16) else key
    }
}
