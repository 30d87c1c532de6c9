/*
 * Android styleable tables for two custom views, SegmentTabLayout and Timing, each with an int
 * array of attribute resource IDs and a set of named int positions into that array. A view reading
 * its XML attributes gets values back in array order, so each index constant picks the matching
 * attribute's slot. The index fields and arrays must stay in step: adding or reordering an
 * attribute ID shifts every later index. The class cannot be instantiated.
 */
package alravio.free.vpn.proxy;

public final class R$styleable {
    /**
     * Has no initializer, so it takes Java's default 0 and marks the first slot of
     * SegmentTabLayout.
     */
    public static int SegmentTabLayout_tl_bar_color;
    public static int SegmentTabLayout_tl_bar_stroke_color = 1;
    public static int SegmentTabLayout_tl_bar_stroke_width = 2;
    public static int SegmentTabLayout_tl_divider_color = 3;
    public static int SegmentTabLayout_tl_divider_padding = 4;
    public static int SegmentTabLayout_tl_divider_width = 5;
    public static int SegmentTabLayout_tl_indicator_anim_duration = 6;
    public static int SegmentTabLayout_tl_indicator_anim_enable = 7;
    public static int SegmentTabLayout_tl_indicator_bounce_enable = 8;
    /**
     * For example, index 9 selects SegmentTabLayout[9], which is 2130969795.
     */
    public static int SegmentTabLayout_tl_indicator_color = 9;
    public static int SegmentTabLayout_tl_indicator_corner_radius = 10;
    public static int SegmentTabLayout_tl_indicator_height = 11;
    public static int SegmentTabLayout_tl_indicator_margin_bottom = 12;
    public static int SegmentTabLayout_tl_indicator_margin_left = 13;
    public static int SegmentTabLayout_tl_indicator_margin_right = 14;
    public static int SegmentTabLayout_tl_indicator_margin_top = 15;
    public static int SegmentTabLayout_tl_tab_padding = 16;
    public static int SegmentTabLayout_tl_tab_space_equal = 17;
    public static int SegmentTabLayout_tl_tab_width = 18;
    public static int SegmentTabLayout_tl_textAllCaps = 19;
    public static int SegmentTabLayout_tl_textBold = 20;
    public static int SegmentTabLayout_tl_textSelectColor = 21;
    public static int SegmentTabLayout_tl_textUnselectColor = 22;
    public static int SegmentTabLayout_tl_textsize = 23;
    /**
     * Also defaults to 0, the first slot of the Timing array.
     */
    public static int Timing_bgHeight;
    public static int Timing_bgWidth = 1;
    public static int Timing_dividerColor = 2;
    public static int Timing_dividerDistance = 3;
    public static int Timing_dividerTextSize = 4;
    public static int Timing_isDividerText = 5;
    public static int Timing_isVerticalCenter = 6;
    public static int Timing_second = 7;

    /**
     * Twenty-four ascending attribute IDs, matching the indices 0 through 23 declared above.
     */
    public static int[] SegmentTabLayout = new int[]{2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813};
    /**
     * Eight entries for the Timing indices 0 to 7, so Timing_second (7) selects 2130969546.
     */
    public static int[] Timing = new int[]{2130968691, 2130968692, 2130968963, 2130968964, 2130968969, 2130969161, 2130969166, 2130969546};

    private R$styleable() {}
}
