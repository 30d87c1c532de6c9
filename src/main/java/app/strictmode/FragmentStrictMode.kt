/*
 * Reports fragment reuse as a Violation and acts on it through a Policy. onFragmentReuse builds
 * the violation and finds a policy. It passes both to handleViolation only when the policy has
 * DETECT_FRAGMENT_REUSE and shouldHandle does not exempt the fragment.
 */
package app.strictmode

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment

object FragmentStrictMode {

    val DEFAULT_POLICY: Policy = Policy.EMPTY

    /**
     * Walks from f up through parent fragments and returns DEFAULT_POLICY whatever the chain; a
     * null f returns it at once.
     */
    fun findPolicy(f: Fragment?): Policy {
        var fragment = f
        while (fragment != null) {
            if (fragment.isAdded) {
                // the manager is looked up, but none of them supplies its own policy
                fragment.parentFragmentManager
            }
            fragment = fragment.parentFragment
        }

        return DEFAULT_POLICY
    }

    fun handleViolation(policy: Policy, violation: Violation) {
        val fragment = violation.fragment
        val str = fragment::class.java.name

        if (policy.flags.contains(Flag.PENALTY_LOG)) { }

        if (policy.flags.contains(Flag.PENALTY_DEATH)) {
            val runnable = RunnableWrapper(str, violation)
            // The host handler is only looked up once the fragment is added; otherwise the
            // runnable runs immediately.
            if (!fragment.isAdded) {
                runnable.run()
                return
            }
            val handler: Handler = fragment.parentFragmentManager.host.handler
            // On the host's looper the runnable runs now, from any other thread it is posted.
            if (handler.looper == Looper.myLooper()) {
                runnable.run()
            } else {
                handler.post(runnable)
            }
        }
    }

    fun logViolation(violation: Violation) {
        if (Log.isLoggable("FragmentManager", 3)) {
            violation.fragment::class.java.name
        }
    }

    fun onFragmentReuse(fragment: Fragment, previousFragmentId: String) {
        val violation = FragmentReuseViolation(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId)
        logViolation(violation)
        val policy = findPolicy(fragment)

        if (policy.flags.contains(Flag.DETECT_FRAGMENT_REUSE) && shouldHandle(policy, fragment::class.java, FragmentReuseViolation::class.java)) {
            handleViolation(policy, violation)
        }
    }

    /**
     * True when the fragment class name has no entry. Otherwise false if the violation class is
     * allowed, or if its direct superclass, other than Violation itself, is allowed.
     */
    fun shouldHandle(policy: Policy, fragmentClass: Class<*>, violationClass: Class<*>): Boolean {
        val allowedClasses = policy.allowedViolations[fragmentClass.name] ?: return true

        return if (violationClass.superclass != Violation::class.java && allowedClasses.contains(violationClass.superclass)) {
            false
        } else !allowedClasses.contains(violationClass)
    }

}
