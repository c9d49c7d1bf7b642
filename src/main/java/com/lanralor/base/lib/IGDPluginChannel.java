package com.lanralor.base.lib;

import org.json.JSONObject;

/**
 * The game requests a channel plugin serves; each gets the request's JSON text.
 */
public interface IGDPluginChannel {
	public void login(String param);
	public void exit(String msg);
	public void openUserCenter(String msg);
	public void logout(String msg);
	public void updateUserInfo(String msg);
	public void setToolBarVisible(String msg);
	public void pay(String msgParam);
	public void handleUserInfo(String msg);
	public void handleGetUserInfo(JSONObject msgInfo);
}
