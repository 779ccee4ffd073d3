/* Stand-in for the share SDK's single sign-on listener: TencentSsoAuthReceiver only tests its field for null. */
package com.torvonix.android.common.share.provider.tencentweibo;

public interface SsoAuthListener {
}
