/*
 * Holds an int identifier for each animation resource as a public static field, so callers pass
 * the field rather than the raw number. The values rise in declaration order but are not all
 * consecutive: 2_130_771_997 is followed by 2_130_771_999, and from_right's 2_130_772_001 by
 * 2_130_772_014.
 */
package alravio.free.vpn.proxy;

public final class R$anim {
    /**
     * 淡入
     */
    public static int fragment_alpha_in = 2_130_771_996;
    /**
     * 淡出
     */
    public static int fragment_alpha_out = 2_130_771_997;
    /**
     * fragment_in and fragment_out here are separate from the fields of the same names in
     * R$animator, which hold other values, so the class named in a reference decides which
     * identifier is used.
     */
    public static int fragment_in = 2_130_771_999;
    public static int fragment_out = 2_130_772_000;
    /**
     * 从右到左
     */
    public static int from_right = 2_130_772_001;
    /**
     * 主界面旋转
     */
    public static int main_tab_circle_rotate = 2_130_772_014;
    /**
     * 无进出动画
     */
    public static int no_slide = 2_130_772_018;
    public static int out_left = 2_130_772_019;

    public static int pop_enter_anim = 2_130_772_020;
    public static int pop_exit_anim = 2_130_772_021;

    public static int text_hide = 2_130_772_022;

    public static int text_show = 2_130_772_023;

    /**
     * With the constructor private, the static fields are the class's only use.
     */
    private R$anim() {
    }
}
