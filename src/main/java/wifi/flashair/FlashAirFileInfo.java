package wifi.flashair;

import java.util.Calendar;

/**
 * One record of the FlashAir file list (command.cgi?op=100): "directory,name,size,attribute,date,time",
 * where the attribute has bit 0x10 set for a directory and date and time are FAT-encoded numbers.
 */
final class FlashAirFileInfo {

    private static final int ATTR_VOLUME = 0x08;
    private static final int ATTR_DIRECTORY = 0x10;

    public final String dir;
    public final String name;
    public final long size;
    public final int attribute;
    public final Calendar date;

    /**
     * The name may hold commas, so the fields are read from the end of the record.
     */
    public FlashAirFileInfo(String record, String dir) {
        String[] fields = record.trim().split(",");
        int n = fields.length;
        StringBuilder nameBuilder = new StringBuilder(fields[1]);
        for (int i = 2; i < n - 4; i++) {
            nameBuilder.append(',').append(fields[i]);
        }
        this.dir = dir;
        this.name = nameBuilder.toString();
        this.size = Long.parseLong(fields[n - 4].trim());
        this.attribute = Integer.parseInt(fields[n - 3].trim());
        int fatDate = Integer.parseInt(fields[n - 2].trim());
        int fatTime = Integer.parseInt(fields[n - 1].trim());
        this.date = Calendar.getInstance();
        this.date.clear();
        this.date.set(((fatDate >> 9) & 0x7F) + 1980, ((fatDate >> 5) & 0x0F) - 1, fatDate & 0x1F,
                (fatTime >> 11) & 0x1F, (fatTime >> 5) & 0x3F, (fatTime & 0x1F) * 2);
    }

    public boolean isDirectory() {
        return (attribute & ATTR_DIRECTORY) != 0;
    }

    public boolean isFile() {
        return (attribute & (ATTR_DIRECTORY | ATTR_VOLUME)) == 0;
    }
}
