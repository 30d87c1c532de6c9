/*
 * Holds the int identifiers of two animator resources as static fields.
 */
package alravio.free.vpn.proxy;

public final class R$animator {
    public static int fragment_in = 2_130_837_511;
    public static int fragment_out = 2_130_837_514;

    private R$animator() {
    }
}
