package com.britevan.kringum;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int Languages = 2130903040;
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099678;
        public static int iceblue = 2131099751;
        public static int purple_200 = 2131099836;
        public static int purple_500 = 2131099837;
        public static int purple_700 = 2131099838;
        public static int teal_200 = 2131099851;
        public static int teal_700 = 2131099852;
        public static int white = 2131099857;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 2131165263;
        public static int activity_vertical_margin = 2131165264;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int arrow = 2131230813;
        public static int arrowcircle = 2131230814;
        public static int arrowup = 2131230815;
        public static int bed = 2131230818;
        public static int book = 2131230819;
        public static int ic_baseline_account_balance_24 = 2131230855;
        public static int ic_baseline_arrow_upward_24 = 2131230856;
        public static int ic_baseline_arrow_upward_48 = 2131230857;
        public static int ic_baseline_circle_24 = 2131230858;
        public static int ic_baseline_emoji_people_24 = 2131230859;
        public static int ic_baseline_face_24 = 2131230860;
        public static int ic_baseline_filter_hdr_24 = 2131230861;
        public static int ic_baseline_format_list_bulleted_24 = 2131230862;
        public static int ic_baseline_hotel_24 = 2131230863;
        public static int ic_baseline_local_florist_24 = 2131230864;
        public static int ic_baseline_map_24 = 2131230865;
        public static int ic_baseline_map_24_white = 2131230866;
        public static int ic_baseline_map_64 = 2131230867;
        public static int ic_baseline_menu_book_24 = 2131230868;
        public static int ic_baseline_music_note_24 = 2131230869;
        public static int ic_baseline_music_note_48 = 2131230870;
        public static int ic_baseline_pause_circle_outline_24 = 2131230871;
        public static int ic_baseline_play_circle_outline_24 = 2131230872;
        public static int ic_baseline_settings_24 = 2131230873;
        public static int ic_baseline_star_24 = 2131230874;
        public static int ic_baseline_text_snippet_24 = 2131230875;
        public static int ic_baseline_where_to_vote_24 = 2131230876;
        public static int ic_dashboard_black_24dp = 2131230879;
        public static int ic_home_black_24dp = 2131230881;
        public static int ic_launcher_background = 2131230884;
        public static int ic_launcher_foreground = 2131230885;
        public static int ic_notifications_black_24dp = 2131230892;
        public static int ic_outline_emoji_people_24 = 2131230893;
        public static int ic_outline_hotel_24 = 2131230894;
        public static int ic_outline_menu_book_24 = 2131230895;
        public static int ic_outline_panorama_24 = 2131230896;
        public static int ic_outline_park_24 = 2131230897;
        public static int ic_outline_place_24 = 2131230898;
        public static int ic_outline_star_border_24 = 2131230899;
        public static int nature = 2131230909;
        public static int pen = 2131230923;
        public static int star = 2131230924;
        public static int stratos2 = 2131230925;
        public static int test = 2131230926;
        public static int tour = 2131230930;
        public static int user = 2131230931;
    }

    public static final class id {
        private id() {
        }

        public static int about_body = 2131296266;
        public static int about_caption = 2131296267;
        public static int about_info = 2131296268;
        public static int about_jon = 2131296269;
        public static int about_lang_english = 2131296270;
        public static int about_lang_icelandic = 2131296271;
        public static int about_lmi = 2131296272;
        public static int about_places = 2131296273;
        public static int about_speech = 2131296274;
        public static int about_urlbutton = 2131296275;
        public static int award_caption_east = 2131296337;
        public static int award_caption_north = 2131296338;
        public static int award_caption_south = 2131296339;
        public static int award_caption_total = 2131296340;
        public static int award_caption_west = 2131296341;
        public static int award_clear = 2131296342;
        public static int award_value_east = 2131296343;
        public static int award_value_north = 2131296344;
        public static int award_value_south = 2131296345;
        public static int award_value_west = 2131296346;
        public static int categoryselect = 2131296354;
        public static int container = 2131296369;
        public static int imgArrow = 2131296422;
        public static int imgType = 2131296423;
        public static int location_audio = 2131296436;
        public static int location_body = 2131296437;
        public static int location_caption = 2131296438;
        public static int location_directions = 2131296439;
        public static int location_link = 2131296440;
        public static int location_music = 2131296441;
        public static int location_ref = 2131296442;
        public static int location_refbutton = 2131296443;
        public static int location_urlbutton = 2131296444;
        public static int locationlist = 2131296445;
        public static int mapView = 2131296446;
        public static int mobile_navigation = 2131296452;
        public static int nav_host_fragment = 2131296481;
        public static int nav_view = 2131296483;
        public static int navigation_category_all = 2131296484;
        public static int navigation_category_culture = 2131296485;
        public static int navigation_category_nature = 2131296486;
        public static int navigation_category_place = 2131296487;
        public static int navigation_category_service = 2131296488;
        public static int navigation_category_stay = 2131296489;
        public static int navigation_category_story = 2131296490;
        public static int navigation_dashboard = 2131296491;
        public static int navigation_home = 2131296493;
        public static int navigation_location = 2131296494;
        public static int navigation_notifications = 2131296495;
        public static int txtDistance = 2131296603;
        public static int txtLocationDistance = 2131296604;
        public static int txtTitle = 2131296605;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131492892;
        public static int fragment_award = 2131492909;
        public static int fragment_dashboard = 2131492910;
        public static int fragment_home = 2131492911;
        public static int fragment_location = 2131492912;
        public static int fragment_notifications = 2131492913;
        public static int row = 2131492957;
    }

    public static final class menu {
        private menu() {
        }

        public static int bottom_nav_menu = 2131558400;
        public static int categories = 2131558401;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class navigation {
        private navigation() {
        }

        public static int mobile_navigation = 2131689472;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820571;
        public static int hello_blank_fragment = 2131820601;
        public static int title_award = 2131820647;
        public static int title_category_all = 2131820648;
        public static int title_category_culture = 2131820649;
        public static int title_category_hotel = 2131820650;
        public static int title_category_nature = 2131820651;
        public static int title_category_place = 2131820652;
        public static int title_category_service = 2131820653;
        public static int title_category_story = 2131820654;
        public static int title_dashboard = 2131820655;
        public static int title_home = 2131820656;
        public static int title_location = 2131820657;
        public static int title_notifications = 2131820658;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_Kringum = 2131886483;
    }
}
