/*
 * Callbacks reporting a result and cause; one also passes a password.
 */
package com.briteria.adtoone.ruc;

public interface RucPasswordChangeProcess
{
	public void change2( boolean result, Exception cause );
	public void change3( boolean result, String newPassword, Exception cause );
}
