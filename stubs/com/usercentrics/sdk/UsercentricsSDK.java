/*
 * Stand-in for the Usercentrics SDK's instance (UsercentricsSDK). The consent lives where a TCF
 * consent platform keeps it, in the default SharedPreferences under the IAB TCF v2.2 keys
 * (IABTCF_TCString, IABTCF_PurposeConsents, ...): a choice to accept or deny all is written there
 * and getTCFData reads it back. The TC string is the standard core segment, encoded on the device;
 * this stand-in has no registered CMP id (0) and its own one-vendor list (version 1).
 */
package com.usercentrics.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel;
import com.usercentrics.sdk.services.tcf.interfaces.TCFData;
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose;
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UsercentricsSDK {
    private static final int PURPOSES = 11;
    private static final int SPECIAL_FEATURES = 2;
    private static final int VENDOR_ID = 755;
    private static final int POLICY_VERSION = 4;

    private final Context context;
    private final UsercentricsOptions options;

    UsercentricsSDK(Context context, UsercentricsOptions options) {
        this.context = context;
        this.options = options;
    }

    String getRuleSetId() {
        return options.getRuleSetId();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    boolean hasStoredChoice() {
        return prefs().contains("IABTCF_TCString");
    }

    /** The id of this install's consents, drawn once. */
    String getControllerId() {
        SharedPreferences own = context.getSharedPreferences("usercentrics", Context.MODE_PRIVATE);
        String id = own.getString("controller_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            own.edit().putString("controller_id", id).apply();
        }
        return id;
    }

    public void getTCFData(Function1<TCFData, Unit> callback) {
        callback.invoke(readTCFData());
    }

    TCFData readTCFData() {
        SharedPreferences prefs = prefs();
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", null);
        String purposeInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", null);
        String vendorConsents = prefs.getString("IABTCF_VendorConsents", null);
        String vendorInterests = prefs.getString("IABTCF_VendorLegitimateInterests", null);
        List<TCFPurpose> purposes = new ArrayList<>();
        for (int id = 1; id <= PURPOSES; id++) {
            purposes.add(new TCFPurpose(id, bit(purposeConsents, id),
                    allowsLegitimateInterest(id) ? bit(purposeInterests, id) : null));
        }
        List<TCFVendor> vendors = new ArrayList<>();
        vendors.add(new TCFVendor(VENDOR_ID, bit(vendorConsents, VENDOR_ID), bit(vendorInterests, VENDOR_ID)));
        return new TCFData(prefs.getString("IABTCF_TCString", ""), purposes, vendors);
    }

    /** Writes an accept-all or deny-all choice for every purpose, special feature and vendor. */
    void storeChoice(boolean accepted) {
        char[] purposeConsents = new char[PURPOSES];
        char[] purposeInterests = new char[PURPOSES];
        for (int id = 1; id <= PURPOSES; id++) {
            purposeConsents[id - 1] = accepted ? '1' : '0';
            purposeInterests[id - 1] = accepted && allowsLegitimateInterest(id) ? '1' : '0';
        }
        char[] specialFeatures = new char[SPECIAL_FEATURES];
        Arrays.fill(specialFeatures, accepted ? '1' : '0');
        char[] vendors = new char[VENDOR_ID];
        Arrays.fill(vendors, '0');
        vendors[VENDOR_ID - 1] = accepted ? '1' : '0';

        String tcString = encodeTCString(new String(purposeConsents), new String(purposeInterests),
                new String(specialFeatures), new String(vendors));
        prefs().edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putInt("IABTCF_PolicyVersion", POLICY_VERSION)
                .putString("IABTCF_TCString", tcString)
                .putString("IABTCF_PurposeConsents", new String(purposeConsents))
                .putString("IABTCF_PurposeLegitimateInterests", new String(purposeInterests))
                .putString("IABTCF_SpecialFeaturesOptIns", new String(specialFeatures))
                .putString("IABTCF_VendorConsents", new String(vendors))
                .putString("IABTCF_VendorLegitimateInterests", new String(vendors))
                .apply();
        if (options.getLoggerLevel() == UsercentricsLoggerLevel.DEBUG) {
            Log.d("Usercentrics", (accepted ? "Accepted" : "Denied") + " all, TC string " + tcString);
        }
    }

    /** In TCF v2.2 purposes 1 and 3 to 6 rest on consent alone. */
    private static boolean allowsLegitimateInterest(int purposeId) {
        return purposeId == 2 || purposeId >= 7;
    }

    /** The choice for id (from 1) in a TCF binary string, or null where none is stored. */
    private static Boolean bit(String binary, int id) {
        return binary == null || binary.length() < id ? null : binary.charAt(id - 1) == '1';
    }

    /** The TCF v2.2 core segment: fixed-width fields, then base64url without padding. */
    private static String encodeTCString(String purposeConsents, String purposeInterests,
            String specialFeatures, String vendors) {
        StringBuilder bits = new StringBuilder();
        long deciseconds = System.currentTimeMillis() / 100;
        String language = Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
        appendBits(bits, 2, 6);                       // version
        appendBits(bits, deciseconds, 36);            // created
        appendBits(bits, deciseconds, 36);            // last updated
        appendBits(bits, 0, 12);                      // CMP id
        appendBits(bits, 1, 12);                      // CMP version
        appendBits(bits, 1, 6);                       // consent screen
        appendLetters(bits, language.matches("[A-Z]{2}") ? language : "EN");
        appendBits(bits, 1, 12);                      // vendor list version
        appendBits(bits, POLICY_VERSION, 6);
        bits.append('1');                             // service specific
        bits.append('0');                             // non-standard texts
        appendField(bits, specialFeatures, 12);
        appendField(bits, purposeConsents, 24);
        appendField(bits, purposeInterests, 24);
        bits.append('0');                             // purpose one treatment
        appendLetters(bits, "AA");                    // publisher country: unknown
        for (int section = 0; section < 2; section++) { // vendor consents, vendor legitimate interests
            appendBits(bits, vendors.length(), 16);   // max vendor id
            bits.append('0');                         // bit field, not ranges
            bits.append(vendors);
        }
        appendBits(bits, 0, 12);                      // no publisher restrictions
        byte[] bytes = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                bytes[i / 8] |= (byte) (0x80 >>> (i % 8));
            }
        }
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static void appendBits(StringBuilder bits, long value, int width) {
        for (int i = width - 1; i >= 0; i--) {
            bits.append(((value >>> i) & 1) == 1 ? '1' : '0');
        }
    }

    private static void appendLetters(StringBuilder bits, String twoLetters) {
        appendBits(bits, twoLetters.charAt(0) - 'A', 6);
        appendBits(bits, twoLetters.charAt(1) - 'A', 6);
    }

    private static void appendField(StringBuilder bits, String binary, int width) {
        bits.append(binary);
        for (int i = binary.length(); i < width; i++) {
            bits.append('0');
        }
    }
}
