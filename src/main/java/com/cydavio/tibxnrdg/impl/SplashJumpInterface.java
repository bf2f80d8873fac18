/*
 * Contract with one no-argument method, setSplashJumpIntent, that implementers supply.
 */
package com.cydavio.tibxnrdg.impl;

public interface SplashJumpInterface {
	public void setSplashJumpIntent();
}
