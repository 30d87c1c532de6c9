/*
 * Immutable record of a favorite: a service id, the time it was favorited and a record id.
 * Equality, hashing and the printed form all use these three fields.
 */
package app.data;

import app.utils.StringUtils;

public final class FavoritesInfo {

    public final long serviceId;
    public final long favoritesTime;
    public final long id;

    public FavoritesInfo(long serviceId) {
        // Stamps the device's own wall clock rather than TimeUtil's synced time, and sets the id
        // to 0.
        this(serviceId, System.currentTimeMillis(), 0L);
    }

    public FavoritesInfo(long serviceId, long favoritesTime, long id) {
        this.serviceId = serviceId;
        this.favoritesTime = favoritesTime;
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FavoritesInfo)) {
            return false;
        } else if (this.serviceId != ((FavoritesInfo)other).serviceId) {
            return false;
        } else if (this.favoritesTime != ((FavoritesInfo)other).favoritesTime) {
            return false;
        } else {
            return this.id == ((FavoritesInfo)other).id;
        }
    }

    @Override
    public int hashCode() {
        // Seeds with serviceId's hash times 31, folds in favoritesTime through StringUtils, then
        // adds id's hash.
        return Long.hashCode(this.id) + StringUtils.hashLongWith(Long.hashCode(this.serviceId) * 31, 31, this.favoritesTime);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FavoritesInfo(serviceId=");
        builder.append(this.serviceId).append(", favoritesTime=").append(this.favoritesTime).append(", id=").append(this.id);
        builder.append(')');
        return builder.toString();
    }
}
