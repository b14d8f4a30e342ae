package com.quarinia.android.twitter;

public final class R {

    public static final class attr {
        public static final int dgts__accentColor = 2130771997;
        public static final int dgts__StateButtonStyle = 2130772001;
        public static final int finishStateText = 2130771998;
        public static final int progressStateText = 2130771999;
        public static final int startStateText = 2130772000;
        public static final int tw__action_color = 2130771996;
        public static final int tw__container_bg_color = 2130771994;
        public static final int tw__image_aspect_ratio = 2130771991;
        public static final int tw__image_dimension_to_adjust = 2130771992;
        public static final int tw__primary_text_color = 2130771995;
        public static final int tw__tweet_id = 2130771993;
    }

    public static final class color {
        public static final int dgts__default_accent = 2131165209;
        public static final int dgts__default_logo_name = 2131165210;
        public static final int dgts__purple = 2131165211;
        public static final int dgts__purple_pressed = 2131165212;
        public static final int dgts__text_dark = 2131165213;
        public static final int dgts__text_light = 2131165214;
        public static final int tw__blue_default = 2131165202;
        public static final int tw__blue_pressed = 2131165203;
        public static final int tw__blue_pressed_light = 2131165204;
        public static final int tw__light_gray = 2131165205;
        public static final int tw__medium_gray = 2131165206;
        public static final int tw__solid_white = 2131165207;
        public static final int tw__transparent = 2131165208;
        public static final int tw__tweet_action_color = 2131165195;
        public static final int tw__tweet_container_border = 2131165196;
        public static final int tw__tweet_dark_container_bg_color = 2131165197;
        public static final int tw__tweet_dark_primary_text_color = 2131165198;
        public static final int tw__tweet_light_container_bg_color = 2131165199;
        public static final int tw__tweet_light_primary_text_color = 2131165200;
        public static final int tw__tweet_media_preview_bg_color = 2131165201;
    }

    public static final class dimen {
        public static final int dgts__country_code_margin_bottom = 2131099746;
        public static final int dgts__margin_bottom = 2131099747;
        public static final int dgts__padding_container = 2131099748;
        public static final int dgts__padding_title = 2131099749;
        public static final int dgts__permissions_margin_bottom = 2131099750;
        public static final int dgts__progress_bar_side_length = 2131099751;
        public static final int dgts__terms_text_size = 2131099752;
        public static final int dgts__title_text_size = 2131099753;
        public static final int tw__btn_bar_margin_left = 2131099740;
        public static final int tw__btn_bar_margin_right = 2131099741;
        public static final int tw__compact_tweet_attribution_line_margin_right = 2131099677;
        public static final int tw__compact_tweet_avatar_margin_left = 2131099678;
        public static final int tw__compact_tweet_avatar_margin_right = 2131099679;
        public static final int tw__compact_tweet_avatar_margin_top = 2131099680;
        public static final int tw__compact_tweet_container_padding_bottom = 2131099681;
        public static final int tw__compact_tweet_container_padding_top = 2131099682;
        public static final int tw__compact_tweet_full_name_margin_top = 2131099683;
        public static final int tw__compact_tweet_logo_margin_right = 2131099684;
        public static final int tw__compact_tweet_logo_margin_top = 2131099685;
        public static final int tw__compact_tweet_media_aspect_ratio = 2131099686;
        public static final int tw__compact_tweet_media_margin_bottom = 2131099687;
        public static final int tw__compact_tweet_media_margin_right = 2131099688;
        public static final int tw__compact_tweet_media_margin_top = 2131099689;
        public static final int tw__compact_tweet_retweeted_by_drawable_padding = 2131099690;
        public static final int tw__compact_tweet_retweeted_by_margin_bottom = 2131099691;
        public static final int tw__compact_tweet_retweeted_by_margin_left = 2131099692;
        public static final int tw__compact_tweet_retweeted_by_margin_top = 2131099693;
        public static final int tw__compact_tweet_screen_name_layout_width = 2131099694;
        public static final int tw__compact_tweet_screen_name_margin_bottom = 2131099695;
        public static final int tw__compact_tweet_screen_name_margin_top = 2131099696;
        public static final int tw__compact_tweet_screen_name_padding_left = 2131099697;
        public static final int tw__compact_tweet_text_margin_left = 2131099698;
        public static final int tw__compact_tweet_text_margin_right = 2131099699;
        public static final int tw__compact_tweet_text_margin_top = 2131099700;
        public static final int tw__compact_tweet_timestamp_margin_top = 2131099701;
        public static final int tw__font_size_large = 2131099702;
        public static final int tw__login_btn_drawable_padding = 2131099703;
        public static final int tw__login_btn_height = 2131099704;
        public static final int tw__login_btn_left_padding = 2131099705;
        public static final int tw__login_btn_radius = 2131099706;
        public static final int tw__login_btn_right_padding = 2131099707;
        public static final int tw__login_btn_text_size = 2131099708;
        public static final int tw__padding_permission_horizontal_container = 2131099742;
        public static final int tw__padding_permission_vertical_container = 2131099743;
        public static final int tw__permission_description_text_size = 2131099744;
        public static final int tw__permission_title_text_size = 2131099745;
        public static final int tw__text_size_large = 2131099709;
        public static final int tw__text_size_medium = 2131099710;
        public static final int tw__tweet_action_layout_margin_top = 2131099711;
        public static final int tw__tweet_avatar_margin_left = 2131099712;
        public static final int tw__tweet_avatar_margin_right = 2131099713;
        public static final int tw__tweet_avatar_margin_top = 2131099714;
        public static final int tw__tweet_avatar_size = 2131099715;
        public static final int tw__tweet_container_padding_bottom = 2131099716;
        public static final int tw__tweet_container_padding_top = 2131099717;
        public static final int tw__tweet_container_width = 2131099718;
        public static final int tw__tweet_full_name_margin_top = 2131099719;
        public static final int tw__tweet_logo_margin_right = 2131099720;
        public static final int tw__tweet_logo_margin_top = 2131099721;
        public static final int tw__tweet_retweeted_by_drawable_padding = 2131099722;
        public static final int tw__tweet_retweeted_by_margin_bottom = 2131099723;
        public static final int tw__tweet_retweeted_by_margin_left = 2131099724;
        public static final int tw__tweet_retweeted_by_margin_top = 2131099725;
        public static final int tw__tweet_screen_name_margin_bottom = 2131099726;
        public static final int tw__tweet_screen_name_margin_top = 2131099727;
        public static final int tw__tweet_share_extra_bottom_margin = 2131099728;
        public static final int tw__tweet_share_extra_top_margin = 2131099729;
        public static final int tw__tweet_share_layout_height = 2131099730;
        public static final int tw__tweet_share_margin_left = 2131099731;
        public static final int tw__tweet_share_padding_bottom = 2131099732;
        public static final int tw__tweet_text_margin_left = 2131099733;
        public static final int tw__tweet_text_margin_right = 2131099734;
        public static final int tw__tweet_text_margin_top = 2131099735;
        public static final int tw__tweet_timestamp_margin_top = 2131099736;
        public static final int tw__tweet_timestamp_padding_left = 2131099737;
        public static final int tw__tweet_verified_check_padding_left = 2131099738;
        public static final int tw__tweet_verified_margin_bottom = 2131099739;
    }

    public static final class drawable {
        public static final int dgts__addressbook_header = 2130837552;
        public static final int dgts__digits_btn = 2130837553;
        public static final int dgts__digits_btn_default = 2130837554;
        public static final int dgts__digits_btn_pressed = 2130837555;
        public static final int dgts__ic_success = 2130837556;
        public static final int dgts__login_header = 2130837557;
        public static final int dgts__logo = 2130837558;
        public static final int dgts__logo_name = 2130837559;
        public static final int dgts__spinner_dark = 2130837560;
        public static final int dgts__spinner_light = 2130837561;
        public static final int progress_dark = 2130837562;
        public static final int progress_light = 2130837563;
        public static final int tw__bg_tweet = 2130837564;
        public static final int tw__bg_tweet_compact = 2130837565;
        public static final int tw__ic_logo_blue = 2130837566;
        public static final int tw__ic_logo_default = 2130837567;
        public static final int tw__ic_logo_white = 2130837568;
        public static final int tw__ic_retweet_dark = 2130837569;
        public static final int tw__ic_retweet_light = 2130837570;
        public static final int tw__ic_tweet_photo_error_dark = 2130837571;
        public static final int tw__ic_tweet_photo_error_light = 2130837572;
        public static final int tw__ic_tweet_verified = 2130837573;
        public static final int tw__login_btn = 2130837574;
        public static final int tw__login_btn_default = 2130837575;
        public static final int tw__login_btn_default_light = 2130837576;
        public static final int tw__login_btn_disabled = 2130837577;
        public static final int tw__login_btn_light = 2130837578;
        public static final int tw__login_btn_pressed = 2130837579;
        public static final int tw__login_btn_pressed_light = 2130837580;
        public static final int tw__login_btn_text_color_light = 2130837581;
        public static final int tw__share_email_header = 2130837582;
        public static final int tw__transparent = 2130837583;
    }

    public static final class id {
        public static final int dgts__confirmationEditText = 2131361833;
        public static final int dgts__countryCode = 2131361846;
        public static final int dgts__createAccount = 2131361834;
        public static final int dgts__dismiss_button = 2131361844;
        public static final int dgts__error_text = 2131361843;
        public static final int dgts__error_title = 2131361842;
        public static final int dgts__find_your_friends = 2131361838;
        public static final int dgts__header_image = 2131361837;
        public static final int dgts__logo_icon = 2131361850;
        public static final int dgts__logo_name = 2131361851;
        public static final int dgts__not_now = 2131361840;
        public static final int dgts__okay = 2131361841;
        public static final int dgts__phoneNumberEditText = 2131361847;
        public static final int dgts__resendConfirmation = 2131361835;
        public static final int dgts__sendCodeButton = 2131361848;
        public static final int dgts__state_button = 2131361852;
        public static final int dgts__state_progress = 2131361853;
        public static final int dgts__state_success = 2131361854;
        public static final int dgts__termsText = 2131361849;
        public static final int dgts__termsTextCreateAccount = 2131361836;
        public static final int dgts__try_another_phone = 2131361845;
        public static final int dgts__upload_contacts = 2131361839;
        public static final int height = 2131361804;
        public static final int imageView = 2131361857;
        public static final int tw__allow_btn = 2131361860;
        public static final int tw__author_attribution = 2131361872;
        public static final int tw__not_now_btn = 2131361859;
        public static final int tw__share_email_desc = 2131361858;
        public static final int tw__spinner = 2131361856;
        public static final int tw__tweet_author_avatar = 2131361864;
        public static final int tw__tweet_author_full_name = 2131361865;
        public static final int tw__tweet_author_screen_name = 2131361868;
        public static final int tw__tweet_author_verified = 2131361866;
        public static final int tw__tweet_media = 2131361862;
        public static final int tw__tweet_retweeted_by = 2131361863;
        public static final int tw__tweet_share = 2131361871;
        public static final int tw__tweet_text = 2131361870;
        public static final int tw__tweet_timestamp = 2131361869;
        public static final int tw__tweet_view = 2131361861;
        public static final int tw__twitter_logo = 2131361867;
        public static final int tw__web_view = 2131361855;
        public static final int twitter_login_button = 2131361806;
        public static final int width = 2131361805;
    }

    public static final class layout {
        public static final int activity_twitter_compose = 2130903040;
        public static final int activity_twitter_login = 2130903041;
        public static final int dgts__activity_confirmation = 2130903057;
        public static final int dgts__activity_contacts = 2130903058;
        public static final int dgts__activity_failure = 2130903059;
        public static final int dgts__activity_phone_number = 2130903060;
        public static final int dgts__activity_pin_code = 2130903061;
        public static final int dgts__country_row = 2130903062;
        public static final int dgts__state_button = 2130903063;
        public static final int tw__activity_oauth = 2130903064;
        public static final int tw__activity_share_email = 2130903065;
        public static final int tw__tweet = 2130903066;
        public static final int tw__tweet_compact = 2130903067;
    }

    public static final class plurals {
        public static final int tw__time_hours = 2131296256;
        public static final int tw__time_mins = 2131296257;
        public static final int tw__time_secs = 2131296258;
    }

    public static final class raw {
        public static final int tw__cacerts = 2130968576;
    }

    public static final class string {
        public static final int app_name = 2131034201;
        public static final int dgts__cancel = 2131034156;
        public static final int dgts__communication_error = 2131034157;
        public static final int dgts__confirmation_code = 2131034158;
        public static final int dgts__confirmation_edit_hint = 2131034159;
        public static final int dgts__confirmation_error = 2131034160;
        public static final int dgts__confirmation_error_alternative = 2131034161;
        public static final int dgts__confirmation_expired = 2131034162;
        public static final int dgts__confirmation_send_text = 2131034163;
        public static final int dgts__confirmation_sending_text = 2131034164;
        public static final int dgts__confirmation_sent_text = 2131034165;
        public static final int dgts__confirmation_sms = 2131034166;
        public static final int dgts__country_spinner_format = 2131034167;
        public static final int dgts__create_account_text = 2131034168;
        public static final int dgts__creating_account_text = 2131034169;
        public static final int dgts__digits_logo_desc = 2131034170;
        public static final int dgts__digits_logo_name_desc = 2131034171;
        public static final int dgts__dismiss = 2131034172;
        public static final int dgts__find_your_friends = 2131034173;
        public static final int dgts__image_header_description = 2131034174;
        public static final int dgts__login_digits_text = 2131034175;
        public static final int dgts__network_error = 2131034176;
        public static final int dgts__not_now = 2131034177;
        public static final int dgts__okay = 2131034178;
        public static final int dgts__phone_number_edit_hint = 2131034179;
        public static final int dgts__phone_number_text = 2131034180;
        public static final int dgts__pin_code_verification_title = 2131034181;
        public static final int dgts__resend = 2131034182;
        public static final int dgts__resend_confirmation_text = 2131034183;
        public static final int dgts__sign_in = 2131034184;
        public static final int dgts__sign_in_error = 2131034185;
        public static final int dgts__sign_in_twitter = 2131034186;
        public static final int dgts__signing_in = 2131034187;
        public static final int dgts__success_desc = 2131034188;
        public static final int dgts__terms_text = 2131034189;
        public static final int dgts__terms_text_create = 2131034190;
        public static final int dgts__terms_text_sign_in = 2131034191;
        public static final int dgts__try_again = 2131034192;
        public static final int dgts__try_again_confirmation = 2131034193;
        public static final int dgts__try_again_phone_number = 2131034194;
        public static final int dgts__try_another_phone = 2131034195;
        public static final int dgts__upload_contacts = 2131034196;
        public static final int dgts__verification_code = 2131034197;
        public static final int dgts_pin_code_terms = 2131034198;
        public static final int dgts_verify = 2131034199;
        public static final int dgts_verifying = 2131034200;
        public static final int hello_world = 2131034203;
        public static final int kit_name = 2131034150;
        public static final int title_activity_twitter_compose = 2131034204;
        public static final int title_activity_twitter_login = 2131034202;
        public static final int tw__allow_btn_txt = 2131034151;
        public static final int tw__loading_tweet = 2131034142;
        public static final int tw__login_btn_txt = 2131034152;
        public static final int tw__not_now_btn_txt = 2131034153;
        public static final int tw__relative_date_format_long = 2131034143;
        public static final int tw__relative_date_format_short = 2131034144;
        public static final int tw__retweeted_by_format = 2131034145;
        public static final int tw__share_content_format = 2131034146;
        public static final int tw__share_email_desc = 2131034154;
        public static final int tw__share_email_title = 2131034155;
        public static final int tw__share_subject_format = 2131034147;
        public static final int tw__share_tweet = 2131034148;
        public static final int tw__tweet_content_description = 2131034149;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230760;
        public static final int AppTheme = 2131230761;
        public static final int Digits_default = 2131230755;
        public static final int dgts__ButtonText = 2131230756;
        public static final int dgts__Container = 2131230757;
        public static final int dgts__Terms = 2131230758;
        public static final int dgts__Title = 2131230759;
        public static final int tw__AttributionText = 2131230723;
        public static final int tw__Button = 2131230749;
        public static final int tw__ButtonBar = 2131230751;
        public static final int tw__Button_Light = 2131230750;
        public static final int tw__CompactAttributionLine = 2131230724;
        public static final int tw__CompactTweetContainer = 2131230725;
        public static final int tw__Permission_Container = 2131230752;
        public static final int tw__Permission_Description = 2131230753;
        public static final int tw__Permission_Title = 2131230754;
        public static final int tw__TweetAction = 2131230726;
        public static final int tw__TweetAvatar = 2131230727;
        public static final int tw__TweetAvatar_Compact = 2131230728;
        public static final int tw__TweetContainer = 2131230729;
        public static final int tw__TweetDarkStyle = 2131230730;
        public static final int tw__TweetFillWidth = 2131230731;
        public static final int tw__TweetFullName = 2131230732;
        public static final int tw__TweetFullName_Compact = 2131230733;
        public static final int tw__TweetLightStyle = 2131230734;
        public static final int tw__TweetMedia = 2131230735;
        public static final int tw__TweetMedia_Compact = 2131230736;
        public static final int tw__TweetRetweetedBy = 2131230737;
        public static final int tw__TweetRetweetedBy_Compact = 2131230738;
        public static final int tw__TweetScreenName = 2131230739;
        public static final int tw__TweetScreenName_Compact = 2131230740;
        public static final int tw__TweetShare = 2131230741;
        public static final int tw__TweetText = 2131230742;
        public static final int tw__TweetText_Compact = 2131230743;
        public static final int tw__TweetTimestamp = 2131230744;
        public static final int tw__TweetTimestamp_Compact = 2131230745;
        public static final int tw__TweetVerifiedCheck = 2131230746;
        public static final int tw__TwitterLogo = 2131230747;
        public static final int tw__TwitterLogo_Compact = 2131230748;
    }

    public static final class styleable {
        public static final int[] StateButton = {2130771998, 2130771999, 2130772000, 2130772001};
        public static final int StateButton_dgts__StateButtonStyle = 3;
        public static final int StateButton_finishStateText = 0;
        public static final int StateButton_progressStateText = 1;
        public static final int StateButton_startStateText = 2;
        public static final int[] tw__AspectRatioImageView = {2130771991, 2130771992};
        public static final int tw__AspectRatioImageView_tw__image_aspect_ratio = 0;
        public static final int tw__AspectRatioImageView_tw__image_dimension_to_adjust = 1;
        public static final int[] tw__TweetView = {2130771993, 2130771994, 2130771995, 2130771996};
        public static final int tw__TweetView_tw__action_color = 3;
        public static final int tw__TweetView_tw__container_bg_color = 1;
        public static final int tw__TweetView_tw__primary_text_color = 2;
        public static final int tw__TweetView_tw__tweet_id = 0;
    }
}
