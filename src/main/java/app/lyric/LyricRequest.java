/*
 * Authenticated XML request created with a fixed numeric value passed to its parent.
 */
package app.lyric;

import app.radio.request.AuthXmlRequest;

public class LyricRequest extends AuthXmlRequest {

	public LyricRequest() {
		super(205361646);
	}

}
