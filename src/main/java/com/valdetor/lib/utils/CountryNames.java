/*
 * Maps two-letter region codes to display names in the default locale. The map is built on the
 * first getCountryName call from every installed Locale and kept in a static field for later
 * calls.
 */
package com.valdetor.lib.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountryNames {

    private static Map<String, String> countryNames;

    private static Map<String, String> loadCountryNames() {
        Map<String, String> countryNames = new HashMap();
        Locale[] locales = Locale.getAvailableLocales();
        int localeCount = locales.length;

        for (int index = 0; index < localeCount; ++index) {
            Locale loc = locales[index];
            String country = loc.getCountry();
            if (country != null && country.length() != 0) {
                String name = loc.getDisplayCountry();
                // Several locales share a region code, such as en_US and es_US. The later one
                // overwrites the earlier, but the name is the same because it depends only on the
                // code and the default locale.
                countryNames.put(country, name);
            }
        }

        return countryNames;
    }

    public static String getCountryName(String isoCode) {
        if (countryNames == null) {
            countryNames = loadCountryNames();
        }

        // An unknown code returns null.
        return (String) countryNames.get(isoCode);
    }
}
