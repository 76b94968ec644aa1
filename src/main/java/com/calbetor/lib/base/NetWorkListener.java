/*
 * Callback for the outcome of one request; the tests wait for one call of either method per
 * request.
 */
package com.calbetor.lib.base;

/**
 * Answers of the NetWorkHelper requests: the body of a successful answer, or the HTTP code
 * (-1 for local checks and transport errors) with a message.
 */
public interface NetWorkListener {
	void onRequestSuccess(String result);

	void onRequestFailed(int code, String message);
}
