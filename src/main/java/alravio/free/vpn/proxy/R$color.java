/*
 * Maps color resource names to int identifiers held in public static fields that are not final, so
 * each reference reads the field when it runs instead of having a constant copied in at compile
 * time. From colorAccent through color_white, the values rise by exactly one per field in
 * declaration order.
 */
package alravio.free.vpn.proxy;

public final class R$color {
    /**
     * colorAccent, colorPrimary and colorPrimaryDark begin the sequence at 2_131_099_698, before
     * any color_ field.
     */
    public static int colorAccent = 2_131_099_698;
    public static int colorPrimary = 2_131_099_699;
    public static int colorPrimaryDark = 2_131_099_700;
    /**
     * color_000000 and color_00000000 are distinct fields with values 2_131_099_701 and
     * 2_131_099_702, so the length of the name matters when choosing one.
     */
    public static int color_000000 = 2_131_099_701;
    public static int color_00000000 = 2_131_099_702;
    public static int color_00000017 = 2_131_099_703;
    public static int color_00000029 = 2_131_099_704;
    public static int color_0004B0F1 = 2_131_099_705;
    public static int color_00082F = 2_131_099_706;
    public static int color_00169AFF = 2_131_099_707;
    public static int color_005F84FE = 2_131_099_708;
    public static int color_006FFF = 2_131_099_709;
    public static int color_0077FF = 2_131_099_710;
    public static int color_00A8FF = 2_131_099_711;
    /**
     * color_00A8FF00 is a field of its own at 2_131_099_712, separate from color_00A8FF at
     * 2_131_099_711.
     */
    public static int color_00A8FF00 = 2_131_099_712;
    public static int color_00DBA7 = 2_131_099_713;
    public static int color_00FF97 = 2_131_099_714;
    public static int color_00FFB1 = 2_131_099_715;
    /**
     * color_00a8ff differs from color_00A8FF only in letter case, yet it holds a different value,
     * 2_131_099_716, so a reference must match the case exactly.
     */
    public static int color_00a8ff = 2_131_099_716;
    public static int color_063D34 = 2_131_099_717;
    public static int color_06ffffff = 2_131_099_718;
    public static int color_10ffffff = 2_131_099_719;
    public static int color_169AFF = 2_131_099_720;
    public static int color_190000000 = 2_131_099_721;
    public static int color_1DB49A = 2_131_099_722;
    public static int color_1E2128 = 2_131_099_723;
    public static int color_23253B = 2_131_099_724;
    public static int color_24433E = 2_131_099_725;
    public static int color_248AFF = 2_131_099_726;
    public static int color_24FFFF = 2_131_099_727;
    public static int color_277556 = 2_131_099_728;
    public static int color_27D16B = 2_131_099_729;
    public static int color_29355D = 2_131_099_730;
    public static int color_2A2C46 = 2_131_099_731;
    public static int color_2BDEAD = 2_131_099_732;
    public static int color_2C2D3A = 2_131_099_733;
    public static int color_2E303C = 2_131_099_734;
    public static int color_2F3147 = 2_131_099_735;
    /**
     * Declaration order follows character codes, with uppercase letters sorting before lowercase.
     * That is why color_2d2d2d comes after color_2F3147 and holds the next value, 2_131_099_736.
     */
    public static int color_2d2d2d = 2_131_099_736;
    public static int color_30C3AB = 2_131_099_737;
    public static int color_313243 = 2_131_099_738;
    public static int color_31333D = 2_131_099_739;
    public static int color_33344B = 2_131_099_740;
    public static int color_33344D = 2_131_099_741;
    public static int color_333959 = 2_131_099_742;
    public static int color_33ffffff = 2_131_099_743;
    public static int color_3468FF = 2_131_099_744;
    public static int color_36415B = 2_131_099_745;
    public static int color_37BBFF = 2_131_099_746;
    public static int color_393B55 = 2_131_099_747;
    public static int color_3AA3FF = 2_131_099_748;
    public static int color_3D3E5A = 2_131_099_749;
    public static int color_3F5EF6 = 2_131_099_750;
    public static int color_40FFFFFF = 2_131_099_751;
    public static int color_424460 = 2_131_099_752;
    public static int color_464964 = 2_131_099_753;
    public static int color_46AAF5 = 2_131_099_754;
    public static int color_474454 = 2_131_099_755;
    public static int color_474967 = 2_131_099_756;
    public static int color_489F82 = 2_131_099_757;
    public static int color_494d57 = 2_131_099_758;
    public static int color_4A4B5E = 2_131_099_759;
    public static int color_4C5271 = 2_131_099_760;
    public static int color_4C5364 = 2_131_099_761;
    public static int color_4D5FB4FE = 2_131_099_762;
    public static int color_4E506E = 2_131_099_763;
    public static int color_4E63CB = 2_131_099_764;
    public static int color_4F556F = 2_131_099_765;
    public static int color_4F5FB4FE = 2_131_099_766;
    /**
     * color_4d000000 follows color_4F5FB4FE for the same reason, and its value 2_131_099_767 is
     * one above that field's.
     */
    public static int color_4d000000 = 2_131_099_767;
    public static int color_51536A = 2_131_099_768;
    public static int color_515371 = 2_131_099_769;
    public static int color_545FFF = 2_131_099_770;
    public static int color_5699FF = 2_131_099_771;
    public static int color_57E6D2 = 2_131_099_772;
    public static int color_595B7D = 2_131_099_773;
    public static int color_5D5F7E = 2_131_099_774;
    public static int color_5F5975 = 2_131_099_775;
    public static int color_5FE9D6 = 2_131_099_776;
    public static int color_61169AFF = 2_131_099_777;
    public static int color_615BFF = 2_131_099_778;
    public static int color_616484 = 2_131_099_779;
    public static int color_66FFFFFF = 2_131_099_780;
    public static int color_696B8A = 2_131_099_781;
    public static int color_696C95 = 2_131_099_782;
    public static int color_69707E = 2_131_099_783;
    public static int color_6B1AF9 = 2_131_099_784;
    public static int color_6DF0FF = 2_131_099_785;
    public static int color_6F7195 = 2_131_099_786;
    public static int color_6F7293 = 2_131_099_787;
    public static int color_757688 = 2_131_099_788;
    public static int color_777777 = 2_131_099_789;
    public static int color_7D561B = 2_131_099_790;
    public static int color_7D5BB1 = 2_131_099_791;
    public static int color_7F393B55 = 2_131_099_792;
    public static int color_7a7a7a = 2_131_099_793;
    public static int color_7f0000000 = 2_131_099_794;
    public static int color_802E303C = 2_131_099_795;
    public static int color_80393B55 = 2_131_099_796;
    public static int color_825FFE = 2_131_099_797;
    public static int color_826400 = 2_131_099_798;
    public static int color_82838A = 2_131_099_799;
    public static int color_8560AA = 2_131_099_800;
    public static int color_9193A9 = 2_131_099_801;
    public static int color_919fc0 = 2_131_099_802;
    public static int color_9764FF = 2_131_099_803;
    public static int color_9f00A8FF = 2_131_099_804;
    public static int color_9fffffff = 2_131_099_805;
    public static int color_A8C2FF = 2_131_099_806;
    public static int color_B3393B55 = 2_131_099_807;
    public static int color_BDBDC4 = 2_131_099_808;
    public static int color_BF3C3C = 2_131_099_809;
    public static int color_C6D1AD = 2_131_099_810;
    public static int color_CAB7FF = 2_131_099_811;
    public static int color_D2D5FF = 2_131_099_812;
    public static int color_E01414 = 2_131_099_813;
    public static int color_E0C784 = 2_131_099_814;
    public static int color_E25555 = 2_131_099_815;
    public static int color_E3DFD0 = 2_131_099_816;
    public static int color_E84C66 = 2_131_099_817;
    public static int color_E86D6D = 2_131_099_818;
    public static int color_E9F6EC = 2_131_099_819;
    public static int color_EBC6FF = 2_131_099_820;
    public static int color_EE4532 = 2_131_099_821;
    public static int color_FCC032 = 2_131_099_822;
    public static int color_FEC220 = 2_131_099_823;
    /**
     * The field holds 2_131_099_824, not the digits in its name. Code that needs the color itself
     * has to resolve this identifier first.
     */
    public static int color_FF0000 = 2_131_099_824;
    public static int color_FF2727 = 2_131_099_825;
    public static int color_FF5151 = 2_131_099_826;
    public static int color_FF5656 = 2_131_099_827;
    public static int color_FF568F = 2_131_099_828;
    public static int color_FF8000 = 2_131_099_829;
    public static int color_FF9900 = 2_131_099_830;
    public static int color_FFA200 = 2_131_099_831;
    public static int color_FFA52B = 2_131_099_832;
    public static int color_FFAE23 = 2_131_099_833;
    public static int color_FFBC1E = 2_131_099_834;
    public static int color_FFC17A = 2_131_099_835;
    public static int color_FFC31E = 2_131_099_836;
    public static int color_FFDD81 = 2_131_099_837;
    public static int color_FFDE84 = 2_131_099_838;
    public static int color_FFE08B = 2_131_099_839;
    public static int color_FFE19C = 2_131_099_840;
    public static int color_FFE370 = 2_131_099_841;
    public static int color_FFE396 = 2_131_099_842;
    public static int color_FFF3C5 = 2_131_099_843;
    public static int color_FFFA7B = 2_131_099_844;
    public static int color_FFFC98 = 2_131_099_845;
    public static int color_c5522a = 2_131_099_846;
    public static int color_cc0000000 = 2_131_099_847;
    public static int color_cf0000000 = 2_131_099_848;
    public static int color_dfdfdf = 2_131_099_849;
    public static int color_e0e0e0 = 2_131_099_850;
    public static int color_e24747 = 2_131_099_851;
    public static int color_eeeeee = 2_131_099_852;
    public static int color_fbb869 = 2_131_099_853;
    /**
     * color_white ends the consecutive run at 2_131_099_854, which is 157 values after
     * colorAccent.
     */
    public static int color_white = 2_131_099_854;
    /**
     * fb_send_btn_txt_color jumps to 2_131_099_910, 56 above color_white, so this field and the
     * next one stand outside the run.
     */
    public static int fb_send_btn_txt_color = 2_131_099_910;
    /**
     * ic_launcher_background sits five further on, at 2_131_099_915.
     */
    public static int ic_launcher_background = 2_131_099_915;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$color() {
    }
}
