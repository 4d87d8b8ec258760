package com.by.sdklibs.umengpushsdk;

public final class R {
	public static final class drawable {
		public static final int ic_launcher=0x7f020000;
	}
	public static final class id {
		public static final int notification_large_icon1=0x7f09001e;
		public static final int notification_large_icon2=0x7f090022;
		public static final int notification_text=0x7f090020;
		public static final int notification_title=0x7f09001f;
		public static final int upush_notification1=0x7f09001d;
		public static final int upush_notification2=0x7f090021;
	}
	public static final class layout {
		public static final int upush_notification=0x7f030004;
	}
	public static final class string {
		public static final int app_name=0x7f060000;
	}
	public static final class style {

		/**
        Base application theme, dependent on API level. This theme is replaced
        by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
		 */
		public static final int AppBaseTheme=0x7f070000;

		/**
        Application theme.
		 */
		public static final int AppTheme=0x7f070001;
	}
}
