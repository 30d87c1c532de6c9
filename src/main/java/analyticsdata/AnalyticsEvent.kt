package analyticsdata

/** One event of the local analytics queue (the `analytics` table's row) under the name MainPresenter's service report gives it. */
typealias AnalyticsEvent = analytics.AnalyticsRecord
