/*
 * Reads the persisted global map once, on a new background thread. The key string comes from the
 * "globalPersistData" preference, and the ciphertext comes from the file of the same name under
 * filesDir. AesCipher decrypts it, and Gson parses the JSON into the map held in data. If
 * CommonDataManager has no context yet, the thread ends without touching data.
 */
package com.dratalor.commondata

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.dratalor.commondata.util.SafeFileStore
import java.io.File
import kotlin.concurrent.thread

object GlobalDataHolder {
    private val store = SafeFileStore()
    /**
     * Null until a load finishes, and still null if the file is missing or if reading, decryption
     * or parsing fails.
     */
    private var data: Map<String, Any>? = null
    private val cachedData: MutableMap<String, Any> = LinkedHashMap()

    fun loadAsync() {
        thread {
            val context = CommonDataManager.getInstance().getContext() ?: return@thread

            var any: Any? = null
            val key = "globalPersistData"
            val store = GlobalDataHolder.store
            val sp = context.getSharedPreferences("wx_sp_db", Context.MODE_PRIVATE)
            val keyResult = sp.getString(key, "") ?: ""
            val absolutePath = File(context.filesDir, key).absolutePath
            try {
                val file = File(absolutePath)
                if (file.exists()) {
                    val resultKey = store.truncateKey(keyResult)
                    val safeData = file.readText()
                    Log.d(
                        "TTTTT",
                        "readObjectFromFile safeData:" + safeData
                    )
                    val aesCipher = AesCipher
                    val unSafeData = aesCipher.decrypt(safeData, resultKey)
                    // A failed decrypt yields "", and Gson returns null for empty input, so in
                    // that case any stays null.
                    any = Gson().fromJson(unSafeData, MutableMap::class.java)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Written after the try block, so every failure path stores null instead of a partial
            // result.
            data = any as Map<String, Any>?
        }
    }
}
