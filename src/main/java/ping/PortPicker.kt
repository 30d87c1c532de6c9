package ping

import kotlin.random.Random

/** Takes the ports of a server's load one by one in random order, so clients spread over them. */
object PortPicker {
    /**
     * The picked port is removed, so each one is returned only once. An empty list gives null.
     */
    fun poll(ports: MutableList<Int>): Int? = if (ports.isEmpty()) null else ports.removeAt(Random.nextInt(ports.size))
}
