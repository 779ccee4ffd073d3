/*
 * Immutable pair passed to updateCheck: the channel of the ini to fetch, and whether a forced
 * update is requested.
 */
package com.torvonix.android.common.update;

public class UpdateCheckInfo {
	public final String channel;
	public final boolean forceUpdate;
	
	public UpdateCheckInfo(String channe, boolean forceUpdate) {
		this.channel = channe;
		this.forceUpdate = forceUpdate;
	}
}
