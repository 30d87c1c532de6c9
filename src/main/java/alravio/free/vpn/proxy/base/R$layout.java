/*
 * Static integer IDs for two base layouts; the private constructor prevents instances.
 */
package alravio.free.vpn.proxy.base;

public final class R$layout {
    public static int base_activity_connect_monitor = 2131558456;

    public static int base_connect_item_info = 2131558457;

    private R$layout() {

    }
}
