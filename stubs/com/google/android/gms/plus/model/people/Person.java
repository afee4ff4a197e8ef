/*
 * Stand-in for the sign-in SDK's person model: only the nested type that two unused fields are
 * declared with.
 */
package com.google.android.gms.plus.model.people;

public interface Person {

	interface Cover {

		final class Layout {
		}
	}
}
