/*
 * Holds a numeric id, a country code and untyped state and city lists, with value equality over
 * all four fields and a hash from the same four, so equal instances behave as one key in sets and
 * maps.
 */
package app.data

class SpeedInfo(
    val id: Int,
    val countryCode: String,
    val state: ArrayList<*>,
    val city: ArrayList<*>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpeedInfo) return false
        if (id != other.id) return false
        if (countryCode != other.countryCode) return false
        // The state and city lists are compared by content, element by element in order.
        if (state != other.state) return false
        if (city != other.city) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + city.hashCode()
        return result
    }

    override fun toString(): String {
        return "SpeedInfo(id=$id, countryCode=$countryCode, state=$state, city=$city)"
    }
}
