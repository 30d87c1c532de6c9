package storage

/** Where XLogger keeps its files; type is the value stored under "save_location_type". */
enum class SaveLocation(val type: Int) { Internal(0), External(1), Custom(2) }
