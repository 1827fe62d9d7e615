package com.zenrimex.jcmanager.utils;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The country list for a phone-number picker, from libphonenumber's regions: name in the
 * context's locale, ISO code and dialling code, sorted by name.
 */
public class CountryManager {
    public static List<Map<String, Object>> getCountryList(Context context) {
        // Uses the first locale of the resource configuration; getLocales needs API level 24 or
        // later.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            Map<String, Object> country = new HashMap<>();
            // A locale built from the region alone names the country in the user's language, so
            // "DE" under a German locale gives "Deutschland".
            country.put("name", new Locale("", region).getDisplayCountry(locale));
            country.put("isoCode", region);
            // The dialling code is stored as an int, so "DE" gives 49.
            country.put("dialCode", util.getCountryCodeForRegion(region));
            list.add(country);
        }
        // The collator orders names by the locale's rules, so accented names sort where readers of
        // that language expect rather than by raw character codes.
        Collator collator = Collator.getInstance(locale);
        list.sort((a, b) -> collator.compare((String) a.get("name"), (String) b.get("name")));
        return list;
    }
}
