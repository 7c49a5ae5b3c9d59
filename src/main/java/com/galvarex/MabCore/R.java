package com.galvarex.MabCore;

public final class R {
	
	/**
	 * MAB: Drawable resources
	 * 
	 */
    public static final class drawable {
        public static final int notify_panel_notification_icon_bg = 0x7F020036;	
        public static final int closeicon = 0x7F020005;
    }
	
	/**
	 * APKX: Layout resources
	 * 
	 */
    public static final class layout {
        public static final int downloader = 0x7f030000;
        public static final int status_bar_ongoing_event_progress_bar = 0x7f030006;
    }
    
	/**
	 * APKX: String resources
	 * 
	 */
    public static final class string {
        /**
         * Displayed when the download completes. 
         */
        public static final int notification_download_complete = 0x7f050000;
        /**
         * Displayed when the download fails */
        public static final int notification_download_failed = 0x7f050001;
        /**
         * Download state
         */
        public static final int state_unknown = 0x7f050002;
        /**
         * Download state
         */
        public static final int state_idle = 0x7f050003;
        /**
         * Download state
         */
        public static final int state_fetching_url = 0x7f050004;
        /**
         * Download state
         */
        public static final int state_connecting = 0x7f050005;
        /**
         * Download state
         */
        public static final int state_downloading = 0x7f050006;
        /**
         * Download state
         */
        public static final int state_completed = 0x7f050007;
        /**
         * Download state
         */
        public static final int state_paused_network_unavailable = 0x7f050008;
        /**
         * Download state
         */
        public static final int state_paused_network_setup_failure = 0x7f050009;
        /**
         * Download state
         */
        public static final int state_paused_by_request = 0x7f05000a;
        /**
         * Download state
         */
        public static final int state_paused_wifi_unavailable = 0x7f05000b;
        /**
         * Download state
         */
        public static final int state_paused_wifi_disabled = 0x7f05000c;
        /**
         * Download state
         */
        public static final int state_paused_roaming = 0x7f05000d;
        /**
         * Download state
         */
        public static final int state_paused_sdcard_unavailable = 0x7f05000e;
        /**
         * Download state
         */
        public static final int state_failed_unlicensed = 0x7f05000f;
        /**
         * Download state
         */
        public static final int state_failed_fetching_url = 0x7f050010;
        /**
         * Download state
         */
        public static final int state_failed_sdcard_full = 0x7f050011;
        /**
         * Download state
         */
        public static final int state_failed_cancelled = 0x7f050012;
        /**
         * Download state
         */
        public static final int state_failed = 0x7f050013;
        /**
         * Download speed text.
         */
        public static final int kilobytes_per_second = 0x7f050014;
        /**
         * Time remaining text.
         */
        public static final int time_remaining = 0x7f050015;
        /**
         * Time remaining text for the notification.
         */
        public static final int time_remaining_notification = 0x7f050016;
        /**
         * The text on the button to resume the download over cellular   
         */
        public static final int text_button_resume_cellular = 0x7f050019;
        /**
         * The text on the button to launch wifi settings   
         */
        public static final int text_button_wifi_settings = 0x7f05001a;
        /**
         * The text on the button that cancels the download  
         */
        public static final int text_button_cancel = 0x7f05001d;
        /**
         * The text on the button to pause the download  
         */
        public static final int text_button_pause = 0x7f05001b;
        /**
         * The text on the button to resume the download  
         */
        public static final int text_button_resume = 0x7f05001c;
        /**
         * Explanation for why a download is paused on cellular   
         */
        public static final int text_paused_cellular = 0x7f050017;
        /**
         * Explanation for why a download is paused on cellular   
         */
        public static final int text_paused_cellular_2 = 0x7f050018;
    }
    
    public static final class style {
        /**
         * Style for the notification text.
         */
        public static final int NotificationText = 0x7f060000;
        /**
         * Style for the notification title text.
         */
        public static final int NotificationTitle = 0x7f060002;
        /**
         * The shadow used by {@link #NotificationText}.
         */
        public static final int NotificationTextShadow = 0x7f060001;
        /**
         * Style for the background of the buttons.
         */
        public static final int ButtonBackground = 0x7f060003;
        /**
         * Style for the secondary notification text.
         */
        public static final int NotificationTextSecondary = 0x7f060004;
    }
    
    public static final class id {
        public static final int progress_bar_frame = 0x7f080047;
        public static final int progress_text = 0x7f080044;
        public static final int time_remaining = 0x7f080046;
        public static final int progress_bar = 0x7f080048;
        public static final int description = 0x7f080049;
        public static final int title = 0x7f080045;
        public static final int appIcon = 0x7f080043;
        public static final int notificationLayout = 0x7f080042;
        
        // layout: downloader.xml
        public static final int com_galvarex_mabcore_apkx_downloaderDashboard = 0x7f08002c;
        public static final int com_galvarex_mabcore_apkx_statusText = 0x7f08002b;
        public static final int com_galvarex_mabcore_apkx_progressAverageSpeed = 0x7f080030;
        public static final int com_galvarex_mabcore_apkx_progressBar = 0x7f08002f;
        public static final int com_galvarex_mabcore_apkx_progressAsPercentage = 0x7f08002e;
        public static final int com_galvarex_mabcore_apkx_progressAsFraction = 0x7f08002d;
        public static final int com_galvarex_mabcore_apkx_progressTimeRemaining = 0x7f080031;
        public static final int com_galvarex_mabcore_apkx_pauseButton = 0x7f080032;
        public static final int com_galvarex_mabcore_apkx_cancelButton = 0x7f080033;
        public static final int buttonRow = 0x7f080037;
        public static final int com_galvarex_mabcore_apkx_textPausedParagraph1 = 0x7f080035;
        public static final int com_galvarex_mabcore_apkx_textPausedParagraph2 = 0x7f080036;
        public static final int com_galvarex_mabcore_apkx_approveCellular = 0x7f080034;
        public static final int com_galvarex_mabcore_apkx_resumeOverCellular = 0x7f080038;
        public static final int com_galvarex_mabcore_apkx_wifiSettingsButton = 0x7f080039;
        public static final int com_galvarex_mabcore_apkx_background = 0x7f08002a;

    }
    
}
