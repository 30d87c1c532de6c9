/*
 * Builds the plain-text device and app report that LogFileWriter writes at the head of a log file,
 * and hashes identifiers to hex. buildReport collects values into an insertion-ordered map.
 * Hardware, screen, device-id and system-locale values are added only when includeDeviceInfo is
 * set. App locale, stored version codes, debug flag, process name and signing-certificate hashes
 * are always added. Every key is then padded to the width of the longest key.
 * ContextProvider.mContext and LogConfig.instance must both be set first.
 */
package app.logger

import android.content.Context
import com.syretor.android.framework.ContextProvider
import app.util.ViewUtils
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import java.security.MessageDigest
import java.util.Locale
import kotlin.text.Charsets

object DeviceInfo {
    val instance: DeviceInfo get() = this


    /**
     * ANDROID_ID values that are not used as the device id.
     */
    val testDeviceIds = listOf(
        "9774d56d682e549c",
        "9d1d1f0dfa440886",
        "fc067667235b8f19"
    )

    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, giving its lowercase hex character.
     */
    val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )

    /**
     * Lowercase MD5 hex digest of the UTF-8 bytes of [input], or an empty string if hashing fails.
     */
    fun md5Hex(input: String): String {
        val digest = runCatching {
            MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
        }.getOrDefault(ByteArray(0))
        if (digest.isEmpty()) return ""
        val hex = StringBuilder(digest.size * 2)
        for (byte in digest) {
            // Masking undoes sign extension: byte -1 becomes 255, whose nibbles 15 and 15 give
            // "ff", and byte 10 gives "0a". A 16-byte MD5 digest yields 32 characters.
            val value = byte.toInt() and 0xFF
            hex.append(HEX_DIGITS[value ushr 4])
                .append(HEX_DIGITS[value and 0x0F])
        }
        return hex.toString()
    }

    /**
     * Produce a multi-line string containing the specified device information.
     */
    fun buildReport(
        includeDeviceInfo: Boolean,
        debugModeEnabled: Boolean
    ): String {
        val context = ContextProvider.mContext
        val displayMetrics = context.resources.displayMetrics
        // System resources give the device-wide locale for DeviceLocale, while the app's own
        // resources below give AppLocale.
        val configuration = Resources.getSystem().configuration

        // mutableMapOf keeps insertion order, so report lines follow the order in which keys are
        // added.
        val informationMap = mutableMapOf<String, String>()

        if (includeDeviceInfo) {
            informationMap["OSVersion"] = "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
            informationMap["DeviceBrand"] = Build.BRAND
            informationMap["DeviceModel"] = Build.MODEL
            informationMap["Manufacturer"] = Build.MANUFACTURER
            informationMap["DeviceABI"] = Build.SUPPORTED_ABIS.contentToString()

            // Real screen size: window metrics on API 30+, else the default display.
            val screenSize = Point()
            // The size stays 0x0 when there is no window manager, or, before API 30, no default
            // display.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (windowManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val metrics = windowManager.currentWindowMetrics
                    val bounds = metrics.bounds
                    screenSize.x = bounds.width()
                    screenSize.y = bounds.height()
                } else {
                    @Suppress("DEPRECATION")
                    val display = windowManager.defaultDisplay
                    if (display != null) {
                        @Suppress("DEPRECATION")
                        display.getRealSize(screenSize)
                    }
                }
            }

            informationMap["ScreenSize"] = "${screenSize.x}x${screenSize.y}"
            informationMap["DensityDpi"] = "${displayMetrics.densityDpi}"
            val androidId = runCatching {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }.getOrNull().orEmpty()
            // ANDROID_ID is used only if it is non-blank and matches none of testDeviceIds,
            // ignoring case. Otherwise the Build fields are concatenated. Either way only the MD5
            // hex is stored.
            val deviceIdentifier = if (androidId.isNotBlank() && testDeviceIds.none { deviceId ->
                    deviceId.equals(androidId, ignoreCase = true)
                }) {
                androidId
            } else {
                Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE +
                    Build.DISPLAY + Build.FINGERPRINT + Build.HOST + Build.ID +
                    Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS +
                    Build.TYPE + Build.USER
            }
            informationMap["DeviceId"] = md5Hex(deviceIdentifier)

            // The locale is written as the language alone, or as language_country with the country
            // lowercased: en with US gives "en_us", and en with no country gives "en". AppLocale
            // uses the same rule.
            val systemLocale = configuration.locales.get(0)
            informationMap["DeviceLocale"] = when {
                systemLocale.country.isEmpty() -> systemLocale.language
                else -> "${systemLocale.language}_${systemLocale.country.lowercase(Locale.US)}"
            }
        }

        val appLocale = context.resources.configuration.locales.get(0)
        informationMap["AppLocale"] = when {
            appLocale.country.isEmpty() -> appLocale.language
            else -> "${appLocale.language}_${appLocale.country.lowercase(Locale.US)}"
        }
        // Throws if LogModule.initialize has not created the config. The version codes are the
        // ones it stored, and missing values read as 0.
        val config = LogConfig.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        informationMap["OldVersion"] = config.prefs.getLong("old_version", 0).toString()
        informationMap["CurVersion"] = config.prefs.getLong("current_version", 0).toString()
        informationMap["DebugMode"] = debugModeEnabled.toString()
        informationMap["ReportProcess"] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.app.Application.getProcessName()
        } else {
            ViewUtils.getProcessName()
        }

        val packageManager = context.packageManager
        val appSignaturesSHA256 = run {
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signingInfo = packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo
                // With multiple signers, the current signer set is hashed; otherwise the
                // certificate history is hashed. A null signingInfo leads to "N/A".
                if (signingInfo?.hasMultipleSigners() == true) {
                    signingInfo.apkContentsSigners
                } else {
                    signingInfo?.signingCertificateHistory
                }
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures
            }

            if (!signatures.isNullOrEmpty()) {
                val builder = StringBuilder()
                for (signature in signatures) {
                    val hash = MessageDigest.getInstance("SHA256")
                        .digest(signature.toByteArray())

                    val builderHash = buildString {
                        hash.forEach { b ->
                            if (isNotEmpty()) {
                                append(":")
                            }

                            // OR-ing in 0x100 forces three hex digits so a leading zero survives:
                            // 0x0A gives "10a", and substring(1, 3) keeps "0a". Bytes are joined
                            // with colons and certificates with slashes, then everything is
                            // uppercased.
                            val c = Integer.toHexString(b.toInt() and 0xff or 0x100).substring(1, 3)
                            append(c)
                        }
                    }

                    if (builder.isNotEmpty()) {
                        builder.append("/")
                    }
                    builder.append(builderHash)
                }
                builder.toString().uppercase(Locale.US)
            } else {
                "N/A"
            }
        }

        informationMap["AppSignature"] = appSignaturesSHA256

        // Convert into a string structure.
        val maxKeyLength = informationMap.keys.maxOf {
            it.length
        }

        val reportBuilder = StringBuilder()

        for (key in informationMap.keys) {
            val formatter = "%1\$-${maxKeyLength}s = %2\$s\r\n"
            reportBuilder.append(String.format(formatter, key, informationMap[key]))
        }

        return reportBuilder.toString()
    }

}
