/*
 * Keeps the user's selected apps as a Gson-serialised JSON list of DeviceApplicationsModel under
 * one SharedPreferences key, through a process-wide singleton. init(Context) must run before
 * getInstance(), which otherwise throws, and each init replaces the previous instance.
 * storeApplication toggles an app in or out of the list and removeApp filters it by package name.
 * Every read method parses the JSON again on each call, so nothing is cached between calls.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import comm.navbar.cstmnav.Custom_Navigation_List.util.Utils_constant;

public class StorageUtils {

    private static StorageUtils instance = null;
    private SharedPreferences preferences = null;
    private Context context = null;
    /**
     * Static, and used by getAllApps to check each stored package against the installed packages.
     */
    private static PackageManager packageManager;

    private StorageUtils() {

    }

    /**
     * Each call builds a fresh instance, so later reads use the most recently passed Context and
     * its preference file.
     */
    public static void init(Context context) {
        instance = new StorageUtils();
        instance.context = context;
        instance.preferences = context.getSharedPreferences(Utils_constant.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        packageManager = context.getPackageManager();


    }

    public static StorageUtils getInstance() {
        if (instance == null) {
            throw new RuntimeException("Please initialize StorageUtils first");
        }
        return instance;
    }

    public void storeApplication(DeviceApplicationsModel application) {
        ArrayList<DeviceApplicationsModel> appslist = getApps();
        Log.e("listSize", "" + appslist.size());
        // Works as a toggle: an app already in the list (by the model's equals) is removed,
        // otherwise it is appended and the whole list is rewritten. An empty list takes the append
        // path directly. Removal goes through removeApp, which matches by package name rather than
        // by equals.
        if (appslist.size() > 0) {
            if (appslist.contains(application)) {
                removeApp(application);
            } else {
                appslist.add(application);
                storeApplication(appslist, true);
            }
        } else {
            appslist.add(application);
            storeApplication(appslist, true);
        }


    }

    /**
     * Overwrites the stored value with the JSON of the full applist; apply() commits the write
     * asynchronously.
     */
    private void storeApplication(ArrayList<DeviceApplicationsModel> applist, boolean flush) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String jsonapppkg = gson.toJson(applist);
        editor.putString(Utils_constant.KEY_SELECTED_APPLICATIONS, jsonapppkg);
        editor.apply();
    }

    public void removeApp(DeviceApplicationsModel application) {
        ArrayList<DeviceApplicationsModel> appslist = getApps();
        ArrayList<DeviceApplicationsModel> temp = new ArrayList<>();
        Log.e("listSize", "" + appslist.size());
        // Keeps every entry whose package name differs, so all entries with the matching name are
        // dropped, duplicates included. An app that is not present leaves the list unchanged, but
        // it is still rewritten.
        for (int i = 0; i < appslist.size(); i++) {
            if (appslist.get(i).getAppPackageName().equals(application.getAppPackageName())) {
                Log.e("removeApp", "hey");
            } else {
                temp.add(appslist.get(i));
            }
        }
        storeApplication(temp, true);

    }

    public ArrayList<DeviceApplicationsModel> getApps() {
        Gson gson = new Gson();
        ArrayList<DeviceApplicationsModel> app_array = new ArrayList<>();

        // With nothing stored an empty list is returned; otherwise the whole JSON is parsed.
        String jsonPreferences = preferences.getString(Utils_constant.KEY_SELECTED_APPLICATIONS, null);
        if (jsonPreferences == null) {
            return new ArrayList<>();
        } else {


            Type type = new TypeToken<ArrayList<DeviceApplicationsModel>>() {
            }.getType();
            app_array = gson.fromJson(jsonPreferences, type);

            // A single null element makes the whole result an empty list rather than a partial
            // one.
            for (int i = 0; i < app_array.size(); i++) {
                if (app_array.get(i) == null) {
                    return new ArrayList<>();
                }
            }
            return app_array;

        }
    }

    public ArrayList<DeviceApplicationsModel> getAllApps() {
        Gson gson = new Gson();
        ArrayList<DeviceApplicationsModel> app_array = new ArrayList<>();
        ArrayList<DeviceApplicationsModel> installedApp_array = new ArrayList<>();

        String jsonPreferences = preferences.getString(Utils_constant.KEY_SELECTED_APPLICATIONS, null);
        if (jsonPreferences == null) {
            return new ArrayList<>();
        } else {


            Type type = new TypeToken<ArrayList<DeviceApplicationsModel>>() {
            }.getType();
            app_array = gson.fromJson(jsonPreferences, type);
            for (int i = 0; i < app_array.size(); i++) {


                // A stored entry is kept only if Util_OverLay.isPackageInstalled reports its
                // package as installed through the shared PackageManager.
                if (Util_OverLay.isPackageInstalled(app_array.get(i).getAppPackageName(), packageManager)) {
                    installedApp_array.add(app_array.get(i));
                }


                if (app_array.get(i)==null){
                    return new ArrayList<>();
                }
            }

            // keep only the apps that are still installed, even when none is left
            if (installedApp_array.size() < app_array.size())
            {
                // Example: with three apps stored and two installed, 2 < 3, so those two are
                // written back; if all three are installed, nothing is written.
                storeApplication(installedApp_array,true);
            }


            return installedApp_array;

        }
    }

    /**
     * Reads the selected-apps list under KEY_SELECTED_APPLICATIONS; membership uses the model's
     * equals().
     */
    public boolean isApp(DeviceApplicationsModel application) {
        Log.e("fav", "" + 0);
        Gson gson = new Gson();
        String jsonPreferences = preferences.getString(Utils_constant.KEY_SELECTED_APPLICATIONS, null);
        if (jsonPreferences == null) {
            Log.e("fav", "" + 1);
            return false;
        } else {
            ArrayList<DeviceApplicationsModel> app_array = new ArrayList<>();

            Type type = new TypeToken<ArrayList<DeviceApplicationsModel>>() {
            }.getType();
            app_array = gson.fromJson(jsonPreferences, type);
            // A null parse result counts as not selected.
            if (app_array != null) {
                if (app_array.contains(application)) {
                    return true;
                } else {
                    return false;
                }


            } else {
                Log.e("fav", "" + 3);
                return false;
            }
        }


    }
}
