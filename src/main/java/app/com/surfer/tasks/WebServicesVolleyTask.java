/*
 * Sends one HTTP request through a single shared Volley queue and turns the reply or error body
 * into a TaskItem through WebServiceUtils.parseResponse. Building an instance makes the call,
 * since the constructors build the request and enqueue it at once, and cancelTask is the only
 * later operation. Parameter and header maps are turned into strings up front and captured by an
 * anonymous StringRequest. An optional ProgressDialog stays up until the response, the error or
 * cancelTask dismisses it. The queue is a static, lazily built singleton with no cache, shared by
 * every instance.
 */
package app.com.surfer.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.com.surfer.Constants;
import app.com.surfer.R;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.WebServiceUtils;

/**
 * One server call on Volley. The constructor sends the request at once: GET parameters go in the
 * query string, POST parameters in a form body. The callback gets the TaskItem on the main thread,
 * unless the task was cancelled first.
 */
public class WebServicesVolleyTask {

    /**
     * Built on first use by getRequestQueue and shared by every task for the life of the process.
     */
    private static RequestQueue requestQueue;

    /**
     * Kept so that cancelTask can reach the request after the constructor returns.
     */
    private Request<String> request;
    /**
     * Null when showProgress was false; dismissProgress checks for that.
     */
    private ProgressDialog progressDialog;

    /**
     * A call to the app's own server: the URL is the base URL that Constants.appDomain chooses,
     * followed by servicePath.
     */
    public WebServicesVolleyTask(Context context, boolean showProgress, String progressMessage,
                                 EnumUtils.ServiceName serviceName, String servicePath,
                                 EnumUtils.RequestMethod requestMethod, HashMap<String, Object> serviceParams,
                                 HashMap<String, Object> headerParams, AsyncResponseCallBack asyncResponseCallBack) {
        // getBaseUrl runs before the delegated constructor, so Constants.appDomain is read at the
        // moment of each call. The tag is null, so these requests are not tagged.
        this(context, showProgress, progressMessage, serviceName, requestMethod, serviceParams, headerParams,
                getBaseUrl(context) + servicePath, null, asyncResponseCallBack);
    }

    /**
     * A call to a full URL; tag, when given, marks the request in Volley's queue.
     */
    public WebServicesVolleyTask(Context context, boolean showProgress, String progressMessage,
                                 final EnumUtils.ServiceName serviceName, EnumUtils.RequestMethod requestMethod,
                                 HashMap<String, Object> serviceParams, HashMap<String, Object> headerParams,
                                 String url, Object tag, final AsyncResponseCallBack asyncResponseCallBack) {
        // toStrings drops null values, so a key mapped to null is neither appended nor sent. For
        // example, {"UserId": 7, "X": null} becomes {"UserId": "7"}.
        final Map<String, String> params = toStrings(serviceParams);
        final Map<String, String> headers = toStrings(headerParams);
        // Every method other than GET, including a null requestMethod, is sent as POST.
        int method = Request.Method.POST;
        if (requestMethod == EnumUtils.RequestMethod.GET) {
            method = Request.Method.GET;
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }

        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            // A null or empty message falls back to the app's loading string.
            progressDialog.setMessage(progressMessage == null || progressMessage.isEmpty()
                    ? context.getString(R.string.loading) : progressMessage);
            // The dialog cannot be cancelled, so back does not close it; only the two listeners or
            // cancelTask dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both listeners close the dialog before calling back, so the callback runs with
                // this task's progress dialog already gone.
                dismissProgress();
                asyncResponseCallBack.onTaskComplete(WebServiceUtils.parseResponse(response, serviceName, false));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                NetworkResponse networkResponse = error.networkResponse;
                // An error without a response, such as a timeout or no connection, has no
                // networkResponse and gives a null body. A server error that has a body is parsed
                // like a reply, with the third argument true.
                String body = networkResponse == null || networkResponse.data == null ? null
                        : new String(networkResponse.data, StandardCharsets.UTF_8);
                // Either branch calls onTaskComplete, so an uncancelled request always calls back
                // exactly once.
                asyncResponseCallBack.onTaskComplete(body == null ? new TaskItem(true, null, null)
                        : WebServiceUtils.parseResponse(body, serviceName, true));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns the same map on every call: headerParams with null values dropped.
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // 15000 ms timeout and 0 retries, so a timed-out request is never sent again. The
        // multiplier of 1 has no effect with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    /**
     * Stops the request; its callback is not called.
     */
    public void cancelTask() {
        request.cancel();
        // Closes the dialog here because no listener will run to close it after a cancel.
        dismissProgress();
    }

    private void dismissProgress() {
        // Any exception thrown while dismissing is logged and swallowed, so the listener still
        // goes on to the callback.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any value other than LIVE, QA included, picks the QA base URL.
     */
    private static String getBaseUrl(Context context) {
        if (Constants.appDomain == EnumUtils.AppDomain.LIVE) {
            return context.getString(R.string.base_url_live);
        }
        return context.getString(R.string.base_url_qa);
    }

    /**
     * Always returns a new, non-null map, empty for null input. Values become String.valueOf text,
     * so 3.5 becomes "3.5" and true becomes "true".
     */
    private static Map<String, String> toStrings(HashMap<String, Object> values) {
        Map<String, String> strings = new HashMap<String, String>();
        if (values != null) {
            for (Map.Entry<String, Object> value : values.entrySet()) {
                if (value.getValue() != null) {
                    strings.put(value.getKey(), String.valueOf(value.getValue()));
                }
            }
        }
        return strings;
    }

    /**
     * synchronized so that two threads creating tasks at once cannot build two queues. start()
     * launches the queue's dispatcher threads once.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
