package com.quicksdk.base;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int qk_game_load01 = 0x7f02008f;
		public static final int qk_game_load02 = 0x7f020090;
		public static final int qk_game_load03 = 0x7f020091;
		public static final int qk_game_load04 = 0x7f020092;
		public static final int qk_game_load05 = 0x7f020093;
		public static final int qk_game_load06 = 0x7f020094;
		public static final int qk_game_load07 = 0x7f020095;
		public static final int qk_game_load08 = 0x7f020096;
		public static final int qk_game_loadbg = 0x7f020097;
		public static final int qk_game_loading = 0x7f020098;
		public static final int splash_img_0 = 0x7f020099;
	}
	public static final class id {
		public static final int btn_exit = 0x7f0a0007;
		public static final int btn_login = 0x7f0a0001;
		public static final int btn_logout = 0x7f0a0004;
		public static final int btn_payForYou = 0x7f0a0006;
		public static final int btn_pay_1fen = 0x7f0a0003;
		public static final int btn_pay_1yuan = 0x7f0a0002;
		public static final int enterGoodsId = 0x7f0a0005;
		public static final int qk_img_loading = 0x7f0a00ea;
		public static final int tv_userInfo = 0x7f0a0000;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int qk_game_view_loading = 0x7f030042;
	}
	public static final class string {
		public static final int app_name = 0x7f070000;

	}
	public static final class style {
		public static final int qk_game_style_loading = 0x7f060000;
	}
}
