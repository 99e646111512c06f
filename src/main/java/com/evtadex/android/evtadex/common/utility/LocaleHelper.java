package com.evtadex.android.evtadex.common.utility;

import java.util.HashMap;
import java.util.Locale;

public class LocaleHelper {

    public static Language detectLanguage() {
        Language lang = Language.EN;

        String strLang = Locale.getDefault().getLanguage();
        String strCountry = Locale.getDefault().getCountry();

        if (strLang.equals("zh")) {
            if (strCountry.equals("HK") || strCountry.equals("TW")) {
                lang = Language.TW;
            } else if (strCountry.equals("CN")) {
                lang = Language.CN;
            } else {
                lang = Language.TW;
            }
        } else if (strLang.equals("es")) {
            lang = Language.ES;
        } else if (strLang.equals("de")) {
            lang = Language.DE;
        } else if (strLang.equals("fr")) {
            lang = Language.FR;
        } else if (strLang.equals("ja")) {
            lang = Language.JA;
        } else if (strLang.equals("ko")) {
            lang = Language.KO;
        }
        return lang;
    }

    public enum Language {
        EN("en", "US"),
        ES("es", "ES"),
        JA("ja", "JP"),
        KO("ko", "KR"),
        DE("de", "DE"),
        FR("fr", "FR"),
        CN("zh-cn", "CN"),
        TW("zh-tw", "TW");

        protected String m_strCode;
        protected String m_strCountryCode;
        private static HashMap<String, Language> m_map = new HashMap<String, Language>();

        static {
            Language[] allEnums = Language.values();
            for (Language enumValue : allEnums) {
                m_map.put(enumValue.getCode(), enumValue);
            }
        }

        Language(String strCode, String strCountryCode) {
            m_strCode = strCode;
            m_strCountryCode = strCountryCode;
        }

        public String getCode() {
            return m_strCode;
        }

        public boolean isSimplifiedChinese() {
            return m_strCode.equals(Language.CN.getCode());
        }

        public boolean isTraditionalChinese() {
            return m_strCode.equals(Language.TW.getCode());
        }
    }
}
