/*
 * Carries a dialog's text and a number through a Handler message.
 */
package com.kagukeji.jni;

public class DialogMessage {
	public String msg;
	public int id;
}
