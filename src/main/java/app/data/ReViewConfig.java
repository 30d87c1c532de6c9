/*
 * Immutable settings for a review prompt: an enabled flag, a type, a connect time and two day
 * counts. Equality compares all five fields, and hashing folds them in declaration order. The
 * getters at the end expose four of them under different names.
 */
package app.data;

import app.utils.StringUtils;

public final class ReViewConfig {
    public final boolean isEnable;
    public final int reviewType;
    public final int connectTime;
    public final int installDay;
    public final int intervalDay;

    /**
     * isEnable is the last argument but the first field and the first value printed, so callers
     * passing arguments by position must put it last.
     */
    public ReViewConfig(int reviewType, int connectTime, int installDay, int intervalDay, boolean isEnable) {
        this.isEnable = isEnable;
        this.reviewType = reviewType;
        this.connectTime = connectTime;
        this.installDay = installDay;
        this.intervalDay = intervalDay;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ReViewConfig)) {
            return false;
        } else {
            if (this.isEnable != ((ReViewConfig)other).isEnable) {
                return false;
            } else if (this.reviewType != ((ReViewConfig)other).reviewType) {
                return false;
            } else if (this.connectTime != ((ReViewConfig)other).connectTime) {
                return false;
            } else if (this.installDay != ((ReViewConfig)other).installDay) {
                return false;
            } else {
                return this.intervalDay == ((ReViewConfig)other).intervalDay;
            }
        }
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so an enabled config starts
        // from 1231 × 31 = 38161 before the int fields are folded in.
        int hash = Boolean.hashCode(this.isEnable) * 31;
        hash = StringUtils.hashInts(this.reviewType, hash, 31);
        hash = StringUtils.hashInts(this.connectTime, hash, 31);
        hash = StringUtils.hashInts(this.installDay, hash, 31);
        return Integer.hashCode(this.intervalDay) + hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ReViewConfig(isEnable=");
        builder.append(this.isEnable).append(", reviewType=").append(this.reviewType).append(", connectTime=");
        builder.append(this.connectTime).append(", installDay=").append(this.installDay).append(", intervalDay=");
        builder.append(this.intervalDay);
        builder.append(")");
        return builder.toString();
    }

    /** The names the main tab's five-star card reads. */
    public int getShowType() { return reviewType; }
    /**
     * connectTime has no getter here; only its public field exposes it.
     */
    public boolean getEnabled() { return isEnable; }
    public int getFirstShowDays() { return installDay; }
    public int getIntervalDays() { return intervalDay; }
}
