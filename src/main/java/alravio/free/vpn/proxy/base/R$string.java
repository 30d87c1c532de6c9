/*
 * Static integer IDs for two base strings; the private constructor forbids instances.
 */
package alravio.free.vpn.proxy.base;

public final class R$string {


    public static int base_connection_refresh_info = 2131886140;

    public static int base_rate_info = 2131886141;

    private R$string() {

    }
}
