/*
 * Labels a WorkSpec "Periodic" or "OneTime" according to its isPeriodic flag.
 */
package app.work.request

import androidx.work.impl.model.WorkSpec

object RequestTypeLabel : (WorkSpec) -> String {

    override fun invoke(spec: WorkSpec): String =
        if (spec.isPeriodic) "Periodic" else "OneTime"
}
