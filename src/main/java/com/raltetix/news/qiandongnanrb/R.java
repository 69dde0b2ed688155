package com.raltetix.news.qiandongnanrb;

public final class R {
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int hold=0x7f040001;
        public static final int hyperspace_in=0x7f040002;
        public static final int hyperspace_out=0x7f040003;
        public static final int my_alpha_action=0x7f040004;
        public static final int my_scale_action=0x7f040005;
        public static final int push_left_in=0x7f040006;
        public static final int push_left_out=0x7f040007;
        public static final int push_right_in=0x7f040008;
        public static final int push_right_out=0x7f040009;
        public static final int push_up_in=0x7f04000a;
        public static final int push_up_out=0x7f04000b;
        public static final int scale_rotate=0x7f04000c;
        public static final int scale_translate=0x7f04000d;
        public static final int scale_translate_rotate=0x7f04000e;
        public static final int slide_down_out=0x7f04000f;
        public static final int slide_left=0x7f040010;
        public static final int slide_right=0x7f040011;
        public static final int slide_up_in=0x7f040012;
        public static final int wave_scale=0x7f040013;
        public static final int zoom_enter=0x7f040014;
        public static final int zoom_exit=0x7f040015;
    }
    public static final class array {
        public static final int shareo_source=0x7f0a0000;
    }
    public static final class attr {
        /**  Support for Switch widget 
         */
        public static final int switchMinWidth=0x7f010004;
        public static final int switchPadding=0x7f010005;
        public static final int switchTextAppearance=0x7f010003;
        public static final int textAllCaps=0x7f010008;
        public static final int textOff=0x7f010001;
        public static final int textOn=0x7f010000;
        public static final int thumb=0x7f010006;
        public static final int thumbTextPadding=0x7f010002;
        public static final int track=0x7f010007;
    }
    public static final class color {
        public static final int bound=0x7f080010;
        public static final int bound_text_color_selector=0x7f080030;
        public static final int common_bg=0x7f08000d;
        public static final int common_text=0x7f080027;
        public static final int common_text_h=0x7f080028;
        public static final int common_text_selector=0x7f080031;
        public static final int content_text=0x7f08002b;
        public static final int dialog_title_blue=0x7f08000c;
        public static final int encode_view=0x7f080011;
        public static final int findpswtext=0x7f08002d;
        public static final int half_transparent=0x7f080022;
        public static final int main_bg=0x7f080029;
        public static final int module_bg=0x7f080025;
        public static final int module_bg_h=0x7f080026;
        public static final int navi_bg=0x7f080024;
        public static final int news_title=0x7f08000e;
        public static final int possible_result_points=0x7f080023;
        public static final int read_text=0x7f08002c;
        public static final int renren_sdk_edittext_bg=0x7f080001;
        public static final int renren_sdk_edittext_border=0x7f080000;
        public static final int renren_sdk_pay_repair_bg=0x7f080007;
        public static final int renren_sdk_pay_repair_btn_text=0x7f080006;
        public static final int renren_sdk_pay_repair_item_bg=0x7f080009;
        public static final int renren_sdk_pay_repair_list_bg=0x7f080008;
        public static final int renren_sdk_status_username_text=0x7f080003;
        public static final int renren_sdk_title_bg=0x7f080005;
        public static final int renren_sdk_title_border=0x7f080004;
        public static final int renren_sdk_title_text=0x7f080002;
        public static final int result_image_border=0x7f080012;
        public static final int result_minor_text=0x7f080013;
        public static final int result_points=0x7f080014;
        public static final int result_text=0x7f080015;
        public static final int result_view=0x7f080016;
        public static final int sbc_header_text=0x7f080017;
        public static final int sbc_header_view=0x7f080018;
        public static final int sbc_layout_view=0x7f08001a;
        public static final int sbc_list_item=0x7f080019;
        public static final int service_gallery_bg=0x7f08002f;
        public static final int setting=0x7f08000f;
        public static final int share_text=0x7f08001b;
        public static final int share_view=0x7f08001c;
        public static final int status_text=0x7f08001e;
        public static final int status_view=0x7f08001d;
        public static final int tanqi=0x7f08002e;
        public static final int text_num_gray=0x7f08000b;
        public static final int title_text=0x7f08002a;
        public static final int transparent=0x7f08000a;
        public static final int viewfinder_frame=0x7f08001f;
        public static final int viewfinder_laser=0x7f080020;
        public static final int viewfinder_mask=0x7f080021;
    }
    public static final class dimen {
        public static final int dialog_bottom_margin=0x7f090003;
        public static final int dialog_btn_close_right_margin=0x7f090004;
        public static final int dialog_btn_close_top_margin=0x7f090005;
        public static final int dialog_left_margin=0x7f090000;
        public static final int dialog_right_margin=0x7f090002;
        public static final int dialog_title_height=0x7f090007;
        public static final int dialog_title_logo_left_margin=0x7f090006;
        public static final int dialog_top_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int add_photo_box=0x7f020001;
        public static final int arrow_a=0x7f020002;
        public static final int arrow_c=0x7f020003;
        public static final int back=0x7f020004;
        public static final int back_bt_a=0x7f020005;
        public static final int back_bt_b=0x7f020006;
        public static final int back_bt_selector=0x7f020007;
        public static final int bg_btn=0x7f020008;
        public static final int bg_content=0x7f020009;
        public static final int bg_delwords=0x7f02000a;
        public static final int bg_delwords_nor=0x7f02000b;
        public static final int bg_delwords_sel=0x7f02000c;
        public static final int bg_title=0x7f02000d;
        public static final int bottom_selected=0x7f02000e;
        public static final int bus=0x7f02000f;
        public static final int call=0x7f020010;
        public static final int car=0x7f020011;
        public static final int cent_secant=0x7f020012;
        public static final int changepassword_accomplish=0x7f020013;
        public static final int changepassword_bom=0x7f020014;
        public static final int changepassword_top=0x7f020015;
        public static final int city_btn=0x7f020016;
        public static final int clock=0x7f020017;
        public static final int close_normal=0x7f020018;
        public static final int close_press=0x7f020019;
        public static final int close_selector=0x7f02001a;
        public static final int cloudy_icon=0x7f02001b;
        public static final int collect=0x7f02001c;
        public static final int collect_btn=0x7f02001d;
        public static final int collect_btn_h=0x7f02001e;
        public static final int collect_content=0x7f02001f;
        public static final int collect_content_h=0x7f020020;
        public static final int collection_icon=0x7f020021;
        public static final int collection_icon_c=0x7f020022;
        public static final int column_classification_bg=0x7f020023;
        public static final int column_line=0x7f020024;
        public static final int comment_arrow=0x7f020025;
        public static final int comment_btn=0x7f020026;
        public static final int comment_btn_h=0x7f020027;
        public static final int comment_consumption_bg=0x7f020028;
        public static final int comment_edit_bg=0x7f020029;
        public static final int comment_item_bg=0x7f02002a;
        public static final int comment_submit=0x7f02002b;
        public static final int common_return=0x7f02002c;
        public static final int content_collect_selector=0x7f02002d;
        public static final int content_font_selector=0x7f02002e;
        public static final int content_next=0x7f02002f;
        public static final int content_next_h=0x7f020030;
        public static final int content_next_selector=0x7f020031;
        public static final int content_share_selector=0x7f020032;
        public static final int coupon_bg=0x7f020033;
        public static final int coupon_btn_bg=0x7f020034;
        public static final int coupon_btn_bg1=0x7f020035;
        public static final int coupon_gq=0x7f020036;
        public static final int coupon_item_selector=0x7f020037;
        public static final int coupon_mjj=0x7f020038;
        public static final int coupon_selector=0x7f020039;
        public static final int custom_info_bubble=0x7f02003a;
        public static final int default_image=0x7f02003b;
        public static final int del_pic=0x7f02003c;
        public static final int delete_icon_a=0x7f02003d;
        public static final int dialog_bg=0x7f02003e;
        public static final int discount=0x7f02003f;
        public static final int dollar_item_bg=0x7f020040;
        public static final int dollar_item_l=0x7f020041;
        public static final int dota=0x7f020042;
        public static final int end=0x7f020043;
        public static final int error=0x7f020044;
        public static final int faord_selector=0x7f020045;
        public static final int findpassword_input_bottom=0x7f020046;
        public static final int findpassword_input_top=0x7f020047;
        public static final int findpassword_return=0x7f020048;
        public static final int findpassword_send_a=0x7f020049;
        public static final int findpassword_send_b=0x7f02004a;
        public static final int findpassword_send_selector=0x7f02004b;
        public static final int findpassword_submit_a=0x7f02004c;
        public static final int findpassword_submit_b=0x7f02004d;
        public static final int findpassword_submit_selector=0x7f02004e;
        public static final int fog_icon=0x7f02004f;
        public static final int font_size=0x7f020050;
        public static final int font_size_h=0x7f020051;
        public static final int font_size_icon=0x7f020052;
        public static final int forwarding_icon=0x7f020053;
        public static final int gallery_text_bg=0x7f020054;
        public static final int general_box_bottom_a=0x7f020055;
        public static final int general_box_top_a=0x7f020056;
        public static final int general_bt_a=0x7f020057;
        public static final int get_coupon=0x7f020058;
        public static final int get_coupon1=0x7f020059;
        public static final int get_coupon2=0x7f02005a;
        public static final int get_coupon_h=0x7f02005b;
        public static final int get_coupon_selector=0x7f02005c;
        public static final int guide1=0x7f02005d;
        public static final int guide2=0x7f02005e;
        public static final int guide3=0x7f02005f;
        public static final int guide4=0x7f020060;
        public static final int guide5=0x7f020061;
        public static final int guide6=0x7f020062;
        public static final int heavy_rain_icon=0x7f020063;
        public static final int heavy_snow_icon=0x7f020064;
        public static final int horizontal_line=0x7f020065;
        public static final int hui=0x7f020066;
        public static final int ic_launcher=0x7f020067;
        public static final int icon=0x7f020068;
        public static final int icon_delwords=0x7f020069;
        public static final int idea_a=0x7f02006a;
        public static final int idea_b=0x7f02006b;
        public static final int idea_t=0x7f02006c;
        public static final int image_background=0x7f02006d;
        public static final int interactive_bottom=0x7f02006e;
        public static final int interactive_delete_a=0x7f02006f;
        public static final int interactive_delete_b=0x7f020070;
        public static final int interactive_delete_selector=0x7f020071;
        public static final int interactive_finish_a=0x7f020072;
        public static final int interactive_finish_b=0x7f020073;
        public static final int interactive_middle=0x7f020074;
        public static final int interactive_photo_a=0x7f020075;
        public static final int interactive_photo_b=0x7f020076;
        public static final int interactive_photo_selector=0x7f020077;
        public static final int interactive_picture_a=0x7f020078;
        public static final int interactive_picture_b=0x7f020079;
        public static final int interactive_picture_selector=0x7f02007a;
        public static final int interactive_show_picture=0x7f02007b;
        public static final int interactive_submit=0x7f02007c;
        public static final int interactive_top=0x7f02007d;
        public static final int jian=0x7f02007e;
        public static final int left_btn=0x7f02007f;
        public static final int left_btn_h=0x7f020080;
        public static final int light_icon=0x7f020081;
        public static final int light_rain_icon=0x7f020082;
        public static final int light_snow_icon=0x7f020083;
        public static final int line=0x7f020084;
        public static final int list_vertical_line=0x7f020085;
        public static final int loading_news_back=0x7f020086;
        public static final int local_icon=0x7f020087;
        public static final int login_box_bommon=0x7f020088;
        public static final int login_box_middle=0x7f020089;
        public static final int login_box_top=0x7f02008a;
        public static final int login_box_up=0x7f02008b;
        public static final int login_login_a=0x7f02008c;
        public static final int login_login_b=0x7f02008d;
        public static final int login_login_bt_selector=0x7f02008e;
        public static final int login_register_a=0x7f02008f;
        public static final int login_register_b=0x7f020090;
        public static final int login_register_bt_selector=0x7f020091;
        public static final int login_renren=0x7f020092;
        public static final int login_sina=0x7f020093;
        public static final int login_tengxun=0x7f020094;
        public static final int logo=0x7f020095;
        public static final int logo_qweibo=0x7f020096;
        public static final int man=0x7f020097;
        public static final int mine_cocernt_m=0x7f020098;
        public static final int mine_covernt=0x7f020099;
        public static final int mine_covernt_c=0x7f02009a;
        public static final int mine_dollar_g=0x7f02009b;
        public static final int mine_dollar_j=0x7f02009c;
        public static final int mine_dollar_z=0x7f02009d;
        public static final int mine_top=0x7f02009e;
        public static final int mine_top_btb=0x7f02009f;
        public static final int mine_top_bty=0x7f0200a0;
        public static final int mine_top_l=0x7f0200a1;
        public static final int mine_top_q=0x7f0200a2;
        public static final int mine_top_r=0x7f0200a3;
        public static final int mine_top_y=0x7f0200a4;
        public static final int moderate_rain_icon=0x7f0200a5;
        public static final int moderate_snow_icon=0x7f0200a6;
        public static final int module_bg=0x7f0200a7;
        public static final int module_bg_h=0x7f0200a8;
        public static final int module_bg_selector=0x7f0200a9;
        public static final int my_profile_logout=0x7f0200aa;
        public static final int my_profile_preserve=0x7f0200ab;
        public static final int my_profile_s=0x7f0200ac;
        public static final int my_profile_update=0x7f0200ad;
        public static final int my_profile_x=0x7f0200ae;
        public static final int my_profile_z=0x7f0200af;
        public static final int navi_arrow=0x7f0200b0;
        public static final int navi_arrow_h=0x7f0200b1;
        public static final int navi_arrow_selector=0x7f0200b2;
        public static final int navi_capture=0x7f0200b3;
        public static final int navi_line=0x7f0200b4;
        public static final int navi_mine=0x7f0200b5;
        public static final int navi_mine_h=0x7f0200b6;
        public static final int navi_mine_selector=0x7f0200b7;
        public static final int navi_news=0x7f0200b8;
        public static final int navi_news_h=0x7f0200b9;
        public static final int navi_news_selector=0x7f0200ba;
        public static final int navi_publish=0x7f0200bb;
        public static final int navi_service=0x7f0200bc;
        public static final int navi_service_h=0x7f0200bd;
        public static final int navi_service_selector=0x7f0200be;
        public static final int navi_setting=0x7f0200bf;
        public static final int navi_square=0x7f0200c0;
        public static final int navi_square_h=0x7f0200c1;
        public static final int navi_square_selector=0x7f0200c2;
        public static final int news_bg=0x7f0200c3;
        public static final int news_bg_h=0x7f0200c4;
        public static final int news_bg_selector=0x7f0200c5;
        public static final int news_bottom_bg=0x7f0200c6;
        public static final int next_53=0x7f0200c7;
        public static final int next_arrow_light=0x7f0200c8;
        public static final int on_dsicount=0x7f0200c9;
        public static final int overcast_icon=0x7f0200ca;
        public static final int page_down_icon=0x7f0200cb;
        public static final int page_up_icon=0x7f0200cc;
        public static final int photos_link=0x7f0200cd;
        public static final int pic_news_bg=0x7f0200ce;
        public static final int pic_news_icon=0x7f0200cf;
        public static final int pictuersfordetails_back=0x7f0200d0;
        public static final int pictuersfordetails_bg=0x7f0200d1;
        public static final int pictuersfordetails_f=0x7f0200d2;
        public static final int pictuersfordetails_s=0x7f0200d3;
        public static final int pictuersfordetails_x=0x7f0200d4;
        public static final int picture_mask=0x7f0200d5;
        public static final int point_selected=0x7f0200d6;
        public static final int point_unselected=0x7f0200d7;
        public static final int psdelete=0x7f0200d8;
        public static final int publish_comment=0x7f0200d9;
        public static final int pull_down=0x7f0200da;
        public static final int pull_down_arrow=0x7f0200db;
        public static final int refresh=0x7f0200dc;
        public static final int refresh_bg_a=0x7f0200dd;
        public static final int refresh_bg_b=0x7f0200de;
        public static final int refresh_bg_selector=0x7f0200df;
        public static final int register_background=0x7f0200e0;
        public static final int register_bt_background=0x7f0200e1;
        public static final int register_bt_select_a=0x7f0200e2;
        public static final int register_bt_select_b=0x7f0200e3;
        public static final int register_email_bt_a=0x7f0200e4;
        public static final int register_email_bt_b=0x7f0200e5;
        public static final int register_email_bt_selector=0x7f0200e6;
        public static final int register_email_password_selector=0x7f0200e7;
        public static final int register_email_radio_a=0x7f0200e8;
        public static final int register_email_radio_b=0x7f0200e9;
        public static final int register_lift_selector=0x7f0200ea;
        public static final int register_liftbutton=0x7f0200eb;
        public static final int register_phone_box=0x7f0200ec;
        public static final int register_phone_bt_selector=0x7f0200ed;
        public static final int register_phone_selector=0x7f0200ee;
        public static final int register_phone_send_a=0x7f0200ef;
        public static final int register_phone_send_b=0x7f0200f0;
        public static final int register_rbt_select_a=0x7f0200f1;
        public static final int register_rbt_select_b=0x7f0200f2;
        public static final int register_right_selector=0x7f0200f3;
        public static final int register_rightbutton=0x7f0200f4;
        public static final int renren_android_title_bg=0x7f0200f5;
        public static final int renren_android_title_logo=0x7f0200f6;
        public static final int renren_connect=0x7f0200f7;
        public static final int renren_connect_icon=0x7f0200f8;
        public static final int renren_login_button=0x7f0200f9;
        public static final int renren_login_button_down=0x7f0200fa;
        public static final int renren_login_button_up=0x7f0200fb;
        public static final int renren_logout_button=0x7f0200fc;
        public static final int renren_logout_button_down=0x7f0200fd;
        public static final int renren_logout_button_up=0x7f0200fe;
        public static final int renren_sdk_activity_title_bg=0x7f0200ff;
        public static final int renren_sdk_android_title_bg=0x7f020100;
        public static final int renren_sdk_android_title_logo=0x7f020101;
        public static final int renren_sdk_connect=0x7f020102;
        public static final int renren_sdk_connect_icon=0x7f020103;
        public static final int renren_sdk_default_button_unselected=0x7f020104;
        public static final int renren_sdk_edittext_bg=0x7f020105;
        public static final int renren_sdk_line=0x7f020106;
        public static final int renren_sdk_login_button=0x7f020107;
        public static final int renren_sdk_login_button_down=0x7f020108;
        public static final int renren_sdk_login_button_up=0x7f020109;
        public static final int renren_sdk_logo=0x7f02010a;
        public static final int renren_sdk_logout_button=0x7f02010b;
        public static final int renren_sdk_logout_button_down=0x7f02010c;
        public static final int renren_sdk_logout_button_up=0x7f02010d;
        public static final int renren_sdk_pay_repair_btn=0x7f02010e;
        public static final int renren_sdk_pay_repair_btn_down=0x7f02010f;
        public static final int renren_sdk_pay_repair_logo=0x7f020110;
        public static final int renren_sdk_repair_btn_style=0x7f020111;
        public static final int renren_sdk_select_emotion_button_bg=0x7f020112;
        public static final int renren_sdk_status_add_postion_bg=0x7f020113;
        public static final int renren_sdk_title=0x7f020114;
        public static final int renren_sdk_vertical_line=0x7f020115;
        public static final int right_btn=0x7f020116;
        public static final int right_btn_h=0x7f020117;
        public static final int score_ratingbar_big=0x7f020118;
        public static final int score_ratingbar_middle=0x7f020119;
        public static final int score_ratingbar_small=0x7f02011a;
        public static final int select_title_bg=0x7f02011b;
        public static final int service_gridview_selector=0x7f02011c;
        public static final int service_item_bg=0x7f02011d;
        public static final int service_item_pressed_bg=0x7f02011e;
        public static final int setting_b=0x7f02011f;
        public static final int setting_ider=0x7f020120;
        public static final int setting_tdog=0x7f020121;
        public static final int setting_title=0x7f020122;
        public static final int setting_top=0x7f020123;
        public static final int setting_v=0x7f020124;
        public static final int shadow_left=0x7f020125;
        public static final int shadow_right=0x7f020126;
        public static final int share_btn=0x7f020127;
        public static final int share_btn_h=0x7f020128;
        public static final int share_content=0x7f020129;
        public static final int share_content_h=0x7f02012a;
        public static final int sharesetting_bg=0x7f02012b;
        public static final int shop_color_selector=0x7f02012c;
        public static final int shouc=0x7f02012d;
        public static final int showers_icon=0x7f02012e;
        public static final int sleet_icon=0x7f02012f;
        public static final int sort=0x7f020130;
        public static final int splash=0x7f020131;
        public static final int star_choosed_big=0x7f020132;
        public static final int star_choosed_middle=0x7f020133;
        public static final int star_choosed_small=0x7f020134;
        public static final int star_default_big=0x7f020135;
        public static final int star_default_middle=0x7f020136;
        public static final int star_default_small=0x7f020137;
        public static final int start=0x7f020138;
        public static final int sunny_icon=0x7f020139;
        public static final int switch_bg_disabled_holo_dark=0x7f02013a;
        public static final int switch_bg_disabled_holo_light=0x7f02013b;
        public static final int switch_bg_focused_holo_dark=0x7f02013c;
        public static final int switch_bg_focused_holo_light=0x7f02013d;
        public static final int switch_bg_holo_dark=0x7f02013e;
        public static final int switch_bg_holo_light=0x7f02013f;
        public static final int switch_inner_holo_dark=0x7f020140;
        public static final int switch_inner_holo_light=0x7f020141;
        public static final int switch_thumb_activated_holo_dark=0x7f020142;
        public static final int switch_thumb_activated_holo_light=0x7f020143;
        public static final int switch_thumb_disabled_holo_dark=0x7f020144;
        public static final int switch_thumb_disabled_holo_light=0x7f020145;
        public static final int switch_thumb_holo_dark=0x7f020146;
        public static final int switch_thumb_holo_light=0x7f020147;
        public static final int switch_thumb_pressed_holo_dark=0x7f020148;
        public static final int switch_thumb_pressed_holo_light=0x7f020149;
        public static final int switch_track_holo_dark=0x7f02014a;
        public static final int switch_track_holo_light=0x7f02014b;
        public static final int thunder_shower_icon=0x7f02014c;
        public static final int title_back=0x7f02014d;
        public static final int title_bg=0x7f02014e;
        public static final int title_button=0x7f02014f;
        public static final int title_logo=0x7f020150;
        public static final int title_navi=0x7f020151;
        public static final int top_bg=0x7f020152;
        public static final int torrential_rain_icon=0x7f020153;
        public static final int torrential_snow_icon=0x7f020154;
        public static final int typhoon_icon=0x7f020155;
        public static final int vertical_line=0x7f020156;
        public static final int web_back=0x7f020157;
        public static final int web_backgrounbd=0x7f020158;
        public static final int web_bt=0x7f020159;
        public static final int web_bt2=0x7f02015a;
        public static final int you=0x7f02015b;
        public static final int youy=0x7f02015c;
        public static final int zhuce01_44=0x7f02015d;
        public static final int zuo=0x7f02015e;
        public static final int zuoz=0x7f02015f;
    }
    public static final class id {
        public static final int Delete=0x7f0b005e;
        public static final int Photograph=0x7f0b005c;
        public static final int a=0x7f0b008d;
        public static final int a1=0x7f0b008e;
        public static final int about_news_text=0x7f0b0068;
        public static final int address=0x7f0b0168;
        public static final int album_activity=0x7f0b000c;
        public static final int arrow_image=0x7f0b0188;
        public static final int auto_focus=0x7f0b0000;
        public static final int b=0x7f0b0092;
        public static final int b1=0x7f0b0093;
        public static final int boundto_qq=0x7f0b015a;
        public static final int boundto_renren=0x7f0b015c;
        public static final int boundto_sina=0x7f0b0158;
        public static final int broke_story_name=0x7f0b0053;
        public static final int btnAPItest=0x7f0b00cb;
        public static final int btnAPItest3=0x7f0b00cd;
        public static final int btnAccess=0x7f0b00c9;
        public static final int btnAuthorize=0x7f0b00c7;
        public static final int btnClose=0x7f0b0148;
        public static final int btnGetUsrInfo=0x7f0b0196;
        public static final int btnImplicitGrant=0x7f0b00cc;
        public static final int btnOAuthV1=0x7f0b0072;
        public static final int btnOAuthV2ImplicitGrant=0x7f0b0073;
        public static final int btnRequest=0x7f0b00c5;
        public static final int btnSend=0x7f0b0149;
        public static final int btnSendMsg=0x7f0b0197;
        public static final int btnSendMsgWithPic=0x7f0b0198;
        public static final int c=0x7f0b0097;
        public static final int c1=0x7f0b0098;
        public static final int call=0x7f0b0169;
        public static final int capture=0x7f0b00ab;
        public static final int capture_back=0x7f0b0021;
        public static final int capturelayout=0x7f0b001d;
        public static final int changge_newpassword=0x7f0b00e0;
        public static final int changge_oldpassword=0x7f0b00df;
        public static final int changge_rightpassword=0x7f0b00e1;
        public static final int city_button=0x7f0b0186;
        public static final int city_container_1=0x7f0b0183;
        public static final int city_container_2=0x7f0b0184;
        public static final int city_container_3=0x7f0b0185;
        public static final int city_list=0x7f0b0024;
        public static final int collect_btn=0x7f0b004d;
        public static final int collection_button=0x7f0b00b1;
        public static final int collection_button_light=0x7f0b00b0;
        public static final int column_check=0x7f0b001c;
        public static final int column_list=0x7f0b0028;
        public static final int column_name=0x7f0b001b;
        public static final int comment=0x7f0b002d;
        public static final int comment_btn=0x7f0b0175;
        public static final int comment_edit=0x7f0b00e3;
        public static final int comment_edit_expense=0x7f0b00e4;
        public static final int comment_list=0x7f0b0033;
        public static final int commentcount=0x7f0b016f;
        public static final int commentlist=0x7f0b016e;
        public static final int consumption1=0x7f0b0166;
        public static final int consumption2=0x7f0b002a;
        public static final int content_scroll=0x7f0b0045;
        public static final int coupon=0x7f0b016b;
        public static final int coupon_item_delete=0x7f0b007f;
        public static final int data_get_info=0x7f0b0017;
        public static final int data_get_shop=0x7f0b0016;
        public static final int decode=0x7f0b0001;
        public static final int decode_failed=0x7f0b0002;
        public static final int decode_succeeded=0x7f0b0003;
        public static final int delete_image=0x7f0b0189;
        public static final int description=0x7f0b0034;
        public static final int detail_description=0x7f0b0162;
        public static final int discount=0x7f0b015e;
        public static final int discount_img=0x7f0b017b;
        public static final int divider=0x7f0b0047;
        public static final int divider_layout=0x7f0b00e5;
        public static final int dizhi=0x7f0b0167;
        public static final int dot_grid=0x7f0b00b9;
        public static final int edit_button=0x7f0b0027;
        public static final int emaillayout=0x7f0b00ff;
        public static final int encode_failed=0x7f0b0004;
        public static final int encode_succeeded=0x7f0b0005;
        public static final int etEdit=0x7f0b0151;
        public static final int f1=0x7f0b0090;
        public static final int f2=0x7f0b0095;
        public static final int f3=0x7f0b009a;
        public static final int find_email=0x7f0b003d;
        public static final int findpassword_acknewpasswords=0x7f0b003b;
        public static final int findpassword_code=0x7f0b0040;
        public static final int findpassword_delete=0x7f0b003f;
        public static final int findpassword_inputnewpasswords=0x7f0b003a;
        public static final int findpassword_showtime=0x7f0b0042;
        public static final int findpassword_submit=0x7f0b0041;
        public static final int findpasswordchange_delete=0x7f0b0038;
        public static final int findpasswordchange_finish=0x7f0b0039;
        public static final int flPic=0x7f0b014e;
        public static final int focus_mainLayout=0x7f0b00dc;
        public static final int fogetpassword=0x7f0b006f;
        public static final int font_btn=0x7f0b004e;
        public static final int foot_bar=0x7f0b004b;
        public static final int forgetpassword_delete=0x7f0b003c;
        public static final int forgetpassword_submit=0x7f0b003e;
        public static final int front_layout=0x7f0b0011;
        public static final int gallery_guide=0x7f0b0044;
        public static final int gallery_layout=0x7f0b012e;
        public static final int get_coupon=0x7f0b015f;
        public static final int geted_count=0x7f0b0161;
        public static final int headline_gallery=0x7f0b00b8;
        public static final int headline_image=0x7f0b00ba;
        public static final int headline_text=0x7f0b00bb;
        public static final int icon=0x7f0b0164;
        public static final int index_letter=0x7f0b0026;
        public static final int info_content=0x7f0b0049;
        public static final int info_photo=0x7f0b0048;
        public static final int info_title=0x7f0b0046;
        public static final int inputPhone=0x7f0b00fe;
        public static final int input_name=0x7f0b0054;
        public static final int input_story_content=0x7f0b005a;
        public static final int input_story_content_hid=0x7f0b005b;
        public static final int input_topic=0x7f0b0058;
        public static final int interactive_delete=0x7f0b0050;
        public static final int interactive_submit=0x7f0b0051;
        public static final int ivDelPic=0x7f0b0150;
        public static final int ivImage=0x7f0b014f;
        public static final int launch_product_query=0x7f0b0006;
        public static final int left_layout=0x7f0b000f;
        public static final int letter_list=0x7f0b0025;
        public static final int llImage=0x7f0b014a;
        public static final int ll_text_limit_unit=0x7f0b014c;
        public static final int local_default_city=0x7f0b0181;
        public static final int local_picture=0x7f0b005d;
        public static final int login=0x7f0b0070;
        public static final int login_delete=0x7f0b006c;
        public static final int logo_layout=0x7f0b004a;
        public static final int ly=0x7f0b0020;
        public static final int ly1=0x7f0b00d4;
        public static final int ly10=0x7f0b00d3;
        public static final int lygone=0x7f0b0163;
        public static final int lyjj=0x7f0b016c;
        public static final int lyxia=0x7f0b0174;
        public static final int map=0x7f0b0074;
        public static final int mdetail=0x7f0b006b;
        public static final int message=0x7f0b0154;
        public static final int mimageView=0x7f0b0069;
        public static final int mine_dollar_bg=0x7f0b007e;
        public static final int mine_dollar_bj=0x7f0b0079;
        public static final int mine_dollar_delete=0x7f0b0078;
        public static final int mine_dollar_detail=0x7f0b007c;
        public static final int mine_dollar_endpostdate=0x7f0b007d;
        public static final int mine_dollar_list=0x7f0b007a;
        public static final int mine_dollar_title=0x7f0b007b;
        public static final int mine_layout_classify=0x7f0b008b;
        public static final int mine_layout_classifycollect=0x7f0b008a;
        public static final int mine_layout_comment=0x7f0b0096;
        public static final int mine_layout_disclose=0x7f0b0091;
        public static final int mine_layout_disclose_comment=0x7f0b0099;
        public static final int mine_layout_disclose_much=0x7f0b0094;
        public static final int mine_layout_dollar=0x7f0b008c;
        public static final int mine_layout_dollar_much=0x7f0b008f;
        public static final int mine_layout_news=0x7f0b0083;
        public static final int mine_layout_newscollect=0x7f0b0082;
        public static final int mine_layout_picture=0x7f0b0085;
        public static final int mine_layout_picturecollect=0x7f0b0084;
        public static final int mine_layout_selectdata=0x7f0b0080;
        public static final int mine_layout_server=0x7f0b0087;
        public static final int mine_layout_servercollect=0x7f0b0086;
        public static final int mine_layout_shop=0x7f0b0089;
        public static final int mine_layout_shopcollect=0x7f0b0088;
        public static final int mine_layout_username=0x7f0b0081;
        public static final int mine_module=0x7f0b0015;
        public static final int mine_shop_delete=0x7f0b00a4;
        public static final int mine_shop_list=0x7f0b00a5;
        public static final int more_footer=0x7f0b0075;
        public static final int more_footer_progress=0x7f0b0076;
        public static final int more_footer_text=0x7f0b0077;
        public static final int mpsl=0x7f0b0171;
        public static final int mpst=0x7f0b0172;
        public static final int msendcodebt=0x7f0b0043;
        public static final int msg_view=0x7f0b0022;
        public static final int mtitle=0x7f0b006a;
        public static final int my_changepassword_delete=0x7f0b00dd;
        public static final int my_changepassword_logout=0x7f0b00de;
        public static final int my_profile_account=0x7f0b009d;
        public static final int my_profile_changepassword=0x7f0b00a3;
        public static final int my_profile_delete=0x7f0b009b;
        public static final int my_profile_email=0x7f0b009f;
        public static final int my_profile_logout=0x7f0b009c;
        public static final int my_profile_name=0x7f0b009e;
        public static final int my_profile_save=0x7f0b00a2;
        public static final int my_profile_sex=0x7f0b00a1;
        public static final int my_profile_tel=0x7f0b00a0;
        public static final int name=0x7f0b0035;
        public static final int news_content=0x7f0b0066;
        public static final int news_content_one=0x7f0b00e6;
        public static final int news_content_view=0x7f0b00ad;
        public static final int news_description=0x7f0b00be;
        public static final int news_image=0x7f0b00bd;
        public static final int news_item=0x7f0b00bc;
        public static final int news_item_delete=0x7f0b00bf;
        public static final int news_layout=0x7f0b0187;
        public static final int news_list=0x7f0b00c0;
        public static final int news_listview_layout=0x7f0b00c1;
        public static final int news_module=0x7f0b0012;
        public static final int news_name_text=0x7f0b0131;
        public static final int news_source_text=0x7f0b0063;
        public static final int news_time=0x7f0b0062;
        public static final int news_title=0x7f0b0061;
        public static final int next_btn=0x7f0b004f;
        public static final int notify_icon=0x7f0b00c2;
        public static final int notify_pb=0x7f0b00c4;
        public static final int notify_text=0x7f0b00c3;
        public static final int number=0x7f0b0170;
        public static final int one=0x7f0b0019;
        public static final int page_down_button=0x7f0b00b5;
        public static final int page_down_light=0x7f0b00b4;
        public static final int page_up_button=0x7f0b00b7;
        public static final int page_up_button_light=0x7f0b00b6;
        public static final int password=0x7f0b006e;
        public static final int phone=0x7f0b0055;
        public static final int phone_number=0x7f0b0056;
        public static final int phonelayout=0x7f0b00fd;
        public static final int photo=0x7f0b0065;
        public static final int photo_activity=0x7f0b000d;
        public static final int photo_container_1=0x7f0b00cf;
        public static final int photo_container_2=0x7f0b00d0;
        public static final int photo_details=0x7f0b012a;
        public static final int photo_layout=0x7f0b0064;
        public static final int photo_numbers=0x7f0b005f;
        public static final int photo_scroll=0x7f0b00ce;
        public static final int photo_title_layout=0x7f0b0130;
        public static final int photos=0x7f0b0173;
        public static final int pic_news_item_delete=0x7f0b00d1;
        public static final int picture_layout=0x7f0b0060;
        public static final int picturesfordetails_collect=0x7f0b00d9;
        public static final int picturesfordetails_delete=0x7f0b00d8;
        public static final int picturesfordetails_download=0x7f0b00db;
        public static final int picturesfordetails_gallery=0x7f0b00d2;
        public static final int picturesfordetails_howmach=0x7f0b00d7;
        public static final int picturesfordetails_info=0x7f0b00d5;
        public static final int picturesfordetails_share=0x7f0b00da;
        public static final int picturesfordetails_title=0x7f0b00d6;
        public static final int point_image_layout=0x7f0b0132;
        public static final int preview_view=0x7f0b001e;
        public static final int prompt_txname=0x7f0b0141;
        public static final int prompt_txvaluew=0x7f0b0142;
        public static final int publish=0x7f0b00ac;
        public static final int publish_comment=0x7f0b0032;
        public static final int publish_photo1=0x7f0b00e7;
        public static final int publish_photo2=0x7f0b00e8;
        public static final int publish_photo3=0x7f0b00e9;
        public static final int publish_photo4=0x7f0b00ea;
        public static final int publish_photo5=0x7f0b00eb;
        public static final int publish_photo6=0x7f0b00ec;
        public static final int pull_down_arrow=0x7f0b018e;
        public static final int qq_bound=0x7f0b015b;
        public static final int quit=0x7f0b0007;
        public static final int receive=0x7f0b0052;
        public static final int recommend_img=0x7f0b017c;
        public static final int refresh_header=0x7f0b00ed;
        public static final int refresh_header_image=0x7f0b00ef;
        public static final int refresh_header_last_refresh=0x7f0b00f1;
        public static final int refresh_header_progress=0x7f0b00ee;
        public static final int refresh_header_text=0x7f0b00f0;
        public static final int register=0x7f0b0071;
        public static final int register_email_bt=0x7f0b00fb;
        public static final int register_email_delete=0x7f0b00f2;
        public static final int register_email_email=0x7f0b00f5;
        public static final int register_email_linearlayout=0x7f0b00f7;
        public static final int register_email_password=0x7f0b00f6;
        public static final int register_phone1_bt=0x7f0b00fc;
        public static final int register_phone2_bt=0x7f0b00f4;
        public static final int register_phone_delete=0x7f0b00fa;
        public static final int register_phone_email=0x7f0b00f3;
        public static final int register_send_vcode=0x7f0b00f9;
        public static final int registeremail_send_vcode=0x7f0b0100;
        public static final int relative_news_layout=0x7f0b0067;
        public static final int renren_album_name_value=0x7f0b010d;
        public static final int renren_bound=0x7f0b015d;
        public static final int renren_sdk_album_description_label=0x7f0b0109;
        public static final int renren_sdk_album_description_value=0x7f0b010a;
        public static final int renren_sdk_album_location_label=0x7f0b0107;
        public static final int renren_sdk_album_location_value=0x7f0b0108;
        public static final int renren_sdk_album_name_label=0x7f0b0103;
        public static final int renren_sdk_album_name_value=0x7f0b0104;
        public static final int renren_sdk_album_visible_label=0x7f0b0105;
        public static final int renren_sdk_album_visible_value=0x7f0b0106;
        public static final int renren_sdk_create_album_cancel=0x7f0b010c;
        public static final int renren_sdk_create_album_submit=0x7f0b010b;
        public static final int renren_sdk_login_confirm_button=0x7f0b0110;
        public static final int renren_sdk_login_entry_password=0x7f0b010f;
        public static final int renren_sdk_login_entry_username=0x7f0b010e;
        public static final int renren_sdk_pay_repair_item=0x7f0b0115;
        public static final int renren_sdk_pay_repair_item_amount=0x7f0b0117;
        public static final int renren_sdk_pay_repair_item_bid=0x7f0b0119;
        public static final int renren_sdk_pay_repair_item_des=0x7f0b011a;
        public static final int renren_sdk_pay_repair_item_order_num=0x7f0b0116;
        public static final int renren_sdk_pay_repair_item_repair_button=0x7f0b011c;
        public static final int renren_sdk_pay_repair_item_status=0x7f0b011b;
        public static final int renren_sdk_pay_repair_item_time=0x7f0b0118;
        public static final int renren_sdk_pay_repair_logo_image_view=0x7f0b0111;
        public static final int renren_sdk_pay_repair_order_list=0x7f0b0113;
        public static final int renren_sdk_pay_repair_overview_text_view=0x7f0b0112;
        public static final int renren_sdk_pay_repair_remove_all_button=0x7f0b0114;
        public static final int renren_sdk_photo_caption_counter=0x7f0b0125;
        public static final int renren_sdk_photo_caption_value=0x7f0b0126;
        public static final int renren_sdk_photo_view_image=0x7f0b0127;
        public static final int renren_sdk_profile_name=0x7f0b0102;
        public static final int renren_sdk_profile_photo=0x7f0b0101;
        public static final int renren_sdk_status_cancel=0x7f0b0120;
        public static final int renren_sdk_status_ch_counter=0x7f0b011d;
        public static final int renren_sdk_status_edit_text=0x7f0b011e;
        public static final int renren_sdk_status_pub_buttons=0x7f0b0124;
        public static final int renren_sdk_status_publish=0x7f0b011f;
        public static final int renren_sdk_status_user_info=0x7f0b0121;
        public static final int renren_sdk_title_logo=0x7f0b0122;
        public static final int renren_sdk_title_text=0x7f0b0123;
        public static final int renren_sdk_upload_photo_cancel=0x7f0b0129;
        public static final int renren_sdk_upload_photo_submit=0x7f0b0128;
        public static final int restart_preview=0x7f0b0008;
        public static final int return_scan_result=0x7f0b0009;
        public static final int right_layout=0x7f0b0010;
        public static final int rlTitle=0x7f0b0147;
        public static final int rlTotal=0x7f0b014b;
        public static final int root=0x7f0b0037;
        public static final int score=0x7f0b00e2;
        public static final int score1=0x7f0b0165;
        public static final int score2=0x7f0b002c;
        public static final int search_book_contents_failed=0x7f0b000a;
        public static final int search_book_contents_succeeded=0x7f0b000b;
        public static final int send=0x7f0b0157;
        public static final int service_gallery=0x7f0b012f;
        public static final int service_gridview=0x7f0b0133;
        public static final int service_icon=0x7f0b012c;
        public static final int service_module=0x7f0b0014;
        public static final int service_name=0x7f0b012d;
        public static final int setting_about=0x7f0b0140;
        public static final int setting_button=0x7f0b00a6;
        public static final int setting_delete=0x7f0b0138;
        public static final int setting_guide=0x7f0b013f;
        public static final int setting_idea=0x7f0b013e;
        public static final int setting_idea_delete=0x7f0b0134;
        public static final int setting_idea_idea=0x7f0b0137;
        public static final int setting_idea_insert=0x7f0b0135;
        public static final int setting_idea_tel=0x7f0b0136;
        public static final int setting_mesg=0x7f0b013b;
        public static final int setting_network=0x7f0b0139;
        public static final int setting_popelling=0x7f0b013c;
        public static final int setting_prompt=0x7f0b013a;
        public static final int setting_share=0x7f0b013d;
        public static final int shareContent=0x7f0b0153;
        public static final int share_btn=0x7f0b004c;
        public static final int share_button=0x7f0b00af;
        public static final int share_button_light=0x7f0b00ae;
        public static final int sharelayout=0x7f0b0152;
        public static final int shop_consumption=0x7f0b017f;
        public static final int shop_icon=0x7f0b017a;
        public static final int shop_item=0x7f0b0179;
        public static final int shop_item_delete=0x7f0b0180;
        public static final int shop_name=0x7f0b0031;
        public static final int shop_score=0x7f0b017d;
        public static final int shop_sort=0x7f0b017e;
        public static final int show_infolist=0x7f0b0177;
        public static final int show_shoplist=0x7f0b0176;
        public static final int showpassword=0x7f0b00f8;
        public static final int sinabound=0x7f0b0159;
        public static final int sliding_layout=0x7f0b000e;
        public static final int sort=0x7f0b0036;
        public static final int square_list=0x7f0b0178;
        public static final int square_module=0x7f0b0013;
        public static final int story_content=0x7f0b0059;
        public static final int text=0x7f0b0023;
        public static final int textAccess=0x7f0b00ca;
        public static final int textRequest=0x7f0b00c6;
        public static final int textResponse=0x7f0b0199;
        public static final int textVerifier=0x7f0b00c8;
        public static final int text_news_item_delete=0x7f0b018a;
        public static final int text_type=0x7f0b0143;
        public static final int text_type1=0x7f0b0144;
        public static final int text_type2=0x7f0b0145;
        public static final int text_type3=0x7f0b0146;
        public static final int time=0x7f0b002b;
        public static final int time_limit=0x7f0b0160;
        public static final int title=0x7f0b0030;
        public static final int title_back=0x7f0b002e;
        public static final int title_bar=0x7f0b0018;
        public static final int title_button=0x7f0b018f;
        public static final int title_layout=0x7f0b002f;
        public static final int title_navi=0x7f0b018d;
        public static final int title_text=0x7f0b018b;
        public static final int topic=0x7f0b0057;
        public static final int topservice_image=0x7f0b012b;
        public static final int tv_text_limit=0x7f0b014d;
        public static final int two=0x7f0b001a;
        public static final int user_name=0x7f0b0029;
        public static final int username=0x7f0b006d;
        public static final int view1=0x7f0b016d;
        public static final int view2=0x7f0b016a;
        public static final int viewfinder_view=0x7f0b001f;
        public static final int weather_city=0x7f0b00aa;
        public static final int weather_icon=0x7f0b00a8;
        public static final int weather_layout=0x7f0b00a7;
        public static final int weather_temp=0x7f0b00a9;
        public static final int web=0x7f0b018c;
        public static final int web_back=0x7f0b0193;
        public static final int web_march=0x7f0b0194;
        public static final int web_reflash=0x7f0b0195;
        public static final int web_return=0x7f0b0190;
        public static final int web_service=0x7f0b0192;
        public static final int web_showtextview=0x7f0b0191;
        public static final int whole_country=0x7f0b0182;
        public static final int word=0x7f0b0155;
        public static final int wordSize=0x7f0b0156;
        public static final int word_size_button=0x7f0b00b3;
        public static final int word_size_button_light=0x7f0b00b2;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int base_column=0x7f030001;
        public static final int capture_layout=0x7f030002;
        public static final int choose_city_child_item=0x7f030003;
        public static final int choose_city_header_layout=0x7f030004;
        public static final int choose_city_layout=0x7f030005;
        public static final int choose_city_parent_item=0x7f030006;
        public static final int column_layout=0x7f030007;
        public static final int comment_item=0x7f030008;
        public static final int comment_layout=0x7f030009;
        public static final int description=0x7f03000a;
        public static final int edit_column_item=0x7f03000b;
        public static final int edit_column_layout=0x7f03000c;
        public static final int edit_column_title_item=0x7f03000d;
        public static final int findpassword_changepd=0x7f03000e;
        public static final int findpassword_layout=0x7f03000f;
        public static final int findpassword_submit_layout=0x7f030010;
        public static final int guide_layout=0x7f030011;
        public static final int info_detail_layout=0x7f030012;
        public static final int interactive_layout=0x7f030013;
        public static final int loading_layout=0x7f030014;
        public static final int loadingshownews_layout=0x7f030015;
        public static final int loadnews_layout=0x7f030016;
        public static final int login_layout=0x7f030017;
        public static final int main=0x7f030018;
        public static final int main_layout=0x7f030019;
        public static final int map_layout=0x7f03001a;
        public static final int more_footer=0x7f03001b;
        public static final int my_coupon=0x7f03001c;
        public static final int my_coupon_item=0x7f03001d;
        public static final int my_layout=0x7f03001e;
        public static final int my_profile=0x7f03001f;
        public static final int my_shop_layout=0x7f030020;
        public static final int navi_layout=0x7f030021;
        public static final int news_content_layout=0x7f030022;
        public static final int news_contents_layout=0x7f030023;
        public static final int news_headline=0x7f030024;
        public static final int news_headline_item=0x7f030025;
        public static final int news_item=0x7f030026;
        public static final int news_layout=0x7f030027;
        public static final int news_listview_layout=0x7f030028;
        public static final int notification_layout=0x7f030029;
        public static final int oauthv1=0x7f03002a;
        public static final int oauthv2=0x7f03002b;
        public static final int photo_wall_layout=0x7f03002c;
        public static final int pic_news_item=0x7f03002d;
        public static final int picture_column=0x7f03002e;
        public static final int picturesfordetails_layout=0x7f03002f;
        public static final int picturesfordetils_gallery_item=0x7f030030;
        public static final int profile_changepassword=0x7f030031;
        public static final int publish_comment_layout=0x7f030032;
        public static final int publish_news_detail_layout=0x7f030033;
        public static final int refresh_header=0x7f030034;
        public static final int register_email_layout=0x7f030035;
        public static final int register_phone_layout=0x7f030036;
        public static final int relatedpictures_layout=0x7f030037;
        public static final int renren_sdk_create_album=0x7f030038;
        public static final int renren_sdk_login_entry=0x7f030039;
        public static final int renren_sdk_pay_repair=0x7f03003a;
        public static final int renren_sdk_pay_repair_item=0x7f03003b;
        public static final int renren_sdk_status_pub=0x7f03003c;
        public static final int renren_sdk_upload_photo=0x7f03003d;
        public static final int scanimage_layout=0x7f03003e;
        public static final int service_gallery_item=0x7f03003f;
        public static final int service_gridview_item=0x7f030040;
        public static final int service_layout=0x7f030041;
        public static final int service_list_layout=0x7f030042;
        public static final int setting_idea=0x7f030043;
        public static final int setting_layout=0x7f030044;
        public static final int setting_prompt_item=0x7f030045;
        public static final int settings_texttype_window_layout=0x7f030046;
        public static final int share_mblog_view=0x7f030047;
        public static final int share_news_layout=0x7f030048;
        public static final int sharesetting_layout=0x7f030049;
        public static final int shop_coupon_layout=0x7f03004a;
        public static final int shop_detail_layout=0x7f03004b;
        public static final int square_info_item=0x7f03004c;
        public static final int square_layout=0x7f03004d;
        public static final int square_shop_item=0x7f03004e;
        public static final int switch_city_layout=0x7f03004f;
        public static final int switch_square_city_item=0x7f030050;
        public static final int text_news_item_layout=0x7f030051;
        public static final int title=0x7f030052;
        public static final int title_bar=0x7f030053;
        public static final int web_service_layout=0x7f030054;
        public static final int weibo=0x7f030055;
    }
    public static final class raw {
        public static final int access=0x7f050000;
        public static final int access_sample=0x7f050001;
        public static final int beep=0x7f050002;
        public static final int city=0x7f050003;
        public static final int city_pinyin=0x7f050004;
        public static final int init_column=0x7f050005;
        public static final int push=0x7f050006;
        public static final int weather=0x7f050007;
    }
    public static final class string {
        public static final int about=0x7f0700eb;
        public static final int about_news=0x7f0700ce;
        public static final int aboutcopyright=0x7f070162;
        public static final int add_locate_pictures=0x7f07012f;
        public static final int address=0x7f0700a2;
        public static final int address_toolong=0x7f0700b4;
        public static final int alertdialog_boy=0x7f0700a8;
        public static final int alertdialog_girl=0x7f0700a9;
        public static final int alertdialog_title_name=0x7f0700aa;
        public static final int app_name=0x7f070001;
        public static final int are_you_sure_delete_news=0x7f070142;
        public static final int attention=0x7f070037;
        public static final int auth_failed=0x7f0700ff;
        public static final int auth_success=0x7f0700fe;
        public static final int back=0x7f070012;
        public static final int backe=0x7f07000c;
        public static final int backing=0x7f07012d;
        public static final int being_submitted=0x7f07013d;
        public static final int big=0x7f0700e3;
        public static final int bound=0x7f0700db;
        public static final int boundbutton=0x7f0700f6;
        public static final int boundto=0x7f0700fc;
        public static final int boundto_qq=0x7f0700f8;
        public static final int boundto_renren=0x7f0700fa;
        public static final int boundto_sina=0x7f0700f7;
        public static final int bring=0x7f0700ac;
        public static final int broke_story_name=0x7f070122;
        public static final int broke_story_topic=0x7f070126;
        public static final int browser=0x7f070047;
        public static final int btnAPItest=0x7f070008;
        public static final int btnAccess=0x7f070007;
        public static final int btnAuthorize=0x7f070006;
        public static final int btnGetUsrInfo=0x7f07000d;
        public static final int btnImplicitGrant=0x7f070011;
        public static final int btnOAuthV1=0x7f070002;
        public static final int btnOAuthV1Helper=0x7f070003;
        public static final int btnOAuthV2ImplicitGrant=0x7f070004;
        public static final int btnRequest=0x7f070005;
        public static final int btnSendMsg=0x7f07000e;
        public static final int btnSendMsgWithPic=0x7f07000f;
        public static final int cancel=0x7f07003a;
        public static final int cancel_collection=0x7f0700d0;
        public static final int canwrite=0x7f0700d9;
        public static final int capture=0x7f07005b;
        public static final int changepassword=0x7f070083;
        public static final int choose_city=0x7f0700c6;
        public static final int classifyl=0x7f070050;
        public static final int clear_cache=0x7f0700e8;
        public static final int clear_cache_prompt=0x7f0700e9;
        public static final int click_close_story_content=0x7f07012a;
        public static final int click_input_story_content=0x7f070129;
        public static final int close=0x7f07003d;
        public static final int code_message=0x7f0700c0;
        public static final int collection_success=0x7f0700ca;
        public static final int commit=0x7f070053;
        public static final int company=0x7f070080;
        public static final int complete=0x7f0700f9;
        public static final int confirm=0x7f070052;
        public static final int confirm_cancel_bound=0x7f070105;
        public static final int confirm_password=0x7f070102;
        public static final int confirm_password_message=0x7f0700bf;
        public static final int confirm_password_text=0x7f0700ab;
        public static final int confirmpassword=0x7f07009d;
        public static final int consumption=0x7f07015b;
        public static final int coupon=0x7f07004f;
        public static final int current_account=0x7f0700ef;
        public static final int current_city=0x7f0700c7;
        public static final int default_city_flg=0x7f070160;
        public static final int del_pic=0x7f070042;
        public static final int delete=0x7f070044;
        public static final int delete_all=0x7f070038;
        public static final int download_failed=0x7f070148;
        public static final int download_success=0x7f070147;
        public static final int edit=0x7f07005d;
        public static final int edit_columns=0x7f0700c2;
        public static final int email=0x7f07009f;
        public static final int email_setpassword=0x7f070093;
        public static final int email_toolong=0x7f0700b3;
        public static final int email_used=0x7f070092;
        public static final int end_page=0x7f0700d3;
        public static final int err_account_miss=0x7f070149;
        public static final int err_address_length=0x7f070159;
        public static final int err_address_miss=0x7f070153;
        public static final int err_baidumap_error=0x7f070072;
        public static final int err_confirm_password_miss=0x7f070154;
        public static final int err_content_miss=0x7f070075;
        public static final int err_differnte_password=0x7f070157;
        public static final int err_email=0x7f070107;
        public static final int err_email_format=0x7f070150;
        public static final int err_email_password=0x7f070079;
        public static final int err_fatal=0x7f070074;
        public static final int err_loginpassword_miss=0x7f07006e;
        public static final int err_mail_length=0x7f07015a;
        public static final int err_mail_miss=0x7f07014c;
        public static final int err_network=0x7f070071;
        public static final int err_password=0x7f070078;
        public static final int err_password_error=0x7f07008a;
        public static final int err_password_length=0x7f070152;
        public static final int err_password_miss=0x7f07014a;
        public static final int err_phone_format=0x7f070076;
        public static final int err_phone_length=0x7f07014f;
        public static final int err_phone_miss=0x7f07014b;
        public static final int err_phonenumber_miss=0x7f07006d;
        public static final int err_praword_length=0x7f070151;
        public static final int err_relname_miss=0x7f070070;
        public static final int err_sex_miss=0x7f070155;
        public static final int err_system=0x7f070073;
        public static final int err_tel_miss=0x7f070156;
        public static final int err_user_name_length=0x7f070158;
        public static final int err_username=0x7f070077;
        public static final int err_username_miss=0x7f07006f;
        public static final int err_verificationcode_different=0x7f07014e;
        public static final int err_verificationcode_miss=0x7f07014d;
        public static final int error_phone_number=0x7f07013a;
        public static final int exit=0x7f070055;
        public static final int feedback=0x7f0700ed;
        public static final int feedback_fail=0x7f070121;
        public static final int feedbackhint=0x7f07011e;
        public static final int feedbackhint_h=0x7f07011f;
        public static final int feedbackhint_message=0x7f07011d;
        public static final int feedbackhint_tel=0x7f07011c;
        public static final int feedbackhint_wait=0x7f070120;
        public static final int fetch_more=0x7f070066;
        public static final int find_password=0x7f0700f4;
        public static final int find_password_key=0x7f0700af;
        public static final int find_password_success=0x7f070108;
        public static final int findchange_password_success=0x7f07010a;
        public static final int findpassword_acknewpassword=0x7f0700b6;
        public static final int findpassword_inputcode=0x7f0700ba;
        public static final int findpassword_inputid=0x7f0700b9;
        public static final int findpassword_inputname=0x7f0700b7;
        public static final int findpassword_inputnewpassword=0x7f0700b5;
        public static final int findpassword_nocode=0x7f0700bd;
        public static final int findpassword_prompt=0x7f0700bb;
        public static final int findpassword_resend=0x7f0700bc;
        public static final int findpassword_title=0x7f0700b8;
        public static final int finish=0x7f0700a6;
        public static final int fogetpassword=0x7f070089;
        public static final int go_back=0x7f070045;
        public static final int hello=0x7f07003b;
        public static final int hot_city=0x7f07015d;
        public static final int how_add_columns=0x7f07010e;
        public static final int how_add_columns_one=0x7f07010f;
        public static final int how_binding_share_account=0x7f07011a;
        public static final int how_binding_share_account_one=0x7f07011b;
        public static final int how_check_leaks_and_collection=0x7f070117;
        public static final int how_check_leaks_and_collection_one=0x7f070118;
        public static final int how_check_leaks_and_collection_two=0x7f070119;
        public static final int how_continuous_browse_news=0x7f070112;
        public static final int how_continuous_browse_news_one=0x7f070113;
        public static final int how_news_blackout=0x7f070114;
        public static final int how_news_blackout_one=0x7f070115;
        public static final int how_news_blackout_two=0x7f070116;
        public static final int how_registered_account=0x7f07010c;
        public static final int how_registered_accounts=0x7f07010d;
        public static final int how_to_check_the_weather=0x7f070110;
        public static final int how_to_check_the_weathers=0x7f070111;
        public static final int iamge_details=0x7f070145;
        public static final int if_update=0x7f07013f;
        public static final int info_newly_msg=0x7f07007d;
        public static final int info_update_msg=0x7f07007e;
        public static final int input_complete=0x7f070139;
        public static final int input_name=0x7f070123;
        public static final int input_phone_number=0x7f070125;
        public static final int input_story_content=0x7f07012b;
        public static final int input_story_topic=0x7f070127;
        public static final int interactive=0x7f07005e;
        public static final int last_dpdate_promgram=0x7f07013b;
        public static final int last_refresh_time=0x7f070067;
        public static final int loading=0x7f070064;
        public static final int loading_more=0x7f070065;
        public static final int loading_news=0x7f070049;
        public static final int login=0x7f07008c;
        public static final int login_err_password=0x7f07008b;
        public static final int login_name=0x7f07009c;
        public static final int loginbyqq=0x7f07008f;
        public static final int loginbyrenren=0x7f07008e;
        public static final int loginbysina=0x7f07008d;
        public static final int logining=0x7f070090;
        public static final int logout=0x7f0700f5;
        public static final int logout_success=0x7f07010b;
        public static final int logouting=0x7f070091;
        public static final int look_next=0x7f0700c3;
        public static final int max_photo_numbers=0x7f070135;
        public static final int menu_more=0x7f07005f;
        public static final int middle=0x7f0700e4;
        public static final int mine=0x7f07005a;
        public static final int modify=0x7f0700f2;
        public static final int modify_password=0x7f0700f3;
        public static final int modify_password_success=0x7f070104;
        public static final int modify_personal_accounts=0x7f0700fd;
        public static final int modify_success=0x7f070103;
        public static final int more=0x7f0700c4;
        public static final int msg_default_status=0x7f070081;
        public static final int must_fill_item=0x7f0700ae;
        public static final int my_favorite=0x7f070143;
        public static final int my_publish_news=0x7f070144;
        public static final int myemail=0x7f07004c;
        public static final int myname=0x7f07004b;
        public static final int mysex=0x7f07004e;
        public static final int mytel=0x7f07004d;
        public static final int myusername=0x7f070084;
        public static final int navi=0x7f0700c5;
        public static final int new_password=0x7f070100;
        public static final int news=0x7f070056;
        public static final int news_delivery=0x7f0700e6;
        public static final int news_source=0x7f0700c8;
        public static final int news_story=0x7f07012c;
        public static final int news_sz=0x7f0700e0;
        public static final int news_text=0x7f0700cf;
        public static final int next=0x7f0700a5;
        public static final int no=0x7f070140;
        public static final int no_pictures=0x7f07013c;
        public static final int not_achieved=0x7f07013e;
        public static final int novice_guide=0x7f0700ea;
        public static final int now_page=0x7f0700d1;
        public static final int ok=0x7f070039;
        public static final int old_password=0x7f070101;
        public static final int password_totlong=0x7f0700b2;
        public static final int passwrodhint=0x7f070088;
        public static final int passwrodtext=0x7f070086;
        public static final int personal_accounts=0x7f0700e1;
        public static final int phone_number=0x7f070124;
        public static final int photo_delete=0x7f070132;
        public static final int photo_number=0x7f070131;
        public static final int photo_numbers=0x7f070130;
        public static final int photo_wall=0x7f07015f;
        public static final int picture=0x7f070057;
        public static final int picture_count=0x7f070146;
        public static final int please_login=0x7f07003f;
        public static final int publish=0x7f07005c;
        public static final int pull_down_for_refresh=0x7f070062;
        public static final int reading=0x7f070106;
        public static final int realname_toolong=0x7f0700b1;
        public static final int refind_password_success=0x7f070109;
        public static final int refresh=0x7f070046;
        public static final int register=0x7f0700f1;
        public static final int register_email=0x7f070097;
        public static final int register_email_hintemail=0x7f070095;
        public static final int register_email_showpassword=0x7f070094;
        public static final int register_message_password=0x7f0700be;
        public static final int register_phone=0x7f070098;
        public static final int register_phone_hint=0x7f070096;
        public static final int register_success=0x7f0700c1;
        public static final int registermessage=0x7f070099;
        public static final int registernow=0x7f0700a3;
        public static final int regiting=0x7f0700a7;
        public static final int release_for_refresh=0x7f070063;
        public static final int renren_sdk_album_description_hint=0x7f07001e;
        public static final int renren_sdk_album_description_label=0x7f070018;
        public static final int renren_sdk_album_location_hint=0x7f07001d;
        public static final int renren_sdk_album_location_label=0x7f070017;
        public static final int renren_sdk_album_name_hint=0x7f07001c;
        public static final int renren_sdk_album_name_label=0x7f070015;
        public static final int renren_sdk_album_visible_label=0x7f070016;
        public static final int renren_sdk_cancel=0x7f07001a;
        public static final int renren_sdk_login=0x7f07002c;
        public static final int renren_sdk_long_status=0x7f070026;
        public static final int renren_sdk_mobile_album=0x7f070020;
        public static final int renren_sdk_object_init_error=0x7f070028;
        public static final int renren_sdk_password=0x7f07002b;
        public static final int renren_sdk_pay_repair_btn_text=0x7f070030;
        public static final int renren_sdk_pay_repair_order_amount=0x7f070032;
        public static final int renren_sdk_pay_repair_order_bid=0x7f070034;
        public static final int renren_sdk_pay_repair_order_des=0x7f070035;
        public static final int renren_sdk_pay_repair_order_number=0x7f070031;
        public static final int renren_sdk_pay_repair_order_status=0x7f070036;
        public static final int renren_sdk_pay_repair_order_time=0x7f070033;
        public static final int renren_sdk_pay_repair_overview=0x7f07002e;
        public static final int renren_sdk_pay_repair_remove_all=0x7f07002f;
        public static final int renren_sdk_photo_caption_hint=0x7f07001f;
        public static final int renren_sdk_publish_null_status_alert=0x7f070029;
        public static final int renren_sdk_publish_status_hint=0x7f070027;
        public static final int renren_sdk_status_cancel=0x7f070025;
        public static final int renren_sdk_status_hint=0x7f070021;
        public static final int renren_sdk_status_publish=0x7f070024;
        public static final int renren_sdk_status_publish_failed=0x7f070023;
        public static final int renren_sdk_status_publish_success=0x7f070022;
        public static final int renren_sdk_submit=0x7f070019;
        public static final int renren_sdk_title_label=0x7f070013;
        public static final int renren_sdk_title_upload_label=0x7f070014;
        public static final int renren_sdk_upload=0x7f07001b;
        public static final int renren_sdk_upload_photo_change_user=0x7f07002d;
        public static final int renren_sdk_username=0x7f07002a;
        public static final int replacebutton=0x7f0700a4;
        public static final int scan_code=0x7f070082;
        public static final int send=0x7f07003c;
        public static final int send_failed=0x7f070041;
        public static final int send_sucess=0x7f070040;
        public static final int service=0x7f070058;
        public static final int setpassword=0x7f07009b;
        public static final int settings=0x7f070060;
        public static final int sex=0x7f0700a1;
        public static final int share=0x7f0700ee;
        public static final int share_dialog_title=0x7f07003e;
        public static final int share_fail=0x7f0700df;
        public static final int share_news_to=0x7f0700c9;
        public static final int share_qq=0x7f0700d6;
        public static final int share_renren=0x7f0700d7;
        public static final int share_setting=0x7f0700d4;
        public static final int share_sina=0x7f0700d5;
        public static final int share_state=0x7f0700dd;
        public static final int share_succeed=0x7f0700de;
        public static final int share_to_qq=0x7f0700cc;
        public static final int share_to_renren=0x7f0700cd;
        public static final int share_to_sina=0x7f0700cb;
        public static final int sharemews=0x7f0700dc;
        public static final int shop=0x7f070051;
        public static final int shopinfo=0x7f07004a;
        public static final int sign=0x7f0700ad;
        public static final int small=0x7f0700e5;
        public static final int sort_info=0x7f07015c;
        public static final int square=0x7f070059;
        public static final int start_page=0x7f0700d2;
        public static final int story_content=0x7f070128;
        public static final int submit=0x7f07012e;
        public static final int submit_failed=0x7f070137;
        public static final int submit_success=0x7f070136;
        public static final int switch_city=0x7f07015e;
        public static final int tab_city=0x7f070048;
        public static final int tab_for_refresh=0x7f070061;
        public static final int take_photo=0x7f070133;
        public static final int tel=0x7f07009e;
        public static final int textAccess=0x7f07000b;
        public static final int textIntro=0x7f070000;
        public static final int textRequest=0x7f070009;
        public static final int textResponse=0x7f070010;
        public static final int textVerifier=0x7f07000a;
        public static final int text_screen=0x7f0700ec;
        public static final int text_type=0x7f0700e2;
        public static final int total_photo_numbers=0x7f070134;
        public static final int unbound=0x7f0700da;
        public static final int unboundto=0x7f0700fb;
        public static final int undo_wnload_image=0x7f0700e7;
        public static final int unlogin=0x7f0700f0;
        public static final int update_content=0x7f070069;
        public static final int update_failed_msg=0x7f07006c;
        public static final int update_now=0x7f07006a;
        public static final int update_submit_failed=0x7f070138;
        public static final int update_title=0x7f070068;
        public static final int update_wait=0x7f07006b;
        public static final int use_rom=0x7f070054;
        public static final int user_name=0x7f07009a;
        public static final int username_toolong=0x7f0700b0;
        public static final int usernamehint=0x7f070087;
        public static final int usernametext=0x7f070085;
        public static final int verificationcode=0x7f0700a0;
        public static final int version_message=0x7f07007f;
        public static final int version_name=0x7f070043;
        public static final int warn_exit_msg=0x7f07007a;
        public static final int warn_logout_msg=0x7f07007b;
        public static final int warn_sdcard_miss=0x7f07007c;
        public static final int whole_country=0x7f070161;
        public static final int word=0x7f0700d8;
        public static final int yes=0x7f070141;
    }
    public static final class style {
        public static final int ContentOverlay=0x7f060003;
        public static final int MyBigRatingBar=0x7f060006;
        public static final int MyMiddleRatingBar=0x7f060005;
        public static final int MySmallRatingBar=0x7f060004;
        public static final int Switch=0x7f060000;
        public static final int Switch_Dark=0x7f060002;
        public static final int Switch_Light=0x7f060001;
    }
    public static final class styleable {
        public static final int[] Switch={
            0x7f010000,0x7f010001,0x7f010002,0x7f010003,
            0x7f010004,0x7f010005,0x7f010006,0x7f010007
        };
        public static final int Switch_switchMinWidth=4;
        public static final int Switch_switchPadding=5;
        public static final int Switch_switchTextAppearance=3;
        public static final int Switch_textOff=1;
        public static final int Switch_textOn=0;
        public static final int Switch_thumb=6;
        public static final int Switch_thumbTextPadding=2;
        public static final int Switch_track=7;
        /**  Attributes that can be used with a TextAppearance.
         
                <p>Includes the following attributes:</p>
                <table>
                <colgroup align="left" />
                <colgroup align="left" />
                <tr><th>Attribute</th><th>Description</th></tr>
                <tr><td><code>{@link #TextAppearance_android_textColor android:textColor}</code></td><td></td></tr>
                <tr><td><code>{@link #TextAppearance_android_textColorHighlight android:textColorHighlight}</code></td><td></td></tr>
                <tr><td><code>{@link #TextAppearance_android_textColorHint android:textColorHint}</code></td><td></td></tr>
                <tr><td><code>{@link #TextAppearance_android_textColorLink android:textColorLink}</code></td><td></td></tr>
                <tr><td><code>{@link #TextAppearance_android_textSize android:textSize}</code></td><td></td></tr>
                <tr><td><code>{@link #TextAppearance_android_textStyle android:textStyle}</code></td><td></td></tr>
                <tr><td><code>{@link #TextAppearance_android_typeface android:typeface}</code></td><td></td></tr>
                <tr><td><code>{@link #TextAppearance_textAllCaps com.raltetix.news.qiandongnanrb:textAllCaps}</code></td><td></td></tr>
                </table>
                @see #TextAppearance_android_textColor
                @see #TextAppearance_android_textColorHighlight
                @see #TextAppearance_android_textColorHint
                @see #TextAppearance_android_textColorLink
                @see #TextAppearance_android_textSize
                @see #TextAppearance_android_textStyle
                @see #TextAppearance_android_typeface
                @see #TextAppearance_textAllCaps
         */
        public static final int[] TextAppearance={
            0x01010095,0x01010096,0x01010097,0x01010098,
            0x01010099,0x0101009a,0x0101009b,0x7f010008
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColor}
          attribute's value can be found in the {@link #TextAppearance} array.


          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name android:textColor
        */
        public static final int TextAppearance_android_textColor=3;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColorHighlight}
          attribute's value can be found in the {@link #TextAppearance} array.


          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name android:textColorHighlight
        */
        public static final int TextAppearance_android_textColorHighlight=4;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColorHint}
          attribute's value can be found in the {@link #TextAppearance} array.


          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name android:textColorHint
        */
        public static final int TextAppearance_android_textColorHint=5;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColorLink}
          attribute's value can be found in the {@link #TextAppearance} array.


          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name android:textColorLink
        */
        public static final int TextAppearance_android_textColorLink=6;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textSize}
          attribute's value can be found in the {@link #TextAppearance} array.


          <p>May be either a dimension attribute (floating point value followed
          by a one character size abbreviation, like '<code>12sp</code>') or
          an enum value of the same type; the latter will cause its size to be
          bound to the size associated with that enum.  The enum values are one
          of the following prefixes:
          <ul>
          <li><b><code>px</code></b> Pixels.  512px would be, for example, 512 raw display pixels.
          <li><b><code>dp</code></b> Density-independent Pixels.  An abstract unit, that based
          on the physical density of the screen.  These units are relative to a 160 dpi screen, so
          on a 320dpi screen 1dp is two raw pixels, on a 120 dpi screen 1dp is 3/4 raw pixel,
          and so on.
          <li><b><code>dip</code></b> Compatibility alias for {@link #dp}
          (i.e. Density-independent Pixels).  Regardless of how dpi is used by the underlying
          system, it is always treated as dp.
          <li><b><code>sp</code></b> Scale-independent Pixels.  An abstract unit, that based
          on the user's preferred text scale size. This is like the {@link #dp} unit,  but
          it is also scaled by the user's font size preferene.  It is recommend you use this
          unit when specifying font sizes, so they will be adjusted for both the screen
          density and the user's preference.
          <li><b><code>pt</code></b> Points.  1/72 of an inch based on the physical size of the screen.
          <li><b><code>in</code></b> Inches.  A physical absolute unit.
          <li><b><code>mm</code></b> Millimeters.  A physical absolute unit.
          </ul>
          <p>When using sp or dp units, the actual raw pixels advanced relative to these
          units is based on the density value of the screen it is displayed on, relative
          to a 160dpi screen so it doesn't change the ratio.</p>
          @attr name android:textSize
        */
        public static final int TextAppearance_android_textSize=0;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textStyle}
          attribute's value can be found in the {@link #TextAppearance} array.


          <p>Must be one or more (separated by '|') of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>{@code normal}</code></td><td><code>0</code></td><td></td></tr>
          <tr><td><code>{@code bold}</code></td><td><code>1</code></td><td></td></tr>
          <tr><td><code>{@code italic}</code></td><td><code>2</code></td><td></td></tr>
          </table>
          @attr name android:textStyle
        */
        public static final int TextAppearance_android_textStyle=2;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#typeface}
          attribute's value can be found in the {@link #TextAppearance} array.


          <p>Must be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>{@code normal}</code></td><td><code>0</code></td><td></td></tr>
          <tr><td><code>{@code sans}</code></td><td><code>1</code></td><td></td></tr>
          <tr><td><code>{@code serif}</code></td><td><code>2</code></td><td></td></tr>
          <tr><td><code>{@code monospace}</code></td><td><code>3</code></td><td></td></tr>
          </table>
          @attr name android:typeface
        */
        public static final int TextAppearance_android_typeface=1;
        /**
          <p>This symbol is the offset where the {@link com.raltetix.news.qiandongnanrb.R.attr#textAllCaps}
          attribute's value can be found in the {@link #TextAppearance} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
          @attr name com.raltetix.news.qiandongnanrb:textAllCaps
        */
        public static final int TextAppearance_textAllCaps=7;
    };
}
