/*
 * Applies the stored network solution type to the activity by calling the select method that
 * matches one of the four recognised values, "A" to "D".
 */
package app.solution.select

import kotlinx.coroutines.CoroutineScope
import alravio.free.vpn.proxy.solution.SolutionSelectActivity
import app.vpn.VpnPrefs

class SolutionChoiceAction(
    private val activity: SolutionSelectActivity
) {
    suspend fun invoke(scope: CoroutineScope) {
        // The match is case-sensitive, so a stored "a" falls to the else branch and is rewritten
        // as "A".
        when (VpnPrefs.instance.getNetworkSolutionType()) {
            "A" -> {
                activity.selectSolutionA()
            }
            "B" -> {
                activity.selectSolutionB()
            }
            "C" -> {
                activity.selectSolutionC()
            }
            "D" -> {
                activity.selectSolutionD()
            }
            else -> {
                // Unknown stored value: reset to "A".
                VpnPrefs.instance.setNetworkSolutionType("A")
                activity.selectSolutionA()
            }
        }
    }
}
