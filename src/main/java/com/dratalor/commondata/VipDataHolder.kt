/*
 * Keeps the current VipInfo in memory and mirrors it to storage under the "vipData" name.
 * loadAsync decrypts and parses the stored file, using the same preference-key and file scheme as
 * the other holders. saveVip and clear change vip at once on the caller's thread and send the
 * storage work to a new thread. Every background step needs CommonDataManager to hold a context,
 * or it ends without doing anything.
 */
package com.dratalor.commondata

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.dratalor.commondata.bean.VipInfo
import com.dratalor.commondata.util.SafeFileStore
import java.io.File
import kotlin.concurrent.thread

object VipDataHolder {
    private val store = SafeFileStore()
    /**
     * Anyone can read it, but only this object can change it.
     */
    var vip: VipInfo? = null
        private set

    fun loadAsync() {
        thread {
            val context = CommonDataManager.getInstance().getContext() ?: return@thread
            var vipInfo: VipInfo? = null

            val key = "vipData"
            val store = VipDataHolder.store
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
                    vipInfo = Gson().fromJson(unSafeData, VipInfo::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Stays null when the file is missing or cannot be decrypted or parsed.
            vip = vipInfo
        }
    }

    fun saveVip(vipInfo: VipInfo) {
        // Set before the thread starts, so readers see the new value at once even if the storage
        // write is later skipped.
        vip = vipInfo
        thread {
            val key = "vipData"
            val context = CommonDataManager.getInstance().getContext() ?: return@thread
            // Writing is left to SafeFileStore under the same name that loadAsync reads.
            store.saveObject(context, vipInfo, key)
        }
    }

    fun clear() {
        // Cleared in memory at once; removing the stored copy happens afterwards on its own
        // thread.
        vip = null
        thread {
            val key = "vipData"
            val context = CommonDataManager.getInstance().getContext() ?: return@thread
            store.remove(context, key)
        }
    }
}
