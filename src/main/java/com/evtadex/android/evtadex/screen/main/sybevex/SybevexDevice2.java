/*
 * A fixed catalogue of device models, each tied to an id string and two image resource names, one
 * for a scan view and one for a selector view; fromId maps an id back to its entry.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

public enum SybevexDevice2 {
    EVTADEX__SYBEVEX                         (  "00000-00000" , "ic_device_sybevex_lg"                    , "ic_device_sybevex_md" ),
    SCUBAPRO__ALADIN_MATRIX                 (  "00001-00000" , "ic_device_scubapro_aladin_matrix_lg"    , "ic_device_scubapro_aladin_matrix_md" ),
    SCUBAPRO__G2                            (  "00001-00001" , "ic_device_scubapro_g2_lg"               , "ic_device_scubapro_g2_md" ),
    TUSA__DC_SOLAR_LINK                     (  "00002-00000" , "ic_device_tusa_dc_solar_lg"             , "ic_device_tusa_dc_solar_md" ),
    SHEARWATER__PERDIX__PERDIXAI         (  "00004-00000" , "ic_device_shearwater_perdixai_lg"      , "ic_device_shearwater_perdixai_md" ),
    SHEARWATER__PETREL2             (  "00004-00001" , "ic_device_shearwater_petrel2_lg"            , "ic_device_shearwater_petrel2_md" ),
    SHEARWATER__NERD2              (  "00004-00002" , "ic_device_shearwater_nerd2_lg"          , "ic_device_shearwater_nerd2_md" );

    /**
     * Set once by the constructor and not changed afterwards, since the enum has no setters.
     */
    private String id;
    private String scanImageLocalName;
    private String selectorImageLocalName;

    SybevexDevice2(String id, String scanImageLocalName, String selectorImageLocalName) {
        this.id                     = id;
        this.scanImageLocalName     = scanImageLocalName;
        this.selectorImageLocalName = selectorImageLocalName;
    }

    /**
     * Walks all constants and compares each id with equals; with no match, including a null
     * argument, the result is null. The loop does not stop at a match, so if two entries ever
     * shared an id the later one would be returned.
     */
    public static SybevexDevice2 fromId(String id) {
        SybevexDevice2[] vals = values();
        SybevexDevice2 ret = null;
        for (SybevexDevice2 val: vals) {
            if (val.getId().equals(id)) {
                ret = val;
            }
        }
        return ret;
    }

    public String getSelectorImageName() { return selectorImageLocalName; }
    public String getId()                   { return id; }
    public String getScanImageName()     { return scanImageLocalName; }
}
