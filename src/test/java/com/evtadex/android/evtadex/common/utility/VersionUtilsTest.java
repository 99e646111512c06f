package com.evtadex.android.evtadex.common.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The version rule behind SybevexDataManager's "is this app supported by the computer" check. */
public class VersionUtilsTest {

    @Test
    public void comparesPartByPartWithMissingPartsAsZero() throws Exception {
        assertEquals(1, VersionUtils.compareVersions("1.10", "1.9"));
        assertEquals(0, VersionUtils.compareVersions("1.2", "1.2.0"));
        assertEquals(-1, VersionUtils.compareVersions(VersionUtils.stripVersionSuffix("2.0.1-beta(3)"), "2.0.2"));
    }
}
