package com.drateno.libs.drateno_libs_share;

/** 
 * ClassName:R 
 * Function: 和资源相关的数据结构都放在该类中；
 */
public final class R {
	
	private R() {
	}
	

	public static final class string {
		private string() {
		}
		public static final int app_name = 0x7F060049;
	
	}

	public static final class drawable {
		private drawable() {
		}
		
		public static final int drateno_sdk_share_icon_facebook = 0x7F0200EB;
		
		public static final int drateno_sdk_share_icon_instagram = 0x7F0200EC;
		
		public static final int drateno_sdk_share_icon_qq = 0x7F0200ED;
		
		public static final int drateno_sdk_share_icon_qzon = 0x7F0200EE;
		
		public static final int drateno_sdk_share_icon_sinaweibo = 0x7F0200EF;
		
		public static final int drateno_sdk_share_icon_twitter = 0x7F0200F0;
		
		public static final int drateno_sdk_share_icon_wechat = 0x7F0200F1;
		
		public static final int drateno_sdk_share_icon_wechatmoments = 0x7F0200F2;
		
	}
	
	
}
