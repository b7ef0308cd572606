/*
 * Queues one JSON record per logged order stage and makes sure one background SendTask thread is
 * draining the shared pendingLogs queue. The sending flag is checked and set under the instance
 * lock so that a second sender is not started. initialize must run first; until it does, each
 * record is dropped with an error log. Any failure is logged instead of being thrown to the
 * caller.
 */
package com.ralnevan.android.utils;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralnevan.android.SdkCore;
import com.ralnevan.android.UserSession;

public final class RemoteLogger {
    private static RemoteLogger instance = null;

    /**
     * Read and written by SendTask on its own thread; volatile so that its final clear is seen
     * here.
     */
    volatile boolean sending = false;
    ConcurrentLinkedQueue<JSONObject> pendingLogs = new ConcurrentLinkedQueue<JSONObject>();

    RemoteLogger() {
    }

    /**
     * Calling this again swaps in a new instance; a sender that is already running keeps draining
     * the old queue.
     */
    public static void initialize() {
        instance = new RemoteLogger();
    }
    
    public static void log(String orderId, String stage){
        logOrder(orderId, stage, "");
    }

    public static void logOrder(String orderId, String stage, String logData){
    	try {
    		// When remote logging is off, nothing is built or queued.
    		if (!SdkCore.isRemoteLoggingEnabled()) {
    			return;
    		}
    		
    		if (orderId == null) {
    			orderId = "";
    		}
    		if (stage == null) {
    			stage = "";
    		}
    		if (logData == null) {
    			logData = "";
    		}
    		String userId = UserSession.getInstance().getUserId();
    		if (userId == null){
    			userId = "";
    		}
    		String appId = SdkCore.getConfig().getAppId();
    		if (appId == null) {
    			appId = "";
    		}
    		
    		JSONObject newLog = new JSONObject();
    		try{
    			newLog.put("user_id", userId);
    			newLog.put("app_id", appId);
    			newLog.put("order_id", orderId);
    			newLog.put("stage", stage);
    			newLog.put("log_data", logData);
    			// Stored in seconds rather than milliseconds: for example, 5500 ms becomes 5.
    			newLog.put("timestamp", System.currentTimeMillis()/1000);
    			newLog.put("sdk_type", BuildInfo.getTarget());
    			newLog.put("log_version", 1);
    			
    			 if (instance == null) { throw new IllegalStateException(); }
    	            // Queued before the flag check, so a sender that is still running picks it up.
    	            instance.pendingLogs.add(newLog);

    	            // start a sender thread unless one is already running; checked and set under
    	            // the lock that the sender holds when it finds the queue empty
    	            synchronized (instance) {
    	                if (!instance.sending) {
    	                    instance.sending = true;
    	                    (new Thread ( new SendTask(instance))).start();
    	                }
    	            }
    		
    		} catch (JSONException e) {
    			SdkLog.e("RemoteLogger","Could not execute reportIabV3.",e);
    		} catch (IllegalStateException e) {
    			SdkLog.e("RemoteLogger","Could not execute reportIabV3.",e);
    		}		
    	} catch (Throwable t) {
    		// Catches anything else, such as a failure from SdkCore or UserSession, so logging
    		// never throws into the caller.
    		SdkLog.e("RemoteLogger", t.getMessage(), t);
    	}
    }
    
}
