/*
 * Holds one int resource identifier in a static, non-final field of a non-instantiable class.
 */
package alravio.free.vpn.proxy;

public final class R$integer {
    private R$integer() {
    }

    public static int premium_item_bg_scale_x = 2131427395;
}
