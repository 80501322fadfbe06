/*
 * Builds the XML credentials document sent on sign-in and reads the XML sign-in reply into a
 * DirectEntitlementResponse, using the pull parser and tag helpers inherited from BaseXmlParser
 * and wrapping every parse or I/O failure in DirectEntitlementParserException.
 */
package de.ixreria.sonntag.and.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;

import de.ixreria.sonntag.and.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser
{
	// Constructor
	@Inject
	DirectEntitlementParser()
	{

	}

	/**
	 * Creates an XML credentials payload with the escaped username and password.
	 *
	 * @throws DirectEntitlementParserException
	 */
	public String createCredentialsPayload(String username, String password)
			throws DirectEntitlementParserException
	{
		// Escaped values fill the two %s slots; a null username or password yields an empty
		// element, and for example a<b&c becomes a&lt;b&amp;c.
		final String xmlCredentialsAtom = "<credentials>" +
				"<emailAddress>%s</emailAddress>" +
				"<password>%s</password>" +
				"</credentials>";

		Escaper xmlEscaper = XmlEscapers.xmlContentEscaper();
		// A null locale applies no localization to the formatting.
		return String.format((Locale) null, xmlCredentialsAtom,
				xmlEscaper.escape(username == null ? "" : username),
				xmlEscaper.escape(password == null ? "" : password));
	}

	/**
	 * Parses the XML result from a sign-in request.
	 *
	 * @throws DirectEntitlementParserException
	 */
	public DirectEntitlementResponse parseSignInResponse(InputStream inputStream)
			throws DirectEntitlementParserException
	{
		// Starts with httpResponseCode -1 and a null token and errorCode, so a null stream or a
		// reply lacking those tags returns these defaults.
		DirectEntitlementResponse result = new DirectEntitlementResponse();

		try
		{
			if (inputStream != null)
			{
				XmlPullParser parser = createParser(inputStream);

				// Stops at the first end tag or at document end; the result element is not
				// skipped, so its child tags such as authToken are visited before its closing tag
				// ends the loop.
				while (parser.next() != XmlPullParser.END_TAG && parser.getEventType() != XmlPullParser.END_DOCUMENT)
				{
					if (parser.getEventType() == XmlPullParser.START_TAG)
					{
						String name = parser.getName();

						if (name.equals("result"))
						{
							result.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null, "httpResponseCode"));
							result.errorCode = parser.getAttributeValue(null, "errorCode");
						}
						else if (name.equals("authToken"))
						{
							result.token = this.readXmlTextNoFail(parser);
						}
						else
						{
							this.skipTag(parser);
						}
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new DirectEntitlementParserException(e);
		}
		catch (XmlPullParserException e)
		{
			throw new DirectEntitlementParserException(e);
		}
		catch (NumberFormatException e)
		{
			// thrown if an http response code which is null or not an integer is received
			throw new DirectEntitlementParserException(e);
		}
		finally
		{
			// The stream is closed here on success and failure alike, and any error from closing
			// it is dropped.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}

		return result;
	}
}
