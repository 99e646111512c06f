/*
 * Declares the Retrofit endpoints of the user API, covering account activation, login and
 * registration, Facebook login, passwords, email, terms, token switching, profile, units,
 * timezone, dive certificates, user search, mentions and gear. Each method returns a Call wrapping
 * ApiResponse<T>, and nothing is sent until the caller executes or enqueues that Call. Request
 * bodies come in two forms. One is HashMap subclasses whose entries are keyed by the KEY_
 * constants, where each entry becomes one body field. The other is GsonRequestBody subclasses
 * whose fields are named with @SerializedName. A caller builds a body, passes it to the
 * Retrofit-created implementation and reads the typed result from the response.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import androidx.annotation.NonNull;

import app.model.profile.RegionDiveCounts;
import app.model.profile.UserProfile;
import app.fenvetix.model.FenveTix;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.GsonRequestBody;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.widget.mention.model.DiveMention;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The paths have no leading slash, so Retrofit resolves them against the base URL given to its
 * builder. The v0 or v1 segment is part of each path, so moving an endpoint to another version
 * means editing its annotation.
 */
public interface UserService {

    /**
     * Interface fields are implicitly public static final and are shared by several bodies.
     * Changing a value renames that field in every request that uses it.
     */
    String KEY_VERIFY_CODE = "code";
    String KEY_DEVICE_ID = "deviceId";
    /**
     * SwitchTokenRequestBody stores its access token under this "key" name, not under
     * KEY_ACCESS_TOKEN.
     */
    String KEY_REGISTER_KEY = "key";
    String KEY_EMAIL = "email";
    String KEY_PASSWORD = "password";
    String KEY_VERSION = "version";
    /**
     * Used as a query name by searchUsers, where the int is sent as its decimal text, e.g. 1 gives
     * excludeBuddy=1.
     */
    String KEY_EXCLUDE_BUDDY = "excludeBuddy";
    String KEY_OLD_PASSWORD = "oldPassword";
    String KEY_NEW_PASSWORD = "newPassword";
    String KEY_USERNAME = "userName";

    /**
     * AuthsFacebookRequestBody puts the Facebook access token under this name, alongside the email
     * and device id.
     */
    String KEY_ACCESS_TOKEN = "accessToken";

    /**
     * searchUsers pages with skip and limit. For example, skip=20 with fetchCount=10 sends
     * skip=20&limit=10, asking for at most ten results after the first twenty. Retrofit leaves a
     * null searchString out of the query.
     */
    String KEY_SEARCH_STRING = "searchString";
    /**
     * Written by UnitRequestBody.setPressureUnit; UserProfileRequestBody has a field with the same
     * JSON name.
     */
    String KEY_PRESSURE_UNIT = "pressureUnit";

    String KEY_STATUS = "status";
    /**
     * The timezone string is sent exactly as the caller passes it to TimeZoneRequestBody.
     */
    String KEY_TIMEZONE = "timeZone";
    String KEY_UNIT = "unit";

    /**
     * DiveCertRequestBody.setId writes under this plain name "id", not under a name containing
     * "cert".
     */
    String KEY_CERTIFICATION_ID = "id";

    /**
     * DiveCertRequestBody sets this together with the id, issue number and issue URL keys, each
     * through its own setter.
     */
    String KEY_CERTIFICATION_META_ID = "certificationMetaId";
    String KEY_ISSUE_NO = "issueNo";
    String KEY_ISSUE_URL = "issueUrl";
    /**
     * Same text as the {diveCertId} placeholder in the delete endpoint, which repeats the literal
     * instead of using this constant. Retrofit URL-encodes that path value and throws if it is
     * null.
     */
    String PARAMETER_DIVE_CERTIFICATION_ID = "diveCertId";



    /**
     * 送驗證信
     */
    @POST("apis/user/v0/sendVerifyMail")
    Call<ApiResponse<String>> sendVerifyMail();



    /**
     * 驗證帳號
     */
    @POST("apis/user/v0/activeAccount")
    Call<ApiResponse<ActiveAccountResult>> activeAccount(@Body
                                                        @NonNull
                                                        ActiveAccountRequestBody accountRequestBody);



    /**
     * 登入FB
     */
    @POST("apis/user/v0/auths/facebook")
    Call<ApiResponse<FbProfileResult>> loginWithFacebook(@Body
                                                        @NonNull
                                                        AuthsFacebookRequestBody authsFacebookRequestBody);



    /**
     * 更換密碼
     */
    @POST("apis/user/v0/changePassword")
    Call<ApiResponse<String>> changePassword(@Body
                                            @NonNull
                                            ChangePasswordRequestBody changePasswordRequestBody);



    /**
     * 新增特許執照
     */
    @POST("apis/user/v0/diveCert")
    Call<ApiResponse<UserDiveCert>> addDiveCert(@Body DiveCertRequestBody certRequestBody);



    /**
     * 檢查信箱
     */
    @POST("apis/user/v0/checkEmail")
    Call<ApiResponse<CheckEmailResult>> checkEmail(@Body
                                                  @NonNull
                                                  EmailRequestBody emailRequestBody);



    /**
     * 登入
     */
    @POST("apis/user/v1/login")
    Call<ApiResponse<ProfileResult>> login(@Body
                                          @NonNull
                                          LoginRequestBody loginRequestBody);



    /**
     * App 評分
     */
    @POST("apis/user/v1/user/appRating")
    Call<ApiResponse<String>> rateApp(@Body RateAppRequestBody rateApp);



    /**
     * 註冊
     */
    @POST("apis/user/v0/register")
    Call<ApiResponse<ProfileResult>> register(@Body
                                             @NonNull
                                             RegisterRequestBody registerRequestBody);



    /**
     * 寄送密碼更新信
     */
    @POST("apis/user/v0/sendResetPasswordMail")
    Call<ApiResponse<String>> sendResetPasswordMail(@Body
                                                   @NonNull
                                                   ResetPasswordRequestBody emailRequestBody);



    /**
     * 取出FB好友中已在Deepblu的使用者
     */
    @POST("apis/user/v0/auths/facebook/buddyInDeepblu")
    Call<ApiResponse<List<User>>> getFacebookBuddiesInEvtadex(@Body SidsRequestBody sidsRequestBody);



    /**
     * 簽名checkbox 是否簽名條款
     */
    @POST("apis/user/v0/signCondition")
    Call<ApiResponse<String>> signCondition(@Body
                                           @NonNull
                                           SignConditionRequestBody signConditionRequestBody);



    /**
     * 切換 token
     */
    @POST("apis/user/v0/switchToken")
    Call<ApiResponse<BaseKeyTokenResult>> switchToken(@Body
                                                     @NonNull
                                                     SwitchTokenRequestBody tokenRequestBody);



    /**
     * 更新時區
     */
    @PUT("apis/user/v0/profile/timezone")
    Call<ApiResponse<TimezoneResult>> updateTimezone(@Body TimeZoneRequestBody timeZoneRequestBody);



    /**
     * 更新單位
     */
    @PUT("apis/user/v0/profile/unit")
    Call<ApiResponse<UnitResult>> updateUnit(@Body UnitRequestBody unitRequestBody);



    /**
     * 更新profile
     */
    @PUT("apis/user/v0/profile")
    Call<ApiResponse<UserProfile>> updateProfile(@Body UserProfileRequestBody profileRequestBody);



    /**
     * 刪除特許執照
     */
    @retrofit2.http.DELETE("apis/user/v0/diveCert/{diveCertId}")
    Call<ApiResponse<String>> deleteDiveCert(@Path("diveCertId") String diveCertId);



    /**
     * 有帶關鍵字的使用者查詢
     */
    @GET("apis/user/v0/search")
    Call<ApiResponse<UsersResult>> searchUsers(@Query(KEY_SEARCH_STRING) String searchString,
                                              @Query(KEY_EXCLUDE_BUDDY) int excludeBuddy,
                                              @Query("skip") int skip,
                                              @Query("limit") int fetchCount);



    /**
     * 邀請buddy
     */
    @POST("apis/user/v0/invite")
    Call<ApiResponse<Boolean>> inviteUsers(@Body
                                          @NonNull
                                          ArrayList<String> buddies);



    /**
     * 取出登入使用者的atData
     */
    @GET("apis/user/v1/user/atData")
    Call<ApiResponse<List<DiveMention>>> getAtData();



    /**
     * 更新特許執照
     */
    @PUT("apis/user/v0/diveCert")
    Call<ApiResponse<UserDiveCert>> updateDiveCert(@Body DiveCertRequestBody certRequestBody);



    /**
     * 更新信箱
     */
    @POST("apis/user/v0/changeEmail")
    Call<ApiResponse<String>> changeEmail(@Body
                                         @NonNull
                                         EmailRequestBody bodyRequestBody);



    /**
     * 取得使用者的各洲潛水統計
     */
    @GET("apis/user/v1/user/{userId}/continentSummary")
    Call<ApiResponse<RegionDiveCounts>> getContinentSummary(@Path("userId") String userId);



    /**
     * 取得設備歷史
     */
    @GET("apis/user/v0/gear/history")
    Call<ApiResponse<GearHistoryResult>> getGearHistory();



    /**
     * 取得個人profile
     */
    @GET("apis/user/v0/profile/{userId}")
    Call<ApiResponse<UserProfile>> getProfile(@Path("userId") String userId);



    /**
     * 取得最後使用的設備
     */
    @GET("apis/user/v0/gear/lastTimeUsed")
    Call<ApiResponse<FenveTix.DiveGear>> getGearLastTimeUsed();



    /**
     * 取出條款細項
     */
    @GET("apis/user/v0/termOfCondition")
    Call<ApiResponse<TermsAndConditionResult>> getTermsAndConditions();



    /**
     * 登入請求
     */
    class LoginRequestBody extends HashMap<String, String> {

        /**
         * Each argument becomes one map entry, and because HashMap keeps no order, the field order
         * in the body is not fixed. The device id travels with the credentials.
         */
        public LoginRequestBody(final String email, final String password, final String deviceId) {
            put(KEY_EMAIL, email);
            put(KEY_PASSWORD, password);
            put(KEY_DEVICE_ID, deviceId);
        }
    }



    /**
     * 註冊請求
     */
    class RegisterRequestBody extends HashMap<String, String> {

        /**
         * Same shape as the login body plus userName; register returns the same ProfileResult type
         * as login.
         */
        public RegisterRequestBody(final String email,
                                   final String password,
                                   final String userName,
                                   final String deviceId) {
            put(KEY_EMAIL, email);
            put(KEY_PASSWORD, password);
            put(KEY_USERNAME, userName);
            put(KEY_DEVICE_ID, deviceId);
        }
    }



    /**
     * 信箱請求
     */
    class EmailRequestBody extends HashMap<String, String> {

        /**
         * Shared by checkEmail and changeEmail, which both send only the email field.
         */
        public EmailRequestBody(final String email) {
            put(KEY_EMAIL, email);
        }
    }



    /**
     * 修改密碼
     */
    class ChangePasswordRequestBody extends HashMap<String, String> {

        /**
         * The order of the two put calls does not matter, because the keys differ and a HashMap
         * keeps no insertion order.
         */
        public ChangePasswordRequestBody(final String oldPassword, final String newPassword) {
            put(KEY_NEW_PASSWORD, newPassword);
            put(KEY_OLD_PASSWORD, oldPassword);
        }
    }



    /**
     * 重置密碼
     */
    class ResetPasswordRequestBody extends HashMap<String, String> {

        /**
         * Holds the same single email field as EmailRequestBody but is a separate type, used by
         * sendResetPasswordMail.
         */
        public ResetPasswordRequestBody(final String email) {
            put(KEY_EMAIL, email);
        }
    }



    /**
     * App 評分
     */
    class RateAppRequestBody extends HashMap<String, String> {

        /**
         * rateApp posts this one-field body and returns a plain string in its ApiResponse.
         */
        public RateAppRequestBody(final String status) {
            put(KEY_STATUS, status);
        }
    }



    /**
     * 設定切換token
     */
    class SwitchTokenRequestBody extends HashMap<String, String> {

        /**
         * The token is stored under "key" next to the device id, and switchToken answers with a
         * BaseKeyTokenResult.
         */
        public SwitchTokenRequestBody(final String accessToken, final String deviceId) {
            put(KEY_REGISTER_KEY, accessToken);
            put(KEY_DEVICE_ID, deviceId);
        }
    }



    /**
     * 設定 TimeZone
     */
    class TimeZoneRequestBody extends HashMap<String, String> {

        /**
         * updateTimezone sends this body with PUT and gets a TimezoneResult back.
         */
        public TimeZoneRequestBody(final String timeZone) {
            put(KEY_TIMEZONE, timeZone);
        }
    }



    /**
     * 設定 Unit
     */
    class UnitRequestBody extends HashMap<String, String> {

        /**
         * Setters are used instead of a constructor, so only the keys that were set appear in the
         * map. A caller can send just unit or just pressureUnit, and calling a setter twice
         * replaces its earlier value.
         */
        public void setPressureUnit(final String pressureUnit) {
            put(KEY_PRESSURE_UNIT, pressureUnit);
        }

        /**
         * Independent of setPressureUnit; an empty body is sent if neither setter is called.
         */
        public void setUnit(final String unit) {
            put(KEY_UNIT, unit);
        }
    }



    /**
     * 驗證帳號
     */
    class ActiveAccountRequestBody extends HashMap<String, String> {

        /**
         * Carries the verification code that activeAccount posts.
         */
        public ActiveAccountRequestBody(final String code) {
            put(KEY_VERIFY_CODE, code);
        }
    }



    /**
     * Facebook 登入請求
     */
    class AuthsFacebookRequestBody extends HashMap<String, String> {

        /**
         * All three values go into one map. A null argument is still stored, because HashMap
         * accepts null values.
         */
        public AuthsFacebookRequestBody(final String accessToken,
                                        final String email,
                                        final String deviceId) {
            put(KEY_ACCESS_TOKEN, accessToken);
            put(KEY_EMAIL, email);
            put(KEY_DEVICE_ID, deviceId);
        }
    }



    /**
     * 簽名條款
     */
    class SignConditionRequestBody extends HashMap<String, String> {

        /**
         * signCondition posts only this version string.
         */
        public SignConditionRequestBody(final String version) {
            put(KEY_VERSION, version);
        }
    }



    /**
     * 設定sids的資料
     **/
    class SidsRequestBody extends GsonRequestBody {

        @SerializedName("sids")
        List<String> sids;

        /**
         * The list is kept by reference, not copied, so changes made before the request is
         * serialized show up in it.
         */
        public SidsRequestBody(final List<String> sids) {
            this.sids = sids;
        }
    }



    /**
     * 特許執照請求
     **/
    class DiveCertRequestBody extends HashMap<String, String> {

        /**
         * Uses the same partial-map approach as UnitRequestBody. addDiveCert and updateDiveCert
         * both take this type, and the body carries only the keys whose setters were called.
         */
        public void setCertificationMetaId(final String certificationMetaId) {
            put(KEY_CERTIFICATION_META_ID, certificationMetaId);
        }



        /**
         * This is the only setter that writes "id"; a body built without calling it has no id
         * field.
         */
        public void setId(final String id) {
            put(KEY_CERTIFICATION_ID, id);
        }



        public void setIssueNo(final String issueNo) {
            put(KEY_ISSUE_NO, issueNo);
        }



        public void setIssueUrl(final String issueUrl) {
            put(KEY_ISSUE_URL, issueUrl);
        }
    }



    /**
     * 使用者個人檔案
     */
    class UserProfileRequestBody extends GsonRequestBody {

        /**
         * Unlike the map bodies, every field here always exists on the object. Object fields stay
         * null until set, and the two int fields stay 0.
         */
        @SerializedName("firstName")
        String firstName;

        @SerializedName("lastName")
        String lastName;

        @SerializedName("shortBio")
        String shortBio;

        @SerializedName("gender")
        String gender;

        /**
         * This is a primitive, so it reads 0 until setTotalDives is called, and an unset value
         * cannot be told apart from a real zero.
         */
        @SerializedName("totalDives")
        int totalDives;

        @SerializedName("backgroundUrl")
        String backgroundUrl;

        @SerializedName("pressureUnit")
        String pressureUnit;

        @SerializedName("unit")
        String unit;

        /**
         * Holds integer codes, in whatever iteration order the given Collection has.
         */
        @SerializedName("diveSpecialties")
        Collection<Integer> diveSpecialties;

        /**
         * The JSON name keeps the leading underscore, unlike the other fields.
         */
        @SerializedName("_mailAddress")
        MailAddress _mailAddress;

        @SerializedName("userImageUrl")
        String userImageUrl;

        /**
         * A primitive like totalDives, so it defaults to 0 when setYearOfTeaching is never called.
         */
        @SerializedName("yearOfTeaching")
        int yearOfTeaching;

        @SerializedName("userName")
        String userName;

        /**
         * The field and the type share the name Birthday. Its JSON keys are capitalized
         * ("Birthday", "Year", "Month", "Day"), unlike every other field here.
         */
        @SerializedName("Birthday")
        Birthday Birthday;



        /**
         * 生日
         */
        class Birthday {

            /**
             * Each date part is a string with no range or padding check, so setBirthday("1990",
             * "3", "7") sends the values exactly as given.
             */
            @SerializedName("Year")
            String Year;

            @SerializedName("Month")
            String Month;

            @SerializedName("Day")
            String Day;

            Birthday(final String year, final String month, final String day) {
                this.Year = year;
                this.Month = month;
                this.Day = day;
            }
        }



        /**
         * 郵寄地址
         */
        class MailAddress {

            /**
             * The address has only country, city and line1; setMailAddress is the only way to fill
             * it.
             */
            @SerializedName("country")
            String country;

            @SerializedName("city")
            String city;

            @SerializedName("line1")
            String line1;

            MailAddress(final String country, final String city, final String line1) {
                this.country = country;
                this.city = city;
                this.line1 = line1;
            }
        }



        /**
         * Replaces the whole Birthday object, so one date part cannot be changed on its own.
         */
        public void setBirthday(final String year, final String month, final String day) {
            Birthday = new Birthday(year, month, day);
        }



        public void setFirstName(final String firstName) {
            this.firstName = firstName;
        }



        public void setGender(final String gender) {
            this.gender = gender;
        }



        public void setLastName(final String lastName) {
            this.lastName = lastName;
        }



        public void setShortBio(final String shortBio) {
            this.shortBio = shortBio;
        }



        public void setUserImageUrl(final String userImageUrl) {
            this.userImageUrl = userImageUrl;
        }



        public void setUserName(final String userName) {
            this.userName = userName;
        }



        /**
         * Kept by reference and not copied, so later changes to the caller's collection before
         * sending are included.
         */
        public void setDiveSpecialties(final Collection<Integer> diveSpecialties) {
            this.diveSpecialties = diveSpecialties;
        }



        /**
         * Builds a new MailAddress from the three parts, replacing any earlier address as a whole.
         */
        public void setMailAddress(final String country, final String city, final String line1) {
            _mailAddress = new MailAddress(country, city, line1);
        }



        public void setBackgroundUrl(final String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }



        public void setYearOfTeaching(final int yearOfTeaching) {
            this.yearOfTeaching = yearOfTeaching;
        }



        /**
         * A negative value is accepted and stored as given; this class does no range checking.
         */
        public void setTotalDives(final int totalDives) {
            this.totalDives = totalDives;
        }
    }

}
