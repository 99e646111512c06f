/*
 * Holds a feedback report's category, subject, contents, post id and image references, and renders
 * them as HTML or plain text. Both renderers first rebuild systemInfo from the device build, the
 * app version, the post id and the user's recorded dive computers, so each output reflects the
 * state at call time. Entries come from HashMaps, so their lines appear in no fixed order. reset
 * empties every field for reuse.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedbackDraft {

    private String category = "";
    private String subject = "";
    private String contents = "";
    private String postId = "";
    /**
     * Rebuilt on every render; each entry becomes one label-and-text line.
     */
    private HashMap<String, String> systemInfo = new HashMap<>();
    /**
     * The key becomes the image id and the value its source in HTML; plain text prints both.
     */
    private HashMap<String, String> images = new HashMap<>();



    private String wrapInHtml(String value) {
        return String.format(Locale.US, "<HTML>%s</HTML>", value);
    }

    /**
     * Clears and refills systemInfo, creating the map first if it is null.
     */
    private void collectSystemInfo() {
        if (systemInfo == null) {
            systemInfo = new HashMap<>();
        }
        systemInfo.clear();

        EvtadexApplication application = EvtadexApplication.getInstance();

        boolean isSupportBLE = application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        List<SybevexDevice> devices = SybevexDataManager.getInstance().getDevicesByOwnerId(UserAccountManager.getInstance().getLegacyUserId());

        // Each slash in the fingerprint is written as a backslash followed by a slash.
        systemInfo.put("Product Fingerprint", Build.FINGERPRINT.replace("/", "\\/"));
        systemInfo.put("Product Board", Build.BOARD);
        systemInfo.put("Product Model", Build.MODEL);
        systemInfo.put("Product API level", String.valueOf(android.os.Build.VERSION.SDK_INT));
        systemInfo.put("Product has BLE feature", String.valueOf(isSupportBLE));

        for (SybevexDevice device : devices) {

            if (device != null) {
                try {
                    // Devices created from a log are skipped; only the others get a line.
                    if (!device.getIsCreateFromLog()) {

                        // Numbering uses the device's position in the full list plus one, so the
                        // third device gives "Device_03 " with a trailing space, even when earlier
                        // ones are skipped. Equal entries share the first match's index, so the
                        // later one overwrites the earlier.
                        String deviceIndex = String.format(Locale.US, "Device_%02d ", devices.indexOf(device) + 1);
                        String deviceIdentity = "";

                        String lastAccessDT = "";
                        if(device.getLocalLastAccessDT() != null) {
                            lastAccessDT = DateUtil.formatIsoDateTime(device.getLocalLastAccessDT());
                        }

                        // A null firmware or a null brand is written as the text "null".
                        String firmware = device.getFirmwareVersion() != null ?
                                ByteFieldUtils.decodeModel(device.getFirmwareVersion()) + " " + ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) : "null";
                        String computerBrand = device.getDiveComputerBrand() != null ? device.getDiveComputerBrand() : "null";
                        deviceIdentity = String.format(Locale.US, "Name: %s, Brand: %s, FW: %s, MAC: %s, SerialId: %s, LastAccessTime: %s", device.getDeviceName(), computerBrand, firmware, SybevexDataManager.getInstance().reverseMacBytes(device.getMacAddress()),  device.getMachineSerialId(), lastAccessDT);
                        systemInfo.put(deviceIndex, deviceIdentity);
                    }

                }
                catch (Exception e) {
                    // A failure on one device is reported to Crashlytics and only that device is
                    // left out; the loop continues with the rest.
                    Crashlytics.logException(e);
                }
            }
        }

        systemInfo.put("App Version", application.getVersionName());
        // Post ID is added only when non-empty, so an empty or null id leaves no line.
        if (!TextUtils.isEmpty(postId)) {
            systemInfo.put("Post ID", postId);
        }

    }

    public void addImage(String key, String value) {
        if (images == null) {
            images = new HashMap<>();
        }
        images.put(key, value);
    }

    public String toHtml(){
        collectSystemInfo();

        StringBuilder builder = new StringBuilder();
        builder.append("<head><meta charset=\"utf-8\"></head>");
        builder.append(String.format(Locale.US, "<br/>From: %s <br/>", UserAccountManager.getInstance().getEmail()));
        for (Map.Entry<String, String> entry : systemInfo.entrySet()) {
            builder.append(String.format(Locale.US, "<br/>%s: %s", TextUtils.htmlEncode(String.valueOf(entry.getKey())), TextUtils.htmlEncode(String.valueOf(entry.getValue()))));
        }
        builder.append(String.format(Locale.US, "<p><br/>Contents: </br>%s<br><br><br>", TextUtils.htmlEncode(String.valueOf(this.contents))));

        for (Map.Entry<String,String> entry: images.entrySet()) {
            // Each image becomes an img tag 640 pixels wide, placed between empty div spacers.
            builder.append(String.format(Locale.US, "<div><br></div><img src=\"%s\" id=\"%s\" width=\"640\"><div><br></div>", TextUtils.htmlEncode(String.valueOf(entry.getValue())), TextUtils.htmlEncode(String.valueOf(entry.getKey()))));
        }

        return wrapInHtml(builder.toString());
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String toPlainText(){
        collectSystemInfo();

        StringBuilder builder = new StringBuilder();
        builder.append("From: ");
        builder.append(UserAccountManager.getInstance().getEmail());
        builder.append("\n");

        for (Map.Entry<String, String> entry : systemInfo.entrySet()) {
            builder.append(entry.getKey());
            builder.append(": ");
            builder.append(entry.getValue());
            builder.append("\n");
        }

        builder.append("Contents: ");
        builder.append("\n");
        builder.append(this.contents);
        builder.append("\n");
        builder.append("\n");

        // The Images section is written only when there is at least one image.
        if (images != null && !images.isEmpty()) {
            builder.append("Images: ");
            builder.append("\n");

            for (Map.Entry<String,String> entry: images.entrySet()) {
                builder.append(entry.getKey());
                builder.append(": ");
                builder.append(entry.getValue());
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    public String getCategory() {
        return category;
    }

    /**
     * Clears both maps and sets every string to empty, so the renderers and getTitle start from
     * empty text.
     */
    public void reset() {

        if (systemInfo == null) {
            systemInfo = new HashMap<>();
        }
        systemInfo.clear();

        if (images == null) {
            images = new HashMap<>();
        }
        images.clear();

        category = "";
        subject = "";
        contents = "";
        postId = "";
    }

    public String getTitle() {
        // For category "Bug" and subject "Crash" this gives "[Bug] Crash"; after reset it gives
        // "[] ".
        return "[" + category + "] " + subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

}
