/*
 * Turns a server dive record, alone or wrapped in a post, into a local SybevexLog plus one
 * LocalLogUserEdit holding the user-editable fields. SybevexDataManager builds the log. The edit
 * row is then filled from the record in location, condition, gear and buddy steps, inserted to
 * obtain its id, and that id is written back into the log. For posts, privacy, remote media and
 * mention rows are added too, each linked through the edit id, so the edit must be inserted before
 * they are built. DAOs are fetched from the shared CoreDatabaseManager session on each use.
 */
package com.evtadex.android.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.fenvetix.model.FenveTix;
import app.discover.media.BaseMediaBean;
import app.media.group.FenveTixPost;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Visibility;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds local SybevexLog rows and their LocalLogUserEdit, media and mention rows from server-side
 * dive logs and posts. Every method writes to the database, so callers must stay off the main
 * thread.
 */
public class SybevexLogFactoryHelper {
    private static final String TAG = SybevexLogFactoryHelper.class.getSimpleName();

    public SybevexLogFactoryHelper() {
    }

    private static MentionModelDao getMentionModelDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getMentionModelDao();
    }

    private static LocalLogUserEditDao getLocalLogUserEditDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getLocalLogUserEditDao();
    }

    private static LocalLogUserMediaDao getLocalLogUserMediaDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getLocalLogUserMediaDao();
    }

    /**
     * Returns null when the post, its record, or the log built from it is missing. Logs from posts
     * are marked one-shot and under edit and keep the server post id, which storeRawLogToDataBase
     * does not do.
     */
    @WorkerThread
    public static SybevexLog storePostLogToDatabase(FenveTixPost divelogpost) {
        SybevexLog cosmiqlog = null;
        if (divelogpost != null && divelogpost.getFenveTix() != null) {
            cosmiqlog = SybevexDataManager.getInstance().createLogFromRecord(divelogpost.getFenveTix());
            if (cosmiqlog != null) {
                cosmiqlog.setIsOneShotLog(true);
                cosmiqlog.setIsUnderEdit(true);
                cosmiqlog.setServerPostId(divelogpost.getPostId());
                LocalLogUserEditDao locallogusereditdao = getLocalLogUserEditDao();
                LocalLogUserEdit locallogusereditEntity = new LocalLogUserEdit();
                updateLocalLogUserEditByRawLog(cosmiqlog, locallogusereditEntity, divelogpost.getFenveTix());
                updateLocalLogUserEditByPostData(locallogusereditEntity, divelogpost);
                // The insert assigns the edit's id. The media and mention rows built next copy
                // that id, so they must not run earlier.
                locallogusereditdao.insertOrReplace(locallogusereditEntity);
                updateLocalLogUserMedia(locallogusereditEntity, divelogpost);
                // Replaces the story taken from the record's notes with the post's mention text,
                // or with an empty string when the post has none.
                updateNoteWithMentionAndTags(locallogusereditEntity, divelogpost);
                // Writes back the story changed after the insert.
                locallogusereditEntity.update();
                cosmiqlog.setLocalLogUserEditId(locallogusereditEntity.getId());
                // Stores the link to the edit row on the log.
                cosmiqlog.update();
            }
        }
        return cosmiqlog;
    }

    /**
     * Stores a log that arrives without a post. The log is skipped, and null is returned, when
     * shouldStoreLog rejects it. fenvetix must not be null, because its key is read for logging
     * before any check.
     */
    @WorkerThread
    public static SybevexLog storeRawLogToDataBase(FenveTix fenvetix) {
        SybevexLog cosmiqlog = null;
        AppLogger.logMessage(TAG, "storeRawLogToDataBase getKey " + fenvetix.getKey());
        SybevexDataManager sybevexDataManager;
        sybevexDataManager = SybevexDataManager.getInstance();
        // Records this check rejects yield null without any writes here. Accepted ones get an edit
        // row but no privacy, media or mention rows.
        if (sybevexDataManager.isLogNeedImportFromServer(fenvetix)) {
            cosmiqlog = sybevexDataManager.createLogFromRecord(fenvetix);
            if (cosmiqlog != null) {
                LocalLogUserEditDao locallogusereditdao = getLocalLogUserEditDao();
                LocalLogUserEdit locallogusereditEntity = new LocalLogUserEdit();
                updateLocalLogUserEditByRawLog(cosmiqlog, locallogusereditEntity, fenvetix);
                locallogusereditdao.insertOrReplace(locallogusereditEntity);
                // The edit id only exists after the insert just above, so that insert must stay
                // first.
                cosmiqlog.setLocalLogUserEditId(locallogusereditEntity.getId());
                cosmiqlog.update();
            }
        }
        return cosmiqlog;
    }


    /**
     * Collects user ids from the DiveBuddy entries first, then from buddyIds, and keeps only ids
     * that UserCache can load, stored as the cached user's id. Duplicates are not removed: buddies
     * [a] plus buddyIds [a, b] with only a cached gives [a, a]. A null record leaves the edit
     * untouched.
     */
    private static void updateDiveBuddies(LocalLogUserEdit locallogusereditEntity, FenveTix fenvetix) {
        if (fenvetix != null) {
            List<FenveTix.DiveBuddy> yourdivebuddy = fenvetix.getDiveBuddies();
            List<String> serverids = new ArrayList<>();
            if (yourdivebuddy != null && !yourdivebuddy.isEmpty()) {
                for (FenveTix.DiveBuddy divebuddy : yourdivebuddy) {
                    serverids.add(divebuddy.getUserId());
                }
            }
            if (fenvetix.getBuddyIds() != null && fenvetix.getBuddyIds().size() > 0) {
                serverids.addAll(fenvetix.getBuddyIds());
            }

            List<String> userIds = new ArrayList<>();
            if (serverids.size() > 0) {
                for (String serverid : serverids) {
                    User buddy = UserCache.getInstance().loadUser(serverid);
                    if (buddy != null) {
                        userIds.add(buddy.getUserId());
                    }
                }
            }
            // Always set, even to an empty list, replacing any earlier value.
            locallogusereditEntity.setDiveBuddiesList(userIds);
            String instructorId = fenvetix.getApproveByUserId();
            boolean confirmed = false;
            // Without an instructor id, the instructor field is left as is and the confirm flag is
            // written false, whatever isApproved would return.
            if (!TextUtils.isEmpty(instructorId)) {
                locallogusereditEntity.setUserDiveInstructor(instructorId);
                confirmed = fenvetix.isApproved();
            }
            locallogusereditEntity.setIsDiveInstructorConfirm(confirmed);

        }
    }

    /**
     * Fields equal to Integer.MIN_VALUE or Float.MIN_VALUE count as not reported. In that case
     * weather, waves, current and visibility leave the edit unchanged, while air temperature and
     * lowest water temperature are written as null on both log and edit. Weather, waves, current
     * and visibility go only to the edit, and average depth goes only to the log. A null condition
     * block writes nothing.
     */
    private static void updateDiveCondition(SybevexLog cosmiqlog, LocalLogUserEdit locallogusereditEntity, FenveTix fenvetix) {
        if (fenvetix != null) {
            FenveTix.DiveCondition diveCondition = fenvetix.getDiveCondition();
            if (diveCondition != null) {
                if (diveCondition.getWeather() != Integer.MIN_VALUE) {
                    locallogusereditEntity.setUserConditionsWeather(diveCondition.getWeather());
                }
                if (diveCondition.getWave() != Float.MIN_VALUE) {
                    locallogusereditEntity.setUserConditionsWaves(diveCondition.getWave());
                }
                if (diveCondition.getCurrent() != Integer.MIN_VALUE) {
                    locallogusereditEntity.setUserConditionsCurrent(diveCondition.getCurrent());
                }
                if (diveCondition.getVisibility() != Integer.MIN_VALUE) {
                    locallogusereditEntity.setUserConditionsVisibility(diveCondition.getVisibility());
                }
                Integer devAvgDepth = null;
                Double devAvgAirTemp = null;
                Integer devLowestWaterTemp = null;
                if (diveCondition.getAverageDepth() != Integer.MIN_VALUE) {
                    devAvgDepth = diveCondition.getAverageDepth();
                    cosmiqlog.setAverageDepth(devAvgDepth);
                } else {
                    // Without a reported average, the depth comes from resolveDiveDepth and is
                    // truncated, so 18.7 becomes 18. A null result leaves the average null.
                    Float depth = SybevexDataManager.resolveDiveDepth(fenvetix);
                    if (depth != null) {
                        devAvgDepth = depth.intValue();
                    }
                }
                cosmiqlog.setAverageDepth(devAvgDepth);
                if (diveCondition.getAvgTemperature() != Float.MIN_VALUE) {
                    // Widened from float to double, the type stored on both the log and the edit.
                    devAvgAirTemp = (double) diveCondition.getAvgTemperature();
                }
                cosmiqlog.setAvgAirTemp(devAvgAirTemp);
                locallogusereditEntity.setUserConditionsAvgAirTemp(devAvgAirTemp);

                if (diveCondition.getMinWaterTemperature() != Integer.MIN_VALUE) {
                    devLowestWaterTemp = diveCondition.getMinWaterTemperature();
                }
                cosmiqlog.setDevMinTemperature(devLowestWaterTemp);
                locallogusereditEntity.setUserConditionsLowestWaterTemp(devLowestWaterTemp);

            }
        }
    }

    /**
     * Suit type is copied only when non-empty, and air mix only when it is neither 0 nor -1, so
     * those cases keep the edit's earlier values. The air mix also goes to the log's oxygen
     * setting. Weight and tank volume skip Float.MIN_VALUE. Pressures, suit thickness and the
     * accessory fields are copied as they come.
     */
    private static void updateDiveGear(SybevexLog cosmiqlog, LocalLogUserEdit locallogusereditEntity, FenveTix fenvetix) {
        if (fenvetix != null) {
            FenveTix.DiveGear diveGear = fenvetix.getDiveGear();
            if (diveGear != null) {

                if (diveGear.getSuitType() != null && !"".equals(diveGear.getSuitType())) {
                    locallogusereditEntity.setUserGearSuitType(diveGear.getSuitType());
                }
                if (diveGear.getAirMix() != 0 && diveGear.getAirMix() != -1) {
                    locallogusereditEntity.setUserGearAirMix(diveGear.getAirMix());
                    cosmiqlog.setDevOxygenSetting(diveGear.getAirMix());
                }
                locallogusereditEntity.setUserGearStartPressure(diveGear.getStartedBar());
                locallogusereditEntity.setUserGearEndPressure(diveGear.getEndBar());
                locallogusereditEntity.setUserGearSuitThickness(diveGear.getThickness());
                if (diveGear.getWeight() != Float.MIN_VALUE) {
                    locallogusereditEntity.setGearWeight((double) diveGear.getWeight());
                }
                if (diveGear.getAirTank() != null) {
                    FenveTix.AirTank airTank = diveGear.getAirTank();
                    if (airTank.getVolume() != Float.MIN_VALUE) {
                        locallogusereditEntity.setAirTankVolume((double) airTank.getVolume());
                    }
                    // Material is copied whenever a tank is present, even when its volume was
                    // skipped.
                    locallogusereditEntity.setAirTankMaterial(airTank.getMaterial());
                }
                locallogusereditEntity.setBcd(diveGear.getBcd());
                locallogusereditEntity.setCamera(diveGear.getCamera());
                locallogusereditEntity.setCameraHousing(diveGear.getCameraHousing());
                locallogusereditEntity.setCameraLens(diveGear.getCameraLens());
                locallogusereditEntity.setCameraLight(diveGear.getCameraLight());
                locallogusereditEntity.setCameraStrobe(diveGear.getCameraStrobe());
                locallogusereditEntity.setFins(diveGear.getFins());
                locallogusereditEntity.setLightTorch(diveGear.getLightTorch());
                locallogusereditEntity.setRegulator(diveGear.getRegulator());
            }
        }
    }

    /**
     * Everything keys on the server spot id; with none, no location field is written. The spot
     * falls back to a position search, but site and country are looked up only by that id. The
     * site name is written only when a spot was also found, while the country is applied
     * independently of spot and site.
     */
    private static void updateDiveLocation(SybevexLog cosmiqlog, LocalLogUserEdit locallogusereditEntity, FenveTix fenvetix) {
        if (fenvetix != null) {
            String diveSpotId = fenvetix.getDiveSpotId();
            if (!TextUtils.isEmpty(diveSpotId)) {
                DiveSpotManager diveSpotManager = DiveSpotManager.getInstance();
                DiveSpot divespot = diveSpotManager.findSpotByServerId(diveSpotId);
                if (divespot == null) {
                    // Fall back to the spot matching the logged location
                    divespot = findSpotAtLocation(diveSpotManager, fenvetix);
                }
                DiveSite divesite = diveSpotManager.findSiteByServerSpotId(diveSpotId);
                DiveCountry divecountry = diveSpotManager.findCountryByServerSpotId(diveSpotId);
                if (divecountry != null) {
                    cosmiqlog.setCountry(divecountry.getCountryName());
                    locallogusereditEntity.setUserDiveCountryServerId(divecountry.getServerCountryId());
                }
                if (divesite != null && divespot != null) {
                    locallogusereditEntity.setUserDiveSiteName(divesite.getDiveSiteName());
                    cosmiqlog.setDiveSite(divesite.getDiveSiteName());
                }
                if (divespot != null) {
                    locallogusereditEntity.setUserDiveSpotServerId(divespot.getServerDiveSpotId());
                    cosmiqlog.setDiveSpot(divespot.getDiveSpotName());
                }
            }
        }
    }

    /**
     * The stored spot with the log's spot and site names at the log's position; its coordinates
     * come in GeoJSON order, longitude first. Null without a position.
     */
    @Nullable
    private static DiveSpot findSpotAtLocation(DiveSpotManager diveSpotManager, FenveTix fenvetix) {
        FenveTix.GeoLocation location = fenvetix.getGeoLocation();
        // At least two coordinates are needed. Index 1 is passed before index 0, so [103.8, 1.3]
        // reaches findSpot as 1.3, then 103.8.
        if (location == null || location.getCoordinates() == null || location.getCoordinates().size() < 2) {
            return null;
        }
        List<Double> coordinates = location.getCoordinates();
        return diveSpotManager.findSpot(fenvetix.getDiveSpotName(), fenvetix.getDiveSiteName(), coordinates.get(1), coordinates.get(0));
    }

    /**
     * Privacy defaults to Public when the post has none or when Visibility.fromServerValue does
     * not recognise the value. The stored value is the enum's type value.
     */
    private static void updateLocalLogUserEditByPostData(LocalLogUserEdit locallogusereditEntity, FenveTixPost data) {
        if (data != null) {
            Visibility visibility = Visibility.Public;
            if (data.getPrivacy() != null) {
                Visibility visiblity = Visibility.fromServerValue(data.getPrivacy());
                if (visiblity != null) {
                    visibility = visiblity;
                }
            }
            locallogusereditEntity.setUserLogPrivacy(visibility.getTypeValue());
        }
    }

    /**
     * cosmiqlog must not be null, and fenvetix is dereferenced before the null checks in the helper
     * methods. The order matters: the gear step runs after the condition step, and both write
     * fields of cosmiqlog.
     */
    private static void updateLocalLogUserEditByRawLog(@NonNull SybevexLog cosmiqlog, LocalLogUserEdit locallogusereditEntity, FenveTix fenvetix) {
        // Empty notes leave any earlier story in place.
        if (!TextUtils.isEmpty(fenvetix.getNotes())) {
            locallogusereditEntity.setUserEditStory(fenvetix.getNotes());
        }
        // These three values are copied as given, without empty checks.
        locallogusereditEntity.setUserDiveInType(fenvetix.getDiveInType());
        locallogusereditEntity.setDivePurposeList(fenvetix.getDivePurposes());
        locallogusereditEntity.setSpotFeatureList(fenvetix.getSpotFeatures());

        updateDiveLocation(cosmiqlog, locallogusereditEntity, fenvetix);
        updateDiveCondition(cosmiqlog, locallogusereditEntity, fenvetix);
        updateDiveGear(cosmiqlog, locallogusereditEntity, fenvetix);
        updateDiveBuddies(locallogusereditEntity, fenvetix);
    }

    /**
     * Reads the post's media without a null check on the post, so it relies on the caller's check.
     * Items with a null type or type DiveMap are skipped, and only Photo and Video become rows,
     * all flagged remote and linked to the edit id. Rows go in one transaction, and nothing is
     * written when no item qualifies.
     */
    private static void updateLocalLogUserMedia(LocalLogUserEdit locallogusereditEntity, FenveTixPost data) {
        if (locallogusereditEntity != null) {
            List<LocalLogUserMedia> localLogUserMedias = new ArrayList<>();
            List<BaseMediaBean> photos = data.getMedias();
            if (photos != null && photos.size() > 0) {
                int index = 1;
                for (BaseMediaBean photo : photos) {
                    if (photo.getType() != null && !"DiveMap".equals(photo.getType())) {
                        LocalLogUserMedia locallogusermediaEntity = new LocalLogUserMedia();
                        locallogusermediaEntity.setIsMediaRemote(true);
                        locallogusermediaEntity.setLocalLogUserEditId(locallogusereditEntity.getId());
                        locallogusermediaEntity.setServerMediaId(photo.getMediaId());
                        locallogusermediaEntity.setMediaTimestamp(photo.getTimestamp());
                        locallogusermediaEntity.setMediaDisplayIndex(photo.getDisplayIndex());
                        // Depth is stored as text via String.valueOf.
                        locallogusermediaEntity.setMediaDepth(String.valueOf(photo.getDepth()));
                        locallogusermediaEntity.setMediaStatus(photo.getStatus());
                        locallogusermediaEntity.setMediaCaption(photo.getCaptionText());
                        // Display index 0 marks a cover with order 0; several index-0 items would
                        // all be covers with order 0. Other items take orders 1, 2, ... in list
                        // order. The counter advances before the type switch, so a dropped type
                        // still uses a number: Photo, Audio, Video with non-zero indexes get
                        // orders 1 and 3.
                        if (photo.getDisplayIndex() == 0) {
                            locallogusermediaEntity.setMediaOrder(0);
                            locallogusermediaEntity.setMediaIsCover(true);
                        } else {
                            locallogusermediaEntity.setMediaOrder(index);
                            locallogusermediaEntity.setMediaIsCover(false);
                            index++;
                        }
                        // Photo keeps only the main URL, while Video also keeps thumbnail and
                        // source URLs.
                        switch (photo.getType()) {
                            case "Photo": {
                                locallogusermediaEntity.setMediaType("Photo");
                                locallogusermediaEntity.setServerMediaUrl(photo.getUrl());
                                break;
                            }
                            case "Video": {
                                locallogusermediaEntity.setMediaType("Video");
                                locallogusermediaEntity.setServerMediaUrl(photo.getUrl());
                                locallogusermediaEntity.setServerThumbnailUrl(photo.getThumbnailUrl());
                                locallogusermediaEntity.setServerSourceUrl(photo.getSourceUrl());
                                break;
                            }
                            default: {
                                locallogusermediaEntity = null;
                                break;
                            }
                        }
                        if (locallogusermediaEntity != null) {
                            localLogUserMedias.add(locallogusermediaEntity);
                        }
                    }
                }
            }
            if (localLogUserMedias.size() > 0) {
                getLocalLogUserMediaDao().insertInTx(localLogUserMedias);
            }
        }
    }

    /**
     * Each mention becomes a MentionModel with place 0 and the edit id, so the edit must already
     * have an id. All mentions are inserted in one transaction. The story is always overwritten,
     * with an empty string when the post has no mention text.
     */
    private static void updateNoteWithMentionAndTags(LocalLogUserEdit locallogusereditEntity, FenveTixPost data) {
        if (data != null) {
            String note = "";
            if (!TextUtils.isEmpty(data.getContentWithMention())) {
                note = data.getContentWithMention();
            }
            if (data.getMentions() != null && !data.getMentions().isEmpty()) {
                List<MentionModel> mentionModels = new ArrayList<>();
                for (MentionTarget target : data.getMentions()) {
                    MentionModel model = new MentionModel();
                    model.setLocalLogUserEditId(locallogusereditEntity.getId());
                    model.setMentionPlace(0);
                    model.setTargetId(target.getTargetId());
                    model.setTargetName(target.getTargetName());
                    model.setTargetType(target.getTargetType());
                    mentionModels.add(model);
                }
                getMentionModelDao().insertInTx(mentionModels);
            }

            locallogusereditEntity.setUserEditStory(note);
        }
    }

}
