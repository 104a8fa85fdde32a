// A plain stand-in for the ShareSDK 2.x PlatformDb, which no registry serves: the id of the signed-in user, null before.
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;

	PlatformDb() {
	}

	public String getUserId() {
		return userId;
	}
}
