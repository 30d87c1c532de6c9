/*
 * Collects device and app identifiers: supported ABIs, the Android ID, signing-certificate
 * digests, the CPU serial, a persisted device id, the user agent, the process name and a formatted
 * info report. getDeviceInfo draws on getDeviceId, getProcessName and getAppSignature. getDeviceId
 * falls back from getAndroidId to getSerial plus getPseudoId, and stores its result in the
 * "device_prefs_010" preferences so later calls return the same value. Context-using methods take
 * it from a parameter, ContextProvider.mContext or SyretorApplication.instance, so those must be
 * set before the no-argument methods run.
 */
package com.syretor.android.framework.utils

import support.FileUtils
import helper.MainHandler

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.webkit.WebSettings

import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.SyretorApplication

import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Locale
import java.util.Random

import app.compat.appVersionCode
import app.util2.Md5Utils

@Suppress("MemberVisibilityCanBePrivate", "unused", "SpellCheckingInspection")
object DeviceUtils {

    /**
     * The ABIs as Build.SUPPORTED_ABIS lists them, in order of preference.
     */
    fun getSupportABIs(): Array<String> {
        return Build.SUPPORTED_ABIS
    }

    /**
     * Android ID values rejected by getAndroidId: an id contained in any of them yields ""
     * instead.
     */
    private val mInvalidAndroidIds = listOf(
        "9774d56d682e549c",
        "9d1d1f0dfa440886",
        "fc067667235b8f19"
    )

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        // An exception from the settings lookup, or a null, blank or listed id, gives "".
        return runCatching {
            val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            androidId?.takeIf { it.isNotBlank() && mInvalidAndroidIds.all { invalid -> !invalid.contains(it) } } ?: ""
        }.getOrDefault("")
    }

    /**
     * Digests every signing certificate of this package with the named MessageDigest algorithm.
     * Each digest becomes uppercase hex bytes joined by ':', and certificates are joined by '/',
     * e.g. "AB:01:…/CD:02:…". Returns "N/A" when no signatures are reported.
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun getAppSignature(algorithm: String = "SHA256"): String {
        val context = ContextProvider.mContext
        return with(context.packageManager) {
            val signatures =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    with(getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)) {
                        // On API 28+, a multi-signer APK reports its current signers. A single
                        // signer reports its certificate history, which includes earlier rotated
                        // certificates, so one APK can still yield several '/'-joined digests.
                        if (signingInfo!!.hasMultipleSigners())
                            signingInfo!!.apkContentsSigners
                        else
                            signingInfo!!.signingCertificateHistory
                    }
                } else
                    getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures

            val sha256 = signatures?.takeIf { it.isNotEmpty() }?.let { certificatesList ->
                val sB = StringBuilder()

                for (cert in certificatesList) {
                    val certB = MessageDigest.getInstance(algorithm).digest(cert.toByteArray())
                    with(StringBuilder()) {
                        for (b in certB) {
                            // Setting bit 8 forces three hex digits, so dropping the first leaves
                            // a zero-padded pair. Byte 10 gives 0x10A, "10a", then "0a"; byte -1
                            // gives 255, "1ff", then "ff".
                            val item = (b.toInt() and 0xFF).let { Integer.toHexString(it or 0x100) }.substring(1, 3)
                            if (isNotEmpty()) append(':')
                            append(item)
                        }

                        if (sB.isNotEmpty()) sB.append('/')
                        sB.append(this)
                    }
                }

                sB.toString().uppercase(Locale.US)
            } ?: "N/A"

            sha256
        }
    }

    /**
     * Hands each line of /proc/cpuinfo to FileUtils.readFile's callback, which applies the same
     * rule as parseCpuSerial. Any exception or null result gives "".
     */
    fun getCpuSerialNumber(): String {
        return runCatching {
            FileUtils.readFile(File("/proc/cpuinfo")) { line: String ->
                var hexSerial = line
                if (hexSerial.contains("Serial")) {
                    val split = hexSerial.indexOf(":")
                    val start = split + 1
                    val end = hexSerial.length
                    hexSerial = hexSerial.substring(start, end)
                    hexSerial = hexSerial.trim()
                }

                if (hexSerial.startsWith("0000000000")) null else hexSerial
            }
        }.getOrNull() ?: ""
    }

    /**
     * One line of /proc/cpuinfo as [getCpuSerialNumber] reads it: a "Serial" line gives its value,
     * another line itself; null for a value starting with ten zeros.
     */
    fun parseCpuSerial(line: String): String? {
        // For example, "Serial\t\t: 1234abcd" takes the text after the first colon and trims it to
        // "1234abcd". A line without "Serial" passes through unchanged, so callers must skip other
        // lines themselves.
        val value = if (line.contains("Serial")) line.substring(line.indexOf(":") + 1).trim() else line
        return if (value.startsWith("0000000000")) null else value
    }

    /** The addresses [hostname] resolves to (InetAddress.getAllByName). */
    fun lookup(hostname: String): List<InetAddress> = InetAddress.getAllByName(hostname).toList()

    /**
     * Returns the persisted device id and creates it on first use. The unsynchronized read serves
     * the common case. The synchronized block rereads the preferences so that two first callers
     * don't both generate and store different ids.
     */
    fun getDeviceId(): String? {
        val context = ContextProvider.mContext

        val devicePrefs = context.getSharedPreferences("device_prefs_010", Context.MODE_PRIVATE)
        val all = devicePrefs.all
        val deviceId: String? = all?.get("device_id") as? String
        if (!deviceId.isNullOrEmpty()) return deviceId

        var cachedDeviceId: String?
        synchronized(this) {
            val devicePrefs1 = context.getSharedPreferences("device_prefs_010", Context.MODE_PRIVATE)
            val all1 = devicePrefs1.all
            cachedDeviceId = all1?.get("device_id") as? String
            if (cachedDeviceId.isNullOrEmpty()) {
                val androidId = getAndroidId(context)
                cachedDeviceId =
                    if (androidId.isNotEmpty())
                        // A usable Android ID is hashed directly; otherwise the serial and the
                        // build-field hash are concatenated and hashed together.
                        Md5Utils.md5String(androidId, true)
                    else {
                        val serial = getSerial()
                        val pseudoId = getPseudoId()
                        Md5Utils.md5String("$serial$pseudoId", true)
                    }

                if (cachedDeviceId.isNullOrEmpty())
                    // Last resort: 60 random bits in hex, at most 15 digits, followed by "r".
                    cachedDeviceId = "${BigInteger(60, Random()).toString(16)}r"

                val devicePrefs2 = context.getSharedPreferences("device_prefs_010", Context.MODE_PRIVATE)
                with(devicePrefs2.edit()) {
                    putString("device_id", cachedDeviceId)
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so a later read in this process already sees the new id.
                    apply()
                }
            }
            cachedDeviceId
        }.let {
            return it
        }
    }

    /**
     * Concatenates fourteen Build fields without separators and hashes them, so the result changes
     * only when one of those fields does.
     */
    fun getPseudoId(): String {
        val pseudoId = StringBuilder().apply {
            append(Build.BOARD)
            append(Build.BRAND)
            append(Build.CPU_ABI)
            append(Build.DEVICE)
            append(Build.DISPLAY)
            append(Build.FINGERPRINT)
            append(Build.HOST)
            append(Build.ID)
            append(Build.MANUFACTURER)
            append(Build.MODEL)
            append(Build.PRODUCT)
            append(Build.TAGS)
            append(Build.TYPE)
            append(Build.USER)
        }.toString()

        return Md5Utils.md5String(pseudoId, false)
    }

    @SuppressLint("MissingPermission", "HardwareIds", "NewApi")
    fun getSerial(): String {
        // Build.getSerial throws without the required permission and does not exist below API 26.
        // runCatching catches either failure and falls back to Build.SERIAL.
        val serial: String? = runCatching {
            Build.getSerial()
        }.getOrElse { Build.SERIAL }

        // Build.UNKNOWN, like null or empty, yields "".
        return if (serial.isNullOrEmpty() || serial == Build.UNKNOWN) "" else serial
    }

    /**
     * Builds a text report of "key = value" lines. Device fields are added only when
     * collectDeviceInfo is true; locale, versions, debug flag, channel, process and signature are
     * always added. The map keeps insertion order, so lines appear in the order set here.
     */
    @SuppressLint("NewApi")
    fun getDeviceInfo(collectDeviceInfo: Boolean): String {
        val context = SyretorApplication.instance!!

        val infoData = mutableMapOf<String, String?>()

        if (collectDeviceInfo) {
            infoData["OSVersion"] = "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"

            infoData["DeviceBrand"] = Build.BRAND

            infoData["DeviceModel"] = Build.MODEL

            infoData["Manufacturer"] = Build.MANUFACTURER

            infoData["DeviceABI"] = Build.SUPPORTED_ABIS.contentToString()

            with(MainHandler.getScreenSize(context)) {
                infoData["ScreenSize"] = "$x" + "x" + "$y"
            }

            infoData["DensityDpi"] = "${context.resources.displayMetrics.densityDpi}"

            // This call may generate and persist the id if none is stored yet.
            infoData["DeviceId"] = getDeviceId()

            // Locale of the device itself, independent of the app's resources
            val locale = with(Resources.getSystem().configuration) {
                val localeList = ArrayList<Locale>()
                for (i in 0 until locales.size()) localeList.add(locales[i])
                localeList[0]
            }
            // Language "en" with country "US" gives "en_us"; with no country, only "en".
            val deviceLocale = with(locale) {
                val country = locale.country
                if (country.isEmpty())
                    language
                else
                    "$language" + "_" + country.lowercase(Locale.US)
            }
            infoData["DeviceLocale"] = deviceLocale
        }

        // The app locale comes from the application's own resources, which can differ from the
        // system locale above.
        val locale = with(context.resources.configuration) {
            val localeList = ArrayList<Locale>()
            for (i in 0 until locales.size()) localeList.add(locales[i])
            localeList[0]
        }
        val appLocale = with(locale) {
                val country = locale.country
                if (country.isEmpty())
                    language
                else
                    "$language" + "_" + country.lowercase(Locale.US)
            }
        infoData["AppLocale"] = appLocale

        val appContext: Context = ContextProvider.mContext
        val appConfig = (appContext.applicationContext ?: appContext)
            .getSharedPreferences("syretor_def_app_config", Context.MODE_PRIVATE)
        // Reads 0 when "old_version" has never been stored.
        val oldVersion: Long = appConfig.getLong("old_version", 0L)
        infoData["OldVersion"] = "$oldVersion"

        // Any failure while reading the package info reports version 0.
        val curVersion = context.runCatching {
            val packageInfo: PackageInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
                else
                    packageManager.getPackageInfo(packageName, 0)
            packageInfo.appVersionCode
        }.getOrDefault(0L)
        infoData["CurVersion"] = "$curVersion"

        infoData["DebugMode"] = "${context.isDebug()}"

        infoData["Channel"] = "GooglePlay"

        infoData["ReportProcess"] = getProcessName(context)

        infoData["AppSignature"] = getAppSignature()

        // Keys are padded to the longest key. "ReportProcess" (13 characters) is always present,
        // so the width is 13, e.g. "Channel       = GooglePlay\r\n".
        val maxKeyLength = infoData.keys.maxOf { it.length }

        return buildString {
            infoData.forEach { (key, value) ->
                append(String.format("%1\$-${maxKeyLength}s = %2\$s\r\n", key, value))
            }
        }
    }

    /**
     * Falls back to the http.agent system property when WebView cannot supply its default user
     * agent.
     */
    fun getUserAgent(): String {
        val userAgent: String? = runCatching {
            WebSettings.getDefaultUserAgent(ContextProvider.mContext)
        }.getOrElse { System.getProperty("http.agent") }

        val out = StringBuilder()

        // Escape control and non-ASCII characters so the value is a valid header
        for (c in userAgent!!) {
            if (c.code > 31 && c.code < 127)
                out.append(c)
            else {
                val x = String.format("\\u%04x", c.code)
                out.append(x)
            }
        }

        return out.toString()
    }

    fun getDeviceName(): String {
        return "${Build.MANUFACTURER} ${Build.MODEL}"
    }

    /**
     * Finds the name of the current process. It first looks for the running process whose pid
     * matches this one, then uses the package's sharedUserId if set, then the package name.
     * Exceptions are printed and lead to the package-name fallback.
     */
    fun getProcessName(context: Context): String {
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            manager?.runningAppProcesses
                ?.takeIf { it.isNotEmpty() }
                ?.let { for (processInfo in it) if (processInfo.pid == Process.myPid()) return processInfo.processName }
            context.packageName.let { packageName ->
                val packageManager = context.packageManager
                val packageInfo: PackageInfo =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
                    else
                        packageManager.getPackageInfo(packageName, 0)
                val sharedUserId = packageInfo.sharedUserId
                if (sharedUserId.isNullOrEmpty().not()) return sharedUserId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return context.packageName
    }
}
