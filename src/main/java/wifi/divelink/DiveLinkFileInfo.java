/*
 * Immutable record of one entry from the DiveLink listing: the directory it was found in, its
 * name, byte size, date text and type code, with a readable dump for logging.
 */
package wifi.divelink;

final class DiveLinkFileInfo {

    public final String dir;
    public final String name;
    public final long size;
    public final String date;
    /**
     * Entry kind as the listing reports it; the list task treats 0 as a file and 1 as a directory.
     */
    public final int type;

    public DiveLinkFileInfo(String dir, String name, long size, String date, int type) {
        this.dir = dir;
        this.name = name;
        this.size = size;
        this.date = date;
        this.type = type;
    }

    @Override
    public String toString() {
        return "DiveLinkFileInfo{" +
                "fileDir='" + dir + '\'' +
                ", fileName='" + name + '\'' +
                ", fileSize=" + size +
                ", fileDate='" + date + '\'' +
                ", fileType=" + type +
                '}';
    }
}
