package com.fenvoro.response;

/**
 * The answer of one request of the other network stack: the head's result and message and the
 * body as text. Subclasses read their fields from the body of a successful answer in parse.
 */
public class BaseResponse {
	boolean success;
	String message;
	String content;

	public boolean isSuccess() {
		return success;
	}

	/** The body as JSON text, or null when the answer has none. */
	public String getContent() {
		return content;
	}

	public String getData() {
		return content;
	}

	public String getMessage() {
		return message;
	}

	public String getErrorMessage() {
		return message;
	}

	/** Reads the body of a successful answer. */
	protected void parse(String body) throws Exception {
	}
}
