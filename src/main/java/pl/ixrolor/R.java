package pl.ixrolor;

public final class R {

    public static final class color {
        public static int black = 2131099681;
        public static int purple_200 = 2131100458;
        public static int purple_500 = 2131100459;
        public static int purple_700 = 2131100460;
        public static int teal_200 = 2131100473;
        public static int teal_700 = 2131100474;
        public static int white = 2131100479;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_calendar = 2131230936;
        public static int ic_check_circle = 2131230943;
        public static int ic_error = 2131230949;
        public static int ic_launcher_background = 2131230983;
        public static int ic_launcher_foreground = 2131230984;
        public static int ic_lock_reset = 2131230985;
        public static int ic_notification = 2131231128;
        public static int ic_notifications = 2131231129;
        public static int logo = 2131231141;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_adaptive_back = 2131623937;
        public static int ic_launcher_adaptive_fore = 2131623938;
        public static int ic_launcher_round = 2131623939;

        private mipmap() {
        }
    }

    public static final class string {
        public static int allow_button = 2131820571;
        public static int app_name = 2131820573;
        public static int browse_events = 2131820581;
        public static int change_password_button = 2131820638;
        public static int change_password_subtitle = 2131820639;
        public static int change_password_title = 2131820640;
        public static int close_button = 2131820645;
        public static int confirm_password_label = 2131820666;
        public static int confirm_password_placeholder = 2131820667;
        public static int contact_for_account = 2131820668;
        public static int current_password_label = 2131820669;
        public static int current_password_placeholder = 2131820670;
        public static int email_label = 2131820674;
        public static int email_placeholder = 2131820675;
        public static int gcm_defaultSenderId = 2131820682;
        public static int google_api_key = 2131820683;
        public static int google_app_id = 2131820684;
        public static int google_crash_reporting_api_key = 2131820685;
        public static int google_storage_bucket = 2131820686;
        public static int later_button = 2131820692;
        public static int logged_in_as = 2131820693;
        public static int login_button = 2131820694;
        public static int login_subtitle = 2131820695;
        public static int login_title = 2131820696;
        public static int logout = 2131820697;
        public static int new_password_label = 2131820882;
        public static int new_password_placeholder = 2131820883;
        public static int notification_description = 2131820885;
        public static int notification_title = 2131820886;
        public static int or_label = 2131820887;
        public static int password_label = 2131820888;
        public static int password_placeholder = 2131820889;
        public static int passwords_not_match = 2131820891;
        public static int project_id = 2131820896;
        public static int role_label = 2131820899;
        public static int test_notification = 2131820914;
        public static int welcome_message = 2131820917;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_UP4Event = 2131886744;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
