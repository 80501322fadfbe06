/*
 * Holds a sign-in outcome; httpResponseCode stays -1 and token and errorCode stay null until a
 * server reply sets them.
 */
package de.ixreria.sonntag.and.entitlement;

public class DirectEntitlementResponse
{
	public int httpResponseCode;
	public String token;
	public String errorCode;

	// Constructor
	public DirectEntitlementResponse()
	{
		this.httpResponseCode = -1;
		this.token = null;
		this.errorCode = null;
	}
}
