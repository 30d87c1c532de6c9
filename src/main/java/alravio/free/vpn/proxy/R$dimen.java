/*
 * Holds int identifiers for dimension resources as static fields, with gaps between some values.
 */
package alravio.free.vpn.proxy;

public final class R$dimen {
    public static int disguise = 2_131_165_328;
    public static int disguise_width = 2_131_165_329;

    public static int guideViewPage = 2_131_165_333;

    /**
     * guide_view_page is a separate field from guideViewPage, holding 2_131_165_334 against
     * 2_131_165_333.
     */
    public static int guide_view_page = 2_131_165_334;

    public static int status_bar_height = 2_131_165_983;

    private R$dimen() {
    }
}
