/*
 * Holds a fixed table of country entries and the user's selected country id, both in static state
 * shared by every caller. On class load, the static block fills the table first. Then the selected
 * id is read from SharedPreferences, and the name is resolved by scanning the table for that id,
 * so the textual order of these initializers matters. findSelectedCountry and isDefaultCountry
 * read selectedCountryId on each call. defaultCountryName is computed once and is not refreshed if
 * that field is reassigned later.
 */
package app.country;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusiclite.api.GlobalContext;

import java.util.ArrayList;
import java.util.List;

public class CountryTable {
    /**
     * 国家信息，id  name  Latitude 纬度 Longitude 经度 国家编号
     */
    public static final List<CountryInfo> COUNTRIES = new ArrayList<CountryInfo>();
    static {
        // Entry id 0 is the default: it has Integer.MIN_VALUE in place of coordinates and code
        // "0", the same string CountryUtil falls back to.
        COUNTRIES.add(new CountryInfo(0, "默认", Integer.MIN_VALUE, Integer.MIN_VALUE, "0"));
        COUNTRIES.add(new CountryInfo(1, "中国", 22.5404840397, 113.9345419407, "156"));
        COUNTRIES.add(new CountryInfo(6, "泰国", 13.82031, 100.66471, "764"));
        COUNTRIES.add(new CountryInfo(13, "菲律宾", 14.599512, 120.984219, "608"));
        COUNTRIES.add(new CountryInfo(18, "马来西亚", 3.139003, 101.686855, "458"));
        COUNTRIES.add(new CountryInfo(33, "印度", 28.61, 77.21, "356"));
        COUNTRIES.add(new CountryInfo(34, "印度尼西亚", -6.211544, 106.845172, "360"));
        COUNTRIES.add(new CountryInfo(40, "越南", 21.033333, 105.85, "704"));
        COUNTRIES.add(new CountryInfo(47, "新加坡", 1.17, 103.51, "702"));
    }


    /**
     * 用户当前选择的国家的ID
     */
    public static int selectedCountryId = loadCountryId();

    // 用户当前选择的国家的名字
    public static String defaultCountryName = loadCountryName();

    /**
     * Returns 0, the default entry's id, when nothing has been stored under the key.
     */
    public static int loadCountryId() {
        // Runs during class loading, so GlobalContext must already hold a context.
        SharedPreferences sp = GlobalContext.INSTANCE.getContext().getSharedPreferences("default_country_sp_name", Context.MODE_PRIVATE);
        return sp.getInt("default_country_id_key_name", 0);
    }

    public static String loadCountryName() {
        // When this runs inside static initialization, selectedCountryId is already set because it
        // is declared earlier. For example, a stored id of 6 resolves to the entry named "泰国",
        // while an unknown id such as 99 gets null and falls back to the literal.
        CountryTable.CountryInfo selectCountry = findSelectedCountry();
        return ((selectCountry != null) ? CountryTable.CountryInfo.getName(selectCountry)
                : "默认");
    }

    /**
     * 查找当前用户的国家
     *
     */
    public static CountryTable.CountryInfo findSelectedCountry() {
        // Linear scan where the first matching id wins; it returns null if no entry has that id.
        for (CountryTable.CountryInfo country : COUNTRIES) {
            if (CountryTable.selectedCountryId == country.getId()) {
                return country;
            }
        }
        return null;
    }

    /**
     * 当前选择的是默认国家
     *
     * @return 如果当前国家是默认国家则返回真
     */
    public static boolean isDefaultCountry() {
        // Compares only the id, so an unknown id such as 99 is not "default" even though
        // findSelectedCountry returns null for it.
        return (CountryTable.selectedCountryId == 0);
    }

    /**
     * Plain mutable holder with public fields; the static getName dereferences its argument, so a
     * null argument throws.
     */
    public static class CountryInfo {
        public int id;

        public String name;

        public double latitude;

        public double longitude;

        public String code;


        public CountryInfo(int id, String name, double latitude, double longitude, String code) {
            this.id = id;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.code = code;
        }

        /**
         * Throws NullPointerException when instance is null; loadCountryName checks for null
         * before calling it.
         */
        public static String getName(CountryTable.CountryInfo instance) {
            return instance.name;
        }

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }
    }
}
