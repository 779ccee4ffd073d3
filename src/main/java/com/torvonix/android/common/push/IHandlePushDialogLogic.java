/*
 * Contract for triggering a dialog push check; the observer supplies the SID and channel sent with
 * the request.
 */
package com.torvonix.android.common.push;

public interface IHandlePushDialogLogic {

	void doPush(final HandlePushDialogObserver observer);

	void doPushAsync(final HandlePushDialogObserver observer);

	interface HandlePushDialogObserver {
		public String onCreateSID();

		public String onCreateChannel();
	}
}
