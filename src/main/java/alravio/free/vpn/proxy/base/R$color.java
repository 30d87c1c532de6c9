/*
 * Integer constants for three base colors; the private constructor prevents instances.
 */
package alravio.free.vpn.proxy.base;

public final class R$color {
    public static int base_color1 = 2131099681;
    public static int base_color2 = 2131099682;
    public static int base_color3 = 2131099683;

    private R$color() {

    }
}
