/*
 * Immutable record of an id, a device count, a lifetime and a creation time taken from TimeUtil's
 * adjusted clock at construction. Equality and hashing cover all four fields, so two objects built
 * from identical arguments in different milliseconds are not equal.
 */
package app.data;

import app.utils.StringUtils;

public final class DeviceInfo {

    public final int devices;
    public final long createdAt;
    /** How long the token stays valid, in milliseconds from createdAt. */
    public final long lifetime;
    public final long id;

    public DeviceInfo(long id, long lifetime, int devices) {
        long now = TimeUtil.getCurrentTime();
        this.id = id;
        this.lifetime = lifetime;
        this.devices = devices;
        // createdAt is not a constructor argument, so the constructor alone can never rebuild an
        // instance with a given timestamp.
        this.createdAt = now;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DeviceInfo)) {
            return false;
        } else if (this.id != ((DeviceInfo)other).id) {
            return false;
        } else if (this.lifetime != ((DeviceInfo)other).lifetime) {
            return false;
        } else if (this.devices != ((DeviceInfo)other).devices) {
            return false;
        } else {
            return this.createdAt == ((DeviceInfo)other).createdAt;
        }
    }

    @Override
    public int hashCode() {
        // Mixes id, lifetime and devices through the StringUtils helpers with 31 as multiplier,
        // then adds createdAt's hash, drawing on exactly the fields that equals compares.
        return Long.hashCode(this.createdAt) + StringUtils.hashInts(this.devices, StringUtils.hashLongWith(Long.hashCode(this.id) * 31, 31, this.lifetime), 31);
    }

    @Override
    public String toString() {
        // The printed order is id, createdAt, lifetime, devices, which differs from the
        // constructor order.
        StringBuilder builder = new StringBuilder("{");
        builder.append(this.id).append(", ").append(this.createdAt).append(", ").append(this.lifetime).append(", ");
        builder.append(this.devices).append("}");
        return builder.toString();
    }
}
