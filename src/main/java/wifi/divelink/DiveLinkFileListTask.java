/*
 * Walks the DiveLink card's directory tree over HTTP and collects media files. The public
 * constructor starts a fetch: it bumps a shared generation counter and installs that fetch's
 * pending-directory list, result list and callback in static fields. Each task downloads one
 * directory listing as XML in the background, records media files, and starts a child task for
 * each subdirectory after adding it to the pending list; only then does it remove its own
 * directory. Whichever task finishes with the pending list empty, on the main thread, hands the
 * results to the callback and clears the shared state.
 */
package wifi.divelink;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageHosts;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.utility.AppLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.StreamUtils;

final class DiveLinkFileListTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * Matched case-insensitively against the end of a file name; since no entry is a suffix of
     * another, a name matches at most once.
     */
    private static final List<String> MEDIA_EXTENSIONS = new ArrayList<String>() {{
        add(".jpg");
        add(".jpeg");
        add(".png");
        add(".mp4");
        add(".mov");
    }};

    private String tag = DiveLinkFileListTask.class.getSimpleName();
    private String url = "";
    private String dir  = "";
    // Shared by the root task and the tasks it spawns for sub directories
    private static List<String> pendingDirs;
    private static List<DiveLinkFileInfo> fileInfos;
    private static ApiCallback callback;
    // Identifies the fetch a task belongs to, so tasks of an earlier fetch leave the shared lists alone
    private static volatile int generation;
    /**
     * Generation of the fetch this task serves; child tasks copy it from their parent rather than
     * taking a new one.
     */
    private int taskGeneration;

    /**
     * Callers must pass a pending list that already holds dir, so that this task's final removal
     * can empty it; a new call supersedes any fetch still running, whose tasks then stop touching
     * the lists and never report.
     */
    public DiveLinkFileListTask(String dir, @NonNull List<String> pendingDirs, @NonNull List<DiveLinkFileInfo> fileInfos, ApiCallback callback) {
        this.dir = dir;
        // The directory path goes into the query string as is.
        this.url = "http://" + WifiStorageHosts.getDiveLinkHost() + "/cgi-bin/wifi_filelist?fn=" + this.dir;

        // Locking the class object makes this swap atomic with the synchronized static helpers and
        // the generation checks below.
        synchronized (DiveLinkFileListTask.class) {
            taskGeneration = ++generation;
            DiveLinkFileListTask.pendingDirs = pendingDirs;
            DiveLinkFileListTask.fileInfos = fileInfos;
            DiveLinkFileListTask.callback = callback;
        }
    }

    /**
     * Like the other two helpers, this is synchronized on the class, the same lock the generation
     * checks take, so calls made inside those blocks simply re-enter it.
     */
    private static synchronized void removePendingDir(String dir) {
        pendingDirs.remove(dir);
    }

    private static synchronized void addPendingDir(String dir) {
        pendingDirs.add(dir);
    }

    private static synchronized void addFileInfo(DiveLinkFileInfo fileInfo) {
        fileInfos.add(fileInfo);
    }

    /**
     * Reads the XML listing, where each file element carries name, size, date and type attributes;
     * null or empty text, as after a failed request, adds nothing.
     */
    private void parseFileList(String responseText) {
        if (responseText == null || "".equals(responseText)) {
            return;
        }

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Refuse external entities where the parser supports these features
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(responseText.getBytes("UTF-8"));
            Document doc = db.parse(bis);

            // getElementsByTagName matches file elements at any depth in the document.
            NodeList nodeList = doc.getElementsByTagName("file");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;

                    String name = element.getAttribute("name");
                    long size = Long.parseLong(element.getAttribute("size"));
                    String date = element.getAttribute("date");
                    int type = Integer.parseInt(element.getAttribute("type"));

                    DiveLinkFileInfo info = new DiveLinkFileInfo(dir, name, size, date, type);

                    // Entries whose name begins with a dot are skipped, whether files or
                    // directories.
                    if (!name.startsWith(".")) {
                        // type 0 is a file, type 1 a directory
                        switch (info.type) {
                            case 0:
                                for (String extension : MEDIA_EXTENSIONS) {
                                    if (info.name.toLowerCase().endsWith(extension)) {
                                        synchronized (DiveLinkFileListTask.class) {
                                            // Tasks from a superseded fetch drop their results
                                            // here.
                                            if (taskGeneration == generation) {
                                                addFileInfo(info);
                                            }
                                        }
                                    }
                                }
                                break;

                            case 1:
                                String newDir;
                                // Paths keep a trailing slash: from dir /mnt/sd/ an entry DCIM
                                // gives /mnt/sd/DCIM/, the same string the child uses as its own
                                // dir and later removes.
                                if ("/".equals(dir)) {
                                    newDir = dir + info.name;
                                } else {
                                    newDir = dir + info.name + "/";
                                }

                                // This one directory is never descended into.
                                if (!"/mnt/sd/DCIM/199_WIFI/".equals(newDir)) {
                                    synchronized (DiveLinkFileListTask.class) {
                                        if (taskGeneration == generation) {
                                            // Adding the child before this task removes its own
                                            // dir keeps the pending list non-empty while work
                                            // remains; the child starts inside the lock so a new
                                            // fetch cannot slip in between.
                                            addPendingDir(newDir);
                                            DiveLinkFileListTask task = new DiveLinkFileListTask(newDir);
                                            // The private constructor leaves taskGeneration at
                                            // zero, so it is copied from the parent before
                                            // execute.
                                            task.taskGeneration = taskGeneration;
                                            task.execute();
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } catch (ParserConfigurationException | IOException | SAXException e) {
            // A parse failure is only logged; entries read before it stay recorded and the
            // directory is still removed from the pending list.
            AppLogger.logError(tag, "parse result fail", e);
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        HttpURLConnection con = null;
        InputStream stream = null;
        // Stays -1 when no response code was obtained.
        int responseCode = -1;
        String responseText = null;

        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            responseCode = con.getResponseCode();
            // An error status makes getInputStream throw, which leaves responseText null so
            // nothing is parsed.
            stream = new BufferedInputStream(con.getInputStream());
            responseText = StreamUtils.readStream(stream);
        } catch (IOException e) {
            AppLogger.logError(tag, "get media fail: ", e);
        } finally {
            try {
                if (con != null) {
                    con.disconnect();
                }

                if (stream != null) {
                    stream.close();
                }
            } catch (Exception ignored) {
            }
        }

        // Runs even after a failed request so the directory is still struck off below.
        parseFileList(responseText);
        // struck off only once its files and sub-directories are in
        synchronized (DiveLinkFileListTask.class) {
            // pendingDirs is null once this fetch has already reported.
            if (taskGeneration == generation && pendingDirs != null) {
                removePendingDir(dir);
            }
        }

        return responseCode;
    }

    /**
     * Used only for child tasks; it refuses to build one once the shared lists have been cleared.
     */
    private DiveLinkFileListTask(String dir) {
        this.dir = dir;
        this.url = "http://" + WifiStorageHosts.getDiveLinkHost() + "/cgi-bin/wifi_filelist?fn=" + this.dir;

        if (pendingDirs == null || fileInfos == null) {
            throw new RuntimeException("Init fail");
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The last finished directory reports the collected files
        if (taskGeneration == generation && pendingDirs != null && pendingDirs.size() == 0) {
            if (callback != null) {
                callback.onResult(fileInfos);
            }
            // Clearing the statics ends this fetch; the result list itself goes to the callback
            // intact.
            fileInfos = null;
            pendingDirs = null;
            callback = null;
        }
    }
}
