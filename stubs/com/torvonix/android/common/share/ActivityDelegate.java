/* Stand-in for the share SDK's activity delegate type: AuthorizeActivity only checks that the named class implements it. */
package com.torvonix.android.common.share;

public interface ActivityDelegate {
}
