package app.server

import app.data.AppUpdateInfo
import app.data.ReViewConfig
import app.data.HolidayPromoteConfig
import app.data.NoticeInfo
import app.data.PromotionInfo
import app.data.SmartLocation
import app.data.UserInfo

// The remote configuration the screens read (RemoteConfigManager): config refresh, promotions, messages,
// review settings, smart locations and app updates.
interface ConfigRepository {
    /**
     * hasData is passed through to the refresh.
     */
    suspend fun requestConfigUpdate(hasData: Boolean): ServerResult

    suspend fun fetchCurrentIpInfo(): ServerResult

    fun getHolidayPromotion(): HolidayPromoteConfig

    suspend fun getMatchingPromotion(userData: UserInfo): NoticeInfo?

    suspend fun getMatchingPopup(userData: UserInfo): PromotionInfo?

    fun getReviewConfig(): ReViewConfig

    /**
     * onlySupported limits the result to locations marked supported.
     */
    suspend fun getMatchingEntries(onlySupported: Boolean): List<SmartLocation>

    /**
     * refreshConfig selects whether the configuration is requested again first.
     */
    suspend fun getAppUpdateInfo(refreshConfig: Boolean): AppUpdateInfo?

    /** The smart locations the smart connect picks from ([getMatchingEntries]). */
    suspend fun getSmartLocations(onlySupported: Boolean): List<SmartLocation> = getMatchingEntries(onlySupported)
}
