/*
 * Integer constant for one base drawable; the private constructor prevents instances.
 */
package alravio.free.vpn.proxy.base;

public final class R$drawable {
    public static int base_divider_line = 2131230879;

    private R$drawable() {

    }
}
