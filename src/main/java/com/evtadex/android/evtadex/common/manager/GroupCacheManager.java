/*
 * Caches group profiles in two private SharedPreferences files: one holds each group's JSON under
 * its group id, the other holds a JSON array of the ids from the latest save. saveGroups writes
 * every group and then replaces the id list, and getGroups walks that list, looking each id up and
 * skipping entries that are absent or that fromJson2 turns into null. The id list decides what
 * getGroups returns, so clearGroupIds empties the result while the stored group entries stay in
 * place.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.group.model.GroupProfileData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GroupCacheManager {

    private final static String PREF_GROUP_CACHE = "PREF_GROUP_CACHE";
    private final static String PREF_GROUP_ID_LIST_CACHE = "PREF_GROUP_ID_LIST_CACHE";
    private static final String KEY_GROUP_ID_LIST_CACHE = "KEY_GROUP_ID_LIST_CACHE";

    private SharedPreferences groupPrefs;
    private SharedPreferences.Editor groupEditor;
    private SharedPreferences groupIdPrefs;
    private SharedPreferences.Editor groupIdEditor;

    /**
     * Holder idiom: the shared instance is built on the first getInstance call, and the JVM's
     * class initialisation makes that creation thread-safe; the constructor is still public, so
     * other instances can exist and share the same preference files.
     */
    private static class InstanceHolder {
        private static final GroupCacheManager instance = new GroupCacheManager();
    }

    public GroupCacheManager() {
        initPrefs();
    }

    public void saveGroups(List<GroupProfileData> groupList) {

        List<String> groupIds = new ArrayList<>();
        for (GroupProfileData data : groupList) {
            String json = GroupProfileData.toJson2(data);
            // Each group is committed on its own with apply(); two groups with the same id
            // overwrite one entry, yet the id appears twice in the saved list, so getGroups
            // returns it twice.
            groupEditor.putString(data.getGroupId(), json).apply();
            groupIds.add(data.getGroupId());
        }

        // The id list holds only this call's ids, so groups from an earlier save stay on disk but
        // drop out of getGroups; an empty input saves an empty array.
        saveGroupIds(groupIds);
    }

    public List<GroupProfileData> getGroups() {
        List<GroupProfileData> groupList = new ArrayList<>();

        List<String> groupIds = loadGroupIds();

        for (String groupId : groupIds) {
            // The empty default marks an id whose group entry is missing.
            String groupJson = groupPrefs.getString(groupId, "");
            if (!groupJson.isEmpty()) {
                GroupProfileData data = GroupProfileData.fromJson2(groupJson);
                if (data != null) {
                    groupList.add(data);
                }
            }
        }

        return groupList;
    }

    public void clearGroupIds() {
        // Only the id-list file is cleared; group entries stay stored until a later save
        // overwrites them.
        groupIdEditor.clear().apply();
    }

    public static GroupCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    private void initPrefs() {
        // Needs the application instance to exist already, so the manager must not be created
        // before the application starts.
        groupPrefs =  EvtadexApplication.getInstance().getSharedPreferences(PREF_GROUP_CACHE, Context.MODE_PRIVATE);
        groupIdPrefs =  EvtadexApplication.getInstance().getSharedPreferences(PREF_GROUP_ID_LIST_CACHE, Context.MODE_PRIVATE);
        groupEditor = groupPrefs.edit();
        groupIdEditor = groupIdPrefs.edit();
    }

    private ArrayList<String> loadGroupIds() {
        ArrayList<String> list = new ArrayList<>();

        String listJson = groupIdPrefs.getString(KEY_GROUP_ID_LIST_CACHE, "");

        if (!listJson.isEmpty()) {
            Gson gson = new Gson();
            list = gson.fromJson(listJson, groupIdListType());
        }

        return list;
    }

    private void saveGroupIds(List<String> groupIds) {
        Gson gson = new Gson();
        String json = gson.toJson(groupIds, groupIdListType());
        groupIdEditor.putString(KEY_GROUP_ID_LIST_CACHE, json).apply();
    }

    private Type groupIdListType() {
        return new TypeToken<ArrayList<String>>() {}.getType();
    }

}
