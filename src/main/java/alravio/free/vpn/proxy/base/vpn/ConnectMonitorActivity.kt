/*
 * Shows a screen with a divided connection list and two text lines, both filled with zero values
 * when the screen is created. A VpnController instance is added to ObserverRegistry.observers in
 * onCreate and removed in onDestroy, so its registration lasts as long as the activity does.
 */
package alravio.free.vpn.proxy.base.vpn

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.syretor.android.framework.uix.activity.SyretorVBAppCompatActivity
import alravio.free.vpn.proxy.base.R
import alravio.free.vpn.proxy.base.databinding.BaseActivityConnectMonitorBinding
import monitor.ObserverRegistry
import app.vpn.ConnectItemAdapter
import app.vpn.VpnController

/**
 * 功能：VPN 连接监控页，展示连接列表、连接刷新信息及速率信息。
 *
 * 核心设计：
 * 1. 通过 [VpnController] 观察者订阅连接变化，驱动 UI 显示
 * 2. 连接刷新间隔 [refreshInterval]=10
 */
@SuppressLint("SetTextI18n")
class ConnectMonitorActivity : SyretorVBAppCompatActivity<BaseActivityConnectMonitorBinding>() {
    /** 刷新间隔 */
    private val refreshInterval = 10L
    /** 连接列表适配器 */
    private lateinit var mAdapter: ConnectItemAdapter
    /** 连接状态监听器 */
    private val observer = VpnController()
    /**
     * 页面创建
     * 1. 初始化连接列表 RecyclerView（带分隔线）
     * 2. 初始化速率显示为 0B
     * 3. 设置连接刷新间隔提示
     * 4. 注册观察者
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 1. 创建适配器并设置到 RecyclerView
        mAdapter = ConnectItemAdapter(this)
        // The RecyclerView lays nothing out until it has both an adapter and a layout manager.
        binding.list.adapter = mAdapter
        binding.list.layoutManager = LinearLayoutManager(this)
        // 加载分隔线
        ContextCompat.getDrawable(this, R.drawable.base_divider_line)?.let { drawable ->
            binding.list.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply { setDrawable(drawable) }
            )
        }
        // 2. 初始化显示
        binding.connectInfo.text = getString(
            R.string.base_connection_refresh_info,
            refreshInterval,
            0,
            0,
            0,
        )
        // The four "0B" strings fill the four format arguments of base_rate_info.
        binding.rateInfo.text = getString(
            R.string.base_rate_info, "0B", "0B", "0B", "0B"
        )

        // 3. 注册全局观察者
        ObserverRegistry.observers.add(observer)
    }
    /**
     * 页面销毁：取消订阅释放资源
     */
    override fun onDestroy() {
        super.onDestroy()
        // Removes the same instance that was added in onCreate. Without this step, the registry
        // would keep the controller after the activity is gone.
        ObserverRegistry.observers.remove(observer)
    }
}
