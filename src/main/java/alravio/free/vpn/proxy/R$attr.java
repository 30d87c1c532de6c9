/*
 * Holds int identifiers for attribute resources as static fields of a class that is never
 * instantiated. The values rise in declaration order, with gaps, for example from 2_130_968_692
 * for bgWidth to 2_130_968_963 for dividerColor.
 */
package alravio.free.vpn.proxy;

public final class R$attr {
    public static int bgHeight = 2_130_968_691;
    public static int bgWidth = 2_130_968_692;
    public static int dividerColor = 2_130_968_963;
    public static int dividerDistance = 2_130_968_964;

    /**
     * dividerTextSize is 2_130_968_969, five above dividerDistance, so the identifiers between
     * them belong to no field here.
     */
    public static int dividerTextSize = 2_130_968_969;
    public static int isDividerText = 2_130_969_161;
    /**
     * 是否竖直居中
     */
    public static int isVerticalCenter = 2_130_969_166;
    /**
     * 秒
     */
    public static int second = 2_130_969_546;

    /**
     * The tl_ fields take consecutive values from 2_130_969_786 to 2_130_969_816, one per field in
     * declaration order, 31 fields in all.
     */
    public static int tl_bar_color = 2_130_969_786;

    public static int tl_bar_stroke_color = 2_130_969_787;

    public static int tl_bar_stroke_width = 2_130_969_788;

    public static int tl_divider_color = 2_130_969_789;

    public static int tl_divider_padding = 2_130_969_790;

    public static int tl_divider_width = 2_130_969_791;

    public static int tl_indicator_anim_duration = 2_130_969_792;

    public static int tl_indicator_anim_enable = 2_130_969_793;

    public static int tl_indicator_bounce_enable = 2_130_969_794;

    public static int tl_indicator_color = 2_130_969_795;

    public static int tl_indicator_corner_radius = 2_130_969_796;

    public static int tl_indicator_gravity = 2_130_969_797;

    public static int tl_indicator_height = 2_130_969_798;

    public static int tl_indicator_margin_bottom = 2_130_969_799;

    public static int tl_indicator_margin_left = 2_130_969_800;

    public static int tl_indicator_margin_right = 2_130_969_801;

    public static int tl_indicator_margin_top = 2_130_969_802;

    public static int tl_indicator_style = 2_130_969_803;

    public static int tl_indicator_width = 2_130_969_804;

    public static int tl_indicator_width_equal_title = 2_130_969_805;

    public static int tl_tab_padding = 2_130_969_806;

    public static int tl_tab_space_equal = 2_130_969_807;

    public static int tl_tab_width = 2_130_969_808;

    public static int tl_textAllCaps = 2_130_969_809;

    public static int tl_textBold = 2_130_969_810;

    public static int tl_textSelectColor = 2_130_969_811;

    public static int tl_textUnselectColor = 2_130_969_812;

    public static int tl_textsize = 2_130_969_813;

    public static int tl_underline_color = 2_130_969_814;

    public static int tl_underline_gravity = 2_130_969_815;

    public static int tl_underline_height = 2_130_969_816;

    /**
     * The private constructor leaves static access as the only use.
     */
    private R$attr() {
    }
}
