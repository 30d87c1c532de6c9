/*
 * Shows four network-solution rows, A to D, and keeps one of them marked as chosen. A tap on a row
 * and the opening of the screen both go through switchSolution, which updates the highlight,
 * stores the letter in VpnPrefs, logs analytics, sends a solution-changed action and writes a log
 * line. onCreate reads the stored letter back to restore the choice.
 */
package alravio.free.vpn.proxy.solution

import app.network.AnalyticsEvents

import app.vpn.VPNLogger
import app.vpn.VpnPrefs

import android.os.Bundle

import com.syretor.android.framework.message.SyretorMessageManager

import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityNetworkSelutioinBinding
import alravio.free.vpn.proxy.databinding.NetworkSolutionItemBinding

class SolutionSelectActivity: BaseVBActivity<ActivityNetworkSelutioinBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Sets the selected state on both the selector view and the row root, so any
         * selected-state styling on either one follows the same flag.
         */
        fun setSolutionItemSelected(
            binding: NetworkSolutionItemBinding,
            selected: Boolean
        ) {
            binding.selector.isSelected = selected
            binding.root.isSelected = selected
        }

        /** Switches [activity] to the network [solution] ("A" to "D"). */
        suspend fun switchSolution(activity: SolutionSelectActivity, solution: String) = activity.switchSolution(solution)
    }

    /**
     * Fills in one row's texts and sends a click to switchSolution with that row's fixed letter. A
     * click on the row that is already chosen runs the whole switch again.
     */
    private fun bindSolutionItem(
        binding: NetworkSolutionItemBinding,
        titleRes: Int,
        descriptionRes: Int,
        solution: String
    ) {
        binding.title.setText(titleRes)
        binding.description.setText(descriptionRes)
        binding.root.setOnClickListener {
            // switchSolution is a suspend function, so the click handler starts it through
            // catchWithLaunch instead of calling it directly.
            catchWithLaunch {
                switchSolution(solution)
            }
        }

    }

    /**
     * Each of the four selectSolution methods selects its own row and clears the other three, so
     * exactly one row is selected after any of them runs.
     */
    fun selectSolutionA() {
        setSolutionItemSelected(binding.solutionA,true)
        setSolutionItemSelected(binding.solutionB,false)
        setSolutionItemSelected(binding.solutionC,false)
        setSolutionItemSelected(binding.solutionD,false)
    }

    fun selectSolutionB() {
        setSolutionItemSelected(binding.solutionA,false)
        setSolutionItemSelected(binding.solutionB,true)
        setSolutionItemSelected(binding.solutionC,false)
        setSolutionItemSelected(binding.solutionD,false)
    }

    fun selectSolutionC() {
        setSolutionItemSelected(binding.solutionA,false)
        setSolutionItemSelected(binding.solutionB,false)
        setSolutionItemSelected(binding.solutionC,true)
        setSolutionItemSelected(binding.solutionD,false)
    }

    fun selectSolutionD() {
        setSolutionItemSelected(binding.solutionA,false)
        setSolutionItemSelected(binding.solutionB,false)
        setSolutionItemSelected(binding.solutionC,false)
        setSolutionItemSelected(binding.solutionD,true)
    }

    /**
     * Only the exact letters A, B, C and D change anything. For example, "C" selects row C, saves
     * "C", logs use_solution_c and then broadcasts the change, in that order.
     */
    suspend fun switchSolution(solution: String) {
        val activity = this
        when (solution) {
            "A" -> {
                activity.selectSolutionA()
                VpnPrefs.instance.setNetworkSolutionType("A")
                AnalyticsEvents.instance.logEvent("use_solution_a", "type", "use_solution_a")
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_NETWORK_SOLUTION_CHANGED")
                VPNLogger.logInfo("SolutionChoice", arrayOf("switch solution to: $solution"), false)
            }
            "B" -> {
                activity.selectSolutionB()
                VpnPrefs.instance.setNetworkSolutionType("B")
                AnalyticsEvents.instance.logEvent("use_solution_b", "type", "use_solution_b")
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_NETWORK_SOLUTION_CHANGED")
                VPNLogger.logInfo("SolutionChoice", arrayOf("switch solution to: $solution"), false)
            }
            "C" -> {
                activity.selectSolutionC()
                VpnPrefs.instance.setNetworkSolutionType("C")
                AnalyticsEvents.instance.logEvent("use_solution_c", "type", "use_solution_c")
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_NETWORK_SOLUTION_CHANGED")
                VPNLogger.logInfo("SolutionChoice", arrayOf("switch solution to: $solution"), false)
            }
            "D" -> {
                activity.selectSolutionD()
                VpnPrefs.instance.setNetworkSolutionType("D")
                AnalyticsEvents.instance.logEvent("use_solution_d", "type", "use_solution_d")
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_NETWORK_SOLUTION_CHANGED")
                VPNLogger.logInfo("SolutionChoice", arrayOf("switch solution to: $solution"), false)
            }
            else -> {
                VPNLogger.logInfo("SolutionChoice", arrayOf("switch solution to: $solution"), false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.ivBack.setBackPressOnClick()
        // These bindings fix the letter each row sends: A for the recommended option, then B, C
        // and D for the three protocol rows.
        bindSolutionItem(binding.solutionA,R.string.auto_Recommended, R.string.auto_Recommended_description, "A")
        bindSolutionItem(binding.solutionB,R.string.protocol_basic, R.string.protocol_basic_description,"B")
        bindSolutionItem(binding.solutionC,R.string.protocol_udp_k, R.string.protocol_udp_k_description,"C")
        bindSolutionItem(binding.solutionD,R.string.protocol_https, R.string.protocol_https_description,"D")

        // Replays the stored letter through switchSolution to restore the highlight. Opening the
        // screen therefore also saves the same letter again, logs its event and resends the change
        // action. An unrecognised stored value leaves every row unselected.
        catchWithLaunch {
            switchSolution(VpnPrefs.instance.getNetworkSolutionType())
        }
    }

}
