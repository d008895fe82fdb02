/*
 * An immutable result passed to AsyncResponseCallBack. Callers check isError first, then read
 * getResponse, which FragmentFriends parses as a JSON object. rawResponse is there for when the
 * full body is needed.
 */
package app.com.surfer.items;

/**
 * The outcome of one server call: the error flag, the payload of the reply ("Response") and the
 * whole body as it came.
 */
public class TaskItem {

    /**
     * When true, callers show a message instead of reading the payload.
     */
    private boolean error;
    private String response;
    private String rawResponse;

    /**
     * All three values are fixed here, and there are no setters.
     */
    public TaskItem(boolean error, String response, String rawResponse) {
        this.error = error;
        this.response = response;
        this.rawResponse = rawResponse;
    }

    public boolean isError() {
        return error;
    }

    public String getResponse() {
        return response;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
