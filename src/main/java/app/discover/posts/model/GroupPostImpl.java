package app.discover.posts.model;

import app.discover.media.BaseMediaBean;
import app.fenvetix.model.FenveTix;
import app.media.group.FenveTixPost;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.utility.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Post with a dive log whose media are ordered along the dive.
 *
 */
class GroupPostImpl extends PostImpl implements FenveTixPost {

    protected List<BaseMediaBean> spotMedias;

    /**
     * Puts the lead media first and appends the dive map entry, then assigns indices and sorts.
     * Insertion order matters because assignDiveMapTimes forces the first item to index 0.
     */
    private void addDiveMedias(List<BaseMediaBean> target, BaseMediaBean leadMedia) {
        // number of dive profile samples, or 1000 when the log has none
        int maxDiveItems = 1000;
        // With profile samples, indices are scaled to the sample count. Without them, a 1000-step
        // scale is used.
        if (null != fenveTix && null != fenveTix.getDiveProfile() && 0 < fenveTix.getDiveProfile().size()) {
            maxDiveItems = fenveTix.getDiveProfile().size();
        }
        if (leadMedia != null)
            target.add(0, leadMedia);

        BaseMediaBean diveMediaBean = BaseMediaBean.fromFenveTix(fenveTix);
        if (diveMediaBean != null)
            target.add(diveMediaBean);

        assignDiveMapTimes(fenveTix, target, maxDiveItems);
        sortByTime(target);
    }

    /**
     * Built once and cached. Later changes to medias or fenveTix are not picked up. The first item
     * with display index 0 becomes the lead, and null entries are dropped.
     */
    protected List<BaseMediaBean> buildSpotMedias() {
        if (null == spotMedias) {
            spotMedias = new ArrayList<>();
            BaseMediaBean leadMedia = null;
            if (null != medias) {
                boolean foundFirst = false;
                for (BaseMediaBean mediaBean : medias) {
                    if (null != mediaBean) {
                        if (0 == mediaBean.getDisplayIndex() && !foundFirst) {
                            leadMedia = mediaBean;
                            foundFirst = true;
                        } else
                            spotMedias.add(mediaBean);
                    }
                }
            }
            addDiveMedias(spotMedias, leadMedia);
        }
        return spotMedias;
    }

    /**
     * Equal when both posts have the same post id. A null id on this side throws. hashCode is
     * derived from the post id to match.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof GroupPostImpl) {
            GroupPostImpl otherPost = (GroupPostImpl) other;
            return getPostId().equals(otherPost.getPostId());
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return null == getPostId() ? 0 : getPostId().hashCode();
    }

    /**
     * Assigns sort indices to the media from their capture time relative to the dive start.
     * Media that cannot be placed are spread evenly at indices past 10000.
     *
     * @param fenveTix       the dive log
     * @param target        the list of BaseMediaBeans to be updated with sort indices
     * @param totalContent  number of samples in the dive profile
     */
    private void assignDiveMapTimes(FenveTix fenveTix, List<BaseMediaBean> target, int totalContent) {
        List<BaseMediaBean> mapBeans = new ArrayList<>();
        Date startDiveDate;

        // Without a dive log, or with an unset interval (MIN_VALUE), indices are left as they
        // were.
        if (null == fenveTix) {
            return;
        }
        int logInterval = fenveTix.getDiveSampleInterval();
        if (Integer.MIN_VALUE == logInterval) {
            return;
        }

        for (int sequence = 0; sequence < target.size(); sequence++) {
            BaseMediaBean bean = target.get(sequence);

            if (sequence == 0) {
                // Force the FIRST record to be 0,0 time
                bean.setSortIndex(0);
            } else {
                try {
                    if (bean.getType().equals("DiveMap")) {
                        // The dive map sits near the end of the timeline, for example at 950 of
                        // 1000 samples.
                        final int tick = (int) (totalContent * 0.95);
                        bean.setSortIndex(tick);
                    } else {
                        startDiveDate = fenveTix.getDiveDate();
                        Date capturedAt;
                        // Media without a timestamp are placed using the current time. Timestamps
                        // are epoch seconds.
                        if (bean.getTimestamp() != null)
                            capturedAt = new Date(Long.parseLong(bean.getTimestamp()) * 1000);
                        else
                            capturedAt = Calendar.getInstance().getTime();
                        final int targetTick = EditSessionManager.computeDepthIndex(capturedAt, startDiveDate, totalContent, totalContent * logInterval);
                        if (-1 != targetTick) {
                            bean.setSortIndex(targetTick);
                        } else {
                            // no index could be computed; placed after the loop
                            mapBeans.add(bean);
                        }
                    }
                } catch (Exception ex) {
                    // This is just sorting, so safely ignore any exceptions
                    mapBeans.add(bean);
                }
            }
        }

        // Spread the items without a computed position evenly, after the placed ones.
        if (mapBeans.size() > 0) {
            // Unplaced items get 10000 plus multiples of the spacing. For example, 1000 samples
            // and 3 items give spacing 250 and indices 10250, 10500 and 10750. The spacing is at
            // least 1.
            int distribution = totalContent / (mapBeans.size() + 1);
            if (distribution < 1) distribution = 1;
            int index = 0;
            for (BaseMediaBean bean : mapBeans) {
                index++;
                bean.setSortIndex((10000 + (distribution * index)));
            }
        }
    }

    /**
     * Sorts the media items by sort index, falling back to their timestamps.
     *
     * @param target the list to be sorted
     */
    private void sortByTime(List<BaseMediaBean> target) {
        if (null == target || 0 >= target.size())
            return;
        Collections.sort(target, new Comparator<BaseMediaBean>() {
            @Override
            public int compare(BaseMediaBean leftSide, BaseMediaBean rightSide) {
                // The comparator keeps the 10000 offset, so unplaced items sort after placed ones.
                int left = leftSide.getSortIndex();
                int right = rightSide.getSortIndex();

                // Special case: the dive map always sorts last.
                boolean leftMap = "DiveMap".equals(leftSide.getType());
                boolean rightMap = "DiveMap".equals(rightSide.getType());
                if (leftMap || rightMap)
                    return leftMap == rightMap ? 0 : (leftMap ? 1 : -1);
                int indexResult = left - right;
                // Indices are compared when both are set. Otherwise ISO timestamps are compared,
                // and 0 is returned if either cannot be parsed.
                if (Integer.MIN_VALUE != left && Integer.MIN_VALUE != right) {
                    return indexResult;
                } else {
                    // Compare by timestamp when an item has no index
                    Date leftDate = null;
                    Date rightDate = null;
                    try {
                        leftDate = DateUtil.parseIsoDateTime(leftSide.getTimestamp());
                        rightDate = DateUtil.parseIsoDateTime(rightSide.getTimestamp());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (null != leftDate && null != rightDate) {
                        long order = leftDate.getTime() - rightDate.getTime();
                        // Casting the millisecond difference to int can overflow for gaps over
                        // about 24 days.
                        return (int) (order);
                    } else {
                        return 0;
                    }
                }
            }
        });
    }

    @Override
    public List<BaseMediaBean> getMedias() {
        // Returns the cached, sorted list built by buildSpotMedias rather than the raw medias
        // field.
        return buildSpotMedias();
    }
}
