/*
 * Holds 330 public static int fields, each pairing a name with an int identifier that other code
 * reads by name, for example R$drawable.ic_logo. The class has no logic and no instance state, so
 * every caller reads the same shared static fields. The declared values rise in the same order as
 * the names, which are sorted alphabetically, but they have gaps, so neighbouring fields do not
 * always differ by one.
 */
package alravio.free.vpn.proxy;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated, so
 * its fields are only ever reached statically as R$drawable.name.
 */
public final class R$drawable {
    /**
     * Only code inside this class could call this constructor, and none of the shown code does, so
     * no R$drawable object is ever created here.
     */
    private R$drawable() {
    }

    /**
     * None of the fields is final, so none is a Java constant variable: javac reads each one from
     * the field at run time instead of inlining its value, none can serve as a switch case label,
     * and any code can assign a new value. The declared value is 2131230872, and the next three
     * fields follow it by one each, ending at 2131230875.
     */
    public static int ad_action_bg = 2131230872;

    public static int ad_action_close = 2131230873;

    public static int ad_action_pop_bg = 2131230874;

    public static int ad_banner_action_bg = 2131230875;

    /**
     * This field holds 2131230876 and the next one holds 2131230880, four apart, so code must
     * never compute one identifier from another by adding an offset.
     */
    public static int ad_body_bg = 2131230876;

    /**
     * The bg_ fields from here through btn_battery_plan_bg form one unbroken run: 37 fields
     * holding 2131230880 up to 2131230880 + 36 = 2131230916.
     */
    public static int bg_category = 2131230880;

    public static int bg_category_select = 2131230881;

    public static int bg_early_payment = 2131230882;

    public static int bg_header_country_search = 2131230883;

    public static int bg_header_select_type_off = 2131230884;

    public static int bg_header_select_type_off_pressed = 2131230885;

    public static int bg_header_select_type_on = 2131230886;

    public static int bg_header_select_vpn_country_on = 2131230887;

    public static int bg_header_select_vpn_country_on_pressed = 2131230888;

    public static int bg_itop_logo = 2131230889;

    public static int bg_list_item_smartlocation_selected = 2131230890;

    public static int bg_list_item_vip = 2131230891;

    public static int bg_main_circle_gray = 2131230892;

    public static int bg_main_circle_green = 2131230893;

    public static int bg_main_fave_star = 2131230894;

    public static int bg_main_top = 2131230895;

    public static int bg_no_select_ll = 2131230896;

    public static int bg_no_select_pruchase = 2131230897;

    public static int bg_popup_protocol = 2131230898;

    public static int bg_popup_protocol_item = 2131230899;

    public static int bg_purchase_list_off = 2131230900;

    public static int bg_purchase_list_on = 2131230901;

    public static int bg_purchase_subscribe = 2131230902;

    public static int bg_select_city = 2131230903;

    public static int bg_select_city_radius = 2131230904;

    public static int bg_select_ll = 2131230905;

    public static int bg_select_location = 2131230906;

    public static int bg_select_pruchase = 2131230907;

    public static int bg_select_vpn_city_off = 2131230908;

    public static int bg_select_vpn_city_on = 2131230909;

    public static int bg_sign = 2131230910;

    public static int bg_smart_location = 2131230911;

    public static int bg_solution_progress = 2131230912;

    public static int bg_subscribe = 2131230913;

    public static int bg_update_progress = 2131230914;

    public static int bg_waiting_progress = 2131230915;

    public static int btn_battery_plan_bg = 2131230916;

    /**
     * This value jumps from 2131230916 to 2131230921, a step of five, which breaks the run that
     * ended at the line above.
     */
    public static int btn_dialog_delete_account_remove_bg = 2131230921;

    public static int btn_server_promotion_bg = 2131230926;

    public static int btn_speed_select_bg = 2131230927;

    public static int btn_speed_toggle_bg = 2131230928;

    public static int btn_speed_toggle_bg_off = 2131230929;

    public static int btn_update_dialog = 2131230930;

    public static int card_btn_bg = 2131230931;

    public static int card_get_now_bg = 2131230932;

    public static int card_hp_time_bg = 2131230933;

    public static int card_promotion_bg = 2131230934;

    public static int card_ramadan_bg = 2131230935;

    public static int card_week_bg = 2131230936;

    public static int checkbox_style = 2131230937;

    public static int checkbox_style_battery = 2131230938;

    /**
     * The value jumps from 2131230938 (checkbox_style_battery) to 2131230958, a step of 20,
     * although the names stay in alphabetical order.
     */
    public static int connect_btn_bg = 2131230958;

    public static int connect_btn_disable_bg = 2131230959;

    public static int default_dialog_back = 2131230960;

    public static int default_dialog_update = 2131230961;

    public static int dialog_check_box_style = 2131230967;

    public static int dialog_right_button_back = 2131230968;

    public static int dialog_split_tunneling_bg = 2131230969;

    public static int dialog_split_tunneling_btn_bg = 2131230970;

    public static int fb_edt_bg = 2131230971;

    public static int fb_edt_bg_focused = 2131230972;

    public static int fb_edt_bg_normal = 2131230973;

    public static int fb_edt_content_bg = 2131230974;

    public static int fb_edt_content_bg_focused = 2131230975;

    public static int fb_edt_content_bg_normal = 2131230976;

    public static int fb_edt_cursor = 2131230977;

    public static int fb_edt_email_error_bg = 2131230978;

    public static int fb_privacy_checkbox = 2131230979;

    public static int fb_send_btn_bg = 2131230980;

    public static int fb_send_btn_bg_disabled = 2131230981;

    public static int fb_send_btn_bg_normal = 2131230982;

    public static int fb_send_btn_bg_selector = 2131230983;

    public static int fb_type_bg = 2131230984;

    public static int go_pro_action_bg = 2131230985;

    public static int holiday_promotion_bg = 2131230988;

    public static int hp_time_bg = 2131230989;

    /**
     * The ic_ fields start here at 2131230990 and make up the largest group in the class, running
     * alphabetically up to ic_whatsapp at 2131231192.
     */
    public static int ic_about = 2131230990;

    public static int ic_account_banner_bg = 2131230991;

    public static int ic_app_logo_about = 2131230992;

    /**
     * This value skips from 2131230992 to 2131230994, a gap of two within the ic_ group.
     */
    public static int ic_arrow_right = 2131230994;

    public static int ic_balloon = 2131230995;

    public static int ic_banner_bg = 2131230996;

    public static int ic_bg_list_item_normal = 2131230997;

    public static int ic_bg_list_item_smartlocation_selected = 2131230998;

    public static int ic_btn_addpic_normal = 2131230999;

    public static int ic_btn_arrow_down = 2131231000;

    public static int ic_btn_arrow_right = 2131231001;

    public static int ic_btn_arrow_up = 2131231002;

    public static int ic_btn_back = 2131231003;

    public static int ic_btn_back_off = 2131231004;

    public static int ic_btn_back_on = 2131231005;

    public static int ic_btn_battery_close = 2131231006;

    public static int ic_btn_clear = 2131231007;

    public static int ic_btn_disconnect_off = 2131231008;

    public static int ic_btn_disconnect_on = 2131231009;

    public static int ic_btn_evaluation_close = 2131231010;

    public static int ic_btn_facebook = 2131231011;

    public static int ic_btn_facebook_hover = 2131231012;

    public static int ic_btn_facebook_normal = 2131231013;

    /**
     * Field names are matched exactly at compile time, so references must use each spelling
     * exactly as written here, including ic_btn_loacation_selected, ic_btn_twiter and
     * ic_pruchase_vip.
     */
    public static int ic_btn_loacation_selected = 2131231014;

    public static int ic_btn_loacation_selected_apps = 2131231015;

    public static int ic_btn_loacation_unselected = 2131231016;

    public static int ic_btn_menu_off = 2131231017;

    public static int ic_btn_menu_on = 2131231018;

    public static int ic_btn_search_close = 2131231019;

    public static int ic_btn_select_location = 2131231020;

    public static int ic_btn_solution_selected = 2131231021;

    public static int ic_btn_solution_unselected = 2131231022;

    public static int ic_btn_start_connecting = 2131231023;

    public static int ic_btn_start_on_hover = 2131231024;

    public static int ic_btn_tip_close = 2131231025;

    public static int ic_btn_tip_close_normal = 2131231026;

    public static int ic_btn_tip_close_off = 2131231027;

    public static int ic_btn_tip_close_on = 2131231028;

    public static int ic_btn_tip_notice_close = 2131231029;

    public static int ic_btn_tip_promotion_close = 2131231030;

    public static int ic_btn_tip_purchase_close = 2131231031;

    public static int ic_btn_tips_arrow_down = 2131231032;

    public static int ic_btn_twiter = 2131231033;

    public static int ic_btn_twiter_hover = 2131231034;

    public static int ic_btn_twiter_normal = 2131231035;

    public static int ic_btn_unselected = 2131231036;

    /**
     * This value jumps from 2131231036 (ic_btn_unselected) to 2131231043, a gap of seven.
     */
    public static int ic_card_view_bg = 2131231043;

    public static int ic_check_box_normal = 2131231044;

    public static int ic_check_box_selected = 2131231045;

    public static int ic_checkbox_feedback_selected = 2131231046;

    public static int ic_checkbox_selected = 2131231047;

    public static int ic_checkbox_unchecked = 2131231048;

    /**
     * This value goes from 2131231048 to 2131231051, skipping two values between the checkbox and
     * collect names.
     */
    public static int ic_collect_selected = 2131231051;

    public static int ic_collect_unchecked = 2131231052;

    public static int ic_connect_state_x = 2131231053;

    public static int ic_contact = 2131231054;

    public static int ic_country_germany = 2131231055;

    public static int ic_five_star = 2131231056;

    public static int ic_free_menu = 2131231057;

    public static int ic_holiday_promotion_bg = 2131231058;

    public static int ic_holiday_promotion_close = 2131231059;

    public static int ic_icon_address = 2131231060;

    public static int ic_icon_address_info = 2131231061;

    public static int ic_icon_adfree_new = 2131231062;

    public static int ic_icon_atention_high = 2131231063;

    public static int ic_icon_atention_info = 2131231064;

    public static int ic_icon_atention_ok = 2131231065;

    public static int ic_icon_attention_info_blue = 2131231066;

    public static int ic_icon_battery = 2131231067;

    public static int ic_icon_change_email = 2131231068;

    public static int ic_icon_changepwd = 2131231069;

    public static int ic_icon_contribution = 2131231070;

    public static int ic_icon_dedicated = 2131231071;

    public static int ic_icon_dedicated_new = 2131231072;

    public static int ic_icon_default_account = 2131231073;

    public static int ic_icon_del = 2131231074;

    public static int ic_icon_delaccount = 2131231075;

    public static int ic_icon_devices = 2131231076;

    public static int ic_icon_disconnect = 2131231077;

    public static int ic_icon_discount = 2131231078;

    public static int ic_icon_download = 2131231079;

    public static int ic_icon_dropdown = 2131231080;

    public static int ic_icon_email = 2131231081;

    public static int ic_icon_expired = 2131231082;

    public static int ic_icon_feature_noad = 2131231083;

    public static int ic_icon_feature_servers = 2131231084;

    public static int ic_icon_feature_speed = 2131231085;

    public static int ic_icon_feature_star = 2131231086;

    public static int ic_icon_feature_unlimited = 2131231087;

    public static int ic_icon_free = 2131231088;

    public static int ic_icon_free_account = 2131231089;

    public static int ic_icon_game = 2131231090;

    public static int ic_icon_list_free = 2131231091;

    public static int ic_icon_list_vip = 2131231092;

    public static int ic_icon_main_expried = 2131231093;

    public static int ic_icon_main_free = 2131231094;

    public static int ic_icon_main_promote = 2131231095;

    public static int ic_icon_main_promotion = 2131231096;

    public static int ic_icon_main_vip = 2131231097;

    public static int ic_icon_media = 2131231098;

    public static int ic_icon_menu_exit = 2131231099;

    public static int ic_icon_menu_settings = 2131231100;

    public static int ic_icon_nav_fav = 2131231101;

    /**
     * Names such as ic_icon_nav_fav_slect and ic_icon_nav_list_slect sit next to
     * ic_icon_nav_main_select and must be referenced exactly as spelled; the compiler treats them
     * as separate, unrelated fields.
     */
    public static int ic_icon_nav_fav_slect = 2131231102;

    public static int ic_icon_nav_list = 2131231103;

    public static int ic_icon_nav_list_slect = 2131231104;

    public static int ic_icon_nav_main_select = 2131231105;

    public static int ic_icon_nav_profile = 2131231106;

    public static int ic_icon_nav_profile_select = 2131231107;

    public static int ic_icon_nav_tools = 2131231108;

    public static int ic_icon_nav_tools_select = 2131231109;

    public static int ic_icon_order = 2131231110;

    public static int ic_icon_password = 2131231111;

    public static int ic_icon_pro_account = 2131231112;

    public static int ic_icon_promote = 2131231113;

    public static int ic_icon_question = 2131231114;

    public static int ic_icon_ramadan = 2131231115;

    public static int ic_icon_refresh = 2131231116;

    public static int ic_icon_safe = 2131231117;

    public static int ic_icon_search = 2131231118;

    public static int ic_icon_share = 2131231119;

    public static int ic_icon_slence = 2131231120;

    public static int ic_icon_smartlocation = 2131231121;

    public static int ic_icon_smile = 2131231122;

    public static int ic_icon_speed = 2131231123;

    public static int ic_icon_speed_new = 2131231124;

    public static int ic_icon_split = 2131231125;

    public static int ic_icon_split_dialog = 2131231126;

    public static int ic_icon_split_error = 2131231127;

    public static int ic_icon_support = 2131231128;

    public static int ic_icon_tips_adfree = 2131231129;

    public static int ic_icon_tips_speed = 2131231130;

    public static int ic_icon_tips_support = 2131231131;

    public static int ic_icon_tips_support_new = 2131231132;

    public static int ic_icon_tools_ip = 2131231133;

    public static int ic_icon_tools_speed = 2131231134;

    public static int ic_icon_tools_split = 2131231135;

    public static int ic_icon_translate = 2131231136;

    public static int ic_icon_trial = 2131231137;

    public static int ic_icon_unlimited = 2131231138;

    public static int ic_icon_unlimited_new = 2131231139;

    public static int ic_icon_update = 2131231140;

    public static int ic_icon_upload = 2131231141;

    public static int ic_icon_user = 2131231142;

    public static int ic_icon_vip = 2131231143;

    public static int ic_icon_vip_expired_account = 2131231144;

    public static int ic_icon_vip_menu = 2131231145;

    public static int ic_icon_vip_tip = 2131231146;

    public static int ic_icon_vip_yellow = 2131231147;

    public static int ic_icon_waitting = 2131231148;

    public static int ic_img_bg_texture = 2131231149;

    public static int ic_img_feature1 = 2131231150;

    public static int ic_img_feature2 = 2131231151;

    public static int ic_img_feature3 = 2131231152;

    public static int ic_img_sale = 2131231153;

    public static int ic_img_sale_banner = 2131231154;

    public static int ic_img_sale_tip = 2131231155;

    /**
     * Here 2131231155 is followed by 2131231157, so any code that loops over these identifiers by
     * counting up would hit a value that belongs to no field shown here.
     */
    public static int ic_launch = 2131231157;

    public static int ic_launcher_background = 2131231158;

    public static int ic_launcher_foreground = 2131231159;

    public static int ic_logo = 2131231160;

    /**
     * The value jumps from 2131231160 (ic_logo) to 2131231168, a gap of eight, and then runs
     * without a break to 2131231182.
     */
    public static int ic_nav_main_dis_normal = 2131231168;

    public static int ic_nav_main_dis_select = 2131231169;

    public static int ic_network = 2131231170;

    public static int ic_notice_logo_background = 2131231171;

    public static int ic_notice_logo_foreground = 2131231172;

    public static int ic_power_blue_btn = 2131231173;

    public static int ic_power_red_btn = 2131231174;

    public static int ic_premium_info_pro = 2131231175;

    public static int ic_premium_info_pro_new = 2131231176;

    public static int ic_promotion_bg = 2131231177;

    public static int ic_pruchase_vip = 2131231178;

    public static int ic_purchase_list_off = 2131231179;

    public static int ic_purchase_list_on = 2131231180;

    public static int ic_rate = 2131231181;

    public static int ic_result_close = 2131231182;

    /**
     * The value skips 2131231183 and goes from 2131231182 straight to 2131231184.
     */
    public static int ic_server = 2131231184;

    public static int ic_social = 2131231185;

    public static int ic_speed_test_bg = 2131231186;

    public static int ic_speed_test_download = 2131231187;

    public static int ic_speed_test_index = 2131231188;

    public static int ic_speed_test_ping = 2131231189;

    public static int ic_store = 2131231190;

    public static int ic_vpn = 2131231191;

    public static int ic_whatsapp = 2131231192;

    /**
     * The icon_ names sort after every ic_ name because the underscore (0x5F) comes before the
     * letter o (0x6F), and their values keep rising in step, from 2131231192 to 2131231193.
     */
    public static int icon_expired_menu = 2131231193;

    public static int icon_free_menu = 2131231194;

    public static int icon_net = 2131231195;

    public static int icon_smile = 2131231196;

    public static int icon_vip_menu = 2131231197;

    public static int icon_visibility_off = 2131231198;

    public static int icon_visibility_on = 2131231199;

    /**
     * This field holds 2131231273, 74 above icon_visibility_on at 2131231199, which is the largest
     * gap between neighbouring fields in the class.
     */
    public static int popup_item_bg = 2131231273;

    public static int popup_item_selector_bg = 2131231274;

    public static int progress_color = 2131231275;

    public static int promotion_a_btn_bg = 2131231276;

    public static int pruchase_bg_new = 2131231277;

    public static int ps_loading = 2131231278;

    public static int rate_us_bg = 2131231279;

    public static int result_rate_bg = 2131231280;

    public static int ripple_color_424460 = 2131231281;

    public static int round_red_bg = 2131231282;

    public static int rv_vertical = 2131231283;

    public static int sale_banner_bg = 2131231284;

    /**
     * The sel_ fields form one unbroken run of 17 values, from 2131231285 to 2131231285 + 16 =
     * 2131231301.
     */
    public static int sel_back = 2131231285;

    public static int sel_btn_tip_purchase_close = 2131231286;

    public static int sel_close = 2131231287;

    public static int sel_dialog_tips_cancel = 2131231288;

    public static int sel_disconnect = 2131231289;

    public static int sel_facebook = 2131231290;

    public static int sel_init_menu = 2131231291;

    public static int sel_item = 2131231292;

    public static int sel_item_off = 2131231293;

    public static int sel_item_on = 2131231294;

    public static int sel_promote_btn = 2131231295;

    public static int sel_result_close = 2131231296;

    public static int sel_select_type = 2131231297;

    public static int sel_selected_type = 2131231298;

    public static int sel_sign_in = 2131231299;

    public static int sel_sign_out = 2131231300;

    public static int sel_twiter = 2131231301;

    /**
     * The server_ and service_ names run straight on from the sel_ group, holding 2131231302 and
     * 2131231303.
     */
    public static int server_promotion_bg = 2131231302;

    public static int service_item_select = 2131231303;

    /**
     * The sh_ fields form one unbroken run of 15 values, from 2131231304 to 2131231304 + 14 =
     * 2131231318, and shape_ and solution_ continue the count without a gap.
     */
    public static int sh_dialog_tips_cancel_off = 2131231304;

    public static int sh_dialog_tips_cancel_on = 2131231305;

    public static int sh_go_subscribe = 2131231306;

    public static int sh_indicator_off = 2131231307;

    public static int sh_indicator_on = 2131231308;

    public static int sh_list_bg = 2131231309;

    public static int sh_not_input = 2131231310;

    public static int sh_promote_btn_off = 2131231311;

    public static int sh_promote_btn_on = 2131231312;

    public static int sh_promote_vip_bg = 2131231313;

    public static int sh_result_rate_off = 2131231314;

    public static int sh_result_rate_on = 2131231315;

    public static int sh_sign_in_off = 2131231316;

    public static int sh_sign_in_on = 2131231317;

    public static int sh_update_progress = 2131231318;

    public static int shape_solution_off = 2131231319;

    public static int shape_solution_on = 2131231320;

    public static int solution_item_bg = 2131231321;

    public static int solution_item_selector_bg = 2131231322;

    public static int speed_item_view_bg = 2131231323;

    public static int speed_list_bg = 2131231324;

    public static int speed_test_bg = 2131231325;

    public static int speed_test_progress = 2131231326;

    /**
     * This value goes from 2131231326 (speed_test_progress) to 2131231328, skipping one value.
     */
    public static int tools_itrm_bg = 2131231328;

    /**
     * This value goes from 2131231328 to 2131231331, skipping two values.
     */
    public static int update_close_back = 2131231331;

    /**
     * This is the largest declared value in the class. The fields span 2131230872 to 2131231332,
     * which is 461 possible values for 330 fields, so an int inside that range is not necessarily
     * one of these identifiers.
     */
    public static int update_prpgress_horizontal = 2131231332;
}
