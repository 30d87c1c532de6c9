/*
 * Maps a constraint controller to the simple name of its runtime class through the shared
 * GET_SIMPLE_NAME instance.
 */
package app.constraints

import app.constraints.controllers.ConstraintController

class SimpleNameMapper : (ConstraintController) -> String {

    override fun invoke(c: ConstraintController): String {
        return c.javaClass.getSimpleName()
    }

    companion object {
        @JvmField val GET_SIMPLE_NAME = SimpleNameMapper()
    }
}
