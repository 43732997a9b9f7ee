/*
 * Holds the int IDs of the app's string resources as public static final constants, read by name
 * wherever a string ID is required. The 342 values share the prefix 0x7f05 and cover each low
 * 16-bit index from 0x0000 to 0x0155 once. From the second field on, each value is one above the
 * previous one, except for a skip over 0x0013, which the first field holds. Several names here
 * also appear in R$layout or R$menu with different values, so the enclosing class, not the name,
 * decides which resource a reference means.
 */
package com.oblenia.wangcaicat;

/**
 * R资源string文件
 */
public final class R$string {
    /**
     * Listed first but numbered 0x0013 (19), it fills the gap between
     * abc_toolbar_collapse_description (0x0012) and account_balance (0x0014). Field order has no
     * effect on a constant's value or on lookup, so moving this line changes nothing.
     */
    public static final int status_bar_notification_info_overflow=0x7f050013;
    /**
     * Base of the string range: 0x7f050000 is 2131034112, with 0x05 as the type byte. Subtracting
     * the base from any value here gives the entry index; for example, 0x7f050026 minus the base
     * is 38, for app_name.
     */
    public static final int abc_action_bar_home_description=0x7f050000;
    public static final int abc_action_bar_home_description_format=0x7f050001;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f050002;
    public static final int abc_action_bar_up_description=0x7f050003;
    public static final int abc_action_menu_overflow_description=0x7f050004;
    public static final int abc_action_mode_done=0x7f050005;
    public static final int abc_activity_chooser_view_see_all=0x7f050006;
    public static final int abc_activitychooserview_choose_application=0x7f050007;
    public static final int abc_capital_off=0x7f050008;
    public static final int abc_capital_on=0x7f050009;
    public static final int abc_search_hint=0x7f05000a;
    public static final int abc_searchview_description_clear=0x7f05000b;
    public static final int abc_searchview_description_query=0x7f05000c;
    public static final int abc_searchview_description_search=0x7f05000d;
    public static final int abc_searchview_description_submit=0x7f05000e;
    public static final int abc_searchview_description_voice=0x7f05000f;
    public static final int abc_shareactionprovider_share_with=0x7f050010;
    public static final int abc_shareactionprovider_share_with_application=0x7f050011;
    /**
     * The abc_ names hold indices 0x0000 to 0x0012, 19 entries, followed by the 0x0013 field above
     * and then the remaining names from 0x0014.
     */
    public static final int abc_toolbar_collapse_description=0x7f050012;
    public static final int account_balance=0x7f050014;
    public static final int account_balance_text=0x7f050015;
    public static final int account_loading_text=0x7f050016;
    /**
     * Shares its name with R$layout.account_log (0x7f030019); the string ID here is 0x7f050017,
     * index 23. Both are plain ints, so the compiler cannot catch passing one where the other is
     * meant.
     */
    public static final int account_log=0x7f050017;
    public static final int action_settings=0x7f050018;
    public static final int agreed_annual_yield=0x7f050019;
    public static final int alert_content=0x7f05001a;
    public static final int alert_title=0x7f05001b;
    public static final int all=0x7f05001c;
    public static final int amount=0x7f05001d;
    public static final int amount_currency=0x7f05001e;
    public static final int amount_error=0x7f05001f;
    public static final int amount_from_the_investment_huoqibao=0x7f050020;
    public static final int anquantuichu=0x7f050021;
    public static final int anquantuichu_confirm=0x7f050022;
    /**
     * app_download (0x0023), app_download_jindu (0x0024) and app_downloadimg (0x0025) show that
     * the order matches character codes: '_' (0x5f) sorts before 'i' (0x69), so the underscored
     * name comes first.
     */
    public static final int app_download=0x7f050023;
    public static final int app_download_jindu=0x7f050024;
    public static final int app_downloadimg=0x7f050025;
    /**
     * Index 0x0026 is 38; as a decimal int this ID is 2131034112 + 38 = 2131034150.
     */
    public static final int app_name=0x7f050026;
    public static final int assets_in_line=0x7f050027;
    /**
     * Same name as R$menu.balance (0x7f0c0000); this one, 0x7f050028, is the string.
     */
    public static final int balance=0x7f050028;
    public static final int balance_account_text=0x7f050029;
    public static final int bangding_idcard=0x7f05002a;
    public static final int bangding_idnum=0x7f05002b;
    public static final int bangdingshouji=0x7f05002c;
    public static final int bank_card_number=0x7f05002d;
    public static final int buy=0x7f05002e;
    public static final int buy_huoqibao_xinshou_des=0x7f05002f;
    public static final int buy_log=0x7f050030;
    public static final int buy_suss=0x7f050031;
    public static final int buy_time=0x7f050032;
    public static final int call_kefu_phone=0x7f050033;
    public static final int call_kefu_phone_quanxian=0x7f050034;
    public static final int can_shuhui_fene=0x7f050035;
    public static final int cancel=0x7f050036;
    public static final int cancel_withdrawals=0x7f050037;
    public static final int cancel_withdrawals_fail=0x7f050038;
    public static final int cancel_withdrawals_successful=0x7f050039;
    public static final int check_update=0x7f05003a;
    public static final int click_cancel_withdrawals=0x7f05003b;
    public static final int close=0x7f05003c;
    public static final int collecting_principal=0x7f05003d;
    public static final int common_problem=0x7f05003e;
    public static final int confirm=0x7f05003f;
    public static final int confirm_cancel_withdrawals=0x7f050040;
    public static final int confirm_update=0x7f050041;
    public static final int confirm_withdrawals=0x7f050042;
    public static final int contact_us=0x7f050043;
    public static final int cumulative_booking=0x7f050044;
    public static final int currency=0x7f050045;
    public static final int currency_symbol=0x7f050046;
    public static final int current_annual_yield=0x7f050047;
    public static final int current_booking=0x7f050048;
    /**
     * current_holding (0x0049) and current_holdings (0x004a) are separate IDs despite differing by
     * one letter; each name resolves only to its own value.
     */
    public static final int current_holding=0x7f050049;
    public static final int current_holdings=0x7f05004a;
    public static final int current_login_passwd=0x7f05004b;
    public static final int current_progress=0x7f05004c;
    public static final int current_version=0x7f05004d;
    /**
     * daijinquan (0x004e) is followed by its two _alert variants at 0x004f and 0x0050, the latter
     * being index 80.
     */
    public static final int daijinquan=0x7f05004e;
    public static final int daijinquan_selected_alert=0x7f05004f;
    public static final int daijinquan_use_alert=0x7f050050;
    public static final int deadlines=0x7f050051;
    /**
     * The seven dingcunbao_ entries run from 0x0052 to 0x0058 in sorted order.
     */
    public static final int dingcunbao_buy=0x7f050052;
    public static final int dingcunbao_buy_page_daoqi_shouyi=0x7f050053;
    public static final int dingcunbao_buy_page_daoqi_time=0x7f050054;
    public static final int dingcunbao_buy_title=0x7f050055;
    public static final int dingcunbao_start_alert=0x7f050056;
    public static final int dingcunbao_update_amount=0x7f050057;
    public static final int dingcunbao_xiangqing=0x7f050058;
    public static final int dingqibao=0x7f050059;
    public static final int down_shuaxin=0x7f05005a;
    public static final int end=0x7f05005b;
    /**
     * The four errcode_ entries take 0x005c to 0x005f, directly before the twelve error_ entries
     * at 0x0060 to 0x006b; errcode sorts first because 'c' precedes 'o'.
     */
    public static final int errcode_cancel=0x7f05005c;
    public static final int errcode_deny=0x7f05005d;
    public static final int errcode_success=0x7f05005e;
    public static final int errcode_unknown=0x7f05005f;
    public static final int error_bank_code=0x7f050060;
    public static final int error_buy_amount=0x7f050061;
    public static final int error_kaihu_zihang=0x7f050062;
    public static final int error_login_passwd=0x7f050063;
    public static final int error_passwd_6=0x7f050064;
    public static final int error_pay_passwd_6=0x7f050065;
    public static final int error_phone=0x7f050066;
    public static final int error_recharge_amount=0x7f050067;
    public static final int error_shoushi=0x7f050068;
    public static final int error_shoushi_age=0x7f050069;
    public static final int error_username_5=0x7f05006a;
    public static final int error_yzm=0x7f05006b;
    public static final int exit_alert=0x7f05006c;
    public static final int expected_time=0x7f05006d;
    public static final int expected_total_revenue=0x7f05006e;
    public static final int experience_in_income=0x7f05006f;
    public static final int expiration_time=0x7f050070;
    public static final int expired=0x7f050071;
    public static final int financial_products=0x7f050072;
    public static final int find_login_passwd=0x7f050073;
    public static final int find_pay_succ=0x7f050074;
    public static final int find_paypal_passwd=0x7f050075;
    public static final int forget_password=0x7f050076;
    public static final int forget_shoushi_password=0x7f050077;
    public static final int friend_nickname=0x7f050078;
    public static final int from_the_investment_huoqibao=0x7f050079;
    public static final int gengduo=0x7f05007a;
    public static final int gengduo_shiming_text=0x7f05007b;
    public static final int get_yzm=0x7f05007c;
    public static final int go_myaccount=0x7f05007d;
    public static final int go_product_page=0x7f05007e;
    public static final int go_register=0x7f05007f;
    /**
     * Same name as R$layout.guanyu_wangcaicat (0x7f030048); this is the string at index 0x0080,
     * which is 128.
     */
    public static final int guanyu_wangcaicat=0x7f050080;
    public static final int has_been_returned=0x7f050081;
    public static final int has_been_sold_out=0x7f050082;
    public static final int has_been_successful=0x7f050083;
    public static final int have_been_back_amount=0x7f050084;
    public static final int have_dismissed_the_reasons_for_the_view=0x7f050085;
    public static final int hello_world=0x7f050086;
    public static final int holding_amount=0x7f050087;
    public static final int holding_assets=0x7f050088;
    public static final int home_page=0x7f050089;
    public static final int huodongzhongxin=0x7f05008a;
    /**
     * huoqibao and its six huoqibao_ variants sit together at 0x008b to 0x0091.
     */
    public static final int huoqibao=0x7f05008b;
    public static final int huoqibao_buy_amount=0x7f05008c;
    public static final int huoqibao_buy_hint=0x7f05008d;
    public static final int huoqibao_redeem_suss=0x7f05008e;
    public static final int huoqibao_shuhui=0x7f05008f;
    public static final int huoqibao_yuyue_buy=0x7f050090;
    public static final int huoqibao_yuyue_buy_suss=0x7f050091;
    public static final int id_name_can_not_be_empty=0x7f050092;
    public static final int id_num_can_not_be_empty=0x7f050093;
    public static final int immediate_authentication=0x7f050094;
    public static final int income=0x7f050095;
    public static final int instructions=0x7f050096;
    public static final int interest_style=0x7f050097;
    public static final int investment=0x7f050098;
    public static final int investment_no=0x7f050099;
    public static final int investment_time=0x7f05009a;
    public static final int invite_friends=0x7f05009b;
    public static final int issue_no=0x7f05009c;
    public static final int jiaoyimima=0x7f05009d;
    public static final int jiaximiane=0x7f05009e;
    public static final int jiaxiquan=0x7f05009f;
    /**
     * jiaxiquan_selected_alert (0x00a0) and daijinquan_selected_alert (0x004f) are unrelated IDs
     * 81 entries apart, since 0xa0 - 0x4f = 160 - 79 = 81.
     */
    public static final int jiaxiquan_selected_alert=0x7f0500a0;
    public static final int jiesuo_max_error_nums_for_age=0x7f0500a1;
    public static final int jiesuo_update_user=0x7f0500a2;
    public static final int kaihu_city=0x7f0500a3;
    public static final int kaihu_zhixing=0x7f0500a4;
    /**
     * kesheng_yu_e_bu_zu (0x00a5), keyong_yu_e_bu_zu (0x00a6) and keyong_yu_e_buzu (0x00a7) are
     * three distinct IDs. The last two differ only by one underscore, so a reference must use the
     * exact spelling to get the intended value.
     */
    public static final int kesheng_yu_e_bu_zu=0x7f0500a5;
    public static final int keyong_yu_e_bu_zu=0x7f0500a6;
    public static final int keyong_yu_e_buzu=0x7f0500a7;
    public static final int licai_product=0x7f0500a8;
    public static final int lock_up_period=0x7f0500a9;
    /**
     * login is index 0x00aa, which is 170, so its full value 0x7f0500aa equals 2131034112 + 170 =
     * 2131034282.
     */
    public static final int login=0x7f0500aa;
    public static final int login_use_qita_user=0x7f0500ab;
    public static final int login_use_qita_user_confirm=0x7f0500ac;
    public static final int logon_failure=0x7f0500ad;
    public static final int logon_no=0x7f0500ae;
    public static final int modify=0x7f0500af;
    public static final int my_account=0x7f0500b0;
    public static final int my_yinhangka=0x7f0500b1;
    public static final int network_check=0x7f0500b2;
    public static final int new_again_password_error=0x7f0500b3;
    public static final int new_login_passwd=0x7f0500b4;
    public static final int new_login_passwd_again=0x7f0500b5;
    public static final int new_password_error=0x7f0500b6;
    public static final int new_paypal_passwd=0x7f0500b7;
    public static final int new_paypal_passwd_again=0x7f0500b8;
    public static final int new_phone=0x7f0500b9;
    public static final int new_user_privilege=0x7f0500ba;
    public static final int next=0x7f0500bb;
    public static final int no_query_to_the_information=0x7f0500bc;
    public static final int not_down_shuaxin=0x7f0500bd;
    public static final int not_find_app=0x7f0500be;
    public static final int now_bug=0x7f0500bf;
    public static final int now_update=0x7f0500c0;
    public static final int old_password_error=0x7f0500c1;
    public static final int operation=0x7f0500c2;
    public static final int original_phone=0x7f0500c3;
    /**
     * passwd (0x00c4) and password (0x00c6) are different resources, with passwd_diff at 0x00c5
     * sorted between them because 'd' precedes 'o'.
     */
    public static final int passwd=0x7f0500c4;
    public static final int passwd_diff=0x7f0500c5;
    public static final int password=0x7f0500c6;
    public static final int password_can_not_be_empty=0x7f0500c7;
    public static final int password_hint=0x7f0500c8;
    public static final int pay_passwd_diff=0x7f0500c9;
    public static final int pay_passwd_diff_error=0x7f0500ca;
    public static final int pengyouquan=0x7f0500cb;
    public static final int phone=0x7f0500cc;
    public static final int phone_des=0x7f0500cd;
    public static final int pingjia=0x7f0500ce;
    /**
     * The twenty please_ prompts run contiguously from 0x00cf to 0x00e2, since 0x00e2 - 0x00cf + 1
     * = 226 - 207 + 1 = 20.
     */
    public static final int please_choose_a_bank_card=0x7f0500cf;
    public static final int please_choose_a_city=0x7f0500d0;
    public static final int please_enter_a_password=0x7f0500d1;
    public static final int please_enter_a_redemption_share=0x7f0500d2;
    public static final int please_enter_jiesuo=0x7f0500d3;
    public static final int please_enter_jiesuo_new=0x7f0500d4;
    public static final int please_enter_jiesuo_num=0x7f0500d5;
    public static final int please_enter_jiesuo_set=0x7f0500d6;
    public static final int please_enter_jiesuo_set_aga=0x7f0500d7;
    public static final int please_enter_withdrawals_amount=0x7f0500d8;
    public static final int please_enter_your_bank_card_number=0x7f0500d9;
    public static final int please_enter_your_kaihu_zhixing=0x7f0500da;
    public static final int please_enter_your_recharge_amount=0x7f0500db;
    public static final int please_enter_yzm=0x7f0500dc;
    public static final int please_finish_for_tixian_qian=0x7f0500dd;
    public static final int please_input_new_pay_passwd=0x7f0500de;
    public static final int please_input_new_pay_passwd_again=0x7f0500df;
    public static final int please_input_new_phone=0x7f0500e0;
    public static final int please_input_pay_passwd=0x7f0500e1;
    public static final int please_make_sure_your_network_is_smooth=0x7f0500e2;
    public static final int present_failure=0x7f0500e3;
    public static final int processing=0x7f0500e4;
    public static final int product_description=0x7f0500e5;
    public static final int product_name=0x7f0500e6;
    public static final int purchase_amount=0x7f0500e7;
    public static final int purchase_amount_currency=0x7f0500e8;
    public static final int purchase_schedule=0x7f0500e9;
    public static final int purchase_time=0x7f0500ea;
    public static final int qqkongjian=0x7f0500eb;
    public static final int qqshare=0x7f0500ec;
    public static final int qrsa_pingfen=0x7f0500ed;
    public static final int recharge=0x7f0500ee;
    public static final int recharge_amount=0x7f0500ef;
    public static final int redeem=0x7f0500f0;
    public static final int redeem_amount=0x7f0500f1;
    public static final int register_account=0x7f0500f2;
    public static final int registered=0x7f0500f3;
    public static final int registered_time=0x7f0500f4;
    public static final int repayment_method=0x7f0500f5;
    public static final int request_ing=0x7f0500f6;
    public static final int reservation=0x7f0500f7;
    public static final int reservation_purchase=0x7f0500f8;
    public static final int reservation_purchase_for_new_user=0x7f0500f9;
    public static final int save_login_status_failed_please_log_in_again=0x7f0500fa;
    public static final int security_interest=0x7f0500fb;
    public static final int see_more_data=0x7f0500fc;
    public static final int send_phone_code_timer=0x7f0500fd;
    public static final int set=0x7f0500fe;
    public static final int set_jiesuo_ago=0x7f0500ff;
    public static final int set_jiesuo_ing=0x7f050100;
    public static final int set_password=0x7f050101;
    public static final int set_pay_succ=0x7f050102;
    public static final int set_paypal_passwd=0x7f050103;
    public static final int set_username=0x7f050104;
    public static final int set_yaoqingma=0x7f050105;
    /**
     * The eight share_ entries occupy 0x0106 to 0x010d. Once values pass 0x00ff the index needs
     * three hex digits, but it still fits the 16-bit entry field, whose limit is 0xffff.
     */
    public static final int share_desc=0x7f050106;
    public static final int share_fail=0x7f050107;
    public static final int share_ing=0x7f050108;
    public static final int share_log=0x7f050109;
    public static final int share_succ=0x7f05010a;
    public static final int share_title=0x7f05010b;
    public static final int share_to=0x7f05010c;
    public static final int share_weibo_desc=0x7f05010d;
    public static final int shenyu_keyuyue=0x7f05010e;
    public static final int shiji_zhifu_currency=0x7f05010f;
    public static final int shimingrenzheng=0x7f050110;
    /**
     * Shares its name with R$layout.shoushimima (0x7f030069); here it is string index 0x0111,
     * which is 273.
     */
    public static final int shoushimima=0x7f050111;
    public static final int shuaxin_loading=0x7f050112;
    public static final int shuhui_fene=0x7f050113;
    public static final int shuju_tongji=0x7f050114;
    public static final int surplus_can_be_purchased=0x7f050115;
    public static final int surplus_can_be_purchased_amount=0x7f050116;
    public static final int time_limit=0x7f050117;
    public static final int time_limit_num=0x7f050118;
    /**
     * Index 0x0119 is 281, so this ID is 2131034112 + 281 = 2131034393 in decimal.
     */
    public static final int title_activity_main=0x7f050119;
    public static final int tixian_jine_cuowu=0x7f05011a;
    public static final int tixian_shouli_succ=0x7f05011b;
    public static final int tiyanjin=0x7f05011c;
    public static final int tiyanjin_currency=0x7f05011d;
    public static final int todays_rate_of_return=0x7f05011e;
    public static final int total_investment=0x7f05011f;
    public static final int total_jiaoyi_currency=0x7f050120;
    public static final int total_money=0x7f050121;
    public static final int total_money_account=0x7f050122;
    public static final int total_planned=0x7f050123;
    public static final int total_profit=0x7f050124;
    public static final int total_profit_currency=0x7f050125;
    public static final int true_idname_hint=0x7f050126;
    public static final int true_idnum_hint=0x7f050127;
    public static final int try_again=0x7f050128;
    public static final int unknown=0x7f050129;
    public static final int unused=0x7f05012a;
    /**
     * The eight update_ entries run from 0x012b to 0x0132.
     */
    public static final int update_bangdingshouji=0x7f05012b;
    public static final int update_bangdingshouji_succ=0x7f05012c;
    public static final int update_bank_alert=0x7f05012d;
    public static final int update_login_passwd=0x7f05012e;
    public static final int update_login_passwd_succ=0x7f05012f;
    public static final int update_pay_succ=0x7f050130;
    /**
     * Shares its name with R$layout.update_paypal_passwd (0x7f030077); this string ID is
     * 0x7f050131.
     */
    public static final int update_paypal_passwd=0x7f050131;
    public static final int update_phone_des=0x7f050132;
    public static final int use_account_balance=0x7f050133;
    public static final int used=0x7f050134;
    public static final int user=0x7f050135;
    public static final int user_name_can_not_be_empty=0x7f050136;
    public static final int username=0x7f050137;
    public static final int username_alert=0x7f050138;
    public static final int username_hint=0x7f050139;
    public static final int wait_for_sale=0x7f05013a;
    public static final int walidity_period=0x7f05013b;
    public static final int wangcaicat_buy_xieyi=0x7f05013c;
    public static final int wangcaicat_buy_xieyi_2=0x7f05013d;
    public static final int weibo=0x7f05013e;
    public static final int weixin=0x7f05013f;
    public static final int wiew_details=0x7f050140;
    public static final int with_the_deposit=0x7f050141;
    public static final int withdrawals=0x7f050142;
    public static final int withdrawals_account_balance=0x7f050143;
    public static final int withdrawals_amount=0x7f050144;
    public static final int wodehaoyou=0x7f050145;
    public static final int work_time=0x7f050146;
    public static final int work_time_des=0x7f050147;
    public static final int wrong_data=0x7f050148;
    public static final int wrong_login_account_or_password=0x7f050149;
    public static final int xuantian=0x7f05014a;
    public static final int xuanze_yinhang=0x7f05014b;
    public static final int yaoqingma=0x7f05014c;
    public static final int yesterday_profit=0x7f05014d;
    public static final int yesterday_profit_text=0x7f05014e;
    public static final int yuyue_amount=0x7f05014f;
    public static final int yuyue_buy_amount_fail=0x7f050150;
    /**
     * zuhebao and its four zuhebao_ variants close the table at 0x0151 to 0x0155.
     */
    public static final int zuhebao=0x7f050151;
    public static final int zuhebao_buy=0x7f050152;
    public static final int zuhebao_buy_suss=0x7f050153;
    public static final int zuhebao_product_des=0x7f050154;
    /**
     * This is the final entry, at index 0x0155 (341), so indices 0 through 341 give the 342
     * fields. A new string must take an unused index under the 0x7f05 prefix, because a repeated
     * value would make two names resolve to the same resource.
     */
    public static final int zuhebao_product_start_alert=0x7f050155;
}
