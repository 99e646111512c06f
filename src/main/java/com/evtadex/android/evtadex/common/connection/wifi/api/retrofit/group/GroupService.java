/*
 * Declares the Retrofit endpoints for group create, list, search, profile, membership and invite
 * calls, plus the map-based request bodies they post. A caller builds a body, fills it through its
 * setters, then passes it to the matching call and enqueues or executes the returned Call. List
 * endpoints page with limit and skip. Topic and user-ID lists are sent as JSON text inside a
 * string value rather than as nested JSON.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group;

import android.text.TextUtils;

import app.group.model.GroupTopic;
import app.group.model.GroupWithMembers;
import app.group.model.GroupWithUserIds;
import app.group.model.GroupProfileData;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UsersResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface GroupService {
	/**
	 * Must match the {groupId} placeholder in the paths below, or Retrofit rejects the method when
	 * the service is created.
	 */
	String PATH_GROUP_ID = "groupId";

	String PARAMETER_KEY_QUERY_STRING = "queryString";
	String PARAMETER_KEY_ORDER_CRITERIA = "orderCriteria";

	String FIELD_USER_ID = "userId";
	String FIELD_USER_IDS = "userIds";

	String FIELD_GROUP_NAME = "groupName";
	String FIELD_GROUP_PRIVACY = "groupPrivacy";
	String FIELD_GROUP_IMAGE = "groupImg";
	String FIELD_GROUP_BACKGROUND_IMAGE = "backgroundImg";
	String FIELD_GROUP_DESCRIPTION = "groupDescription";
	String FIELD_GROUP_TOPICS = "topics";
	String FIELD_GROUP_TOPIC_ID = "topicId";
	String FIELD_GROUP_POSITION = "position";
	String FIELD_GROUP_TOPIC = "topic";

	/**
	 * Allowed values for the groupPrivacy field; bodies default to public.
	 */
	String GROUP_PRIVACY_PUBLIC = "public";
	String GROUP_PRIVACY_PRIVATE = "private";
	String GROUP_PRIVACY_UNSEARCHABLE = "unsearchable";

	/**
	 * The reply carries the new group with its member IDs.
	 */
	@POST("apis/group/v0/create")
	Call<ApiResponse<GroupWithUserIds>> createGroup(@Body CreateGroupProfileRequestBody body);

	@GET("apis/group/v0/myGroup")
	Call<ApiResponse<GroupListResult>> getMyGroups(@Query("limit") Integer limit,
													  @Query("skip") Integer skip);

	@GET("apis/group/v0/all")
	Call<ApiResponse<GroupListResult>> getAllGroups(@Query("limit") Integer limit,
													   @Query("skip") Integer skip,
													   @Query("orderCriteria") String orderCriteria);

	@GET("apis/group/v0/search")
	Call<ApiResponse<GroupListResult>> searchGroups(@Query("limit") Integer limit,
													   @Query("skip") Integer skip,
													   @Query("orderCriteria") String orderCriteria,
													   @Query("queryString") String queryString);

	@POST("apis/group/v0/{groupId}/approveInvite")
	Call<ApiResponse<Object>> approveInvite(@Path(PATH_GROUP_ID) String groupId);

	@PATCH("apis/group/v0/{groupId}/profile")
	Call<ApiResponse<GroupWithMembers>> editGroupProfile(@Path(PATH_GROUP_ID) String groupId,
															@Body EditGroupProfileRequestBody body);

	@POST("apis/group/v0/{groupId}/kickMember")
	Call<ApiResponse<String>> kickMember(@Path(PATH_GROUP_ID) String groupId,
											@Body UserIdRequestBody body);

	@POST("apis/group/v0/{groupId}/invite")
	Call<ApiResponse<GroupInviteResult>> inviteMembers(@Path(PATH_GROUP_ID) String groupId,
														  @Body UserIdsRequestBody body);

	@GET("apis/group/v0/{groupId}/member")
	Call<ApiResponse<UsersResult>> getGroupMembers(@Path(PATH_GROUP_ID) String groupId,
													  @Query("skip") Integer skip,
													  @Query("limit") Integer limit);

	@POST("apis/group/v0/{groupId}/declineInvite")
	Call<ApiResponse<Object>> declineInvite(@Path(PATH_GROUP_ID) String groupId);

	/**
	 * This path uses FIELD_USER_ID, so the constant must stay equal to the {userId} placeholder.
	 */
	@GET("apis/group/v0/{userId}/group")
	Call<ApiResponse<GroupListResult>> getUserGroups(@Path(FIELD_USER_ID) String userId,
														@Query("limit") Integer limit,
														@Query("skip") Integer skip);

	@GET("apis/group/v0/{groupId}/profile")
	Call<ApiResponse<GroupProfileData>> getGroupProfile(@Path(PATH_GROUP_ID) String groupId);

	@POST("apis/group/v0/{groupId}/requestJoin")
	Call<ApiResponse<String>> requestJoin(@Path(PATH_GROUP_ID) String groupId);

	@POST("apis/group/v0/{groupId}/leave")
	Call<ApiResponse<String>> leaveGroup(@Path(PATH_GROUP_ID) String groupId);

	    @GET("apis/group/v0/myGroupsCount")
    Call<ApiResponse<GroupCountResult>> getGroupCount();

    /**
     * Request bodies are string maps, and each key becomes a field of the posted body.
     */
    class UserIdRequestBody extends HashMap<String, String> {
		public UserIdRequestBody(String userId) {
			put(FIELD_USER_ID, userId);
		}
	}

	class UserIdsRequestBody extends HashMap<String, String> {
		/**
		 * The caller supplies userIds as one ready-made string, whereas setUserIds builds its JSON
		 * array itself.
		 */
		public UserIdsRequestBody(String userIds) {
			put(FIELD_USER_IDS, userIds);
		}
	}

	class GroupProfileRequestBody extends HashMap<String, String> {
		public GroupProfileRequestBody() {
			// Every profile body, for both create and edit, sends public privacy unless a later
			// put on the same key overwrites it.
			put(FIELD_GROUP_PRIVACY, GROUP_PRIVACY_PUBLIC);
		}

		public void setBackgroundImg(String backgroundImg) {
			put(FIELD_GROUP_BACKGROUND_IMAGE, backgroundImg);
		}

		public void setGroupDescription(String groupDescription) {
			put(FIELD_GROUP_DESCRIPTION, groupDescription);
		}

		public void setGroupImg(String groupImg) {
			put(FIELD_GROUP_IMAGE, groupImg);
		}

		public void setGroupName(String groupName) {
			put(FIELD_GROUP_NAME, groupName);
		}

		/**
		 * Topics must not be null. Each topic's position is its list index. For two topics where
		 * only the first has an ID, the stored text is
		 * [{"topicId":…,"position":0,"topic":…},{"position":1,"topic":…}].
		 */
		public void setTopics(ArrayList<GroupTopic> topics) {
			JSONArray topicsJSONArray = new JSONArray();
			try {
				for (int i = 0; i < topics.size(); i++) {
					JSONObject topicJSONObject = new JSONObject();
					// New topics without an ID leave out topicId entirely rather than sending an
					// empty value.
					if (!TextUtils.isEmpty(topics.get(i).getTopicId())) {
						topicJSONObject.put(FIELD_GROUP_TOPIC_ID, topics.get(i).getTopicId());
					}
					topicJSONObject.put(FIELD_GROUP_POSITION, i);
					topicJSONObject.put(FIELD_GROUP_TOPIC, topics.get(i).getTitle());
					topicsJSONArray.put(topicJSONObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs after the catch, so if a JSONException occurs, the topics converted so far
			// are still stored.
			put(FIELD_GROUP_TOPICS, topicsJSONArray.toString());
		}
	}

	class CreateGroupProfileRequestBody extends GroupProfileRequestBody {

		/**
		 * Encodes the list as JSON array text, so ["u1","u2"] is stored as one string value under
		 * userIds.
		 */
		public void setUserIds(ArrayList<String> userIds) {
			JSONArray userIdsJSONArray = new JSONArray();
			for (int i = 0; i < userIds.size(); i++) {
				userIdsJSONArray.put(userIds.get(i));
			}
			put(FIELD_USER_IDS, userIdsJSONArray.toString());
		}
	}

	/**
	 * Adds nothing to its parent, but gives editGroupProfile its own parameter type.
	 */
	class EditGroupProfileRequestBody extends GroupProfileRequestBody {

	}
}
