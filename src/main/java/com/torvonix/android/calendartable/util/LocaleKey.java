/*
 * Hash key pairing a language string with a country; two keys are equal when both strings are
 * equal, and the hash sums theirs. Both must be non-null.
 */
package com.torvonix.android.calendartable.util;

public final class LocaleKey {
	public String language;
	public String country;
	public LocaleKey(String language, String country) {
		this.language = language;
		this.country = country;
	}
	@Override
	public final boolean equals(Object obj) {
		if ((obj == this) || 
				(obj instanceof LocaleKey) && (((LocaleKey)obj).language.equals(this.language) && (((LocaleKey)obj).country.equals(this.country)))) {
			return true;
		}
		return false;
	}
	@Override
	public final int hashCode() {
		return language.hashCode() + country.hashCode();
	}
}
