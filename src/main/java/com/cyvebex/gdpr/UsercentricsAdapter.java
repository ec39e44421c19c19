/*
 * Wraps the Usercentrics consent SDK in one shared instance that picks a ruleset, initializes the
 * SDK and shows consent banners. The A/B init draws one of eleven rulesets at random on first run
 * and keeps its index in SharedPreferences. The other init takes a fixed ruleset, with debug
 * logging and events off. Each shown banner raises a persisted pop-up count. A user response runs
 * the caller's onEnd, may log a JSON event built from TCF data, and records any interaction so the
 * automatic banner is not shown again. One of the init methods must run before either show method,
 * because both read state that init sets up.
 */
package com.cyvebex.gdpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.usercentrics.sdk.BannerSettings;
import com.usercentrics.sdk.GeneralStyleSettings;
import com.usercentrics.sdk.Usercentrics;
import com.usercentrics.sdk.UsercentricsBanner;
import com.usercentrics.sdk.UsercentricsConsentUserResponse;
import com.usercentrics.sdk.UsercentricsOptions;
import com.usercentrics.sdk.UsercentricsUserInteraction;
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel;
import com.usercentrics.sdk.services.tcf.interfaces.TCFData;
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose;
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UsercentricsAdapter {
    /**
     * Ruleset ids in A/B draw order; entry i belongs to config i below.
     */
    private static final String[] ABTestRulesetIDsArray =
            new String[] {
                "RULESET_ID_PLACEHOLDER_0",
                "RULESET_ID_PLACEHOLDER_1",
                "RULESET_ID_PLACEHOLDER_2",
                "RULESET_ID_PLACEHOLDER_3",
                "RULESET_ID_PLACEHOLDER_4",
                "RULESET_ID_PLACEHOLDER_5",
                "RULESET_ID_PLACEHOLDER_6",
                "RULESET_ID_PLACEHOLDER_7",
                "RULESET_ID_PLACEHOLDER_8",
                "RULESET_ID_PLACEHOLDER_9",
                "RULESET_ID_PLACEHOLDER_10"
            };
    /**
     * Eleven configs, with index i mapping to ruleset i; the constructor drops the second
     * argument, so only the index and the ruleset matter.
     */
    private static final UserCentricsABTestConfig[] ABTestConfigsArray =
            new UserCentricsABTestConfig[] {
                new UserCentricsABTestConfig(0, 0, ABTestRulesetIDsArray[0]),
                new UserCentricsABTestConfig(1, 0, ABTestRulesetIDsArray[1]),
                new UserCentricsABTestConfig(2, 0, ABTestRulesetIDsArray[2]),
                new UserCentricsABTestConfig(3, 0, ABTestRulesetIDsArray[3]),
                new UserCentricsABTestConfig(4, 0, ABTestRulesetIDsArray[4]),
                new UserCentricsABTestConfig(5, 0, ABTestRulesetIDsArray[5]),
                new UserCentricsABTestConfig(6, 0, ABTestRulesetIDsArray[6]),
                new UserCentricsABTestConfig(7, 0, ABTestRulesetIDsArray[7]),
                new UserCentricsABTestConfig(8, 0, ABTestRulesetIDsArray[8]),
                new UserCentricsABTestConfig(9, 0, ABTestRulesetIDsArray[9]),
                new UserCentricsABTestConfig(10, 1, ABTestRulesetIDsArray[10])
            };
    /**
     * Name of the private preference file that holds the A/B index, the interaction flag and the
     * pop-up count.
     */
    private static final String SPFieldName = "UserCentricsSP";
    private static final String SPConfigIndexKey = "UserCentricsConfigIndex";
    /**
     * Set to true once the user has interacted with any banner; autoShowBanner then no longer
     * shows one.
     */
    private static final String USER_CENTRICS_HAS_SHOWN = "UserCentricsHasShowen";
    /**
     * Counts banner shows across launches and is incremented before each banner appears.
     */
    public static final String USER_CENTRICS_POP_UP_COUNT = "UserCentricsPopUpCount";
    /**
     * Banner used by autoShowBanner, while manualBanner is used by manualShowBanner; both are null
     * until initBanner runs.
     */
    UsercentricsBanner banner;
    UsercentricsBanner manualBanner;
    private String rulesetID = "";
    /**
     * Turns on the SDK's DEBUG logger in initAdapter; only the A/B init sets it.
     */
    private boolean isDebug = false;
    private volatile static UsercentricsAdapter instance  = null;
    /**
     * Gates both the verbose event log and the TCF-based response event.
     */
    private boolean sendEvent = false;
    private SharedPreferences sharedPreferences = null;

    /**
     * True from the moment a banner is shown until its response callback ends; manualShowBanner
     * skips showing while it is set.
     */
    private boolean isShown = false;
    /**
     * Records which show method ran last and is written into the response event.
     */
    private  String lastPopupReason = "";
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Shared payload of ruleset id and retry count, serialized for show events and copied into
     * error events.
     */
    private final UsercentricsCommonEvent commonEvent = new UsercentricsCommonEvent();
    private UsercentricsAdapter() {}

    /**
     * The first run picks a random config and stores its index, so later launches reuse the same
     * ruleset. Math.random() lies in [0, 1), so with eleven configs a draw of 0.5 gives (int) 5.5
     * = 5, and the index always stays within 0 to 10.
     */
    private void initWithConfig() {
        int ABTestConfigIndex = sharedPreferences.getInt(SPConfigIndexKey, -1);

        if (ABTestConfigIndex == -1) {
            double dRandom = Math.random();
            int nRandom = (int)(dRandom * ABTestConfigsArray.length);
            UserCentricsABTestConfig ABTestConfig = ABTestConfigsArray[nRandom];
            // store the config
            sharedPreferences.edit()
                             .putInt(SPConfigIndexKey, nRandom)
                             .apply();
            rulesetID = ABTestConfig.getRulesetID();

            Log.d("GDPR", "Usercentrics ABTest rulesetID: " + rulesetID);

        } else {
            // A stored index is used as is, so the array must keep at least that many entries or
            // this lookup throws.
            UserCentricsABTestConfig ABTestConfig = ABTestConfigsArray[ABTestConfigIndex];
            rulesetID = ABTestConfig.getRulesetID();

            Log.d("GDPR", "Usercentrics ABTest rulesetID: " + rulesetID);
        }

        // Seeds the event's retry count from the persisted pop-up count, which carries over from
        // earlier launches.
        int popUpCount = sharedPreferences.getInt(USER_CENTRICS_POP_UP_COUNT, 0);
        commonEvent.rulesetID = rulesetID;
        commonEvent.retryCount = popUpCount;
    }

    /**
     * Double-checked locking; the volatile field lets a thread see a fully built instance without
     * taking the lock.
     */
    public static UsercentricsAdapter getInstance() {
        if (instance == null) {
            synchronized (UsercentricsAdapter.class) {
                if (instance == null) {
                    instance = new UsercentricsAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * A/B mode turns on debug logging and events, then picks the ruleset before the SDK and
     * banners are set up. Preferences must be assigned first because initWithConfig reads them.
     * Always returns true.
     */
    public boolean init(Context context) { // this function using with ab test
        sharedPreferences = context.getSharedPreferences(SPFieldName, Context.MODE_PRIVATE);

        this.isDebug = true;
        this.sendEvent = true;

        this.initWithConfig();

        initAdapter(context);
        initBanner(context);
        return true;
    }

    /**
     * Fixed mode uses the given ruleset as is, with debug logging and events off, and never reads
     * or writes the stored A/B index. Always returns true.
     */
    public boolean init(Context context, String rulesetID) { // this function using only with fixed ruleset id
        sharedPreferences = context.getSharedPreferences(SPFieldName, Context.MODE_PRIVATE);

        this.rulesetID = rulesetID;
        commonEvent.rulesetID = rulesetID;

        this.isDebug = false;
        this.sendEvent = false;

        initAdapter(context);
        initBanner(context);
        return true;
    }

    /**
     * The two banners differ only in one boolean argument of GeneralStyleSettings: true for the
     * automatic banner, false for the manual one.
     */
    public void initBanner(Context context) {
        // auto banner
        var settings =  new GeneralStyleSettings(null, null, null, null, null, null, null, null, null, null, true, null);
        var bannerSettings = new BannerSettings(settings, null, null, null);
        banner = new UsercentricsBanner(context, bannerSettings);

        // manual banner
        var manualSettings =  new GeneralStyleSettings(null, null, null, null, null, null, null, null, null, null, false, null);
        var manualBannerSettings = new BannerSettings(manualSettings, null, null, null);
        manualBanner = new UsercentricsBanner(context, manualBannerSettings);
    }

    /**
     * Consent mediation is always enabled, and the logger level changes only in debug mode. The
     * ruleset must be set before this call, since it is copied into the options.
     */
    public void initAdapter(Context context) {
        Log.d("GDPR", "Usercentrics UMP init");
        UsercentricsOptions options = new UsercentricsOptions();
        options.setRuleSetId(this.rulesetID);

        if (this.isDebug) {
            options.setLoggerLevel(UsercentricsLoggerLevel.DEBUG);
        }

        options.setConsentMediation(true);

        Usercentrics.initialize(context, options);
    }

    public void autoShowBanner(Runnable onEnd) {
        lastPopupReason = "autoShowBanner";

        // The flag is read once when the method is called, not inside the SDK callback.
        boolean hasShown = sharedPreferences.getBoolean(USER_CENTRICS_HAS_SHOWN, false);

        Usercentrics.isReady(status -> {

            // Shows only when no earlier interaction was recorded and the SDK reports that consent
            // should be collected; otherwise onEnd runs at once.
            if (!hasShown && status.getShouldCollectConsent()) {
                Log.d("GDPR", "Auto show banner");

                sendGDPREvent("USERCENTRICS_AUTO_SHOW_BANNER", commonEventToJsonString());

                _showBanner(banner, onEnd);

            } else {
                Log.d("GDPR", "No need Auto show banner");

                if (onEnd != null) {
                    onEnd.run();
                }
            }

            // The callback must return a value, so it returns null.
            return null;
        }, error -> {
            // On an SDK error, onEnd runs first; then an error event carries the message with the
            // current retry count and ruleset.
            if (onEnd != null) {
                onEnd.run();
            }

            Log.d("GDPR", "UsercentricsErrorMessage" + error.getMessage());

            var objects = new UsercentricsErrorMessage();
            objects.errorMessage = error.getMessage();
            objects.retryCount = commonEvent.retryCount;
            objects.rulesetID = commonEvent.rulesetID;

            // If serialization fails, the stack trace is printed and no error event is sent. This
            // uses the shared mapper, which keeps Jackson's default for FAIL_ON_EMPTY_BEANS.
            String eventJson = null;
            try {
                eventJson = objectMapper.writeValueAsString(objects);
                sendGDPREvent("USERCENTRICS_AUTO_SHOW_BANNER_ERROR", eventJson);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            return null;
        });
    }

    /**
     * Shows the manual banner whenever the SDK is ready and no banner is on screen. The show event
     * is sent even when the banner is skipped, and a skipped banner runs onEnd at once.
     */
    public void manualShowBanner(Runnable onEnd) {
        lastPopupReason = "manualShowBanner";

        Usercentrics.isReady(status -> {

            sendGDPREvent("USERCENTRICS_MANUAL_SHOW_BANNER", commonEventToJsonString());
            if (!isShown) {
                _showBanner(manualBanner, onEnd);
            } else if (onEnd != null) {
                onEnd.run();
            }

            return null;
        }, error -> {
            // Mirrors the error handling of autoShowBanner, under the manual event name.
            if (onEnd != null) {
                onEnd.run();
            }

            Log.d("GDPR", "UsercentricsErrorMessage" + error.getMessage());
            var objects = new UsercentricsErrorMessage();
            objects.errorMessage = error.getMessage();
            objects.retryCount = commonEvent.retryCount;
            objects.rulesetID = commonEvent.rulesetID;

            String eventJson = null;
            try {
                eventJson = objectMapper.writeValueAsString(objects);
                sendGDPREvent("USERCENTRICS_MANUAL_SHOW_BANNER_ERROR", eventJson);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            return null;
        });
    }

    /**
     * Reads, increments and stores the count with apply, then mirrors it into the common event;
     * for example, a stored 2 becomes 3.
     */
    private void addPopUpCount() {
        int popUpCount = sharedPreferences.getInt(USER_CENTRICS_POP_UP_COUNT, 0);
        popUpCount ++;
        sharedPreferences.edit()
                .putInt(USER_CENTRICS_POP_UP_COUNT, popUpCount)
                .apply();

        commonEvent.retryCount = popUpCount;
    }

    private void _showBanner(UsercentricsBanner target, Runnable onEnd) {
        // Set before showing so that a manual call during display is skipped; addPopUpCount runs
        // before the banner appears, so the count tracks shows, not responses.
        isShown = true;

        addPopUpCount();

        target.showFirstLayer(response -> {
                    Log.i("GDPR", "UsercentricsConsentUserResponse: Component1: " + response.component1());
                    Log.i("GDPR", "UsercentricsConsentUserResponse: Component2: " + response.component2());
                    Log.i("GDPR", "UsercentricsConsentUserResponse: Component3: " + response.component3());

            // onEnd runs before the event and the interaction flag are handled, so the caller
            // continues first.
            if (onEnd != null) {
                onEnd.run();
            }

            if (sendEvent) {
                sendUsercentricsABTestEvent(response);
            }

            var userInteraction = response.getUserInteraction();
            // A dismissal with NO_INTERACTION leaves the flag unset, so autoShowBanner can show a
            // banner again on a later call.
            if (userInteraction != UsercentricsUserInteraction.NO_INTERACTION) {
                // remember that the user has interacted with the banner
                sharedPreferences.edit()
                        .putBoolean(USER_CENTRICS_HAS_SHOWN, true)
                        .apply();
            }

            isShown = false;
            return null;
                }
        );
    }

    /**
     * Fetches TCF data asynchronously and builds the response event; the result is only written to
     * the debug log.
     */
    private void sendUsercentricsABTestEvent(UsercentricsConsentUserResponse userResponse) {
        Usercentrics.getInstance().getTCFData(tcfData -> {
            String evtData = generateUsercentricsUserResponseEvent(userResponse, tcfData);

            Log.d("GDPR", "Usercentrics ABTest eventJson: " + evtData);

            return null;
        });
    }

    /**
     * A fresh mapper with FAIL_ON_EMPTY_BEANS disabled serializes the common event's retryCount
     * and rulesetID; on failure an empty string is returned.
     */
    private String commonEventToJsonString() {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

            String eventDataString = objectMapper.writeValueAsString(commonEvent);

            Log.d("GDPR", "CommonEventString: " + eventDataString);

            return eventDataString;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Only writes a verbose log line, and only when sendEvent is set; nothing else is done with
     * the event.
     */
    void sendGDPREvent(String eventName, String eventJson) {
        if (sendEvent) {
            Log.v("GDPR", "Send GDPR Event: " + eventName + " " + eventJson);
        }
    }

    /**
     * Builds the JSON response event, or returns an empty string if serialization fails.
     */
    private String generateUsercentricsUserResponseEvent(UsercentricsConsentUserResponse userResponse, TCFData tcfData) {

        String countryCode = Locale.getDefault().getCountry();
        // Read after _showBanner incremented it, so the count includes the banner just answered.
        int popUpCount = sharedPreferences.getInt(USER_CENTRICS_POP_UP_COUNT, 0);
        String result = "";

        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

            UsercentricsUserResponseEventObject eventObject =
                    new UsercentricsUserResponseEventObject();

            eventObject.rulesetID = rulesetID;
            eventObject.retryCount = popUpCount;
            eventObject.countryCode = countryCode;

            eventObject.tcString = tcfData.getTcString();

            eventObject.BannerInteractionType = userResponse.component1().toString();

            // encode purposesInfo
            List<TCFPurpose> purposes = tcfData.getPurposes();

            List<Map<String, String>> purposesInfo = new ArrayList<Map<String, String>>();
            // Each purpose becomes a map of strings, and a null Boolean is written as the text
            // "null". For example, id 1 with consent true and no legitimate interest gives id "1",
            // consent "true", legitimateInterestConsent "null".
            for (int i = 0; i < purposes.size(); i++) {
                Map<String, String> itemMap = new HashMap<String, String>();

                TCFPurpose purpose = purposes.get(i);
                itemMap.put("id", Integer.toString(purpose.getId()));

                if (purpose.getConsent() != null) {
                    itemMap.put("consent", purpose.getConsent().toString());
                }
                else {
                    itemMap.put("consent", "null");
                }

                if (purpose.getLegitimateInterestConsent() != null) {
                    itemMap.put("legitimateInterestConsent", purpose.getLegitimateInterestConsent().toString());
                }
                else {
                    itemMap.put("legitimateInterestConsent", "null");
                }

                purposesInfo.add(itemMap);
            }
            eventObject.purposesInfo = purposesInfo;

            // encode vendorsInfo
            List<TCFVendor> vendors = tcfData.getVendors();

            List<Map<String, String>> vendorsInfo = new ArrayList<Map<String, String>>();
            // Vendors are encoded the same way as purposes.
            for (int i = 0; i < vendors.size(); i++) {
                Map<String, String> itemMap = new HashMap<String, String>();

                TCFVendor vendor = vendors.get(i);
                itemMap.put("id", Integer.toString(vendor.getId()));
                if (vendor.getConsent() != null) {
                    itemMap.put("consent", vendor.getConsent().toString());
                }
                else {
                    itemMap.put("consent", "null");
                }

                if (vendor.getLegitimateInterestConsent() != null) {
                    itemMap.put("legitimateInterestConsent", vendor.getLegitimateInterestConsent().toString());
                }
                else {
                    itemMap.put("legitimateInterestConsent", "null");
                }

                vendorsInfo.add(itemMap);
            }
            eventObject.vendorsInfo = vendorsInfo;

            eventObject.uc_lastPopupReason = lastPopupReason;

            result = objectMapper.writeValueAsString(eventObject);

            Log.d("GDPR", "UsercentricsConsentUserResponse: " + result);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Pairs a config index with its ruleset id; only the ruleset id is read back.
     */
    static class UserCentricsABTestConfig{
        public UserCentricsABTestConfig(int idx, int exps, String rule) {
            configIdx = idx;
            rulesetID = rule;
        }
        public String getRulesetID() { return rulesetID; }
        private final String rulesetID;

        private int configIdx;
    };

    /**
     * Serialized as retryCount and rulesetID through its JsonProperty names.
     */
    static class UsercentricsCommonEvent {
        @JsonProperty("retryCount")
        public int retryCount;
        @JsonProperty("rulesetID")
        public String rulesetID;
    }

    /**
     * Payload of the response event; its keys follow the JsonProperty names, including
     * BannerInteractionType and uc_lastPopupReason as written.
     */
    static class UsercentricsUserResponseEventObject {
        @JsonProperty("rulesetID")
        public String rulesetID;
        @JsonProperty("retryCount")
        public int retryCount;

        @JsonProperty("countryCode")
        public String  countryCode;

        @JsonProperty("tcString")
        public String  tcString;
        @JsonProperty("vendorsInfo")
        public List<Map<String, String>> vendorsInfo;
        @JsonProperty("purposesInfo")
        public List<Map<String, String>> purposesInfo;
        @JsonProperty("BannerInteractionType")
        public String BannerInteractionType;

        @JsonProperty("uc_lastPopupReason")
        public String uc_lastPopupReason;
    }

    /**
     * Payload of the error event: the SDK error message plus the current retry count and ruleset.
     */
    static class UsercentricsErrorMessage {
        @JsonProperty("errorMessage")
        public String errorMessage;
        @JsonProperty("retryCount")
        public int retryCount;
        @JsonProperty("rulesetID")
        public String rulesetID;

    }

}
