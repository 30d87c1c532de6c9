/*
 * Static integer view IDs for the base module, with a private constructor so the holder is never
 * instantiated.
 */
package alravio.free.vpn.proxy.base;

public final class R$id {
    public static int connect_info = 2131361990;

    public static int info = 2131362188;

    public static int line = 2131362233;

    public static int list = 2131362243;

    public static int rate_info = 2131362441;
    public static int root = 2131362483;

    private R$id() {

    }
}
