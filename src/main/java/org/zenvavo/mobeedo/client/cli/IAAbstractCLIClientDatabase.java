/*
 * Adds PostgreSQL login settings to the base CLI client. onParseCLI reads host, user and password
 * after the base options. onInit requires a user, asks for a missing password on a console and
 * opens jdbcConnection. onFinally closes that connection afterwards, since startClient calls it
 * whether or not a step failed.
 */
package org.zenvavo.mobeedo.client.cli;

import java.io.Console;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.zenvavo.cli.parser.IACLIParser;
import org.zenvavo.cli.parser.exception.IACLIException;

/**
 * Advanced CLI Client with Database connection parameters.
 *
 */
public abstract class IAAbstractCLIClientDatabase extends IAAbstractCLIClient {
	protected String strHost;									///< database host
	protected String strUser;									///< database user
	protected String strPasswd;									///< database password
	/**
	 * Set only by onInit, so it stays null if onInit throws before connecting; onFinally checks
	 * for that.
	 */
	protected Connection jdbcConnection;						///< database connection

	public static final String OPTION_NO_REVOKE	= "norevoke";
	public static final String OPTION_TICKET		= "ticket";
	public static final String OPTION_USER		= "user";
	public static final String OPTION_PASSWD		= "passwd";
	public static final String OPTION_HOST		= "host";

	
	
	/**
	 * Command Line Parser Method Overload for database authentication parameters
	 * 
	 * @param arrayArgs	command line arguments (also supports systemProperties)
	 */
	public void onParseCLI(String[] arrayArgs) {
		super.onParseCLI(arrayArgs);
		
		strHost				= IACLIParser.getValue(arrayArgs, OPTION_HOST,String.class, null, null);
		strUser				= IACLIParser.getValue(arrayArgs, OPTION_USER,String.class, null, null);
		strPasswd			= IACLIParser.getValue(arrayArgs, OPTION_PASSWD, String.class, null, null);
	}
	
	
	/**
	 * Help output with additional parameters for database authentication.
	 */
	public void onHelp() {
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_HOST,			"str",	"database host, patter=host[:port]/database");
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_USER,			"str",	"user for authentication");
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_PASSWD,		"str",	"password for authentication, you get asked if omitted");
		
		IACLIParser.addHelpSeparator();
		super.onHelp();
	}
	
	
	/**
	 * Database connect method 
	 */
	public void onInit() throws Exception {
		// login
		if(strUser == null) {
			// As an IACLIException, this makes the base onException print the message and then the
			// help text, which exits the process.
			throw new IACLIException("Username is mandatory");
		}
		if(strPasswd == null) {			
			System.out.println(">>> Authentication..");
			
			if(strPasswd == null) {
				// ask for password
				Console cons = System.console();
				// Without a console, for example when input is redirected, strPasswd stays null
				// and is handed to the driver unchanged.
				if(cons != null) {
					strPasswd = new String(cons.readPassword("    Authentication Password: "));
				}
			}
		}
		
		verboseOutput(1,">>> Connecting.. (jdbc:postgresql://"+strHost+")\n");

		Class.forName("org.postgresql.Driver");
		jdbcConnection = DriverManager.getConnection("jdbc:postgresql://"+strHost, strUser, strPasswd);
	}
	

	/**
	 * Default database disconnection method
	 */
	public void onFinally() {
		if(jdbcConnection != null) {
			verboseOutput(1,">>> Disconnecting..");
			try {
				if(!jdbcConnection.isClosed()) {
					jdbcConnection.close();
				}
			}
			catch (SQLException ex) {
				// A failed close is reported, not rethrown, so nothing escapes from startClient's
				// finally block.
				verboseOutput(1,"!!! Not Successful");
			}
		}
	}
	
	
}
