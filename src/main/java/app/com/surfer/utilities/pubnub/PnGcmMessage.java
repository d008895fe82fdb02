/*
 * A JSON object that holds its payload under the "data" key; setData overwrites any earlier
 * payload and ignores JSONException.
 */
package app.com.surfer.utilities.pubnub;

import org.json.JSONException;
import org.json.JSONObject;

public class PnGcmMessage extends JSONObject {

	public PnGcmMessage () {
		super();
	}

	public PnGcmMessage (JSONObject data) {
		super();
		this.setData(data);
	}

	public void setData (JSONObject data) {
		try {
			this.put("data", data);
		}
		catch (JSONException e) {}
	}
}
