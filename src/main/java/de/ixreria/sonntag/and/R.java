package de.ixreria.sonntag.and;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */
public final class R {
	public static final class styleable {
		public static final int AppTheme[] = { 0x7F010000 };
		public static final int AppTheme_progressBarStyle = 0;
		public static final int CoverGridView[] = { 0x01010114, 0x01010115 };
		public static final int CoverGridView_android_horizontalSpacing = 0;
		public static final int CoverGridView_android_verticalSpacing = 1;
		public static final int CoverTextView[] = { 0x7F010002, 0x7F010003, 0x7F010004, 0x7F010005 };
		public static final int CoverTextView_darkColor = 3;
		public static final int CoverTextView_defaultColor = 1;
		public static final int CoverTextView_font = 0;
		public static final int CoverTextView_highlightColor = 2;
		public static final int CoverView[] = { 0x7F010001 };
		public static final int CoverView_selector = 0;
		public static final int ProgressBar[] = {
			0x7F010006, 0x7F010007, 0x7F010008, 0x7F010009,
			0x7F01000A, 0x7F01000B, 0x7F01000C, 0x7F01000D,
			0x7F01000E, 0x7F01000F, 0x7F010010, 0x7F010011,
			0x7F010012, 0x7F010013, 0x7F010014
		};
		public static final int ProgressBar_indeterminate = 3;
		public static final int ProgressBar_indeterminateBehavior = 8;
		public static final int ProgressBar_indeterminateDrawable = 5;
		public static final int ProgressBar_indeterminateDuration = 7;
		public static final int ProgressBar_indeterminateOnly = 4;
		public static final int ProgressBar_interpolator = 13;
		public static final int ProgressBar_max = 0;
		public static final int ProgressBar_maxHeight = 12;
		public static final int ProgressBar_maxWidth = 10;
		public static final int ProgressBar_minHeight = 11;
		public static final int ProgressBar_minWidth = 9;
		public static final int ProgressBar_mirrorForRtl = 14;
		public static final int ProgressBar_progress = 1;
		public static final int ProgressBar_progressDrawable = 6;
		public static final int ProgressBar_secondaryProgress = 2;
	};
};
