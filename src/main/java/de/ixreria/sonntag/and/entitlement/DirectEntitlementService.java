/*
 * Signs a user in against the configured direct entitlement server and returns the outcome as a
 * DirectEntitlementResponse. getToken reads the endpoint and protocol version from settings,
 * builds query parameters from the credentials and device identifiers, opens a connection through
 * HttpUtils, and hands a successful reply body to DirectEntitlementParser for parsing. The call
 * blocks the calling thread, and connection or parsing failures propagate to the caller.
 */
package de.ixreria.sonntag.and.entitlement;

import com.google.common.base.Strings;

import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.utils.DeviceUtils;
import de.ixreria.sonntag.and.utils.HttpUtils;
import de.ixreria.sonntag.and.utils.UriUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

@Singleton
public class DirectEntitlementService
{
	/* Members */
	private HttpUtils _httpUtils;
	private SettingsService _settingsService;
	private DeviceUtils _deviceUtils;
	private DirectEntitlementParser _xmlParser;


	/* Constructors */
	@Inject
	public DirectEntitlementService(SignalFactory signalFactory,
									HttpUtils httpUtils,
									SettingsService settingsService,
									DeviceUtils deviceUtils,
									DirectEntitlementParser xmlParser)
	{
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_deviceUtils = deviceUtils;
		_xmlParser = xmlParser;
	}

	/* Public Methods */
	/**
	 * Obtains an entitlement token based on user credentials.
	 * THIS OPERATION IS SYNCHRONOUS AND BLOCKS.
	 *
	 * @throws Exception
	 */
	public DirectEntitlementResponse getToken(String username, String password) throws Exception
	{
		HttpURLConnection connection = null;

		// Returned unchanged, with httpResponseCode -1, when credentials are missing, the endpoint
		// setting is empty or no connection can be created.
		DirectEntitlementResponse response = new DirectEntitlementResponse();

		if (Strings.isNullOrEmpty(username) || Strings.isNullOrEmpty(password))
		{
			DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
		}
		else
		{
			List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
			// The version decides how credentials travel: 1 sends them as GET query parameters, 2
			// posts them as an XML body, and any other value sends a GET with no credentials at
			// all.
			int directEntitlementVersion = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
			String httpMethod = "GET";

			String requestData = null;
			// Version 1 sends emailAddress and password as query parameters
			if (directEntitlementVersion == 1)
			{
				queryParams.add(new BasicNameValuePair("emailAddress", username));
				queryParams.add(new BasicNameValuePair("password", password));
			}
			else if (directEntitlementVersion == 2)
			{
				httpMethod = "POST";

				// generate a credentials doc to post
				requestData = this._xmlParser.createCredentialsPayload(username, password);
			}

			// Add parameters common to both direct entitlement v1 and v2
			queryParams.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
			queryParams.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
			queryParams.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

			try
			{
				String directEntitlementEndpoint = _settingsService.getString("Endpoints/DirectEntitlement");
				if (!Strings.isNullOrEmpty(directEntitlementEndpoint))
				{
					int httpResponseCode;

					List<Header> headers = new ArrayList<Header>();
					headers.add(new BasicHeader("Accept", "application/xml"));

					// Appends the sign-in path segment to the configured base endpoint.
					String url = UriUtils.combinePathParts(directEntitlementEndpoint, "/SignInWithCredentials");
					connection = _httpUtils.createConnection(url,
															 queryParams,
															 requestData, 
															 headers, 
															 "application/xml",
															 httpMethod,
															 0L);

					// createConnection may yield null, in which case nothing is sent and the
					// default response is returned.
					if (connection != null)
					{
						connection.connect();
						httpResponseCode = connection.getResponseCode();

						if (HttpUtils.isHttpSuccessful(httpResponseCode))
						{
							InputStream inputStream = connection.getInputStream();

							// On success the parsed reply replaces the default response, so its
							// httpResponseCode comes from the XML result element rather than from
							// the HTTP status.
							response = this._xmlParser.parseSignInResponse(inputStream);
						}
						else
						{
							// On a failure status only the code is recorded; token stays null for
							// the caller to check.
							response.httpResponseCode = httpResponseCode;
							DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.", httpResponseCode);
						}
					}
					else
					{
						DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", directEntitlementEndpoint);
					}
				}
				else
				{
					DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
				}
			}
			finally
			{
				// Disconnecting in finally releases the connection even when connect, reading the
				// status or parsing throws.
				if (connection != null)
				{
					connection.disconnect();
				}
			}

			// Guarantees the caller always receives a non-null response object.
			if (response == null)
			{
				response = new DirectEntitlementResponse();
			}
		}

		return response;
	}
}
