/*
 * Immutable record of a history entry: service id, time and record id, all three compared, hashed
 * and printed. It has only the full constructor, so callers always supply the time themselves.
 */
package app.data;

import app.utils.StringUtils;

public final class HistoryInfo {

    public final long serviceId;
    public final long historyTime;
    public final long id;

    public HistoryInfo(long serviceId, long historyTime, long id) {
        this.serviceId = serviceId;
        this.historyTime = historyTime;
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HistoryInfo)) {
            return false;
        } else if (this.serviceId != ((HistoryInfo)other).serviceId) {
            return false;
        } else if (this.historyTime != ((HistoryInfo)other).historyTime) {
            return false;
        } else {
            return this.id == ((HistoryInfo)other).id;
        }
    }

    @Override
    public int hashCode() {
        // Same scheme as FavoritesInfo: serviceId's hash times 31, historyTime folded in through
        // StringUtils, then id's hash added.
        return Long.hashCode(this.id) + StringUtils.hashLongWith(Long.hashCode(this.serviceId) * 31, 31, this.historyTime);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("HistoryInfo(serviceId=");
        builder.append(this.serviceId).append(", historyTime=").append(this.historyTime).append(", id=").append(this.id);
        builder.append(')');
        return builder.toString();
    }
}
