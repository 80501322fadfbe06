package de.ixreria.sonntag.and.entitlement;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;

import de.ixreria.sonntag.and.OperationFailedException;
import de.ixreria.sonntag.and.ViewerExceptionCode;
import de.ixreria.sonntag.and.auth.AuthenticationProvider;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The authentication provider that signs in through direct entitlement. The token and the user
 * name are kept in the app's preferences ("entitlement"), so a sign-in lasts across restarts.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider
{
	private static final String KEY_TOKEN = "token";
	private static final String KEY_USER_NAME = "userName";

	private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
	private final SignalFactory.SignalImpl<String> _tokenChangedSignal;
	private final DirectEntitlementService _directEntitlementService;
	private final SharedPreferences _preferences;

	@Inject
	public EntitlementService(SignalFactory signalFactory, DirectEntitlementService directEntitlementService,
							  Context context)
	{
		_authenticationChangedSignal = signalFactory.createSignal();
		_tokenChangedSignal = signalFactory.createSignal();
		_directEntitlementService = directEntitlementService;
		_preferences = context.getSharedPreferences("entitlement", Context.MODE_PRIVATE);
	}

	@Override
	public Signal<Boolean> getAuthenticationChangedSignal()
	{
		return _authenticationChangedSignal;
	}

	public Signal<String> getTokenChangedChangedSignal()
	{
		return _tokenChangedSignal;
	}

	@Override
	public boolean isAuthenticated()
	{
		return getToken() != null;
	}

	public synchronized String getToken()
	{
		return _preferences.getString(KEY_TOKEN, null);
	}

	public synchronized String getUserName()
	{
		return _preferences.getString(KEY_USER_NAME, null);
	}

	/**
	 * Blocks. Without a token in the answer nothing changes and an OperationFailedException says
	 * why: INVALID_ARGUMENTS for an empty field (no request is sent), INVALID_CREDENTIALS for
	 * refused credentials, NETWORK_UNAVAILABLE when the server can't be reached and
	 * SERVICE_UNAVAILABLE when it answers with an error or an unusable answer.
	 */
	@Override
	public void signIn(String username, String password) throws Exception
	{
		if (Strings.isNullOrEmpty(username) || Strings.isNullOrEmpty(password))
		{
			throw new OperationFailedException(ViewerExceptionCode.INVALID_ARGUMENTS, "E-mail address and password are both needed");
		}
		DirectEntitlementResponse response;
		try
		{
			response = _directEntitlementService.getToken(username, password);
		}
		catch (IOException e)
		{
			throw new OperationFailedException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "The sign-in service can't be reached", e);
		}
		catch (DirectEntitlementParserException e)
		{
			throw new OperationFailedException(ViewerExceptionCode.SERVICE_UNAVAILABLE, "The sign-in service gave an unusable answer", e);
		}
		if (Strings.isNullOrEmpty(response.token))
		{
			DpsLog.w(DpsLogCategory.ENTITLEMENT, "Sign-in refused: result %d, error %s", response.httpResponseCode, response.errorCode);
			if (response.httpResponseCode == 401 || "InvalidCredentials".equals(response.errorCode))
			{
				throw new OperationFailedException(ViewerExceptionCode.INVALID_CREDENTIALS, "The e-mail address or password is wrong");
			}
			if (response.httpResponseCode == 400 || "InvalidArguments".equals(response.errorCode))
			{
				throw new OperationFailedException(ViewerExceptionCode.INVALID_ARGUMENTS, "The sign-in service refused the request");
			}
			throw new OperationFailedException(ViewerExceptionCode.SERVICE_UNAVAILABLE, "The sign-in service gave no token");
		}
		synchronized (this)
		{
			_preferences.edit().putString(KEY_TOKEN, response.token).putString(KEY_USER_NAME, username).commit();
		}
		_authenticationChangedSignal.dispatch(true);
		_tokenChangedSignal.dispatch(response.token);
	}

	/**
	 * Forgets the token and the user name; the signals fire when the user was signed in.
	 */
	@Override
	public void signOut()
	{
		boolean wasAuthenticated;
		synchronized (this)
		{
			wasAuthenticated = isAuthenticated();
			_preferences.edit().remove(KEY_TOKEN).remove(KEY_USER_NAME).commit();
		}
		if (wasAuthenticated)
		{
			_authenticationChangedSignal.dispatch(false);
			_tokenChangedSignal.dispatch(null);
		}
	}
}
