/*
 * Observable singleton over VipDataHolder: clear and saveVipInfo change the stored VIP record,
 * then notify observers; the getters read that record and fall back to a default when it is
 * absent.
 */
package com.pelnemex.mirror.tv.mgr

import com.dratalor.commondata.VipDataHolder
import com.dratalor.commondata.bean.VipInfo
import java.util.Observable

object VipManager : Observable() {
    private val TAG = VipManager::class.java.simpleName

    fun clear() {
        VipDataHolder.clear()
        // setChanged must come before notifyObservers, or observers are not notified.
        setChanged()
        notifyObservers()
    }

    fun saveVipInfo(vipInfo: VipInfo) {
        VipDataHolder.saveVip(vipInfo)
        setChanged()
        notifyObservers()
    }

    fun getVipInfo(): VipInfo {
        return VipDataHolder.vip ?:VipInfo()
    }

    /**
     * True only when a stored record has isLifetime equal to 1.
     */
    fun isVip(): Boolean {
        return VipDataHolder.vip?.let {
            val vipInfo = VipDataHolder.vip
            vipInfo?.isLifetime == 1
        } ?: false
    }

    fun isVipActive(): Boolean {
        try {
            val vipInfo = VipDataHolder.vip
            return vipInfo?.isActivated == 1
        }catch (e: Exception) {
            return false
        }
    }
}
