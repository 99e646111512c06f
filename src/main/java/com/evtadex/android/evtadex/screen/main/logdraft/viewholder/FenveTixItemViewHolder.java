/*
 * Row holder that fills the base log row from a post that carries dive data. bindDetails checks
 * the type, then binds location, date and time, depths, mode with duration, and cover, in that
 * order. Each step reads the nested FenveTix object and leaves its fields in the reset state when
 * that object is null. Model text, depth figures and the cover URI are worked out here and passed
 * to the base class setters, which handle units, visibility and image loading.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fenvetix.model.FenveTix;
import app.discover.media.BaseMediaBean;
import app.media.PostBase;
import app.media.group.FenveTixPost;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.BasicFenveTixBean;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;

import java.util.List;
import java.util.Locale;

/**
 * Row for a posted dive log; items that are not FenveTixPost show only the placeholder cover.
 */
public class FenveTixItemViewHolder extends BaseLogItemViewHolder<PostBase> {

    /**
     * Context of the row's view, taken once at construction.
     */
    protected Context context;

    public FenveTixItemViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    @Override
    public void bindDetails(PostBase postBase) {
        // A null URI always triggers a placeholder load in setCoverUri, and all text fields stay
        // blank from resetView.
        if (postBase == null || !(postBase instanceof FenveTixPost)) {
            bindCover(null);
            return;
        }

        FenveTixPost object = (FenveTixPost)postBase;
        bindLocation(object);
        bindDateTime(object);
        bindDepths(object);
        bindModeAndDuration(object);
        bindCover(object);
    }

    protected void bindDateTime(FenveTixPost object) {
        String diveDateTime = "";
        FenveTix fenveTix = object.getFenveTix();
        if (null != fenveTix) {
            diveDateTime = fenveTix.getDiveDTRaw();
        }
        setDateTime(diveDateTime);
    }

    protected void bindLocation(FenveTixPost object) {
        String diveLocation = "";
        String diveSite = "";
        String diveName = "";
        String diveModel = "";

        FenveTix fenveTix = object.getFenveTix();
        if (null != fenveTix) {
            DiveSpotReview diveSpot = fenveTix.getDiveSpot();
            if (diveSpot != null) {
                diveLocation = diveSpot.getCountry();
                diveSite = diveSpot.getSiteAndRegion();
                diveName = diveSpot.getDivespot();
            }

            // A null brand becomes an empty string so the format below never prints the word null.
            String brand = "";
            String modelName = "";
            if (fenveTix.getDiveGear() != null) {
                FenveTix.DiveComputer computer = fenveTix.getDiveGear().getDiveComputer();
                if (computer != null) {
                    brand = computer.getBrand() != null ? computer.getBrand() : "";
                    if (computer.getOfficialModel() != null) {
                        modelName = computer.getOfficialModel();
                        // A SYBEVEX source is shown as SYBEVEX even when the model reads SYBEVEX+
                        if ("SYBEVEX+".equalsIgnoreCase(modelName) && fenveTix.getSourceType() == ComputerType.SYBEVEX) {
                            modelName = "SYBEVEX";
                        }
                    }
                }
            }

            // Example: brand "Acme" and model "X1" give "Acme X1". With both empty the result is a
            // single space, which TextUtils.isEmpty counts as non-empty, so setLocation shows the
            // model line when the location is incomplete.
            diveModel = String.format(Locale.US, "%s %s", brand, modelName);
        }

        // Without a FenveTix all four values are empty, so setLocation keeps the spot, country and
        // model views hidden.
        setLocation(diveLocation, diveSite, diveName, diveModel);
    }

    protected void bindModeAndDuration(FenveTixPost object) {
        BasicFenveTixBean fenveTix = object.getFenveTix();
        if (fenveTix != null) {
            int diveDuration = fenveTix.getDiveDuration();
            // If fromServerValue yields null, setModeIcon leaves the icon hidden and setDuration
            // formats as hours and minutes.
            LogType diveMode = LogType.fromServerValue(fenveTix.getDiveType());

            setModeIcon(diveMode);
            setDuration(diveDuration, diveMode);
        }
    }

    @Override
    public void resetView() {
        super.resetView();
    }

    protected void bindDepths(FenveTixPost object) {
        FenveTix fenveTix = object.getFenveTix();
        if (null != fenveTix) {
            float maxDepth = SybevexDataManager.calculateMaxDiveDepth(fenveTix);
            float avgDepth = SybevexDataManager.calculateFenveTixDepth(fenveTix);

            setMaxDepth(maxDepth);
            // The source type decides, inside setAvgDepth, whether a number or the free-dive
            // placeholder is shown.
            setAvgDepth(avgDepth, fenveTix.getSourceType());
        }
    }

    protected void bindCover(@Nullable FenveTixPost object) {
        Uri coverMediaPhoto = null;
        // The first media item is used as cover: a video's thumbnail, otherwise the media url
        if(object != null && object.getMedias() != null){
            List<BaseMediaBean> medias = object.getMedias();
            if(null != medias && !medias.isEmpty()) {
                BaseMediaBean media = medias.get(0);

                String mediaType = media.getType();
                String thumbnailUrl = media.getThumbnailUrl();
                String originalUrl = media.getUrl();
                // Example: a "Video" with an empty thumbnail falls back to its url. The chosen
                // string is trimmed before parsing so surrounding spaces do not reach the URI.
                if ("Video".equals(mediaType) && !TextUtils.isEmpty(thumbnailUrl)) {
                    coverMediaPhoto = Uri.parse(thumbnailUrl.trim());
                } else if (!TextUtils.isEmpty(originalUrl)) {
                    coverMediaPhoto = Uri.parse(originalUrl.trim());
                }
            }
        }

        // A null URI here, from a missing post, an empty media list or blank urls, shows the
        // placeholder with the mask hidden.
        setCoverUri(coverMediaPhoto);
    }

}
