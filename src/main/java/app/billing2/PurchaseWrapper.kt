package app.billing2

import com.android.billingclient.api.Purchase

/**
 * 本地结果，用于返回是否订阅
 */
data class PurchaseWrapper (val purchase : Purchase, val isSubscribe : Boolean)
