package com.oblenia.wangcaicat;

public final class R {
	 public static final class id {
	        public static final int WithdrawList_amount=0x7f0b00f1;	
	        public static final int WithdrawList_create_time=0x7f0b00ef;
	        public static final int WithdrawList_status_text=0x7f0b00f0;
	        
	        public static final int account_father = 0x7f0b0056;
	        
	        public static final int account_balance_linearlayout = 0x7f0b005a;
	        public static final int account_balance_relativelayout = 0x7f0b005d;
	        public static final int tv_balance_total = 0x7f0b005c;
	        public static final int tv_balance_total_text = 0x7f0b005b;
	        public static final int tv_yesterday_earnings = 0x7f0b0060;
	        public static final int tv_yesterday_earnings_text = 0x7f0b005f;
	        
	        public static final int tv_total = 0x7f0b0058;
	        public static final int tv_total_text = 0x7f0b0057;
	        
	        public static final int account_vertical_line = 0x7f0b0059;
	        
	        public static final int account_loading_state = 0x7f0b011e;
	        public static final int account_loading_text = 0x7f0b011f;
	        public static final int account_loading = 0x7f0b011d;
	        
	        public static final int account_log_content = 0x7f0b013e;
	        public static final int account_log_content_head = 0x7f0b013d;
	    
	        public static final int account_lineae = 0x7f0b0064;
	        
	        public static final int go_huoqibao = 0x7f0b0066;
	        public static final int account_list1 = 0x7f0b0067;
	        public static final int account_list11 = 0x7f0b006b;
	        public static final int account_list111 = 0x7f0b006f;
	        public static final int account_list1111 = 0x7f0b0073;
	        public static final int account_list11111 = 0x7f0b0077;
	    
	        public static final int go_dingcunbao = 0x7f0b006a;
	        public static final int account_list2 = 0x7f0b0068;
	        public static final int account_list21 = 0x7f0b006c;
	        public static final int account_list211 = 0x7f0b0070;
	        
	        public static final int go_zuhebao = 0x7f0b006e;
	        public static final int account_list3 = 0x7f0b0069;
	        public static final int account_list31 = 0x7f0b006d;
	        public static final int account_list311 = 0x7f0b0071;
	        
	        
	        public static final int go_huodongzhongxin = 0x7f0b0072;
	        public static final int go_account_log = 0x7f0b0076;
	        public static final int go_shared_log = 0x7f0b0074;
	        
	        public static final int elastic_scroll_view = 0x7f0b0112;
	        public static final int scrollview_self = 0x7f0b00e9;
	        
	        public static final int account_title_layouts = 0x7f0b0110;
	        
	        public static final int account_balance = 0x7f0b005e;
	        public static final int recharge_btn = 0x7f0b0111;
	        
	        
	        public static final int action_settings = 0x7f0b01c5;
	        public static final int shar_page = 0x7f0b0075;
	        
	        public static final int scrollview_all = 0x7f0b0065;
	        public static final int tv_toast = 0x7f0b0191;
	        
	        
	        //webView
	        public static final int webView_links = 0x7f0b00a7;
	        public static final int bank_name_tagCloudLayout = 0x7f0b00fc;
	        
	        //登录/////////////////////
	        public static final int username_alert = 0x7f0b00ad;
	        
	        public static final int btn_login_sumbit = 0x7f0b00aa;

	        public static final int et_username = 0x7f0b00a8;
	        public static final int et_password = 0x7f0b00a9;
	        
	        public static final int iv_gengduo = 0x7f0b00c8;
	        public static final int tv_gengduo = 0x7f0b00c9;
	        
	        public static final int content_extensions = 0x7f0b00bd;
	        public static final int gengduo_layout = 0x7f0b00c7;
	        public static final int current_version = 0x7f0b0119;
	        
	        //查看银行卡信息
	        public static final int all_bank_names_box_title = 0x7f0b00f3;
	        public static final int all_bank_names_line = 0x7f0b00f4;      
	        public static final int all_bank_names_line_name = 0x7f0b00f6;
	        public static final int all_bank_names_line_rt = 0x7f0b00f5;
	        public static final int all_bank_names_line_rt_b = 0x7f0b00f8;
	        public static final int all_bank_names_line_v = 0x7f0b00fd;
	        
	        public static final int spinnerImageView_b = 0x7f0b00fa;
	        public static final int bank_names_max_box = 0x7f0b00f2;
	        public static final int accountLogLayount_b = 0x7f0b00f9;
	        
	        public static final int no_query_data_b = 0x7f0b00fb;
	        
	        public static final int bank_name_is_next = 0x7f0b00f7;
	        
	    	//注册///////////////////////
	        public static final int find_passwd = 0x7f0b00ac;
	        
	        public static final int registered = 0x7f0b00ab;
	        
	        public static final int yindaoye_page_id = 0x7f0b0188;
	       
	       
	        public static final int webView_links_recharge_body = 0x7f0b00bb;
	        
	        public static final int holding_assets = 0x7f0b0127;
	        public static final int holding_assets_paidui = 0x7f0b0128;
	        public static final int accountLogLayount = 0x7f0b013f;
	        public static final int scrollview_self_index = 0x7f0b0131;       
	        public static final int yu_e_acount_box = 0x7f0b0189;
	        
	        //我的银行卡
	        public static final int my_bank_title_image = 0x7f0b0148;
	        public static final int my_bank_title_info = 0x7f0b0149;
	        
	        public static final int my_bank_boxs = 0x7f0b0146;
	        public static final int balance_locking_layout = 0x7f0b00e5;
	        
	        public static final int b_button_f = 0x7f0b008e;
	        public static final int b_button_l_box = 0x7f0b008a;
	        public static final int product_list_box = 0x7f0b0173;
	        
	        public static final int rea_plane = 0x7f0b015a;
	        public static final int rea_shengyu = 0x7f0b015d;
	        
	        //exprtience_currency
	        public static final int exprtience_currency_des = 0x7f0b018d;
	        
	        public static final int find_paypal_passwd = 0x7f0b01a2;
	        
	        public static final int head_top_xiachencaidan_2 = 0x7f0b0114;
	        
	        public static final int yindaoye_page_last_img = 0x7f0b01ac;
	        
	        public static final int zuhebao_d_progressBar = 0x7f0b01af;
	        
	        public static final int set_id_card_1 = 0x7f0b017e;
	        public static final int set_id_card_2 = 0x7f0b017f;
	        public static final int set_id_card_3 = 0x7f0b0180;
	        
	        public static final int recharge = 0x7f0b0093;
	        public static final int recharge_amount = 0x7f0b00bc;
	        
	        public static final int bank_shenfenzheng = 0x7f0b00d2;
	        public static final int bank_keyong_yue = 0x7f0b00d3;
	        
	        public static final int edit_query = 0x7f0b0043;
	       
	        public static final int update_send_phone = 0x7f0b00d5;
	        
	        public static final int submit_tixian_ok = 0x7f0b00d6;
	        
	        
	        public static final int kaihu_zhixing_info = 0x7f0b00ce;
	        public static final int tixian_kaihu_yh_lable_l = 0x7f0b00cf;
	        public static final int tixian_kaihu_city_lable = 0x7f0b00cd;
	        
	        
	        public static final int keyongyue = 0x7f0b0094;
	        
	        public static final int dingcunbao_acount = 0x7f0b007f;
	        public static final int dingcunbao_acount_img = 0x7f0b0081;
	        public static final int dingcunbao_acount_text = 0x7f0b0080;
	       
	        public static final int dingcunbao_daoqi_time = 0x7f0b0099;
	        public static final int dingcunbao_daoqi_amount = 0x7f0b009a;
	        
	        public static final int huoqibao_botton = 0x7f0b00a0;
	        
	        
	        public static final int huoqibao_acount = 0x7f0b007c;
	        public static final int huoqibao_acount_img = 0x7f0b007e;
	        public static final int huoqibao_acount_text = 0x7f0b007d;
	        
	        public static final int huoqibao_extension = 0x7f0b009d;
	        
	        
	        public static final int exprtience_head = 0x7f0b009c;
	        
	        public static final int zuhebao_acount_img = 0x7f0b0084;
	        public static final int zuhebao_acount_text = 0x7f0b0083;
	        public static final int zuhebao_acount = 0x7f0b0082;
	        
	    	public static final int zuhebao_nianhuashouyi = 0x7f0b00d8;
	    	
	    	public static final int index_image_i = 0x7f0b0136;
	    	
	    	public static final int custom_progress_icon = 0x7f0b01a9;
	    	public static final int custom_progress_boxs = 0x7f0b01a8;
	    	
	    	public static final int can_shuhui_fene = 0x7f0b00a4;
	    	
	        
	        //////////////消息
	        public static final int msgpage_lrtitle_box = 0x7f0b0142;
	        public static final int msgpage_ltitle = 0x7f0b0143;
	        public static final int msgpage_rtitle = 0x7f0b0144;
	        
	        public static final int msgpage_state = 0x7f0b0140;
	        public static final int msgpage_alert_text = 0x7f0b0141;
	        
	        public static final int msgpage_alert_message = 0x7f0b0145;
	        
	        public static final int huoqibao_list_view = 0x7f0b0129;
	        
	        public static final int list_contenr_pack_left = 0x7f0b012d;
	        
	        public static final int list_contenr_pack = 0x7f0b012c;
	        
	        public static final int activity_chooser_view_content = 0x7f0b0024;
	        public static final int action_bar = 0x7f0b0041;
	        public static final int action_bar_activity_content = 0x7f0b0000;
	        public static final int action_bar_container = 0x7f0b0040;
	        public static final int action_bar_root = 0x7f0b003c;
	        public static final int action_context_bar = 0x7f0b0042;

	        public static final int decor_content_parent = 0x7f0b003f;
	        
	        public static final int weixin_share_btn = 0x7f0b0138;
	        public static final int weixin_share_pengyouquan_btn = 0x7f0b0139;
	        public static final int weibo_share_btn = 0x7f0b013a;
	        public static final int share_cancel = 0x7f0b013c;
	        
	        public static final int qq_share_kongjian_btn = 0x7f0b013b;
	        
	        
	        public static final int zuhebao_list_rt_line = 0x7f0b01c1;
	        public static final int zuhebao_list_rt = 0x7f0b01c2;
	        public static final int tv_mujiqi = 0x7f0b0161;
	        public static final int zuhebao_shouyi = 0x7f0b0169;
	        public static final int zuhebao_progressBar = 0x7f0b017b;
	        
	        public static final int zuhebao_d_jinduzhi = 0x7f0b01b0;
	        public static final int zuhebao_d_jihuaamount = 0x7f0b01b1;
	        public static final int zuhebao_d_sdq = 0x7f0b01b2;
	        
	        public static final int zuhebao_d_qrst = 0x7f0b01b3;
	        public static final int zuhebao_d_huankuan = 0x7f0b01b5;
	        public static final int zuhebao_d_baozhang = 0x7f0b01b4;
	        public static final int zuhebao_qihao = 0x7f0b01b6;
	        public static final int zuhebao_qixian = 0x7f0b01b8;
	        public static final int zuhebao_amount = 0x7f0b01b7;
	        
	        public static final int zuhebao_end = 0x7f0b01b9;
	        
	        public static final int no_query_data = 0x7f0b00ee;
	        
	        public static final int account_log_left_title = 0x7f0b0050;
	        public static final int account_log_left_time = 0x7f0b0051;
	        
	        public static final int custom_progressbar = 0x7f0b01ab;
	        
	        public static final int imgView_back = 0x7f0b0194;
	        public static final int imgView_back_view = 0x7f0b0195;
	        
	        public static final int alertImageView = 0x7f0b00de;
	        
	        public static final int huodong_tab = 0x7f0b0121;
	        

	        //其他########################################################################
	        public static final int end_padder = 0x7f0b0156;
	        public static final int cancel_action = 0x7f0b014b;
	        public static final int line1 = 0x7f0b014f;
	        public static final int line3 = 0x7f0b0153;
	        public static final int media_actions = 0x7f0b014d;

	        public static final int time = 0x7f0b0150;
	        public static final int text2 = 0x7f0b0152;
	        public static final int chronometer = 0x7f0b0151;
	        public static final int action_divider = 0x7f0b014e;
	        
	        public static final int action0 = 0x7f0b014a;
	        public static final int text = 0x7f0b0154;
	        
	        public static final int status_bar_latest_event_content = 0x7f0b014c;
	        
	        public static final int default_activity_button = 0x7f0b0027;
	        public static final int topPanel = 0x7f0b002e;
	        public static final int title_template = 0x7f0b002f;
	        public static final int parentPanel = 0x7f0b002d;
	        
	        public static final int scrollView = 0x7f0b0033;
	        public static final int scrollIndicatorUp = 0x7f0b0032;
	        
	        public static final int contentPanel = 0x7f0b0031;
	        public static final int alertTitle = 0x7f0b0030;
	        
	        public static final int scrollIndicatorDown = 0x7f0b0035;
	        public static final int radio = 0x7f0b003b;
	        
	        public static final int buttonPanel = 0x7f0b002b;
	        public static final int title = 0x7f0b002a;
	        public static final int spacer = 0x7f0b002c;
	        public static final int customPanel = 0x7f0b0036;
	        public static final int custom = 0x7f0b0037;
	        public static final int progress_circular = 0x7f0b0005;
	        public static final int progress_horizontal = 0x7f0b0006;
	        public static final int action_bar_spinner = 0x7f0b0001;
	        public static final int action_menu_divider = 0x7f0b0002;
	        public static final int action_menu_presenter = 0x7f0b0003;
	        public static final int up = 0x7f0b0008;
	        public static final int split_action_bar = 0x7f0b0007;
	        public static final int disableHome = 0x7f0b000c;
	        public static final int tabMode = 0x7f0b000b;
	        public static final int listMode = 0x7f0b0009;
	        public static final int normal = 0x7f0b000a;
	        public static final int showCustom = 0x7f0b000f;
	        public static final int showHome = 0x7f0b0010;
	        public static final int showTitle = 0x7f0b0011;
	        public static final int useLogo = 0x7f0b0012;
	        public static final int multiply = 0x7f0b0013;
	        public static final int screen = 0x7f0b0014;
	        public static final int src_atop = 0x7f0b0015;
	        public static final int src_in = 0x7f0b0016;
	        public static final int src_over = 0x7f0b0017;
	        public static final int beginning = 0x7f0b0018;
	        public static final int middle = 0x7f0b001a;
	        public static final int end = 0x7f0b0019;
	        public static final int always = 0x7f0b001b;
	        public static final int ifRoom = 0x7f0b001d;
	        public static final int never = 0x7f0b001e;
	        public static final int withText = 0x7f0b001f;
	        public static final int wrap_content = 0x7f0b0020;
	        public static final int action_bar_title = 0x7f0b0021;
	        public static final int action_bar_subtitle = 0x7f0b0022;
	        public static final int action_mode_close_button = 0x7f0b0023;
	        public static final int homeAsUp = 0x7f0b000d;
	        
	        public static final int action_mode_bar = 0x7f0b003e;
	        public static final int action_mode_bar_stub = 0x7f0b003d;
	        
	        public static final int account_log_menu = 0x7f0b0052;
	        public static final int account_log_menu_text = 0x7f0b0053;
	        public static final int account_log_menu_view = 0x7f0b0054;
	        public static final int account_log_menus = 0x7f0b0055;
	        public static final int alert_btn_cancel = 0x7f0b00db;
	        public static final int alert_btn_ok = 0x7f0b00dc;
	        public static final int alert_content = 0x7f0b00e0;
	        public static final int alert_title = 0x7f0b00dd;
	        public static final int b_button_f_box = 0x7f0b008d;
	        public static final int b_button_l = 0x7f0b008b;
	        public static final int b_button_l_line = 0x7f0b008c;
	        public static final int balance_bottom = 0x7f0b0089;
	        public static final int balance_img_next = 0x7f0b00e6;
	        public static final int balance_locking_layout_box = 0x7f0b00e4;
	        public static final int balance_page_balance = 0x7f0b00e3;
	        public static final int balance_page_locking = 0x7f0b00e7;
	        public static final int balance_page_locking_layout = 0x7f0b00ea;
	        public static final int balance_page_locking_layout_loading = 0x7f0b00ec;
	        public static final int balance_page_locking_layout_w = 0x7f0b00e8;
	        public static final int balance_page_total = 0x7f0b00e2;
	        public static final int checkbox = 0x7f0b0039;
	        public static final int circleProgressbar = 0x7f0b0157;
	        public static final int collapseActionView = 0x7f0b001c;
	        public static final int confirm_explain_layout_box = 0x7f0b00e1;
	        public static final int confirm_explain_layout_t = 0x7f0b00df;
	        public static final int confirm_update = 0x7f0b00b8;
	        public static final int contactus_tabs_list_box = 0x7f0b008f;
	        public static final int contactus_work_time_1 = 0x7f0b0090;
	        public static final int contactus_work_time_2 = 0x7f0b0091;
	        public static final int content = 0x7f0b0078;
	        public static final int content_login_logout = 0x7f0b0118;
	        public static final int current_booking = 0x7f0b0172;
	        public static final int current_login_passwd = 0x7f0b00af;
	        public static final int current_login_passwd_line = 0x7f0b00b1;
	        public static final int current_login_passwd_text = 0x7f0b00ae;
	        public static final int d_bangding_yhk = 0x7f0b00d1;
	        public static final int d_bangding_yhk_img = 0x7f0b00d0;
	        public static final int dingcunbao_amount = 0x7f0b0100;
	        public static final int dingcunbao_amount_fuhao = 0x7f0b00ff;
	        public static final int dingcunbao_buy_amount = 0x7f0b0109;
	        public static final int dingcunbao_buy_create_list = 0x7f0b0106;
	        public static final int dingcunbao_buy_create_list_box = 0x7f0b0105;
	        public static final int dingcunbao_buy_create_time = 0x7f0b0107;
	        public static final int dingcunbao_buy_status_text = 0x7f0b0108;
	        public static final int dingcunbao_condition1 = 0x7f0b0101;
	        public static final int dingcunbao_condition2 = 0x7f0b0102;
	        public static final int dingcunbao_daijinquan = 0x7f0b0096;
	        public static final int dingcunbao_daoqi_text = 0x7f0b0104;
	        public static final int dingcunbao_data_m = 0x7f0b0168;
	        public static final int dingcunbao_details_line = 0x7f0b010d;
	        public static final int dingcunbao_list_boxs = 0x7f0b00fe;
	        public static final int dingcunbao_qitou = 0x7f0b0164;
	        public static final int dingcunbao_shouyi_num = 0x7f0b0162;
	        public static final int dingcunbao_shuoming_content = 0x7f0b010c;
	        public static final int dingcunbao_shuoming_des = 0x7f0b010a;
	        public static final int dingcunbao_shuoming_title = 0x7f0b010b;
	        public static final int dingcunbao_state = 0x7f0b0103;
	        public static final int dingcunbao_tianshu_btn = 0x7f0b0166;
	        public static final int dingcunbao_update_text = 0x7f0b0165;
	        public static final int empty = 0x7f0b0113;
	        public static final int expand_activities_button = 0x7f0b0025;
	        public static final int expanded_menu = 0x7f0b0038;
	        public static final int expected_time = 0x7f0b0130;
	        public static final int exprtience_no_amount = 0x7f0b018b;
	        public static final int exprtience_no_btn = 0x7f0b018f;
	        public static final int exprtience_no_des = 0x7f0b0190;
	        public static final int exprtience_no_symbol = 0x7f0b018c;
	        public static final int exprtience_no_text = 0x7f0b018e;
	        public static final int go_dingcunbao_buy = 0x7f0b0167;
	        public static final int go_dingqibao_details = 0x7f0b0163;
	        public static final int go_show_all_banks = 0x7f0b00ca;
	        public static final int go_show_all_city = 0x7f0b00cc;
	        public static final int go_zuhebao_details = 0x7f0b016a;
	        public static final int head_top_xiachencaidan = 0x7f0b01a1;
	        public static final int head_top_xiachencaidan_3 = 0x7f0b010f;
	        public static final int home = 0x7f0b0004;
	        public static final int home_page_image = 0x7f0b00bf;
	        public static final int home_page_layout = 0x7f0b00be;
	        public static final int home_page_text = 0x7f0b00c0;
	        public static final int huodong_tab_go = 0x7f0b0125;
	        public static final int huodong_tab_go_text = 0x7f0b0126;
	        public static final int huodong_tab_img = 0x7f0b0123;
	        public static final int huodong_tab_img_l = 0x7f0b0122;
	        public static final int huodong_tab_text = 0x7f0b0124;
	        public static final int huodong_tabs = 0x7f0b0120;
	        public static final int huodong_tabs2 = 0x7f0b0116;
	        public static final int huodong_tabs3 = 0x7f0b0117;
	        public static final int huodong_tabs_list_box = 0x7f0b0115;
	        public static final int huoqibao_botton_box = 0x7f0b009f;
	        public static final int huoqibao_buy_amount = 0x7f0b0095;
	        public static final int huoqibao_buy_autn = 0x7f0b00a1;
	        public static final int huoqibao_buy_btn = 0x7f0b016f;
	        public static final int huoqibao_buy_btn_2 = 0x7f0b0170;
	        public static final int huoqibao_buy_des = 0x7f0b00a2;
	        public static final int huoqibao_buy_shuoming = 0x7f0b009b;
	        public static final int huoqibao_keyong_e_d = 0x7f0b0092;
	        public static final int hupqibao_max = 0x7f0b016c;
	        public static final int hupqibao_mianyuyue = 0x7f0b016e;
	        public static final int hupqibao_qitou = 0x7f0b016b;
	        public static final int icon = 0x7f0b0029;
	        public static final int id_gestureLockViewGroup = 0x7f0b0181;
	        public static final int id_gestureLockViewGroup_above = 0x7f0b0182;
	        public static final int id_gestureLockViewGroup_below = 0x7f0b0183;
	        public static final int id_gestureLockViewGroup_below_f_g = 0x7f0b0184;
	        public static final int id_gestureLockViewGroup_below_l_g = 0x7f0b0185;
	        public static final int image = 0x7f0b0026;
	        public static final int index_huoqibao_yuyue = 0x7f0b0171;
	        public static final int index_image_i_btn = 0x7f0b0137;
	        public static final int index_images = 0x7f0b0133;
	        public static final int index_images_box = 0x7f0b0132;
	        public static final int index_images_btn = 0x7f0b0134;
	        public static final int index_liwu = 0x7f0b016d;
	        public static final int index_product_huoqibao = 0x7f0b0135;
	        public static final int info = 0x7f0b0155;
	        public static final int jiaoyi_mima_tixian = 0x7f0b00d4;
	        public static final int licai_product_image = 0x7f0b00c2;
	        public static final int licai_product_layout = 0x7f0b00c1;
	        public static final int licai_product_text = 0x7f0b00c3;
	        public static final int list_contenr = 0x7f0b012b;
	        public static final int list_item = 0x7f0b0028;
	        public static final int ll = 0x7f0b011b;
	        public static final int ll_back = 0x7f0b0193;
	        public static final int ll_first_header = 0x7f0b011c;
	        public static final int message = 0x7f0b017d;
	        public static final int my_account_image = 0x7f0b00c5;
	        public static final int my_account_layout = 0x7f0b00c4;
	        public static final int my_account_text = 0x7f0b00c6;
	        public static final int my_bank_title = 0x7f0b0147;
	        public static final int new_login_passwd = 0x7f0b00b3;
	        public static final int new_login_passwd_again = 0x7f0b00b5;
	        public static final int new_login_passwd_again_text = 0x7f0b00b4;
	        public static final int new_login_passwd_again_xuantian = 0x7f0b00b7;
	        public static final int new_login_passwd_text = 0x7f0b00b2;
	        public static final int none = 0x7f0b000e;
	        public static final int old_phone_code = 0x7f0b00d7;
	        public static final int parent_layout = 0x7f0b010e;
	        public static final int phone_des = 0x7f0b01a7;
	        public static final int phone_title = 0x7f0b01a5;
	        public static final int prt_huoqibao_list_amount = 0x7f0b017a;
	        public static final int prt_huoqibao_list_b = 0x7f0b0177;
	        public static final int prt_huoqibao_list_day = 0x7f0b0179;
	        public static final int prt_huoqibao_list_des = 0x7f0b0175;
	        public static final int prt_huoqibao_list_des_1 = 0x7f0b0176;
	        public static final int prt_huoqibao_list_name = 0x7f0b0174;
	        public static final int prt_huoqibao_list_shouyi = 0x7f0b0178;
	        public static final int purchase_amount = 0x7f0b012f;
	        public static final int purchase_time = 0x7f0b012e;
	        public static final int redeem_amount = 0x7f0b00a5;
	        public static final int redeem_pay_passwd = 0x7f0b00a6;
	        public static final int search_badge = 0x7f0b0045;
	        public static final int search_bar = 0x7f0b0044;
	        public static final int search_button = 0x7f0b0046;
	        public static final int search_close_btn = 0x7f0b004b;
	        public static final int search_edit_frame = 0x7f0b0047;
	        public static final int search_go_btn = 0x7f0b004d;
	        public static final int search_mag_icon = 0x7f0b0048;
	        public static final int search_plate = 0x7f0b0049;
	        public static final int search_src_text = 0x7f0b004a;
	        public static final int search_voice_btn = 0x7f0b004e;
	        public static final int select_dialog_listview = 0x7f0b004f;
	        public static final int selected_daijinquan_id_text = 0x7f0b0097;
	        public static final int set_username = 0x7f0b00b0;
	        public static final int set_yaoqingma = 0x7f0b00b6;
	        public static final int shiji_zhifu_amunt = 0x7f0b0098;
	        public static final int shortcut = 0x7f0b003a;
	        public static final int shoushimima_update_et_password = 0x7f0b0187;
	        public static final int shoushimima_update_phone_label = 0x7f0b0186;
	        public static final int spinnerImageView = 0x7f0b00ed;
	        public static final int submit_area = 0x7f0b004c;
	        public static final int tag_btn = 0x7f0b018a;
	        public static final int textSpacerNoButtons = 0x7f0b0034;
	        public static final int tixian_kaihu_yh_lable = 0x7f0b00cb;
	        public static final int top_li_1 = 0x7f0b0192;
	        public static final int top_right = 0x7f0b0198;
	        public static final int top_right_img = 0x7f0b0199;
	        public static final int top_right_p = 0x7f0b0197;
	        public static final int top_right_p_tab = 0x7f0b019a;
	        public static final int top_right_p_tab_1 = 0x7f0b019b;
	        public static final int top_right_p_tab_2 = 0x7f0b019e;
	        public static final int top_right_p_tab_img1 = 0x7f0b019d;
	        public static final int top_right_p_tab_img2 = 0x7f0b01a0;
	        public static final int top_right_p_tab_t1 = 0x7f0b019c;
	        public static final int top_right_p_tab_t2 = 0x7f0b019f;
	        public static final int top_title = 0x7f0b0196;
	        public static final int true_idname_idnum = 0x7f0b0087;
	        public static final int true_idname_name = 0x7f0b0086;
	        public static final int true_idname_name_header = 0x7f0b0085;
	        public static final int true_idname_submit = 0x7f0b0088;
	        public static final int true_new_phone = 0x7f0b01a6;
	        public static final int tv_account_shengyu_account = 0x7f0b0160;
	        public static final int tv_amplan_lilv = 0x7f0b0158;
	        public static final int tv_current_progess = 0x7f0b0159;
	        public static final int tv_custom_progress_title = 0x7f0b01aa;
	        public static final int tv_plan = 0x7f0b015b;
	        public static final int tv_plan_account = 0x7f0b015c;
	        public static final int tv_shengyu = 0x7f0b015e;
	        public static final int tv_total_earnings = 0x7f0b0062;
	        public static final int tv_total_earnings_currency = 0x7f0b0063;
	        public static final int tv_total_earnings_leiji_text = 0x7f0b0061;
	        public static final int tv_yaoqinghaoyou = 0x7f0b00ba;
	        public static final int tv_yuqishouli = 0x7f0b015f;
	        public static final int update_paypal_passwd = 0x7f0b01a3;
	        public static final int update_paypal_passwd_cancel = 0x7f0b01a4;
	        public static final int viewpager = 0x7f0b011a;
	        public static final int wangcaicat_buy_xieyi = 0x7f0b009e;
	        public static final int wangcaicat_buy_xieyi_2 = 0x7f0b00a3;
	        public static final int withdrew_list_view = 0x7f0b00eb;
	        public static final int yaoqinghaoyou_back = 0x7f0b00b9;
	        public static final int yields = 0x7f0b012a;
	        public static final int yu_e_acount = 0x7f0b0079;
	        public static final int yu_e_acount_img = 0x7f0b007b;
	        public static final int yu_e_acount_text = 0x7f0b007a;
	        public static final int zuhebao_current_can_buy = 0x7f0b00da;
	        public static final int zuhebao_d_nianhua_shouyi = 0x7f0b01ad;
	        public static final int zuhebao_d_shenyu = 0x7f0b01ae;
	        public static final int zuhebao_list_bnt = 0x7f0b017c;
	        public static final int zuhebao_products = 0x7f0b01c4;
	        public static final int zuhebao_products_collecting_principal = 0x7f0b01be;
	        public static final int zuhebao_products_current_holdings = 0x7f0b01c3;
	        public static final int zuhebao_products_expected_total = 0x7f0b01bd;
	        public static final int zuhebao_products_expected_total_t = 0x7f0b01bc;
	        public static final int zuhebao_products_head = 0x7f0b01ba;
	        public static final int zuhebao_products_title = 0x7f0b01bb;
	        public static final int zuhebao_products_total_profit = 0x7f0b01c0;
	        public static final int zuhebao_products_total_profit_t = 0x7f0b01bf;
	        public static final int zuhebao_suodingqi = 0x7f0b00d9;

	    }

	    public static final class integer {
	        public static final int abc_max_action_buttons = 0x7f090000;
	        public static final int abc_config_activityDefaultDur = 0x7f090001;
	        public static final int abc_config_activityShortDur = 0x7f090002;
	        public static final int cancel_button_image_alpha = 0x7f090003;
	        public static final int status_bar_notification_info_maxnum = 0x7f090004;
	    }
	}
