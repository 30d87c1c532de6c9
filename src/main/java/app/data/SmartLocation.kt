/*
 * Holds a location rule made of a VIP flag, country codes, a support flag, app and group lists and
 * an id, with value equality and a hash over all six fields. isVip is the only var, so changing it
 * while the object sits in a hash set or serves as a map key changes its hash and hides it there.
 * packages and groupIds convert the untyped lists each time they are read.
 */
package app.data

class SmartLocation(
    var isVip: Boolean,
    val countryCode: ArrayList<*>,
    val isSupport: Boolean,
    val apps: ArrayList<*>,
    val groupList: ArrayList<*>,
    val id: Long
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmartLocation) return false
        // isVip is compared like every other field, so one object seen before and after isVip
        // changes counts as two different values.
        if (isVip != other.isVip) return false
        if (countryCode != other.countryCode) return false
        if (isSupport != other.isSupport) return false
        if (apps != other.apps) return false
        if (groupList != other.groupList) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        var result = isVip.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + isSupport.hashCode()
        result = 31 * result + apps.hashCode()
        result = 31 * result + groupList.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmartLocation(isVip=$isVip, countryCode=$countryCode, isSupport=$isSupport, apps=$apps, groupList=$groupList, id=$id)"
    }

    /** The package names of the apps this location serves ([apps]). */
    val packages: List<String> get() = apps.map { it.toString() }

    /** The ids of the server groups this location connects to ([groupList]). */
    val groupIds: List<Int> get() = groupList.mapNotNull { it.toString().toIntOrNull() }
}
