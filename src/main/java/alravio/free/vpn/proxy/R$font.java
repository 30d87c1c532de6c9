/*
 * Holds two int font identifiers as shared, non-final static fields.
 */
package alravio.free.vpn.proxy;

public final class R$font {
    private R$font() {
    }

    public static int arizonia = 2131296256;

    public static int roboto_black = 2131296257;
}
