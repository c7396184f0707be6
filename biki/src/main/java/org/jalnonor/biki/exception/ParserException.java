package org.jalnonor.biki.exception;

/**
 * Thrown when Biki text can't be parsed, or when nested parses go deeper than the configured limit.
 */
public class ParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParserException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause, such as a lexer error while sanitizing.
	 */
	public ParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
