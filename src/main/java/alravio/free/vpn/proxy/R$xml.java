/*
 * Android resource ID constants for three XML resources, held in a non-instantiable class.
 */
package alravio.free.vpn.proxy;

public final class R$xml {
    public static int file_paths = 2132082689;
    public static int keep = 2132082692;
    public static int network_security_config = 2132082694;

    private R$xml() {}
}
