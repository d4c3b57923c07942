package org.zenvavo.mobeedo.client.cli;

import org.zenvavo.cli.parser.IACLIParser;
import org.zenvavo.cli.parser.exception.IACLIException;
import org.zenvavo.mobeedo.client.utils.IAThreadBarrier;
import org.zenvavo.mobeedo.commons.exception.IAErrorCode;
import org.zenvavo.remoting.exception.IARpcException;

/**
 * Advanced Abstract Client for the Mobeedo Webservice API 1.3.x with multithreading support 
 *
 */
public abstract class IAAbstractCLIClientMobeedoThreads extends IAAbstractCLIClientMobeedo {
	public static final String OPTION_THREADS		= "threads";
	
	public static final Integer DEFAULT_THREADS		= 1;
	
	protected Integer nThreads = null;	///< amount of parallel threads
	

	/**
	 * CLI Parsing with multithread parameters
	 * 
	 * @param arrayArgs	command line arguments (also supports systemProperties)
	 */	
	public void onParseCLI(String[] arrayArgs) {
		super.onParseCLI(arrayArgs);
		
		// This runs after the base parsing. A count below 1 goes through onException, which prints
		// the help and exits.
		nThreads			= IACLIParser.getValue(arrayArgs, OPTION_THREADS, Integer.class, DEFAULT_THREADS, null);
		if(nThreads < 1) {
			throw new IACLIException("Illegal Value: "+OPTION_THREADS);
		}
	}
	
	
	/**
	 * CLI Help with multithread parameters
	 */
	public void onHelp() {
		IACLIParser.addHelpOption(HELP_PREFIX, OPTION_THREADS,	"int",	"run multiple threads, default="+DEFAULT_THREADS);
		IACLIParser.addHelpSeparator();
		super.onHelp();
	}
	
	
	/**
	 * Multithreaded execution method
	 * @throws InterruptedException
	 */
	public void onRun() throws InterruptedException {
		// The barrier is sized to the exact number of threads started below.
		final IAThreadBarrier iaBarrier = new IAThreadBarrier(nThreads);

		for(int i=0; i<nThreads; i++) {
			(new Thread(new Runnable() {
				public void run() {
					// The ID is read once, so error lines name the same thread whose ID is passed
					// to onRunThread.
					long lThreadID = Thread.currentThread().getId();

					try {
						onRunThread(Thread.currentThread().getId());
					}
					catch(IARpcException ex) {
						// Unlike onException, an empty detail message still prints "()".
						String strCodeMessage = IAErrorCode.getCodeMessage(ex.getCode());	
						String strDetailMessage = ex.getMessage();
						System.out.println(	"!!! Error in Thread "+lThreadID+
											": " + ex.getCode() + 
											(strCodeMessage!=null?(", "+strCodeMessage+". "):" ") +
											(strDetailMessage!=null?("("+strDetailMessage+")"):"")  );
					}
					catch (Exception ex) {
						// Exceptions in a thread are handled here and never reach onException, so
						// the run still ends in onSuccess.
						System.out.println("!!! Error in Thread "+lThreadID);
						ex.printStackTrace();
					}
					finally {
						// finishedThread is in finally so every thread reports, including those
						// that threw.
						iaBarrier.finishedThread();
					}
				}
			})).start();
		}
		
		// lTimeEnd, onSuccess and the ticket revoke in onFinally all come after this call returns.
		iaBarrier.waitForThreads();
	}
	
	
	/**
	 * execution method for single threads. implementation class code goes here.
	 * @param lThreadID id of the calling thread
	 * @throws Exception
	 */
	public abstract void onRunThread(long lThreadID) throws Exception;
}
