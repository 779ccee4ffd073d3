/*
 * Request for checkVersion: the channel selects the URL path, and forceUpdate is always true.
 */
package com.torvonix.android.common.update;

public final class UpdateRequest {
	public final String channel;
	public final boolean forceUpdate;
	
	public UpdateRequest(String channel) {
		this.channel = channel;
		this.forceUpdate = true;
	}
}
