package org.zenvavo.mobeedo.client.cli;

import org.zenvavo.cli.parser.IACLIParser;
import org.zenvavo.cli.parser.exception.IACLIException;

/**
 * Abstract prototype for CLI Client with CLI Parser
 *
 */
public abstract class IAAbstractCLIClient {
	public static final String HELP_PREFIX = "    ";	///< prefix/intend for help display

	public static final String OPTION_HELP			= "help";
	public static final String OPTION_PRETEND		= "pretend";
	public static final String OPTION_VERBSE		= "verbose";
	
	public static final int DEFAULT_VERBOSE			= 1;
	
	
	protected boolean bPretend = false; ///< don't actually execute code (simulation mode)
	protected int	nVerbose;			///< console output verbosity
	protected long 	lTimeStart;			///< time tracking
	protected long 	lTimeEnd;			///< time tracking
	
	
	
	/**
	 * Parse CLI Parameters (first line method call)
	 * @param arrayArgs
	 */
	public void onParseCLI(String[] arrayArgs) {
		// The help check runs before any other option is read; onHelp ends the JVM, so no later
		// parsing or client step runs.
		if(IACLIParser.hasValue(arrayArgs, OPTION_HELP))
			onHelp();

		bPretend		= IACLIParser.hasValue(arrayArgs, OPTION_PRETEND);
		nVerbose		= IACLIParser.getValue(arrayArgs, OPTION_VERBSE,Integer.class, DEFAULT_VERBOSE, null);
	}
	
	
	/**
	 * Default help output
	 */
	public void onHelp() {
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_HELP,		null,	"print this help");
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_PRETEND,	null,	"don't actualle import. just pretend to");
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_VERBSE,	"int",	"verbose output, default="+DEFAULT_VERBOSE);
		
		System.out.println(IACLIParser.getHelp(">>> Usage Help:"));
		// Exit status is 0 here even when onException gets here after a parse error; System.exit
		// also skips the finally block in startClient, so onFinally does not run.
		System.exit(0);
	}
	
	
	/**
	 * Initialize
	 * @throws Exception
	 */
	public void onInit() throws Exception {
	}
	
	
	
	
	public abstract void onRun()  throws Exception;
	

	/**
	 * Second line Method Call. Execute CLI.
	 * @param arrayArgs
	 */
	public void startClient(String[] arrayArgs) {
		// Order is fixed: parse, init, timed run, success report. Any exception goes to
		// onException, and onFinally runs afterwards unless onHelp has exited.
		try {		
			onParseCLI(arrayArgs);
			onInit();

			// Only onRun is timed; connecting and authenticating in onInit are not counted.
			lTimeStart = System.currentTimeMillis();
			onRun();
			lTimeEnd = System.currentTimeMillis();
			
			onSuccess();
		}
		catch (Exception ex) {
			onException(ex);
		}
		finally {
			onFinally();
		}
	}
	
		
	/**
	 * Default Success Routine
	 */
	public void onSuccess() {
		verboseOutput(1,">>> Total time ",Long.valueOf(lTimeEnd - lTimeStart)," ms\n");
		verboseOutput(1,">>> Success\n");
	}
	
	
	/**
	 * Default Exception Handler ( 1. parsing error catching)
	 * @param ex
	 */
	public void onException(Exception ex) {
		if(ex instanceof IACLIException) {
			System.out.println("!!! Error: "+ex.getMessage());
			onHelp();
		}
		else {
			System.out.println("!!! Error:");
			ex.printStackTrace();
		}
	}
	
	
	public void onFinally() {
	}
	
	
	/**
	 * Multithreading Helper Method: waits a predefined time and returns then.
	 * @param nMillis milliseconds to wait
	 */
	public synchronized void waitMillis(int nMillis) {
		try {
			// wait releases this object's monitor while waiting. A notify on this object or an
			// interrupt ends it early, and the interrupt is not passed on.
			this.wait((long)nMillis);
		} catch (InterruptedException e) {
		}
	}

	
	/**
	 * Verbosity Helper Routine
	 * @param nMinLevel minimum verbosity level
	 * @param strMessage message to print
	 */
	public void verboseOutput(int nMinLevel, String strMessage) {
		// With the default level 1, level-1 messages print; verbose=0 silences them.
		if(nVerbose >= nMinLevel) {
			System.out.print(strMessage);
		}
	}

	/**
	 * Verbosity Helper Routine
	 * @param nMinLevel minimum verbosity level
	 * @param objects objects to print (are casted to __String__)
	 */
	public void verboseOutput(int nMinLevel, Object... objects) {
		// A single String argument binds to the other overload; null elements print as "null".
		if(nVerbose >= nMinLevel) {
			StringBuilder strBuilder = new StringBuilder();
			for (Object object : objects) {
				strBuilder.append(object);
			}
			System.out.print(strBuilder.toString());
		}
	}
}
