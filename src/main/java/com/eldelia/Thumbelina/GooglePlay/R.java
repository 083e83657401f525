package com.eldelia.Thumbelina.GooglePlay;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int notify_panel_notification_icon_bg=0x7f020002;
    }
    public static final class id {
        public static final int appIcon=0x7f060013;
        public static final int approveCellular=0x7f060009;
        public static final int buttonRow=0x7f06000c;
        public static final int cancelButton=0x7f060008;
        public static final int description=0x7f060019;
        public static final int downloaderDashboard=0x7f060001;
        public static final int loadingProgressAsPercentage=0x7f060011;
        public static final int loadingProgressBar=0x7f060010;
        public static final int loadingString=0x7f06000f;
        public static final int notificationLayout=0x7f060012;
        public static final int pauseButton=0x7f060007;
        public static final int progressAsFraction=0x7f060002;
        public static final int progressAsPercentage=0x7f060003;
        public static final int progressAverageSpeed=0x7f060005;
        public static final int progressBar=0x7f060004;
        public static final int progressTimeRemaining=0x7f060006;
        public static final int progress_bar=0x7f060018;
        public static final int progress_bar_frame=0x7f060017;
        public static final int progress_text=0x7f060014;
        public static final int resumeOverCellular=0x7f06000d;
        public static final int statusText=0x7f060000;
        public static final int textPausedParagraph1=0x7f06000a;
        public static final int textPausedParagraph2=0x7f06000b;
        public static final int time_remaining=0x7f060016;
        public static final int title=0x7f060015;
        public static final int wifiSettingsButton=0x7f06000e;
    }
    public static final class layout {
        public static final int expansion_layout=0x7f030000;
        public static final int loading_layout=0x7f030001;
        public static final int main=0x7f030002;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040027;
        public static final int application_error=0x7f040015;
        public static final int kilobytes_per_second=0x7f040012;
        public static final int license_check_error=0x7f040023;
        public static final int no_internet_conn=0x7f040025;
        public static final int state_completed=0x7f040005;
        public static final int state_connecting=0x7f040003;
        public static final int state_downloading=0x7f040004;
        public static final int state_failed=0x7f040011;
        public static final int state_failed_cancelled=0x7f040010;
        public static final int state_failed_fetching_url=0x7f04000e;
        public static final int state_failed_sdcard_full=0x7f04000f;
        public static final int state_failed_unlicensed=0x7f04000d;
        public static final int state_fetching_url=0x7f040002;
        public static final int state_idle=0x7f040001;
        public static final int state_paused_by_request=0x7f040008;
        public static final int state_paused_network_setup_failure=0x7f040007;
        public static final int state_paused_network_unavailable=0x7f040006;
        public static final int state_paused_roaming=0x7f04000b;
        public static final int state_paused_sdcard_unavailable=0x7f04000c;
        public static final int state_paused_wifi_disabled=0x7f04000a;
        public static final int state_paused_wifi_unavailable=0x7f040009;
        public static final int state_unknown=0x7f040000;
        public static final int string_exit=0x7f040022;
        public static final int string_license_failed=0x7f040021;
        public static final int string_loading=0x7f040026;
        public static final int string_ok=0x7f040020;
        public static final int string_please_sign_in=0x7f040024;
        public static final int string_retry=0x7f04001f;
        public static final int text_button_cancel=0x7f04001d;
        public static final int text_button_cancel_verify=0x7f04001e;
        public static final int text_button_pause=0x7f04001b;
        public static final int text_button_resume=0x7f04001c;
        public static final int text_button_resume_cellular=0x7f040018;
        public static final int text_button_wifi_settings=0x7f040019;
        public static final int text_paused_cellular=0x7f040016;
        public static final int text_paused_cellular_2=0x7f040017;
        public static final int text_verifying_download=0x7f04001a;
        public static final int time_remaining=0x7f040013;
        public static final int time_remaining_notification=0x7f040014;
    }
    public static final class style {
        public static final int ButtonBackground=0x7f050003;
        public static final int NotificationText=0x7f050000;
        public static final int NotificationTextSecondary=0x7f050004;
        public static final int NotificationTextShadow=0x7f050001;
        public static final int NotificationTitle=0x7f050002;
    }
}
