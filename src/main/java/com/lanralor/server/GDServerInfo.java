package com.lanralor.server;

/**
 * Values read from channel.properties and GoodParam.properties at application start.
 */
public class GDServerInfo {
	/** DES key that GoodParam.properties' publicKey and logPublicKey are encrypted with. */
	public static final String SECRET_GOODSDK = "GoodSDK!";
	public static final int NET_EDITION = 1;
	public static final int STAND_EDITION = 2;

	public static String sdkVersion;
	public static String platformId;
	public static String channel;
	public static String childChannel;
	public static String payType;
	public static String chargeType;
	public static int adchannel;
	public static String adsubchannel;
	public static boolean isDebugMode = false;

	public static String gameId;
	public static int gameEdition;
	public static String serverIP = "";
	public static String publicKey;
	public static String gamelogid;
	public static String logPublicKey;

	/** Whether activity start connects to the GD server for its configuration. */
	public static boolean needInitSvr = true;

	public static boolean isNetEdition() {
		return gameEdition == NET_EDITION;
	}

	public static boolean isStandEdition() {
		return gameEdition == STAND_EDITION;
	}
}
