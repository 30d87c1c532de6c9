/*
 * Names a fixed set of int view identifiers, of the kind Android view lookups such as findViewById
 * accept, as static fields of a class that cannot be instantiated. Nothing here reads or changes
 * them; callers read a field by name and pass its value on. Names follow character-code order, and
 * the values rise strictly from the first field to the last, so the list sorted by name is also
 * sorted by value. Because no field is final, none is a constant expression, so each use reads the
 * field's current value at run time and none can serve as a switch case label.
 */
package alravio.free.vpn.proxy;

/**
 * Being final blocks subclassing, and with the private constructor below, the static fields are
 * the only usable members; the class keeps no instance state.
 */
public final class R$id {
    /**
     * Private, so no code outside the class can create an instance; nothing inside creates one
     * either, so all access goes through the static fields.
     */
    private R$id() {
    }

    /**
     * Names starting with a capital letter come first because uppercase letters sort before
     * lowercase ones by character code; BLOCK at 2131361793 is the smallest value in the list, and
     * TRIANGLE at 2131361813 is the largest of the uppercase group.
     */
    public static int BLOCK = 2131361793;
    public static int BOTH = 2131361794;
    public static int BOTTOM = 2131361795;
    /**
     * Values are not contiguous: BOTTOM is 2131361795 and NONE is 2131361801, a step of 6, so an
     * identifier cannot be worked out from its neighbour by adding one.
     */
    public static int NONE = 2131361801;
    public static int NORMAL = 2131361802;
    public static int SELECT = 2131361804;
    public static int TOP = 2131361810;
    public static int TRIANGLE = 2131361813;
    /**
     * The lowercase names start here and carry on the rising values, with about_arrow at
     * 2131361814, one above TRIANGLE.
     */
    public static int about_arrow = 2131361814;
    public static int account_expired = 2131361849;
    public static int account_expired_time = 2131361850;
    public static int account_icon = 2131361851;
    public static int account_name = 2131361852;
    public static int account_type = 2131361853;
    /**
     * adBannerView sorts before ad_flag because capital B (code 66) comes before the underscore
     * (code 95); the values agree, 2131361876 for adBannerView against 2131361879 for ad_flag.
     */
    public static int adBannerView = 2131361876;
    public static int adFailedImage = 2131361877;
    public static int adRootView = 2131361878;
    public static int ad_flag = 2131361879;
    public static int app_download_progress = 2131361892;
    public static int app_header_layout = 2131361893;
    public static int arrow_view = 2131361895;
    public static int back_icon = 2131361903;
    public static int banner_list_view = 2131361904;
    public static int banner_title = 2131361905;
    public static int bottom_ad_view = 2131361913;
    public static int bottom_tab = 2131361914;
    public static int btn_change_pwd = 2131361919;
    public static int btn_close = 2131361920;
    public static int btn_connect_gp = 2131361921;
    public static int btn_disconnect = 2131361922;
    public static int btn_disconnect_gp = 2131361923;
    public static int btn_get_free_vip = 2131361924;
    public static int btn_get_now = 2131361925;
    public static int btn_layout = 2131361926;
    public static int btn_ok = 2131361927;
    public static int btn_query_purchase_history = 2131361928;
    public static int btn_query_sku_details = 2131361929;
    public static int btn_set_ok = 2131361930;
    public static int btn_sign_in = 2131361931;
    public static int btn_sign_up = 2131361932;
    public static int btn_start = 2131361933;
    public static int btn_trial = 2131361934;
    public static int btn_upgrade = 2131361935;
    public static int but_buy_now = 2131361936;
    public static int but_card_subscribe = 2131361937;
    public static int card_promote_icon = 2131361942;
    public static int category_arrow = 2131361944;
    public static int category_icon = 2131361945;
    public static int category_title = 2131361946;
    /**
     * cb_1, cb_2 and cb_3 happen to be consecutive (2131361947 to 2131361949), but nothing in the
     * class makes neighbouring names adjacent in value, as the line and line2 pair further down
     * shows.
     */
    public static int cb_1 = 2131361947;
    public static int cb_2 = 2131361948;
    public static int cb_3 = 2131361949;
    public static int cb_all = 2131361950;
    public static int cb_allow = 2131361951;
    public static int cb_battery = 2131361952;
    public static int cb_connect_other_fail = 2131361953;
    public static int cb_connect_vpn_token_fail = 2131361954;
    public static int cb_don_t_show_again = 2131361955;
    public static int cb_get_vpn_list_fail = 2131361956;
    public static int cb_language = 2131361957;
    public static int cb_login_fail_acc = 2131361958;
    public static int cb_login_fail_no_acc = 2131361959;
    public static int cb_login_other_fail = 2131361960;
    public static int cb_no_allow = 2131361961;
    public static int cb_register_other_fail = 2131361962;
    public static int cb_sync_fail = 2131361963;
    public static int checkbox = 2131361972;
    public static int circle_go = 2131361976;
    public static int city_list_view = 2131361977;
    public static int class_layout = 2131361978;
    public static int close = 2131361983;
    public static int close_view = 2131361984;
    public static int connect_btn = 2131361989;
    public static int content = 2131361993;
    public static int content_layout = 2131361995;
    public static int content_tip = 2131361996;
    public static int dash_board_view = 2131362008;
    public static int desc_1 = 2131362016;
    public static int desc_2 = 2131362017;
    public static int desc_3 = 2131362018;
    public static int desc_text = 2131362019;
    public static int dialog_check_box = 2131362026;
    public static int download_button = 2131362034;
    public static int downloading_progress_text = 2131362035;
    public static int drawer_layout = 2131362044;
    public static int dvWebView = 2131362046;
    public static int email = 2131362055;
    public static int email_icon = 2131362056;
    public static int et_country_search = 2131362063;
    public static int et_email = 2131362064;
    public static int et_new_pwd = 2131362065;
    public static int et_old_pwd = 2131362066;
    public static int et_password = 2131362067;
    public static int et_repeat_pwd = 2131362068;
    public static int et_set_city = 2131362069;
    public static int et_set_country = 2131362070;
    public static int eula_layout = 2131362071;
    public static int fl_battery = 2131362086;
    public static int fl_into_menu = 2131362087;
    public static int fl_language = 2131362088;
    public static int fl_log_type = 2131362089;
    public static int fl_main = 2131362090;
    public static int fl_promote = 2131362091;
    public static int fl_search = 2131362092;
    public static int fl_server_promotion = 2131362093;
    public static int fl_service_icon = 2131362094;
    public static int fl_setting = 2131362095;
    public static int fuix_app_update_close_button = 2131362101;
    public static int fuix_app_update_desc = 2131362102;
    public static int fuix_app_update_title = 2131362103;
    public static int fuix_app_update_update_button = 2131362104;
    public static int fuix_app_update_what_is_new = 2131362105;
    public static int get_free_tip = 2131362107;
    public static int guide_bottom = 2131362117;
    public static int guide_buy = 2131362118;
    public static int guide_buy_price = 2131362119;
    public static int guide_continue = 2131362120;
    public static int guide_sign = 2131362121;
    public static int guide_start = 2131362122;
    public static int history_record_list = 2131362127;
    public static int hsv = 2131362132;
    public static int icon = 2131362133;
    public static int icon_layout = 2131362135;
    public static int icon_view = 2131362137;
    public static int im_app_logo = 2131362141;
    public static int im_back = 2131362142;
    public static int im_bad = 2131362143;
    public static int im_battery = 2131362144;
    public static int im_battery_close = 2131362145;
    public static int im_card_back = 2131362146;
    public static int im_contact_us = 2131362147;
    public static int im_delete_account = 2131362148;
    public static int im_download = 2131362149;
    public static int im_evaluation_guide_close = 2131362150;
    public static int im_feedback_question_close = 2131362151;
    public static int im_five_star_close = 2131362152;
    public static int im_free_and_vip = 2131362153;
    public static int im_gift_close = 2131362154;
    public static int im_good = 2131362155;
    public static int im_history_list_back = 2131362156;
    public static int im_icon = 2131362157;
    public static int im_index = 2131362158;
    public static int im_ip_checker_back = 2131362159;
    public static int im_language = 2131362160;
    public static int im_me_back = 2131362161;
    public static int im_more_settings_back = 2131362162;
    public static int im_network_solution = 2131362163;
    public static int im_premium_icon = 2131362164;
    public static int im_promote_day_bg = 2131362165;
    public static int im_promotion_a_close = 2131362166;
    public static int im_promotion_b_close = 2131362167;
    public static int im_promotion_c_close = 2131362168;
    public static int im_rate_us = 2131362169;
    public static int im_refresh = 2131362170;
    public static int im_service_collect = 2131362171;
    public static int im_service_icon = 2131362172;
    public static int im_service_list_back = 2131362173;
    public static int im_service_refresh = 2131362174;
    public static int im_service_search = 2131362175;
    public static int im_share = 2131362176;
    public static int im_speed_test_back = 2131362177;
    public static int im_split_vip = 2131362178;
    public static int im_tip_close = 2131362179;
    public static int im_title_vip = 2131362180;
    public static int im_tools_back = 2131362181;
    public static int im_update_bg = 2131362182;
    public static int image = 2131362183;
    public static int image_clear = 2131362184;
    public static int ip_checker = 2131362191;
    public static int item_view = 2131362195;
    public static int iv_account_type = 2131362196;
    public static int iv_back = 2131362197;
    public static int iv_close = 2131362198;
    public static int iv_connect_power = 2131362199;
    public static int iv_flag = 2131362200;
    public static int iv_guise = 2131362201;
    public static int iv_header_indicator = 2131362202;
    /**
     * The three indicator fields hold 2131362203, 2131362204 and 2131362205, in name order; adding
     * an index of 0 to 2 to iv_indicator_0 lands on the right field only because these three
     * happen to be adjacent.
     */
    public static int iv_indicator_0 = 2131362203;
    public static int iv_indicator_1 = 2131362204;
    public static int iv_indicator_2 = 2131362205;
    public static int iv_into_menu = 2131362206;
    public static int iv_item_smart_location = 2131362207;
    public static int iv_item_type = 2131362208;
    public static int iv_message_close = 2131362209;
    public static int iv_new_pwd_v = 2131362210;
    public static int iv_old_pwd_v = 2131362211;
    public static int iv_promote = 2131362212;
    public static int iv_purchase = 2131362213;
    public static int iv_pwd_v = 2131362214;
    public static int iv_repeat_pwd_v = 2131362215;
    public static int iv_select = 2131362216;
    public static int iv_share_facebook = 2131362217;
    public static int iv_share_twiter = 2131362218;
    public static int iv_sign_back = 2131362219;
    public static int iv_store_ad = 2131362220;
    public static int iv_tips_ic = 2131362221;
    public static int iv_tips_title = 2131362222;
    public static int iv_title = 2131362223;
    public static int language_arrow = 2131362227;
    /**
     * line is 2131362233 and line2 is 2131362235, a step of 2, so neighbouring names do not have
     * neighbouring values here.
     */
    public static int line = 2131362233;
    public static int line2 = 2131362235;
    public static int line3 = 2131362236;
    public static int line4 = 2131362237;
    public static int line5 = 2131362238;
    /**
     * line_1 sorts after line5 because the underscore (code 95) comes after the digit 5 (code 53);
     * its value, 2131362239, is one above line5's 2131362238.
     */
    public static int line_1 = 2131362239;
    public static int line_2 = 2131362240;
    public static int line_view = 2131362241;
    /**
     * ll_Menu sorts ahead of ll_about because capital M (code 77) comes before lowercase a (code
     * 97); its value, 2131362246, is one below ll_about's 2131362247.
     */
    public static int ll_Menu = 2131362246;
    public static int ll_about = 2131362247;
    public static int ll_account_order = 2131362248;
    public static int ll_account_sign = 2131362249;
    public static int ll_add_view = 2131362250;
    public static int ll_all = 2131362251;
    public static int ll_allow = 2131362252;
    public static int ll_app_name = 2131362253;
    public static int ll_bad = 2131362254;
    public static int ll_change_email = 2131362255;
    public static int ll_change_pwd = 2131362256;
    public static int ll_countdown = 2131362257;
    public static int ll_don_t_show_again = 2131362258;
    public static int ll_email = 2131362259;
    public static int ll_evaluation = 2131362260;
    public static int ll_five_star = 2131362261;
    public static int ll_go_premium = 2131362262;
    public static int ll_good = 2131362263;
    public static int ll_header = 2131362264;
    public static int ll_header_root = 2131362265;
    public static int ll_item = 2131362266;
    public static int ll_language = 2131362267;
    public static int ll_log_out = 2131362268;
    public static int ll_login = 2131362269;
    public static int ll_main = 2131362270;
    /**
     * ll_main_Subclass falls between ll_main and ll_main_title because capital S (code 83) comes
     * before lowercase t (code 116), which gives 2131362270, 2131362271 and 2131362272 in that
     * order.
     */
    public static int ll_main_Subclass = 2131362271;
    public static int ll_main_title = 2131362272;
    public static int ll_message = 2131362273;
    public static int ll_no_allow = 2131362274;
    public static int ll_password = 2131362275;
    public static int ll_placeholder = 2131362276;
    public static int ll_prb = 2131362277;
    public static int ll_promotion_money = 2131362278;
    public static int ll_promotion_price = 2131362279;
    public static int ll_root = 2131362280;
    public static int ll_speed_1 = 2131362281;
    public static int ll_speed_2 = 2131362282;
    public static int ll_speed_internet = 2131362283;
    public static int ll_speed_popup = 2131362284;
    public static int ll_tap = 2131362285;
    public static int lottie_progress = 2131362287;
    public static int lv_loading = 2131362288;
    public static int main_mid_view = 2131362290;
    public static int main_recommend = 2131362291;
    public static int main_tab_circle = 2131362292;
    public static int main_tab_icon = 2131362293;
    public static int main_tab_layout = 2131362294;
    public static int main_tab_layout_button = 2131362295;
    /**
     * The largest step in the list is here: main_tab_layout_button is 2131362295 and name_view is
     * 2131362355, a jump of 60.
     */
    public static int name_view = 2131362355;
    public static int network_solution = 2131362363;
    public static int network_solution_text = 2131362364;
    public static int order_layout = 2131362393;
    public static int page_desc = 2131362398;
    public static int page_title = 2131362399;
    public static int ping_view = 2131362411;
    public static int placeholder = 2131362412;
    public static int popup_item_ll = 2131362414;
    public static int popup_item_ll_1 = 2131362415;
    public static int popup_item_ll_2 = 2131362416;
    public static int popup_item_ll_3 = 2131362417;
    public static int popup_selector = 2131362418;
    public static int popup_selector_1 = 2131362419;
    public static int popup_selector_2 = 2131362420;
    public static int popup_selector_3 = 2131362421;
    public static int premium_desc = 2131362424;
    public static int premium_title = 2131362425;
    public static int privacy_selector = 2131362427;
    public static int privacy_text = 2131362428;
    public static int product_list_view = 2131362429;
    public static int promote_feedback_view = 2131362432;
    public static int promote_image = 2131362433;
    public static int promote_save = 2131362434;
    public static int promote_view = 2131362435;
    public static int promotion_banner = 2131362436;
    public static int protocol_layout = 2131362437;
    public static int protocols = 2131362438;
    public static int question_type = 2131362439;
    public static int rb_free = 2131362443;
    public static int rb_vip = 2131362444;
    public static int result_desc = 2131362448;
    public static int result_icon = 2131362449;
    public static int result_rate_or_feedback = 2131362450;
    public static int result_title = 2131362451;
    public static int result_view = 2131362452;
    public static int rewardVip = 2131362455;
    public static int rg_server_type = 2131362456;
    public static int rl_battery = 2131362461;
    public static int rl_contact_us = 2131362462;
    public static int rl_delete_account = 2131362463;
    public static int rl_dialog_split_tunneling = 2131362464;
    public static int rl_evaluation_guide = 2131362465;
    public static int rl_feedback_question = 2131362466;
    public static int rl_history_record = 2131362467;
    public static int rl_ip_checker = 2131362468;
    public static int rl_item_smart = 2131362469;
    public static int rl_item_type = 2131362470;
    public static int rl_mask = 2131362471;
    public static int rl_move = 2131362472;
    public static int rl_network_solution = 2131362473;
    public static int rl_rate_us = 2131362474;
    public static int rl_service_title = 2131362475;
    public static int rl_share = 2131362476;
    public static int rl_sign_in = 2131362477;
    public static int rl_sign_up = 2131362478;
    public static int rl_speed_test = 2131362479;
    public static int rl_speed_text_popup = 2131362480;
    public static int rl_split = 2131362481;
    public static int rl_split_tunneling = 2131362482;
    public static int root_layout = 2131362484;
    public static int rr_contributors = 2131362487;
    public static int rv_add_apps = 2131362488;
    public static int rv_feedback = 2131362489;
    public static int rv_language_list = 2131362490;
    public static int rv_ripple = 2131362491;
    public static int rv_speed_service_list = 2131362492;
    public static int rv_vpn_list = 2131362493;
    public static int sb_checkbox = 2131362497;
    public static int scrollView = 2131362503;
    public static int select_label = 2131362516;
    public static int select_state_view = 2131362517;
    public static int selector = 2131362520;
    public static int send = 2131362521;
    public static int server_categories = 2131362522;
    public static int server_icon = 2131362523;
    public static int server_icon_layout = 2131362524;
    public static int service_icon = 2131362525;
    public static int service_name = 2131362526;
    public static int service_select = 2131362527;
    public static int service_toggle = 2131362528;
    public static int settings_more = 2131362529;
    public static int solution_a = 2131362545;
    public static int solution_b = 2131362546;
    public static int solution_c = 2131362547;
    public static int solution_d = 2131362548;
    public static int speed_test = 2131362552;
    public static int split_tunneling = 2131362555;
    public static int status_bar = 2131362570;
    public static int status_layout = 2131362572;
    public static int stay_close_button = 2131362573;
    public static int sub_desc = 2131362576;
    public static int subscribe_year = 2131362579;
    public static int tag = 2131362582;
    public static int thumbnail = 2131362612;
    /**
     * thumbnail_List sorts before thumbnail_close because capital L (code 76) comes before
     * lowercase c (code 99), and the values follow the same order, 2131362613 against 2131362614.
     */
    public static int thumbnail_List = 2131362613;
    public static int thumbnail_close = 2131362614;
    public static int timing_view = 2131362616;
    public static int tips_close_button = 2131362617;
    public static int title = 2131362618;
    public static int title_text = 2131362621;
    public static int tpb_connect_state = 2131362626;
    public static int trial_info_view = 2131362638;
    public static int tv_account_devices_num = 2131362640;
    public static int tv_account_name = 2131362641;
    public static int tv_account_sign_in = 2131362642;
    public static int tv_account_sign_up = 2131362643;
    public static int tv_account_type = 2131362644;
    public static int tv_app_language = 2131362645;
    public static int tv_app_name = 2131362646;
    public static int tv_app_version = 2131362647;
    public static int tv_apps_name = 2131362648;
    public static int tv_bad = 2131362649;
    public static int tv_battery = 2131362650;
    public static int tv_billed_one = 2131362651;
    public static int tv_cancel = 2131362652;
    public static int tv_card_days = 2131362653;
    public static int tv_card_hours = 2131362654;
    public static int tv_card_minutes = 2131362655;
    public static int tv_card_price = 2131362656;
    public static int tv_card_seconds = 2131362657;
    public static int tv_cb_battery = 2131362658;
    public static int tv_check_update = 2131362659;
    public static int tv_close = 2131362660;
    public static int tv_con_1 = 2131362661;
    public static int tv_con_2 = 2131362662;
    public static int tv_confirm = 2131362663;
    public static int tv_connect_state = 2131362664;
    public static int tv_connect_state_ex = 2131362665;
    public static int tv_contact_us = 2131362666;
    public static int tv_continue = 2131362667;
    public static int tv_contributors = 2131362668;
    public static int tv_country_search_hint = 2131362669;
    public static int tv_create_account = 2131362670;
    public static int tv_curr_set_smart = 2131362671;
    public static int tv_days = 2131362672;
    public static int tv_delete_account = 2131362673;
    public static int tv_delete_account_desc = 2131362674;
    public static int tv_describe = 2131362675;
    public static int tv_description = 2131362676;
    public static int tv_discount = 2131362677;
    public static int tv_discount_price = 2131362678;
    public static int tv_discount_unit = 2131362679;
    public static int tv_don_t_show_again = 2131362680;
    public static int tv_down = 2131362681;
    public static int tv_early_payment_desc = 2131362682;
    public static int tv_feedback = 2131362683;
    public static int tv_follow_us_on = 2131362684;
    public static int tv_forget_content_explain = 2131362685;
    public static int tv_forget_content_verify = 2131362686;
    public static int tv_forgot_pwd = 2131362687;
    public static int tv_free_to_use_time = 2131362688;
    public static int tv_gift_day = 2131362689;
    public static int tv_go_fast = 2131362690;
    public static int tv_go_subscribe = 2131362691;
    public static int tv_go_to = 2131362692;
    public static int tv_go_to_settings = 2131362693;
    public static int tv_good = 2131362694;
    public static int tv_guide_content = 2131362695;
    public static int tv_guide_title = 2131362696;
    public static int tv_have_account = 2131362697;
    public static int tv_history_title = 2131362698;
    public static int tv_hours = 2131362699;
    public static int tv_how_does = 2131362700;
    public static int tv_into_menu = 2131362701;
    public static int tv_ip_checker = 2131362702;
    public static int tv_ip_checker_desc = 2131362703;
    public static int tv_ip_message = 2131362704;
    public static int tv_ip_title = 2131362705;
    public static int tv_item_type_content = 2131362706;
    public static int tv_language = 2131362707;
    public static int tv_language_name = 2131362708;
    public static int tv_loading_text = 2131362709;
    public static int tv_message_content = 2131362710;
    public static int tv_message_title = 2131362711;
    public static int tv_minutes = 2131362712;
    public static int tv_money = 2131362713;
    public static int tv_money_symbol = 2131362714;
    public static int tv_more_settings = 2131362715;
    public static int tv_my_subscription = 2131362716;
    public static int tv_network_solution = 2131362717;
    public static int tv_no_view = 2131362718;
    public static int tv_off = 2131362719;
    public static int tv_one_year = 2131362720;
    public static int tv_ping = 2131362721;
    public static int tv_price = 2131362722;
    public static int tv_price_per_month = 2131362723;
    public static int tv_privacy_policy = 2131362724;
    public static int tv_productType = 2131362725;
    public static int tv_product_price = 2131362726;
    public static int tv_promote = 2131362727;
    public static int tv_promote_day = 2131362728;
    public static int tv_promotion_a_bth = 2131362729;
    public static int tv_promotion_b_bth = 2131362730;
    public static int tv_promotion_c_bth = 2131362731;
    public static int tv_promotion_method_desc = 2131362732;
    public static int tv_promotion_money = 2131362733;
    public static int tv_promotion_money_symbol = 2131362734;
    public static int tv_promotion_price = 2131362735;
    public static int tv_purchase_explain = 2131362736;
    public static int tv_rate_us = 2131362737;
    public static int tv_red = 2131362738;
    public static int tv_refund_guarantee = 2131362739;
    public static int tv_remove = 2131362740;
    public static int tv_seconds = 2131362741;
    public static int tv_select_apps = 2131362742;
    public static int tv_select_location = 2131362743;
    public static int tv_server_list_title = 2131362744;
    public static int tv_server_promotion_title = 2131362745;
    public static int tv_service_city = 2131362746;
    public static int tv_service_name = 2131362747;
    public static int tv_service_ping = 2131362748;
    public static int tv_setting_red = 2131362749;
    public static int tv_share = 2131362750;
    public static int tv_sign_error_description = 2131362751;
    public static int tv_sign_in = 2131362752;
    public static int tv_sign_in_bg = 2131362753;
    public static int tv_sign_in_bg_v = 2131362754;
    public static int tv_sign_in_v = 2131362755;
    public static int tv_sign_out = 2131362756;
    public static int tv_sign_up = 2131362757;
    public static int tv_sign_up_v = 2131362758;
    public static int tv_skip = 2131362759;
    public static int tv_smart_location = 2131362760;
    public static int tv_smart_message = 2131362761;
    public static int tv_smart_title = 2131362762;
    public static int tv_speed_service = 2131362763;
    public static int tv_speed_service_ping = 2131362764;
    public static int tv_speed_service_unit = 2131362765;
    public static int tv_speed_test = 2131362766;
    public static int tv_speed_test_desc = 2131362767;
    public static int tv_split_tunneling = 2131362768;
    public static int tv_split_tunneling_desc = 2131362769;
    public static int tv_stay_confirm = 2131362770;
    public static int tv_stay_message = 2131362771;
    public static int tv_subscribe = 2131362772;
    public static int tv_subscribe_month = 2131362773;
    public static int tv_subscribe_year = 2131362774;
    public static int tv_subscribe_year_m = 2131362775;
    public static int tv_tab_title = 2131362776;
    public static int tv_terms_of_service = 2131362777;
    public static int tv_tips = 2131362778;
    public static int tv_tips_content = 2131362779;
    public static int tv_tips_title = 2131362780;
    public static int tv_title_tools = 2131362781;
    public static int tv_type = 2131362782;
    public static int tv_type_1 = 2131362783;
    public static int tv_type_2 = 2131362784;
    public static int tv_type_3 = 2131362785;
    public static int tv_unit = 2131362786;
    public static int tv_up = 2131362787;
    public static int tv_user_address_ip = 2131362788;
    public static int tv_verify_email_send = 2131362789;
    /**
     * The tv_ fields above take every value from 2131362640 to 2131362789 without a gap, 150
     * fields in a row; the list picks up again five higher, at update_progress_bar.
     */
    public static int update_progress_bar = 2131362794;
    public static int v_interval = 2131362796;
    public static int v_line = 2131362797;
    public static int v_new_pwd = 2131362798;
    public static int v_old_pwd = 2131362799;
    public static int v_repeat_pwd = 2131362800;
    public static int v_sign_one = 2131362801;
    public static int v_sign_two = 2131362802;
    public static int view_placeholder = 2131362805;
    /**
     * viewpager (2131362811) sorts before vp_viewPager (2131362814) because i (code 105) comes
     * before p (code 112) in the second position.
     */
    public static int viewpager = 2131362811;
    public static int vp_viewPager = 2131362814;
    public static int web_view = 2131362815;
    /**
     * web_view_root ends the list with the largest value, 2131362816; every value in the class
     * lies between 2131361793 and this one, well inside the positive range of int.
     */
    public static int web_view_root = 2131362816;
}
