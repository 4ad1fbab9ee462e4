/*
 * Sends JSON POST requests through a shared Volley queue and hands each response or error to a
 * listener held in static fields. A caller first gets the single instance from getInstance and
 * passes a listener. checkListenerInstance then copies that listener into each typed field whose
 * interface it implements. Each request method stores the given context, builds a
 * JsonObjectRequest and adds it to the queue from VolleySingleton. The request's callbacks read
 * one typed field only when the reply arrives, so a listener registered later receives replies to
 * requests sent earlier.
 */
package com.telrator.controller.manager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;
import com.telrator.controller.callbacks.NetworkCallListener;
import com.telrator.controller.callbacks.OnAlterRaisedByUserListener;
import com.telrator.controller.callbacks.OnCallbackListener;
import com.telrator.controller.callbacks.OnEmergencyContactListener;
import com.telrator.controller.callbacks.ReasonToDeclineConfirmOtherListener;
import com.telrator.controller.helper.VolleyErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCallManager {
    /**
     * Initial timeout in milliseconds, 4 * 1000 = 4000 ms per attempt, which makeVolleyRequest
     * passes to DefaultRetryPolicy.
     */
    public static final int DEFAULT_VOLLEY_TIMER = 4 * 1000;
    /**
     * Either getInstance overload creates this on first use and reuses it after that; both are
     * synchronized on the class, so concurrent first calls create only one object.
     */
    private static NetworkCallManager networkCallManager;
    /**
     * This field is static, so the constructor and every request method overwrite one context that
     * all instances share; VolleySingleton is looked up with it.
     */
    private static Context context;
    /**
     * Holds the last listener passed to getInstance(Context, NetworkCallListener);
     * checkListenerInstance sets the four fields below as typed views of it.
     */
    static NetworkCallListener networkCallListener;
    static OnEmergencyContactListener onEmergencyContactListener;
    static OnAlterRaisedByUserListener onAlterRaisedByUserListener;
    static OnCallbackListener onCallbackListener;
    static ReasonToDeclineConfirmOtherListener otherListener;

    /**
     * Returns the shared instance without touching the listener fields, so callbacks keep going to
     * whichever listeners were registered before. The context is used only when the instance is
     * first created.
     */
    public static synchronized NetworkCallManager getInstance(Context context) {
        if (networkCallManager == null) {
            networkCallManager = new NetworkCallManager(context);
        }
        return networkCallManager;
    }


    /**
     * The constructor is public, so other code can create more instances, but they all write the
     * same static context.
     */
    public NetworkCallManager(Context context) {
        this.context = context;
    }

    public static synchronized NetworkCallManager getInstance(Context context, NetworkCallListener listener) {
        if (networkCallManager == null) {
            networkCallManager = new NetworkCallManager(context);
        }
        // This is replaced on every call, even when the instance already existed.
        networkCallListener = listener;
        checkListenerInstance();
        return networkCallManager;
    }

    /**
     * Each check runs on its own, so a listener that implements several interfaces fills several
     * fields. A field whose interface the new listener lacks is not cleared and keeps the earlier
     * listener.
     */
    private static void checkListenerInstance() {
        if (networkCallListener instanceof OnEmergencyContactListener) {
            onEmergencyContactListener = (OnEmergencyContactListener) networkCallListener;
        }

        if (networkCallListener instanceof OnAlterRaisedByUserListener) {
            onAlterRaisedByUserListener = (OnAlterRaisedByUserListener) networkCallListener;
        }

        if (networkCallListener instanceof OnCallbackListener) {
            onCallbackListener = (OnCallbackListener) networkCallListener;
        }

        if (networkCallListener instanceof ReasonToDeclineConfirmOtherListener) {
            otherListener = (ReasonToDeclineConfirmOtherListener) networkCallListener;
        }
    }

    /**
     * Applies the 4000 ms timeout with Volley's default retry count and backoff multiplier, then
     * queues the StringRequest.
     */
    private void makeVolleyRequest(StringRequest volleyRequest) {
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_VOLLEY_TIMER,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(context).addTorequestque(volleyRequest);
    }

    /**
     * Posts to baseUrl joined directly with endPoint, with no separator added, so one of them must
     * carry the slash. Replies and errors go to onCallbackListener.
     */
    public void getResponseFromVolleyRequest(Context context, JSONObject jsonObject, String baseUrl, String endPoint) {
        this.context = context;
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, baseUrl+endPoint,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The listener method declares JSONException; catching it here prints the trace,
                // so the Volley callback returns normally.
                try {
                    Log.d(">>>>emergencyContact", response.toString());
                    onCallbackListener.onSuccessResponse(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error goes to the handler first, then the same VolleyError object is
                // forwarded to the listener.
                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                errorHandler.getErrorMessage(error);
                onCallbackListener.onErrorResponse(error);
            }
        });

        // No retry policy is set here.
        VolleySingleton.getInstance(context).addTorequestque(postRequest);

    }

    /**
     * Posts to a fixed endpoint; replies and errors go to onEmergencyContactListener.
     */
    public void getEmergencyContactDetails(Context context, JSONObject jsonObject) {
        this.context = context;
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://app.backend.example/index.php/api/emergencycontactdetail",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d(">>>>emergencyContact", response.toString());
                    onEmergencyContactListener.onSuccessEmergencyContact(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                errorHandler.getErrorMessage(error);
                onEmergencyContactListener.onErrorEmergencyContact(error);
            }
        });

        VolleySingleton.getInstance(context).addTorequestque(postRequest);

    }

    /**
     * Replies and errors go to onAlterRaisedByUserListener.
     */
    public void raiseAlarm(Context context, JSONObject jsonObject) {
        this.context = context;

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://app.backend.example/index.php/api/raisedalert_enduser",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    onAlterRaisedByUserListener.onSuccessAlterRaised(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                errorHandler.getErrorMessage(error);
                onAlterRaisedByUserListener.onErrorAlterRaised(error);
            }
        });

        VolleySingleton.getInstance(context).addTorequestque(postRequest);

    }

    /**
     * raiseAlarm, acceptAlarm and reasonToDeclineAlarm all report to onAlterRaisedByUserListener,
     * so that listener cannot tell from the callback which of the three requests answered.
     */
    public void acceptAlarm(Context context, JSONObject jsonObject) {
        this.context = context;

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://app.backend.example/index.php/api/accept_alert",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    onAlterRaisedByUserListener.onSuccessAlterRaised(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                errorHandler.getErrorMessage(error);
                onAlterRaisedByUserListener.onErrorAlterRaised(error);
            }
        });

        VolleySingleton.getInstance(context).addTorequestque(postRequest);

    }

    public void reasonToDeclineAlarm(Context context, JSONObject jsonObject) {

        this.context = context;
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://app.backend.example/index.php/api/get_decline_reason_list",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    onAlterRaisedByUserListener.onSuccessAlterRaised(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                errorHandler.getErrorMessage(error);
                onAlterRaisedByUserListener.onErrorAlterRaised(error);
            }
        });

        VolleySingleton.getInstance(context).addTorequestque(postRequest);

    }

    /**
     * This is the only request whose replies and errors go to otherListener, the
     * ReasonToDeclineConfirmOtherListener view of the registered listener.
     */
    public void reasonToDeclineOther(Context context, JSONObject jsonObject) {
        this.context = context;

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://app.backend.example/index.php/api/decline_alert",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    otherListener.onSuccessReasonToDeclineConfirmOther(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                errorHandler.getErrorMessage(error);
                otherListener.onErrorReasonToDeclineConfirmOther(error);
            }
        });

        VolleySingleton.getInstance(context).addTorequestque(postRequest);
    }
}
