/*
 * The callback through which a server call hands back its TaskItem. FragmentFriends passes one to
 * WebServicesVolleyTask.
 */
package app.com.surfer.interfaces;

import app.com.surfer.items.TaskItem;

/**
 * Receives the result of a server call on the main thread.
 */
public interface AsyncResponseCallBack {
    void onTaskComplete(TaskItem taskItem);
}
