package com.drateno.libs.drateno_libs_adapter;

/** 
 * ClassName:R 
 * Function: resource ids for the drateno_libs_adapter module.
 */
public final class R {
	
	private R() {
	}

	public static final class style {
		private style() {
		}

		public static final int dialog = 0x7f070193;
		public static final int Theme_Transparent = 0x7f070135;	
	}
	
	public static final class string {
		private string() {
		}
		public static final int drateno_string_dialog_exit_message = 0x7f06015e;	
		public static final int drateno_string_dialog_btn_yes = 0x7f06015d;		
		public static final int drateno_string_dialog_btn_no = 0x7f06015c;	
		public static final int drateno_string_dialog_tips_wait = 0x7f06015f;	
	

		public static final int drateno_string_message_error_login_input_length = 0x7f060164;	
		public static final int drateno_string_message_not_network = 0x7f060165;	

		
		 public static final int drateno_string_message_pay_nosms_tocmcc = 0x7f060166;	
		 
		 public static final int drateno_string_message_pay_nosms_tothirdpay = 0x7f060167;	
		 
		 public static final int drateno_string_message_pay_wechat_noinstall = 0x7f060168;	

		 public static final int drateno_string_company_name = 0x7f06015b;
		
		public static final int app_name = 0x7F060049;
	}
	

	public static final class layout {
		private layout() {
		}
		
	public static final int drateno_4_olgame_loading_common=0x7f040066; 
	
	public static final int drateno_games_layout_select=0x7f040074; 
	
	}
	
	public static final class id {
		private id() {
		}
		
		 public static final int drateno_4_olgame_loading_anim_common = 0x7f0b0146;	
			public static final int drateno_select_exit = 0x7f0b019d;
			
			public static final int drateno_select_gv = 0x7f0b019e;
				public static final int cashier_layout_top_share = 0x7F0B0088;
		
	}
	
	
	public static final class drawable {
		private drawable() {
		}
		
		public static final int drateno_4_olgame_loading_bg_common = 0x7f0200c0;
		
		public static final int drateno_4_olgame_loading_common = 0x7f0200c1;
		
		public static final int drateno_logo = 0x7f0200df;
		
		public static final int drateno_sdk_cashier_bg = 0x7f0200e2;
		
		public static final int drateno_sdk_cashier_exit = 0x7f0200e3;
		
	}
	
	public static final class color {
		private color() {
		}
		
		public static final int transparent = 0x7f0900c8;
		
		public static final int drateno_cashier_color_text = 0x7f0900d5;
		
	}
	
}
