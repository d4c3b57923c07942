package org.zenvavo.cli.parser.exception;

/**
 * A command line option is missing, malformed or has an illegal value.
 */
public class IACLIException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IACLIException(String strMessage) {
		super(strMessage);
	}
}
