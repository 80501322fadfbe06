/*
 * Checked exception that carries the cause of an entitlement parsing failure.
 */
package de.ixreria.sonntag.and.entitlement;

public class EntitlementParserException extends Exception
{
	private static final long serialVersionUID = 1L;
	// Constructor
	public EntitlementParserException(Throwable theCause)
	{
		super(theCause);
	}
}
