/*
 * Stand-in for the old AdMob SDK's AdManager, which no registry here serves. An ad service is not
 * rebuilt: this keeps only the one member MainActivity calls, and it does nothing.
 */
package com.admob.android.ads;

public class AdManager {
	public static void setTestDevices(String[] devices) {
	}
}
