/*
 * Handles clicks on result screen controls, with the behaviour chosen by the mode given at
 * construction. Mode 0 closes the activity, and any other mode acts on the activity's resultType.
 * For resultType 1 it may first send the user to the battery optimization settings, and otherwise
 * opens the app's store page, trying the store app before a web link. For other result types it
 * opens an email composer for feedback, falling back to a chooser when no app resolves the intent.
 * Every startActivity failure is caught and only printed.
 */
package app.ui.result

import prefs.PreferenceStore
import settings.LazyHolder
import helper.MainHandler
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.view.View
import alravio.free.vpn.proxy.main.ResultActivity

class ResultClickListener(val activity: ResultActivity, val mode: Int) :
  View.OnClickListener {
  override fun onClick(v: View) {
    when (mode) {
      0 -> {
        val backMarket = activity
        backMarket.finish()
      }
      else -> {
        val backMarket = activity
        if (backMarket.resultType == 1) {
          LazyHolder.lazyValue
          // The battery exemption prompt is considered only while connected_last_time_promote is 0
          // in PreferenceStore; with any other value the store page opens directly.
          if (PreferenceStore.getInstance().getInt("connected_last_time_promote", 0) == 0) {
            MainHandler.handler
            val powerManager = backMarket.getSystemService(PowerManager::class.java)
            // Ask for the battery optimization exemption first; the store page is opened only once it is granted
            if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(backMarket.packageName)) {
              try {
                val settingsIntent = Intent()
                settingsIntent.action = "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"
                backMarket.startActivity(settingsIntent)
              } catch (e: Exception) {
                e.printStackTrace()
              }
              // The return also applies when starting the settings screen threw, so such a click
              // does nothing further.
              return
            }
          }
          try {
            val backMarket = activity
            val marketUri = Uri.parse("market://details?id=${backMarket.packageName}")
            val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
            // Because the intent is limited to the Play Store package, startActivity throws when
            // that app is missing, and the catch below then opens the web link instead.
            marketIntent.setPackage("com.android.vending")
            marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            backMarket.startActivity(marketIntent)
          } catch (e : Exception) {
            e.printStackTrace()
            try {
              val backMarket = activity
              val marketUri = Uri.parse("http://play.google.com/store/apps/details?id=${backMarket.packageName}")
              val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
              marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              backMarket.startActivity(marketIntent)
            } catch (e1 : Exception) {
              e1.printStackTrace()
            }
          }
        } else {
          // 用户自主反馈
          val backMarket = activity
          val intent = Intent(Intent.ACTION_SENDTO)
          intent.data = Uri.parse("mailto:")
          intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
          intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
          // resolveActivity checks for an app that can handle the mailto intent. When none is
          // found, the chooser is started instead of the intent itself.
          if (intent.resolveActivity(backMarket.packageManager) != null) {
            try {
              backMarket.startActivity(intent)
            } catch (e: Exception) {
              e.printStackTrace()
            }
          } else {
            try {
              backMarket.startActivity(Intent.createChooser(intent, ""))
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
        }
      }
    }
  }
}
