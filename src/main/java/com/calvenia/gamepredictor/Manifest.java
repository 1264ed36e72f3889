/*
 * Holds the package's push-message permission name as a string constant.
 */
package com.calvenia.gamepredictor;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.calvenia.gamepredictor.permission.C2D_MESSAGE";
	}
}
