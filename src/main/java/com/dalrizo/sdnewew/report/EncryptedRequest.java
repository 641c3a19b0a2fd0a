/*
 * Volley POST request (method 1) whose form body is a single content parameter holding the payload
 * JSON encrypted by Encryptor.
 */
package com.dalrizo.sdnewew.report;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class EncryptedRequest extends StringRequest {
	final StatisticsReporter owner;
	final JSONObject payload;

	EncryptedRequest(StatisticsReporter statisticsreporter, String s, Response.Listener listener, Response.ErrorListener errorlistener, JSONObject jsonobject) {
		super(1, s, listener, errorlistener);
		owner = statisticsreporter;
		payload = jsonobject;
	}

	@Override
	protected final Map<String, String> getParams()
	{
		Map<String, String> params = new HashMap<String, String>();
	    try {
	    	String encrytString = Encryptor.encrypt(payload.toString(), "REPLACE_WITH_KEY");
			params.put("content", encrytString);
			HitapLog.logDebug("AbstractStatistics", "encrytString:"+encrytString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    
	    return params;
	}
}
