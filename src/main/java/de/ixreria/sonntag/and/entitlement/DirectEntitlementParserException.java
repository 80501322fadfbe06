/*
 * Checked exception that wraps the underlying cause of a failure to build or parse entitlement
 * XML.
 */
package de.ixreria.sonntag.and.entitlement;

public class DirectEntitlementParserException extends Exception
{
	private static final long serialVersionUID = 1L;
	// Constructor
	public DirectEntitlementParserException(Throwable theCause)
	{
		super(theCause);
	}
}
