/*
 * Holds fixed answers about which product build is running: each is* predicate returns a
 * hard-coded true or false, so callers branch on constants rather than on anything read at
 * runtime. The only runtime inputs are the Context stored by init and the product id, which
 * getProductId parses from YueyunConfigs.PRODUCT_ID, so YueyunConfigs.setProductId has to run
 * before it.
 */
package com.dravivan.sdklib.yueyunsdk;

import android.content.Context;

public final class ProductConfig {

	/**
	 * Set only by init and not read anywhere in this class; it stays null until init is called.
	 */
	static Context context;

	/**
	 * 产品ID
	 */
	private static final String PRODUCT_ID_MPG = "41";
	private static final String PRODUCT_ID_YXZX = "34";
	private static final String PRODUCT_ID_XIANDA = "24";
	private static final String PRODUCT_ID_ZIJIN = "32";
	private static final String PRODUCT_ID_QS = "49";

	private static final String PRODUCT_TYPE_GREEN = "green_ui";
	private static final String PRODUCT_NAME_YUEYUN = "yueyun";
	private static final String PRODUCT_NAME_SAPROTAN = "Corvale";
	private static final String PRODUCT_NAME_INDOSINO = "Vantara";
	private static final String PRODUCT_NAME_YJHD = "yjhd";
	private static final String PRODUCT_NAME_STD96186 = "96186";
	private static final String PRODUCT_NAME_KCB = "kcb";
	private static final String PRODUCT_NAME_KCB_EXT = "kcb_ext";
	private static final String PRODUCT_NAME_KCB_FUTURE = "kcb_future";
	private static final String PRODUCT_NAME_YL = "yl";
	private static final String PRODUCT_NAME_PERSON = "person";
	private static final String PRODUCT_NAME_READ_DEL = "read_del";
	private static final String OUT_NET_TEST = "203.0.113.10";
	/**
	 * Returns false for any ip, including null; the parameter is never examined.
	 */
	public static boolean isOutNetTest(String ip) {
		return false;
	}

	public static void init(Context ctx){
		context = ctx;
	}

	public static boolean isStd96186(){
		return false;
	}

	public static boolean isYueyun() {
		return true;
	}

	public static boolean isYl(){
		return false;
	}

	public static boolean isGreenUI() {
		return true;
	}

	public static boolean isProductNameSaprotan() {
		return false;
	}

	@Deprecated
	public static boolean isProductNameIndosino() {
		return true;
	}

	public static boolean isProductNameYjhd() {
		return false;
	}

	public static boolean isZijin(){
		return false;
	}

	public static boolean isQiaoShang(){
		return false;
	}

	public static boolean isMpg(){
		return false;
	}

	public static boolean isXianda(){
		return false;
	}

	public static boolean isYxzx(){
		return false;
	}

	public static boolean isKCB(){
		return false;
	}

	@Deprecated
	public static boolean isOutNetTest() {
		return false;
	}

	/**
	 * Parses the text stored by YueyunConfigs.setProductId, e.g. setProductId(41) makes this
	 * return 41; if PRODUCT_ID was never set it is null and parseInt throws NumberFormatException.
	 */
	public static int getProductId(){
		return Integer.parseInt(YueyunConfigs.PRODUCT_ID);
	}

}
