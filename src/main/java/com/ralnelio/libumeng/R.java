package com.ralnelio.libumeng;

public final class R {
    private R() {}

    public static final class xml {
        public static final int filepaths = 2131886080;

        private xml() {}
    }

    public static final class style {
        public static final int Base_Translucent = 2131755230;
        public static final int Theme_UMDefault = 2131755537;
        public static final int umeng_socialize_popup_dialog = 2131755764;

        private style() {}
    }

    public static final class string {
        public static final int app_name = 2131689501;
        public static final int hms_abort = 2131689520;
        public static final int hms_abort_message = 2131689521;
        public static final int hms_bindfaildlg_message = 2131689522;
        public static final int hms_bindfaildlg_title = 2131689523;
        public static final int hms_cancel = 2131689524;
        public static final int hms_check_failure = 2131689525;
        public static final int hms_checking = 2131689526;
        public static final int hms_confirm = 2131689527;
        public static final int hms_download_failure = 2131689528;
        public static final int hms_download_no_space = 2131689529;
        public static final int hms_download_retry = 2131689530;
        public static final int hms_downloading_loading = 2131689531;
        public static final int hms_install = 2131689532;
        public static final int hms_install_message = 2131689533;
        public static final int hms_is_spoof = 2131689534;
        public static final int hms_push_channel = 2131689535;
        public static final int hms_push_google = 2131689536;
        public static final int hms_push_vmall = 2131689537;
        public static final int hms_retry = 2131689538;
        public static final int hms_spoof_hints = 2131689539;
        public static final int hms_update = 2131689540;
        public static final int hms_update_continue = 2131689541;
        public static final int hms_update_message = 2131689542;
        public static final int hms_update_message_new = 2131689543;
        public static final int hms_update_nettype = 2131689544;
        public static final int hms_update_title = 2131689545;
        public static final int push_cat_body = 2131689649;
        public static final int push_cat_head = 2131689650;
        public static final int system_default_channel = 2131689670;
        public static final int umeng_socialize_sharetodouban = 2131689672;
        public static final int umeng_socialize_sharetolinkin = 2131689673;
        public static final int umeng_socialize_sharetorenren = 2131689674;
        public static final int umeng_socialize_sharetosina = 2131689675;
        public static final int umeng_socialize_sharetotencent = 2131689676;
        public static final int umeng_socialize_sharetotwitter = 2131689677;
        public static final int upsdk_app_download_info_new = 2131689678;
        public static final int upsdk_app_download_installing = 2131689679;
        public static final int upsdk_app_size = 2131689680;
        public static final int upsdk_app_version = 2131689681;
        public static final int upsdk_appstore_install = 2131689682;
        public static final int upsdk_cancel = 2131689683;
        public static final int upsdk_checking_update_prompt = 2131689684;
        public static final int upsdk_choice_update = 2131689685;
        public static final int upsdk_detail = 2131689686;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131689687;
        public static final int upsdk_mobile_dld_warn = 2131689688;
        public static final int upsdk_no_available_network_prompt_toast = 2131689689;
        public static final int upsdk_ota_app_name = 2131689690;
        public static final int upsdk_ota_cancel = 2131689691;
        public static final int upsdk_ota_force_cancel_new = 2131689692;
        public static final int upsdk_ota_notify_updatebtn = 2131689693;
        public static final int upsdk_ota_title = 2131689694;
        public static final int upsdk_storage_utils = 2131689695;
        public static final int upsdk_store_url = 2131689696;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131689697;
        public static final int upsdk_third_app_dl_install_failed = 2131689698;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131689699;
        public static final int upsdk_update_check_no_new_version = 2131689700;

        private string() {}
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492897;
        public static final int hms_download_progress = 2131492927;
        public static final int socialize_share_menu_item = 2131493035;
        public static final int umeng_socialize_oauth_dialog = 2131493049;
        public static final int umeng_socialize_share = 2131493050;
        public static final int upsdk_app_dl_progress_dialog = 2131493051;
        public static final int upsdk_ota_update_view = 2131493052;
        public static final int upush_bar_image_notification = 2131493053;
        public static final int upush_notification = 2131493054;

        private layout() {}
    }

    public static final class id {
        public static final int action = 2131296308;
        public static final int allsize_textview = 2131296331;
        public static final int appsize_textview = 2131296333;
        public static final int cancel_bg = 2131296345;
        public static final int cancel_imageview = 2131296347;
        public static final int content_layout = 2131296367;
        public static final int content_textview = 2131296368;
        public static final int divider = 2131296386;
        public static final int download_info_progress = 2131296388;
        public static final int enable_service_text = 2131296396;
        public static final int hms_message_text = 2131296429;
        public static final int hms_progress_bar = 2131296430;
        public static final int hms_progress_text = 2131296431;
        public static final int name_layout = 2131296825;
        public static final int name_textview = 2131296826;
        public static final int notification_bar_image = 2131296835;
        public static final int notification_large_icon1 = 2131296836;
        public static final int notification_large_icon2 = 2131296837;
        public static final int notification_text = 2131296840;
        public static final int notification_title = 2131296841;
        public static final int progress_bar_parent = 2131296860;
        public static final int root = 2131296899;
        public static final int scroll_layout = 2131296911;
        public static final int size_layout = 2131296930;
        public static final int socialize_image_view = 2131296938;
        public static final int socialize_text_view = 2131296939;
        public static final int third_app_dl_progress_text = 2131296977;
        public static final int third_app_dl_progressbar = 2131296978;
        public static final int third_app_warn_text = 2131296979;
        public static final int umeng_back = 2131297007;
        public static final int umeng_del = 2131297008;
        public static final int umeng_image_edge = 2131297009;
        public static final int umeng_share_btn = 2131297010;
        public static final int umeng_share_icon = 2131297011;
        public static final int umeng_socialize_follow = 2131297012;
        public static final int umeng_socialize_follow_check = 2131297013;
        public static final int umeng_socialize_share_bottom_area = 2131297014;
        public static final int umeng_socialize_share_edittext = 2131297015;
        public static final int umeng_socialize_share_titlebar = 2131297016;
        public static final int umeng_socialize_share_word_num = 2131297017;
        public static final int umeng_socialize_titlebar = 2131297018;
        public static final int umeng_title = 2131297019;
        public static final int umeng_web_title = 2131297020;
        public static final int upush_notification1 = 2131297025;
        public static final int upush_notification2 = 2131297026;
        public static final int version_layout = 2131297028;
        public static final int version_textview = 2131297029;
        public static final int webView = 2131297036;

        private id() {}
    }

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 2131231018;
        public static final int umeng_socialize_btn_bg = 2131231019;
        public static final int umeng_socialize_copy = 2131231020;
        public static final int umeng_socialize_copyurl = 2131231021;
        public static final int umeng_socialize_delete = 2131231022;
        public static final int umeng_socialize_edit_bg = 2131231023;
        public static final int umeng_socialize_fav = 2131231024;
        public static final int umeng_socialize_menu_default = 2131231025;
        public static final int umeng_socialize_more = 2131231026;
        public static final int umeng_socialize_share_music = 2131231027;
        public static final int umeng_socialize_share_video = 2131231028;
        public static final int umeng_socialize_share_web = 2131231029;
        public static final int umeng_socialize_wechat = 2131231030;
        public static final int umeng_socialize_wxcircle = 2131231031;
        public static final int upsdk_cancel_bg = 2131231032;
        public static final int upsdk_cancel_normal = 2131231033;
        public static final int upsdk_cancel_pressed_bg = 2131231034;
        public static final int upsdk_third_download_bg = 2131231035;

        private drawable() {}
    }

    public static final class dimen {
        public static final int upsdk_margin_l = 2131165580;
        public static final int upsdk_margin_m = 2131165581;
        public static final int upsdk_margin_xs = 2131165582;
        public static final int upsdk_master_body_2 = 2131165583;
        public static final int upsdk_master_subtitle = 2131165584;

        private dimen() {}
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099773;
        public static final int emui_color_gray_10 = 2131099774;
        public static final int emui_color_gray_7 = 2131099775;
        public static final int upsdk_color_gray_1 = 2131099934;
        public static final int upsdk_color_gray_10 = 2131099935;
        public static final int upsdk_color_gray_7 = 2131099936;

        private color() {}
    }
}
