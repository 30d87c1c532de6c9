package com.syretor.android.framework.services

import alravio.free.vpn.proxy.base.service.BaseService
import android.content.Intent
import com.syretor.android.framework.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class CountingChild : BaseService() {
    var starts = 0
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) { starts++ }
}

/** The child services (the disconnect notification and heartbeat hosts): one child per class, each start command handed on, the core stopped with its last child. */
@RunWith(RobolectricTestRunner::class)
class SyretorCoreServiceTest {
    @Test
    fun hostsChildrenAndStopsWithTheLast() {
        val app = RuntimeEnvironment.getApplication()
        ContextProvider._context = app
        val start = Intent(app, SyretorCoreService::class.java)
            .putExtra(SyretorCoreService.EXTRA_CHILD_SERVICE, CountingChild::class.java.name)
        val core = Robolectric.buildService(SyretorCoreService::class.java, start).create().startCommand(0, 1).startCommand(0, 2).get()
        val child = SyretorCoreService.branchServices[CountingChild::class.java.canonicalName] as CountingChild
        assertEquals(2, child.starts)

        assertTrue(child.stopSelf())
        assertTrue(SyretorCoreService.branchServices.isEmpty())
        assertTrue(child.isDestroy)
        assertEquals(SyretorCoreService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        core.onDestroy()
    }
}
