/*
 * Base exception for fragment strict-mode violations, carrying the fragment.
 */
package app.strictmode

import androidx.fragment.app.Fragment

abstract class Violation(val fragment: Fragment, message: String) : RuntimeException(message)
