/*
 * Holds the int IDs of the app's layout resources as public static final constants, read by name
 * wherever code needs a layout ID. All 129 values share the prefix 0x7f03. Their low 16 bits climb
 * by one per field from 0x0000 to 0x0080, in the same order as the names, which are sorted by
 * spelling. An ID is a bare int, so nothing in the type system stops one of these from being
 * handed to a call that wants a string or menu ID.
 */
package com.oblenia.wangcaicat;

/**
 * R资源layout文件
 */
public final class R$layout {
    /**
     * In the Android resource ID layout the top byte, 0x7f, marks the package, the next byte,
     * 0x03, is the resource type shared by every field in this class, and the low 16 bits are the
     * entry index. This base value is 2130903040 in decimal and is entry 0; it stays a positive
     * int because it is below 0x7fffffff.
     */
    public static final int abc_action_bar_title_item=0x7f030000;
    /**
     * Each initializer is a constant expression, so Java copies the literal into every class that
     * reads the field. A changed value here reaches those callers only when they are recompiled,
     * and the fields can also serve as switch case labels.
     */
    public static final int abc_action_bar_up_container=0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
    public static final int abc_action_menu_item_layout=0x7f030003;
    public static final int abc_action_menu_layout=0x7f030004;
    public static final int abc_action_mode_bar=0x7f030005;
    public static final int abc_action_mode_close_item_material=0x7f030006;
    public static final int abc_activity_chooser_view=0x7f030007;
    public static final int abc_activity_chooser_view_list_item=0x7f030008;
    public static final int abc_alert_dialog_button_bar_material=0x7f030009;
    public static final int abc_alert_dialog_material=0x7f03000a;
    public static final int abc_dialog_title_material=0x7f03000b;
    public static final int abc_expanded_menu_layout=0x7f03000c;
    public static final int abc_list_menu_item_checkbox=0x7f03000d;
    public static final int abc_list_menu_item_icon=0x7f03000e;
    public static final int abc_list_menu_item_layout=0x7f03000f;
    public static final int abc_list_menu_item_radio=0x7f030010;
    public static final int abc_popup_menu_item_layout=0x7f030011;
    public static final int abc_screen_content_include=0x7f030012;
    public static final int abc_screen_simple=0x7f030013;
    public static final int abc_screen_simple_overlay_action_mode=0x7f030014;
    public static final int abc_screen_toolbar=0x7f030015;
    public static final int abc_search_dropdown_item_icons_2line=0x7f030016;
    public static final int abc_search_view=0x7f030017;
    /**
     * Names prefixed abc_ fill indices 0x0000 to 0x0018, the first 25 entries; the remaining names
     * start right after, at index 0x0019.
     */
    public static final int abc_select_dialog_material=0x7f030018;
    /**
     * R$string also declares account_log, at 0x7f050017. The two do not collide because their type
     * bytes differ (0x03 here, 0x05 there), but the caller must pick the class that matches the
     * lookup it makes.
     */
    public static final int account_log=0x7f030019;
    public static final int account_log_list_left=0x7f03001a;
    public static final int account_log_menu=0x7f03001b;
    public static final int account_log_menus=0x7f03001c;
    public static final int account_top_public=0x7f03001d;
    public static final int account_top_public_top=0x7f03001e;
    public static final int activity_account=0x7f03001f;
    public static final int activity_account_log=0x7f030020;
    public static final int activity_authentication=0x7f030021;
    public static final int activity_balance=0x7f030022;
    public static final int activity_contact_us=0x7f030023;
    public static final int activity_dingcunbao_buy=0x7f030024;
    public static final int activity_exprtience_amount=0x7f030025;
    public static final int activity_huoqibao=0x7f030026;
    public static final int activity_huoqibao_go_buy=0x7f030027;
    public static final int activity_huoqibao_redeem=0x7f030028;
    public static final int activity_huoqibao_yuyue=0x7f030029;
    public static final int activity_links=0x7f03002a;
    public static final int activity_login=0x7f03002b;
    public static final int activity_login_passwd=0x7f03002c;
    public static final int activity_lunbo_second=0x7f03002d;
    public static final int activity_messagepage=0x7f03002e;
    public static final int activity_products_index=0x7f03002f;
    public static final int activity_recharge=0x7f030030;
    public static final int activity_tab=0x7f030031;
    public static final int activity_tixian=0x7f030032;
    public static final int activity_tixian_sumbit=0x7f030033;
    public static final int activity_tixian_sumbit_ok=0x7f030034;
    public static final int activity_update_phone=0x7f030035;
    public static final int activity_zuehbao_go_buy=0x7f030036;
    public static final int alert=0x7f030037;
    public static final int alert_2=0x7f030038;
    public static final int alert_public=0x7f030039;
    public static final int balance_top=0x7f03003a;
    public static final int balance_top_withdraw=0x7f03003b;
    public static final int bank_names=0x7f03003c;
    public static final int bank_names_line=0x7f03003d;
    public static final int bank_names_line_name=0x7f03003e;
    public static final int daijinquan_list=0x7f03003f;
    public static final int dingcunbao_buy_lists=0x7f030040;
    public static final int dingcunbao_shuoming=0x7f030041;
    public static final int dingcunbao_shuoming_list=0x7f030042;
    public static final int elastic_scroll_view=0x7f030043;
    public static final int elastic_scroll_view_e=0x7f030044;
    public static final int empty=0x7f030045;
    public static final int gengduo_top=0x7f030046;
    public static final int gengduo_top_logout=0x7f030047;
    /**
     * Same name as R$string.guanyu_wangcaicat (0x7f050080); only this one, with type byte 0x03,
     * names a layout.
     */
    public static final int guanyu_wangcaicat=0x7f030048;
    public static final int guide=0x7f030049;
    public static final int header=0x7f03004a;
    public static final int huodong_top=0x7f03004b;
    public static final int huodong_top_tab=0x7f03004c;
    public static final int huoqibao_details=0x7f03004d;
    public static final int huoqibao_top=0x7f03004e;
    public static final int huoqibao_top_list=0x7f03004f;
    public static final int index=0x7f030050;
    public static final int index_images=0x7f030051;
    public static final int index_images_1=0x7f030052;
    public static final int index_images_btn=0x7f030053;
    public static final int invite_friends_to_share=0x7f030054;
    public static final int load_list=0x7f030055;
    public static final int messagepage=0x7f030056;
    public static final int my_banks_line=0x7f030057;
    /**
     * The eight notification_ entries run contiguously from 0x0058 to 0x005f.
     */
    public static final int notification_media_action=0x7f030058;
    public static final int notification_media_cancel_action=0x7f030059;
    public static final int notification_template_big_media=0x7f03005a;
    public static final int notification_template_big_media_narrow=0x7f03005b;
    public static final int notification_template_lines=0x7f03005c;
    public static final int notification_template_media=0x7f03005d;
    public static final int notification_template_part_chronometer=0x7f03005e;
    public static final int notification_template_part_time=0x7f03005f;
    public static final int product_amplan=0x7f030060;
    public static final int product_dingcunbao=0x7f030061;
    public static final int product_huoqibao=0x7f030062;
    public static final int product_zuhebao=0x7f030063;
    public static final int progress_custom=0x7f030064;
    /**
     * The three select_dialog_ entries take 0x0065 to 0x0067, with item, multichoice and
     * singlechoice ordered by spelling.
     */
    public static final int select_dialog_item_material=0x7f030065;
    public static final int select_dialog_multichoice_material=0x7f030066;
    public static final int select_dialog_singlechoice_material=0x7f030067;
    public static final int set_idcards=0x7f030068;
    /**
     * Shares its name with R$string.shoushimima at 0x7f050111; its own index 0x0069 is 105, and
     * shoushimima_update follows at 0x006a.
     */
    public static final int shoushimima=0x7f030069;
    public static final int shoushimima_update=0x7f03006a;
    public static final int splash=0x7f03006b;
    public static final int support_simple_spinner_dropdown_item=0x7f03006c;
    public static final int tab_3=0x7f03006d;
    public static final int tab_3_tpl=0x7f03006e;
    public static final int tab_custom_3=0x7f03006f;
    public static final int tab_custom_viewpager=0x7f030070;
    public static final int tab_viewpager=0x7f030071;
    public static final int tagview=0x7f030072;
    public static final int tiyanjin_list=0x7f030073;
    public static final int toast_log=0x7f030074;
    public static final int top_left=0x7f030075;
    public static final int top_left_back=0x7f030076;
    /**
     * Shares its name with R$string.update_paypal_passwd at 0x7f050131.
     */
    public static final int update_paypal_passwd=0x7f030077;
    public static final int update_phone_for_new=0x7f030078;
    public static final int view_custom_progress=0x7f030079;
    /**
     * Ordering is by spelling, not by the meaning of the words, so four (0x007a) comes before
     * three and two.
     */
    public static final int what_new_four=0x7f03007a;
    public static final int what_new_three=0x7f03007b;
    public static final int what_new_two=0x7f03007c;
    public static final int zuhebao_details=0x7f03007d;
    public static final int zuhebao_log_list=0x7f03007e;
    public static final int zuhebao_product=0x7f03007f;
    /**
     * This is the last entry: 0x0080 is 128, giving 129 IDs in all. Values must stay unique within
     * 0x7f03, and putting a new name at its sorted position would mean renumbering every field
     * after it to keep the order.
     */
    public static final int zuhebao_top=0x7f030080;
}
