/*
 * Keeps the parent filter lists in one instance, created on first use, and loads them from the
 * GetFilters web service. callGetFilters sends an authorized POST and parses the "ParentFilters"
 * array twice into two independent lists. Each list is sorted by parent sort index and gets a
 * "Ratings" entry appended. The callback fires whatever the outcome, so callers must cope with
 * lists that are still null or left over from an earlier load.
 */
package app.com.surfer.data;

import android.content.Context;

import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.interfaces.OnGetFilters;
import app.com.surfer.items.ParentFilterBO;
import app.com.surfer.items.TaskItem;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppData {

    /**
     * Built from separate parses, so the two lists hold distinct objects; editing entries in one
     * does not change the other.
     */
    private List<ParentFilterBO> parentFilter;
    private List<ParentFilterBO> originalParentFilter;

    private static AppData appData;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static AppData getInstance() {

        if (appData == null){
            appData = new AppData();
        }

        return appData;

    }

    public List<ParentFilterBO> getParentFilter() {
        return parentFilter;
    }

    public void setParentFilter(List<ParentFilterBO> parentFilter) {
        this.parentFilter = parentFilter;
    }

    public List<ParentFilterBO> getOriginalParentFilter() {
        return originalParentFilter;
    }

    public void setOriginalParentFilter(List<ParentFilterBO> originalParentFilter) {
        this.originalParentFilter = originalParentFilter;
    }

    public void callGetFilters(final Context context, final OnGetFilters onGetFilters) {

        // The request body is sent empty; only the header carries data.
        final HashMap<String, Object> serviceParams = new HashMap<String, Object>();
        final HashMap<String, Object> tokenServiceHeaderParams = new HashMap<String, Object>();

        // The token is read from preferences when the call is made, so a token saved later affects
        // only later calls.
        tokenServiceHeaderParams.put("Authorization",
                "bearer " + UserSharedPreference.readUserToken());

        new WebServicesVolleyTask(context, true, "", EnumUtils.ServiceName.GetFilters,
                EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.GetFilters),
                EnumUtils.RequestMethod.POST, serviceParams, tokenServiceHeaderParams,
                new AsyncResponseCallBack() {

                    @Override
                    public void onTaskComplete(TaskItem taskItem) {

                        if (taskItem != null) {
                            // On a service error the user sees the server message and both lists
                            // keep their previous values.
                            if (taskItem.isError()) {
                                AlertOP.showAlert(context, null,
                                        WebServiceUtils.getResponseMessage(taskItem));
                            } else {
                                try {
                                    if (taskItem.getResponse() != null) {
                                        JSONObject response = new JSONObject(taskItem.getResponse());
                                        // getJSONArray throws if the key is absent; the catch
                                        // below then leaves both lists unchanged, since nothing
                                        // has been assigned yet.
                                        JSONArray parentFiltersJsonArray = response.getJSONArray("ParentFilters");

                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<ParentFilterBO>>() {
                                        }.getType();
                                        parentFilter = gson.fromJson(parentFiltersJsonArray.toString(), listType);

                                        //sort parentFilters
                                        Collections.sort(parentFilter, new Comparator<ParentFilterBO>() {
                                            @Override
                                            public int compare(ParentFilterBO o1, ParentFilterBO o2) {
                                                // Sorts ascending by parent sort index, for example
                                                // indices 3, 1, 2 become 1, 2, 3; the sort is
                                                // stable, so equal indices keep the server's order.
                                                return o1.getParentSortIndex() - o2.getParentSortIndex();
                                            }
                                        });

                                        //Add rating parent filter
                                        parentFilter.add(new ParentFilterBO("Ratings", 0));

                                        // Parsed again instead of copied, which is what keeps the
                                        // second list's objects separate from the first.
                                        originalParentFilter = gson.fromJson(parentFiltersJsonArray.toString(), listType);
                                        Collections.sort(originalParentFilter,
                                                new Comparator<ParentFilterBO>() {
                                                    @Override
                                                    public int compare(ParentFilterBO lhs,
                                                                       ParentFilterBO rhs) {
                                                        return lhs.getParentSortIndex()
                                                                - rhs.getParentSortIndex();
                                                    }
                                                });

                                        //Add rating parent filter
                                        originalParentFilter.add(new ParentFilterBO("Ratings", 0));
                                    }
                                }catch (Exception ex){
                                    // A parse failure is only printed; the callback below still
                                    // runs.
                                    ex.printStackTrace();
                                }
                            }
                        }

                        // Runs for a null task, an error, a parse failure and success alike.
                        onGetFilters.onGetFilters();

                    }
                });
    }
}
