/*
 * Resolves the country id string used elsewhere. If a checker is installed, reports available, and
 * a non-default table entry is selected, that entry's code wins. Otherwise the "COUNTRY_ID" value
 * from ExtraConfig is used, and "0" is returned when the config is missing, lacks the key, or
 * fails.
 */
package app.country;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import com.tencent.wns.config.ExtraConfig;

import java.util.Map;

public class CountryUtil {
    public static String countryIdKey = "COUNTRY_ID";


    public interface CountryCheck {
        public boolean isAvailable();
    }

    /**
     * While this stays null, the table override is skipped and only the config path runs.
     */
    public static CountryCheck countryChecker = null;


    public static String getCountryId() {
        // 初始化为默认值
        String country_id = "0";
        if ((countryChecker != null) && (countryChecker.isAvailable())) {
            if (!CountryTable.isDefaultCountry()) {
                CountryTable.CountryInfo selectCountry = CountryTable.findSelectedCountry();
                // A selected id with no matching entry falls through to the config lookup instead
                // of returning.
                if (selectCountry != null) {
                    return selectCountry.getCode();
                }
            }
        }
        try {
            Map<String, String> stringMap = ExtraConfig.readConfig();
            if (stringMap == null) {
                MLog.i("CountryUtil", "getCountryID: config is null,return 0");
                return "0";
            }
            String result = null;
            // The inner catch keeps country_id at "0" and still reaches the log line below.
            try {
                result = stringMap.get(countryIdKey);
            } catch (Exception exception) {
                MLog.e("CountryUtil", "config.get(COUNTRY_ID) error");
                exception.printStackTrace();
            }
            if (result != null) {
                country_id = result;
            }
            MLog.i("CountryUtil", "getCountryID=" + country_id);

        } catch (Exception e) {
            MLog.i("CountryUtil", "getCountryID error,important error,please check!!");
            e.printStackTrace();
        }

        return country_id;
    }
}
