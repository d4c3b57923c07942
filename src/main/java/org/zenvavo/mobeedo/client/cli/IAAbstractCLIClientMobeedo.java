/*
 * Connects a CLI client to the web service API and exposes its services to subclasses. onParseCLI
 * adds address, user, password, ticket and no-revoke options to the base ones. onInit builds the
 * API factory for the address, logs in with credentials when no ticket was given, and fills the
 * protected service fields that onRun uses. onException prints RPC errors with their code text,
 * and onFinally revokes the ticket unless norevoke was given. The service fields are null until
 * onInit has run, so onRun must come after it, as startClient arranges.
 */
package org.zenvavo.mobeedo.client.cli;

import java.io.Console;
import java.util.Map;
import java.util.regex.Pattern;

import org.zenvavo.cli.parser.IACLIParser;
import org.zenvavo.mobeedo.client.api.IAMobeedoAPIFactory;
import org.zenvavo.mobeedo.client.api.IAMobeedoAPIFactoryInterface;
import org.zenvavo.mobeedo.commons.api.IAAccountServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAAdministrativeServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAAuthenticationServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAContentServiceInterface;
import org.zenvavo.mobeedo.commons.api.IADeprecatedServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAInfoAreaServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAInfoPOIServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAInfoWayServiceInterface;
import org.zenvavo.mobeedo.commons.api.IAMonitoringServiceInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPathInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrismInterface;
import org.zenvavo.mobeedo.commons.exception.IAErrorCode;
import org.zenvavo.mobeedo.commons.utils.IASHA256;
import org.zenvavo.remoting.exception.IARpcException;
import org.zenvavo.remoting.serializer.IASerializerInterface;

/**
 * Advanced Abstract Client for the Mobeedo Webservice API 1.3.x 
 *
 */
public abstract class IAAbstractCLIClientMobeedo extends IAAbstractCLIClient {
	///< webservice interfaces: see org.zenvavo.mobeedo.client.api.IAMobeedoAPIFactoryInterface. Accessible from inheriting implementations.
	protected IAAuthenticationServiceInterface	iaAuthenticationService = null;
	protected IAAccountServiceInterface<Map<String, Object>,Map<String, Object>[]> 
												iaAccountService = null;
	protected IAInfoAreaServiceInterface<Map<String, Object>[],IAIDPrismInterface[]> 
												iaInfoAreaService = null;
	protected IAInfoPOIServiceInterface<Map<String, Object>[],IAIDPositionInterface[]> 
												iaInfoPOIService = null;
	protected IAInfoWayServiceInterface<Map<String, Object>[],IAIDPathInterface[]> 
												iaInfoWayService = null;
	protected IAContentServiceInterface<Map<String, Object>[]> 
												iaContentService = null;
	protected IAMonitoringServiceInterface<Map<String, Object>> 
												iaMonitoringService = null;
	protected IAAdministrativeServiceInterface	iaAdministrativeService = null;
	protected IADeprecatedServiceInterface<Map<String, Object>[]> 
												iaDeprecatedService = null;
	/**
	 * Created in onInit; the serializer and every service field come from it.
	 */
	protected IAMobeedoAPIFactoryInterface 		iaAPIFactory;

	protected IASerializerInterface 			iaSerializer;
	/**
	 * Matches exactly 64 hex digits, case-insensitive; a password already in this form is treated
	 * as a ready-made SHA-256 hash and sent unchanged.
	 */
	protected Pattern 							patternSha256 = Pattern.compile("^[a-fA-F0-9]{64}$");
	protected IASHA256 							sha256 = new IASHA256();
	
	public static final String DEFAULT_ADDRESS		= "http://localhost:9080/ws/1.3";
	
	public static final String OPTION_NO_REVOKE		= "norevoke";
	public static final String OPTION_TICKET		= "ticket";
	public static final String OPTION_USER			= "user";
	public static final String OPTION_PASSWD		= "passwd";
	public static final String OPTION_ADDRESS		= "address";
	
	protected String 	strAddress;			///< webservice address, for example http://localhost:9080/ws/1.3
	protected String 	strUser;			///< user for authentication
	protected String 	strPasswd;			///< password for authentication
	protected String 	strTicket;			///< ticket for authentication
	protected boolean	bDontRevoke;		///< don't revoke token after disconnection (just do not send logout) 

	
	/**
	 * CLI Parsing with authentication parameters
	 * 
	 * @param arrayArgs	command line arguments (also supports systemProperties)
	 */
	public void onParseCLI(String[] arrayArgs) {
		super.onParseCLI(arrayArgs);
		
		strAddress			= IACLIParser.getValue(arrayArgs, OPTION_ADDRESS,String.class, DEFAULT_ADDRESS, null);
		strUser				= IACLIParser.getValue(arrayArgs, OPTION_USER,String.class, null, null);
		strPasswd			= IACLIParser.getValue(arrayArgs, OPTION_PASSWD, String.class, null, null);
		strTicket			= IACLIParser.getValue(arrayArgs, OPTION_TICKET, String.class, null, null);

		bDontRevoke			= IACLIParser.hasValue(arrayArgs, OPTION_NO_REVOKE);
	}
	
	
	/**
	 * CLI Help with authentication parameters
	 */
	public void onHelp() {
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_ADDRESS,			"str",	"webservice address, default="+DEFAULT_ADDRESS);
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_USER,				"str",	"user for authentication");
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_PASSWD,			"str",	"password for authentication, you get asked if omitted");
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_TICKET,			"str",	"ticket for authentication");
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_NO_REVOKE,		null,	"don't revoke ticket");

		IACLIParser.addHelpSeparator();
		super.onHelp();
	}
	
	
	/**
	 * Authentication and initialization of service classes.
	 */
	public void onInit() throws Exception {
		// Built first because the authentication service and every other service are obtained from
		// this factory.
		iaAPIFactory = new IAMobeedoAPIFactory(strAddress, "Mobeedo Client CLI", 10000, 0);
		iaSerializer = iaAPIFactory.getSerializer();

		iaAuthenticationService = iaAPIFactory.getAuthenticationService();

		verboseOutput(1,">>> Connecting.. (", strAddress, ")\n");
		
		// login
		if(strTicket == null && strUser != null) {			
			// Reached only when no ticket was given but a user was; a supplied ticket takes
			// precedence over credentials. With neither, strTicket stays null, the services are
			// still fetched and onFinally skips logout.
			System.out.println(">>> Authentication..");
			
			if(strPasswd == null) {
				// ask for password
				Console cons = System.console();
				// Without a console the password becomes the empty string, which is then hashed
				// like any other input.
				strPasswd = cons!=null ? new String(cons.readPassword("    Authentication Password: ")):"";
			}

			// calculate password hash
			if(!patternSha256.matcher(strPasswd).matches()) {
				// A plain password is replaced by its hash, so the server receives the
				// 64-character hex digest, never the typed text.
				strPasswd = sha256.getEncoding(strPasswd);
			}
			
			// The ticket obtained here is the one onFinally revokes later.
			strTicket = iaAuthenticationService.getTicketByCredentials(strUser.toCharArray(), strPasswd.toCharArray());
		}
		// With no ticket and no user this prints the text "null".
		verboseOutput(1,"    Ticket: ", strTicket,"\n");

		iaAccountService =  iaAPIFactory.getAccountService();
		iaInfoAreaService =  iaAPIFactory.getInfoAreaService();
		iaInfoPOIService =  iaAPIFactory.getInfoPOIService();
		iaInfoWayService =  iaAPIFactory.getInfoWayService();
		iaContentService =  iaAPIFactory.getContentService();
		iaMonitoringService =  iaAPIFactory.getMonitoringService();
		iaAdministrativeService =  iaAPIFactory.getAdministrativeService();
		iaDeprecatedService = iaAPIFactory.getDeprecatedService();
	}
	
	
	/**
	 * Webservice Exception Handling
	 */
	@Override
	public void onException(Exception ex) {
		if(ex instanceof IARpcException) {	
			// process error code message
			String strCodeMessage = IAErrorCode.getCodeMessage(((IARpcException)ex).getCode());	
			String strDetailMessage = ex.getMessage();
			// The message part is added only when the code has a registered message, and the
			// detail only when non-empty. For example, a code with message "Bad input" and detail
			// "x" prints "!!! Error: <code>, Bad input. (x)".
			System.out.println(	"!!! Error: " + ((IARpcException)ex).getCode() + 
								(strCodeMessage!=null?(", "+strCodeMessage+". "):" ") +
								((strDetailMessage!=null && strDetailMessage.length() > 0)?("("+strDetailMessage+")"):"")  );
		}
		else {
			// Everything else, including an IACLIException from parsing, goes to the base handler,
			// which shows help and exits for parse errors.
			super.onException(ex);
		}
	}

	/**
	 * default disconnection routine
	 */
	public void onFinally() {
		// logout
		if(strTicket != null) {
			verboseOutput(1,">>> Disconnecting..\n");
			if(!bDontRevoke) {
				// Runs after onRun whether it succeeded or threw; with norevoke the ticket stays
				// valid on the server and can be passed again with the ticket option.
				iaAuthenticationService.revokeTicket(strTicket);
				verboseOutput(1,"    Ticket revoked\n");
			}
		}
	}
	
}
