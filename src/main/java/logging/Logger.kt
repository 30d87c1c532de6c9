package logging

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.app.Activity
import android.net.Uri
import android.util.Log
import com.syretor.android.framework.ContextProvider
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.logger.LogSink
import app.work.request.BillingClientHelper
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The app's logging facade (to the Android log) and the ViewBinding helpers the screens inflate their
 * bindings with: a screen or adapter names its binding class as a type argument, and [inflate] finds it.
 */
object Logger {
    /** Whether the app [packageName] is installed on this device. */
    @JvmStatic
    fun isInstalled(context: android.content.Context, packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for a package that is not installed; that is
        // the only false case.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        false
    }

    /**
     * This tag is used by the logging calls that take no tag.
     */
    private const val TAG = "AlraVio"

    @JvmStatic fun i(message: String) = Log.i(TAG, message)
    @JvmStatic fun i(tag: String, message: String) = Log.i(tag, message)
    @JvmStatic fun w(tag: String, message: String) = Log.w(tag, message)
    @JvmStatic fun d(tag: String, message: String) = Log.d(tag, message)
    @JvmStatic fun warning(message: String) = Log.w(TAG, message)
    @JvmStatic fun logInfo(tag: String, message: String) = Log.i(tag, message)

    /** The default preferences, where the account forms keep the last e-mail used. */
    @JvmStatic fun getAccountStore(): prefs.PreferenceStore = prefs.PreferenceStore.getDefault()
    /**
     * This is the same default store that getAccountStore returns.
     */
    @JvmStatic fun getSettings(): prefs.PreferenceStore = prefs.PreferenceStore.getDefault()

    /** Stores one line in the sink's table of the log database; a "[W]"-style prefix gives its level (default I). */
    @JvmStatic fun write(sink: LogSink, message: String) {
        // A level prefix is one character in brackets at the very start, so "[W]x" gives W and
        // "[]x" gives I. The prefix stays in the stored message.
        val level = if (message.length > 2 && message[0] == '[' && message[2] == ']') message.substring(1, 2) else "I"
        // One clock reading fills both time (as text) and timestamp (as a number), so the two
        // columns always agree.
        val now = System.currentTimeMillis()
        sink.holder.logDatabase.use2 {
            // The table name is spliced into the SQL in backticks. The row values go in as bind
            // arguments.
            it.execSQL(
                "INSERT INTO `${sink.tableName}`(level, time, pid, tid, message, timestamp) VALUES (?, ?, ?, ?, ?, ?)",
                arrayOf(level, now.toString(), android.os.Process.myPid(), Thread.currentThread().id, message, now)
            )
        }
    }

    /** Whether [packageName] is installed on this device. */
    @JvmStatic fun isAppInstalled(context: Context, packageName: String): Boolean =
        try {
            // This is the same check as isInstalled.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /** Whether the Play Store app is installed. */
    @JvmStatic fun hasPlayStore(): Boolean = isAppInstalled(ContextProvider.getContext(), "com.android.vending")

    /** Opens the market page of [packageName] with whatever app handles market links. */
    @JvmStatic fun openMarket(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // NEW_TASK lets a non-activity context start the market page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app handles market links, the error is only printed and never reaches the
            // caller.
            e.printStackTrace()
        }
    }

    /**
     * This is the same as openMarket, so a failure to open is swallowed.
     */
    @JvmStatic fun openAppStore(context: Context, packageName: String) = openMarket(context, packageName)

    /** Opens this app's page in the Play Store app; throws when the store cannot open it. */
    @JvmStatic fun openStore(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        // Pinning the Play Store package means no other market app answers. When the Play Store
        // cannot handle it, startActivity throws ActivityNotFoundException.
        intent.setPackage("com.android.vending")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic fun log(sink: LogSink, message: String) = write(sink, message)

    /** Logs that [activity] opened (the screens call it from onCreate). */
    @JvmStatic fun attach(activity: Activity) = i("open " + activity.javaClass.simpleName)
    /**
     * Another name for attach.
     */
    @JvmStatic fun initActivity(activity: Activity) = attach(activity)

    /** Packs [files] (each under its own name) into the zip archive [zip], replacing it. */
    @JvmStatic fun zipFiles(files: List<File>, zip: File) {
        // FileOutputStream truncates any existing zip. use closes the stream, which finishes the
        // archive, even when a copy fails.
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            for (file in files) {
                // Each entry keeps only the file name, so two files with the same name from
                // different folders make putNextEntry throw a ZipException.
                out.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }

    /** Whether the Google Play store app is installed on this device. */
    @JvmStatic fun isGooglePlayInstalled(): Boolean =
        try { ContextProvider.mContext.packageManager.getPackageInfo("com.android.vending", 0); true } catch (e: Exception) { false }

    /** Opens this app's page in the Google Play store app. */
    @JvmStatic fun openGooglePlay(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        // As in openStore, the intent is pinned to the Play Store and the call throws when it
        // cannot open.
        context.startActivity(intent.setPackage("com.android.vending").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The first type argument of [clazz] or its superclasses that is a ViewBinding class. */
    @JvmStatic
    fun findBindingClass(clazz: Class<*>): Class<out ViewBinding> =
        BillingClientHelper.resolveTypeArgument(clazz, ViewBinding::class.java)
            ?: throw IllegalArgumentException("no ViewBinding type argument on $clazz")

    /** Inflates [bindingClass] through its generated static inflate(LayoutInflater, ViewGroup, boolean). */
    @JvmStatic
    fun inflateBinding(bindingClass: Class<*>, inflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
        bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, false) as ViewBinding

    /**
     * This takes the binding class itself. The view is inflated against parent for its layout
     * params but not attached, because the flag is false.
     */
    @JvmStatic
    fun inflate(bindingClass: Class<*>, inflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
        inflateBinding(bindingClass, inflater, parent)

    /** Inflates the ViewBinding that [ownerClass] (a screen) names as its type argument. */
    @JvmStatic
    fun inflate(ownerClass: Class<*>, inflater: LayoutInflater): ViewBinding =
        bindingClassOf(ownerClass).getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding

    /**
     * A ViewBinding class is used as it is. Any other class is searched for its ViewBinding type
     * argument, and IllegalArgumentException is thrown when there is none.
     */
    private fun bindingClassOf(clazz: Class<*>): Class<*> =
        if (ViewBinding::class.java.isAssignableFrom(clazz)) clazz else findBindingClass(clazz)

    /**
     * Another name for attach.
     */
    @JvmStatic fun init(activity: Activity) = attach(activity)

    @JvmStatic fun isIgnoringBatteryOptimizations(context: Context): Boolean = helper.MainHandler.isOpenPowerIgnoring(context)

    /** Starts [child] inside the app's core service. */
    @JvmStatic fun startChildService(child: Class<out app.service.BaseChildService>) =
        com.syretor.android.framework.services.SyretorCoreService.startChildService(ContextProvider.mContext, child)
}
