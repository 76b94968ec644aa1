package com.calbetor.lib.base;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772005;
        public static final int adSizes = 2130772006;
        public static final int adUnitId = 2130772007;
        public static final int buttonSize = 2130772197;
        public static final int circleCrop = 2130772160;
        public static final int colorScheme = 2130772198;
        public static final int imageAspectRatio = 2130772159;
        public static final int imageAspectRatioAdjust = 2130772158;
        public static final int scopeUris = 2130772199;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131492981;
        public static final int common_google_signin_btn_text_dark_default = 2131492908;
        public static final int common_google_signin_btn_text_dark_disabled = 2131492909;
        public static final int common_google_signin_btn_text_dark_focused = 2131492910;
        public static final int common_google_signin_btn_text_dark_pressed = 2131492911;
        public static final int common_google_signin_btn_text_light = 2131492982;
        public static final int common_google_signin_btn_text_light_default = 2131492912;
        public static final int common_google_signin_btn_text_light_disabled = 2131492913;
        public static final int common_google_signin_btn_text_light_focused = 2131492914;
        public static final int common_google_signin_btn_text_light_pressed = 2131492915;
        public static final int common_google_signin_btn_tint = 2131492983;
    }

    public static final class dimen {}

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837643;
        public static final int common_google_signin_btn_icon_dark = 2130837644;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837645;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837646;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837647;
        public static final int common_google_signin_btn_icon_disabled = 2130837648;
        public static final int common_google_signin_btn_icon_light = 2130837649;
        public static final int common_google_signin_btn_icon_light_focused = 2130837650;
        public static final int common_google_signin_btn_icon_light_normal = 2130837651;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837652;
        public static final int common_google_signin_btn_text_dark = 2130837653;
        public static final int common_google_signin_btn_text_dark_focused = 2130837654;
        public static final int common_google_signin_btn_text_dark_normal = 2130837655;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837656;
        public static final int common_google_signin_btn_text_disabled = 2130837657;
        public static final int common_google_signin_btn_text_light = 2130837658;
        public static final int common_google_signin_btn_text_light_focused = 2130837659;
        public static final int common_google_signin_btn_text_light_normal = 2130837660;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837661;
        public static final int googleg_disabled_color_18 = 2130837673;
        public static final int googleg_standard_color_18 = 2130837674;
    }

    public static final class id {
        public static final int ad_container = 2131624078;
        public static final int adjust_height = 2131623979;
        public static final int adjust_width = 2131623980;
        public static final int auto = 2131623989;
        public static final int button = 2131623998;
        public static final int center = 2131624000;
        public static final int dark = 2131623990;
        public static final int icon_only = 2131623986;
        public static final int light = 2131623991;
        public static final int none = 2131623964;
        public static final int normal = 2131623960;
        public static final int progressBar = 2131624104;
        public static final int radio = 2131624034;
        public static final int standard = 2131623987;
        public static final int text = 2131624172;
        public static final int text2 = 2131624170;
        public static final int wide = 2131623988;
        public static final int wrap_content = 2131623975;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361799;
    }

    public static final class layout {}

    public static final class raw {}

    public static final class array {}

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131165226;
        public static final int common_google_play_services_enable_text = 2131165227;
        public static final int common_google_play_services_enable_title = 2131165228;
        public static final int common_google_play_services_install_button = 2131165229;
        public static final int common_google_play_services_install_text = 2131165230;
        public static final int common_google_play_services_install_title = 2131165231;
        public static final int common_google_play_services_notification_ticker = 2131165232;
        public static final int common_google_play_services_unknown_issue = 2131165233;
        public static final int common_google_play_services_unsupported_text = 2131165234;
        public static final int common_google_play_services_update_button = 2131165235;
        public static final int common_google_play_services_update_text = 2131165236;
        public static final int common_google_play_services_update_title = 2131165237;
        public static final int common_google_play_services_updating_text = 2131165238;
        public static final int common_google_play_services_wear_update_text = 2131165239;
        public static final int common_open_on_phone = 2131165240;
        public static final int common_signin_button_text = 2131165241;
        public static final int common_signin_button_text_long = 2131165242;
        public static final int fcm_fallback_notification_channel_label = 2131165273;
        public static final int s1 = 2131165244;
        public static final int s2 = 2131165245;
        public static final int s3 = 2131165246;
        public static final int s4 = 2131165247;
        public static final int s5 = 2131165248;
        public static final int s6 = 2131165249;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131296546;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130772005, 2130772006, 2130772007};
        public static final int AdsAttrs_adSize = 0x0;
        public static final int AdsAttrs_adSizes = 0x1;
        public static final int AdsAttrs_adUnitId = 0x2;
        public static final int[] LoadingImageView = {2130772158, 2130772159, 2130772160};
        public static final int LoadingImageView_circleCrop = 0x2;
        public static final int LoadingImageView_imageAspectRatio = 0x1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x0;
        public static final int[] SignInButton = {2130772197, 2130772198, 2130772199};
        public static final int SignInButton_buttonSize = 0x0;
        public static final int SignInButton_colorScheme = 0x1;
        public static final int SignInButton_scopeUris = 0x2;
    }
}
