/*
 * Turns raw reply bodies into TaskItems and pulls messages out of them. parseResponse marks a
 * TaskItem as failed when the transport failed, when the envelope's Status is false, or when the
 * body is not JSON. getResponseMessage later reads the Message from the TaskItem's raw body.
 * getServiceParams builds the key–value map that is sent with a request.
 */
package app.com.surfer.utilities;

import org.json.JSONObject;

import java.util.HashMap;

import app.com.surfer.items.TaskItem;

/**
 * Reads the server's replies. Every reply of the app's own server is a JSON envelope:
 * {"Status": true|false, "Message": "...", "Response": payload}.
 */
public class WebServiceUtils {

    private static final String DEFAULT_ERROR_MESSAGE = "The server could not be reached. Please try again.";

    /**
     * The envelope's message; a generic text when the reply carries none (no connection).
     */
    public static String getResponseMessage(TaskItem taskItem) {
        try {
            // A missing or non-JSON body throws and falls through to the default text, and so does
            // an empty Message.
            String message = new JSONObject(taskItem.getRawResponse()).optString("Message", "");
            if (!message.isEmpty()) {
                return message;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return DEFAULT_ERROR_MESSAGE;
    }

    /**
     * Turns a reply body into a TaskItem. transportError is true when the request itself failed
     * (an HTTP error status); the body may still explain why. Replies of services other than the
     * app's own server are not enveloped: their whole body is the response.
     */
    public static TaskItem parseResponse(String json, EnumUtils.ServiceName serviceName, boolean transportError) {
        if (serviceName == EnumUtils.ServiceName.ExternalService) {
            return new TaskItem(transportError, json, json);
        }
        try {
            JSONObject envelope = new JSONObject(json);
            Object response = envelope.opt("Response");
            // An absent Response and a JSON null both become a null response; an object or an
            // array is kept as its JSON text.
            return new TaskItem(transportError || !envelope.optBoolean("Status"),
                    response == null || response == JSONObject.NULL ? null : response.toString(), json);
        } catch (Exception ex) {
            // An unparseable body counts as an error but keeps its raw text for
            // getResponseMessage.
            return new TaskItem(true, null, json);
        }
    }

    /**
     * Pairs keys and values by position.
     */
    public static HashMap getServiceParams(String[] keys, Object[] values) {
        HashMap<String, Object> serviceParams = new HashMap<String, Object>();
        // values needs at least keys.length entries, and extra values are ignored; a later
        // duplicate key overwrites the earlier value.
        for (int i = 0; i < keys.length; i++) {
            serviceParams.put(keys[i], values[i]);
        }
        return serviceParams;
    }
}
