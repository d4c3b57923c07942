/*
 * Wraps the remote authentication service around a ticket kept in the shared Settings singleton,
 * which the other web services read through getTicket. authenticateWithSettings checks the stored
 * ticket and, if the server rejects it, logs in again with the stored username and password, then
 * saves the new ticket. If there are no credentials or the login fails, the stored session is
 * cleared. loginAsync and unauthenticateWithSettings each make their remote call on a new
 * background thread.
 */
package org.zenvavo.mobeedo.android.webservice;

import android.text.TextUtils;
import android.util.Log;

import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.client.api.services.IAAuthenticationService;
import org.zenvavo.remoting.client.IARpcCallbackInterface;
import org.zenvavo.remoting.exception.IARpcException;

public class AuthenticationWebService extends IAAuthenticationService {

  protected final static String TAG = AuthenticationWebService.class
      .getSimpleName();

  protected Settings settings = Settings.instance();

  /**
   * Webservice methods
   */

  protected final static String METHOD_GET_TICKET_BY_CREDENTIALS = "getTicketByCredentials";

  protected final static String METHOD_VALIDATE_TICKET = "validateTicket";

  protected final static String METHOD_REVOKE_TICKET = "revokeTicket";

  /**
   * Constructor
   */

  public AuthenticationWebService() {
    // The URL and user agent are read from Settings once, here, and handed to the superclass.
    super(Settings.instance().getWebServiceURL(), Settings.instance()
        .getUserAgent(), 10000, 5);
  }

  /**
   * Get Ticket
   */

  public String getTicket() {
    return settings.getTicket();
  }

  /**
   * Authenticate with settings data
   */

  public void authenticateWithSettings() {
    String ticket = getTicket();
    boolean valid = false;
    // A null ticket skips both validation and re-login, so the method returns with no ticket set.
    if (ticket != null) {
      valid = validateTicket(ticket);
      if (!valid) {
        String user = settings.getUsername();
        String pass = settings.getPassword();
        // TextUtils.isEmpty treats null and "" alike, so either missing value clears the session
        // instead of attempting a login.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass)) {
          try {
            ticket = login(user, pass);
            settings.setTicket(ticket);
            // Settings will be only persisted if login was successful
            settings.save();
          } catch (RuntimeException e) {
            // The session is wiped before rethrowing, so the caller sees the original failure with
            // no stale ticket left behind.
            unauthenticateWithSettings();
            throw e;
          }
        } else {
          unauthenticateWithSettings();
        }
      }
    }
  }

  /**
   * Login method
   */

  public void loginAsync(final IARpcCallbackInterface callback,
      final String username, final String password) {
    // A new thread is started on every call, and the callback runs on that worker thread, not on
    // the caller's thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          String result = getTicketByCredentials(username.toCharArray(),
              password.toCharArray());
          callback.onResult(result);
        } catch (IARpcException e) {
          callback.onError(e.getCode());
        }
      }
    }).start();
  }

  /**
   * Login method
   */

  private String login(final String username, final String password) {
    String ticket = getTicketByCredentials(username.toCharArray(),
        password.toCharArray());
    return ticket;
  }

  /**
   * Unauthenticate with settings data. Revokes the current ticket and clean up
   * settings
   */

  public void unauthenticateWithSettings() {
    // The old ticket is captured before Settings is cleared, so the background revoke still has it
    // to send.
    final String invalidTicket = settings.getTicket();
    settings.setTicket(null);
    settings.setUsername(null);
    settings.setPasswordPlain(null);
    // Settings are saved before the revoke starts, so local logout stands even if the revoke
    // fails; such failures are only logged.
    settings.save();
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          revokeTicket(invalidTicket);
        } catch (Exception e) {
          Log.e(TAG, "unAuthenticate failed", e);
        }
      }
    }).start();
  }

}
