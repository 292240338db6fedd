/*
 * Constant ad unit identifiers for the banner and interstitial ads.
 */
package com.valbelia.dphoto;

class AppDefines {
	
	public static final String 	ADMOB_BANNER_UNIT_ID = 
	        "ca-app-pub-0000000000000000/0000000000";
		
	public static final String 	ADMOB_INTER_UNIT_ID = 
	        "ca-app-pub-0000000000000000/1111111111";

}
