/*
 * A provider whose onCreate initializes WorkManager with a default configuration at startup,
 * returning true even when initialization throws.
 */
package alravio.free.vpn.proxy.service

import androidx.work.Configuration
import androidx.work.WorkManager

class MainWorkManagerInitializer : DummyContentProvider() {
	override fun onCreate() = try {
		context?.let {
			WorkManager.initialize(it, Configuration.Builder().build())
		}

		true
	} catch (e: Exception) {
		true.also { e.printStackTrace() }
	}
}
