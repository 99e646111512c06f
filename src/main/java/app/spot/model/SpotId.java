/*
 * Wraps a UUID as a spot identifier. equals compares the wrapped UUIDs, so a SpotId whose UUID is
 * null equals no SpotId, not even itself; other types fall back to Object.equals.
 */
package app.spot.model;

import java.util.UUID;

/**
 * An identifier of a spot, backed by a UUID.
 */

public class SpotId {
    private UUID uuid;

    public SpotId(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SpotId)) {
            return super.equals(obj);
        }

        if (uuid != null) {
            return uuid.equals(((SpotId)obj).getUuid());
        }

        return false;
    }
}
