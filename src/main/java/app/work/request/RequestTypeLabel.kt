package app.work.request

import app.work.model.WorkSpec

object RequestTypeLabel : (WorkSpec) -> String {

    /**
     * Any spec that is not periodic is labelled "OneTime".
     */
    override fun invoke(spec: WorkSpec): String =
        if (spec.isPeriodic()) "Periodic" else "OneTime"
}
