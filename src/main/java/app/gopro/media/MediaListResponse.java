/*
 * Holds the camera's parsed media listing. parseBody keeps the HTTP status and maps the JSON body
 * onto the nested MediaList, Hero4Media and FileNode classes, whose short JSON keys are bound
 * through SerializedName. getDirectory and getFiles expose only the first media entry, and both
 * return null when the body has none.
 */
package app.gopro.media;

import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import xlet.android.libraries.network.apirequester.result.Result;

final class MediaListResponse extends Result {

    @Override
    public int getCode() {
        return responseCode;
    }

    /**
     * Reported by getCode; stays -1 until parseBody runs.
     */
    private int responseCode = -1;
    private MediaList mediaList;

    public final class MediaList {

        @SerializedName("id")
        protected String listId;

        @SerializedName("media")
        protected List<Hero4Media> media;

        @Override
        public String toString() {

            return "MediaList{" +
                    "listId='" + listId + '\'' +
                    ", media=" + media +
                    '}';
        }
    }

    public final class Hero4Media {

        @SerializedName("d")
        protected String directory;

        @SerializedName("fs")
        protected List<FileNode> fileNodeList;

        @Override
        public String toString() {
            return "Hero4Media{" +
                    "directory='" + directory + '\'' +
                    ", fileNodeList=" + fileNodeList +
                    '}';
        }
    }

    public final class FileNode {

        /**
         * The FileNode field that Hero4MediaSource reads, through getFileName and also directly.
         */
        @SerializedName("n")
        protected String fileName;

        @SerializedName("b")
        protected String serialBegin;

        @SerializedName("l")
        protected String serialLast;

        @SerializedName("s")
        private String size;

        @SerializedName("t")
        private String time;

        @SerializedName("mod")
        private String modified;

        @SerializedName("g")
        private String group;

        @SerializedName("ls")
        private String listStamp;

        @SerializedName("m")
        private List<Object> meta;

        public String getFileName() {
            return fileName;
        }

        @Override
        public String toString() {
            return "FileNode{" +
                    "fileName='" + fileName + '\'' +
                    ", serialBegin='" + serialBegin + '\'' +
                    ", serialLast='" + serialLast + '\'' +
                    '}';
        }
    }

    /**
     * Returns null when the list or its media array is missing or empty; entries after the first
     * are never read.
     */
    public String getDirectory() {
        if (mediaList != null && mediaList.media != null && mediaList.media.size() > 0) {
            return mediaList.media.get(0).directory;
        }
        return null;
    }

    public List<FileNode> getFiles() {
        if (mediaList != null && mediaList.media != null && mediaList.media.size() > 0) {
            return mediaList.media.get(0).fileNodeList;
        }
        return null;
    }

    @Override
    public void parseBody(int responseCode, String data) throws JSONException {
        this.responseCode = responseCode;
        mediaList = EvtadexApplication.getGson().fromJson(data, MediaList.class);
    }
}
