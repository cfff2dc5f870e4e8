/*
 * Builds the SDK configuration map in stages. loadConfiguration parses a built-in XML string into
 * configMap and fetches mraid.js when EnableAds reads true. Then, with the network up and the
 * screen unlocked, it downloads a global settings file and a per-package one and combines them
 * through mergeConfigs, which ANDs values set on both sides when both are booleans.
 * fetchConfiguration is the entry point and acts as a state machine: only from NOT_INITIALIZED
 * does it start work, restoring a persisted copy if one exists, or else queuing the listener and
 * submitting the fetch task.
 */
package com.yahoo.yadsdk.util;

import android.content.Context;

import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class RmxConfigurationManager extends YConfigurationManager {
    
    /**
     * Puts the global RMX SDK configurations in the config map.
     * 
     * @param RmxConfigs
     *            RMX SDK configurations to be put.
     */
    private void putGlobalConfigs(final Map RmxConfigs) {
        // A null or empty map leaves configMap untouched.
        if (RmxConfigs == null || RmxConfigs.size() == 0) {
            return;
        }
        // Removes the null key from the caller's map itself, not from a copy. It then copies every
        // other entry over any configMap value with the same key.
        RmxConfigs.remove(null);
        configMap.putAll(RmxConfigs);
    }
    
    /**
     * Merges the RMX SDK configs parsed from both the global and application specific XML files.
     * 
     * @param globalConfigs
     *            Global RMX SDK configs
     * @param appConfigs
     *            Application specific RMX SDK configs
     */
    private void mergeConfigs(final Map globalConfigs, final Map appConfigs) {
        // An empty global map ends the merge here, so app configs are not written by themselves
        // even when app settings were fetched.
        if (globalConfigs == null || globalConfigs.size() == 0) {
            return;
        }
        // If there are no application specific RMX SDK configs, put the
        // global RMX SDK configurations in the global config map and return
        // instantly.
        if (appConfigs == null || appConfigs.size() == 0) {
            // With no app configs, the global map is copied wholesale, including keys with empty
            // values, which the per-key loop below would skip.
            putGlobalConfigs(globalConfigs);
            return;
        }
        // Raw map keys and values are cast to String. A non-String entry throws
        // ClassCastException, which loadConfiguration catches and logs; keys written before it
        // stay in configMap.
        Iterator<String> iterator = globalConfigs.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key == null || key.length() <= 0) {
                continue;
            }
            String globalParam = (String) globalConfigs.get(key);
            String appParam = (String) appConfigs.get(key);
            // A key set only on the app side takes the app value. A key empty on both sides writes
            // nothing, so configMap keeps the value the static XML gave it, if any.
            if (globalParam == null || globalParam.length() <= 0) {
                if (appParam == null || appParam.length() <= 0) {
                    continue;
                }
                Logger.verbose(
                        "yadsdk_log",
                        "RMXConfigurationManager: Got app dynamic params: "
                                + key + " -> " + appParam,
                        LogSensitivity.YAHOO_SENSITIVE);
                configMap.put(key, appParam);
                continue;
            }
            // A key set only globally takes the global value.
            if (appParam == null || appParam.length() <= 0) {
                Logger.verbose(
                        "yadsdk_log",
                        "RMXConfigurationManager: Got global dynamic params: "
                                + key + " -> " + globalParam,
                        LogSensitivity.YAHOO_SENSITIVE);
                configMap.put(key, globalParam);
                continue;
            }
            // When both sides are set, they are combined only if each is the word true or false,
            // ignoring case and surrounding spaces. Any other pair, such as "5" and "10", is
            // skipped with a warning, and configMap keeps its earlier value.
            if ((globalParam.toString().trim().toLowerCase().equals("true") || globalParam
                    .toString().trim().toLowerCase().equals("false"))
                    && (appParam.toString().trim().toLowerCase().equals("true") || appParam
                            .toString().trim().toLowerCase().equals("false"))) {
                boolean result = Boolean.valueOf(globalParam);
                // The merged flag is the AND of both sides, so either side can turn a feature off
                // but neither alone can turn it on. Global true with app false gives "false"; true
                // with true gives "true".
                boolean finalResult = result
                        & Boolean.valueOf(appParam).booleanValue();
                Logger.verbose("yadsdk_log",
                        "RMXConfigurationManager: Got merged dynamic params: "
                                + key + " -> " + String.valueOf(finalResult),
                        LogSensitivity.YAHOO_SENSITIVE);
                configMap.put(key, String.valueOf(finalResult));
            } else {
                Logger.warn(
                        "yadsdk_log",
                        "Not able to merge configs for the key: '" + key
                                + "' as they don't contain boolean values!",
                        LogSensitivity.YAHOO_SENSITIVE);
                continue;
            }
        }
        // Add the application specific configs that have no global counterpart.
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) appConfigs.entrySet()) {
            // This second pass adds app keys that are absent from the global map, as long as both
            // key and value are non-empty. Keys present globally were already handled by the loop
            // above.
            if (entry != null && entry.getKey() != null
                    && entry.getKey().length() > 0
                    && !globalConfigs.containsKey(entry.getKey())) {
                String value = entry.getValue();
                if (value != null && value.length() > 0) {
                    Logger.verbose("yadsdk_log",
                            "RMXConfigurationManager: Got remaining app dynamic params: "
                                    + entry.getKey() + " -> " + value,
                            LogSensitivity.YAHOO_SENSITIVE);
                    configMap.put(entry.getKey(), value);
                }
            }
        }
    }
    
    @Override
    protected final String buildUrl(String latitude) {
        // Returns its argument unchanged, null included.
        return latitude == null ? null : latitude;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized boolean fetchConfiguration(String configUrl, Context context,
            StateChangeListener config) {
        // When the current log sensitivity equals the level these log calls use, the refresh
        // interval drops to 300000 ms, which is 5 minutes. This happens on every call, before any
        // state check.
        if (LogSensitivity.getCurrentLogSensitivity().equals(
                LogSensitivity.YAHOO_SENSITIVE)) {
            Logger.debug(
                    "yadsdk_log",
                    "RMXConfigurationManager: Debug Mode - Setting update interval to 5 minutes",
                    LogSensitivity.YAHOO_SENSITIVE);
            refreshInterval = 300000L;
        }
        // The method is synchronized, so reading the state and moving to INITIALIZING below cannot
        // interleave between callers. As a result, only one initialization is started.
        if (state == configManagerState.INVALID) {
            Logger.debug(
                    "yadsdk_log",
                    "RMXConfigurationManager: Currently in an INVALID state. Please check all the parameters again before retrying...",
                    LogSensitivity.YAHOO_SENSITIVE);
            return false;
        } else if (state == configManagerState.INITIALIZED) {
            Logger.debug(
                    "yadsdk_log",
                    "RMXConfigurationManager: Initialized & in ready to use state! Notifying the callbacks...",
                    LogSensitivity.YAHOO_SENSITIVE);
            // Already initialized: the caller is told success at once and nothing is fetched.
            if (config != null) {
                config.onStateChanged(true);
            }
            return true;
        } else if (state == configManagerState.INITIALIZING) {
            Logger.debug(
                    "yadsdk_log",
                    "RMXConfigurationManager: Already started an initialization process. Recording the receiver for notification",
                    LogSensitivity.YAHOO_SENSITIVE);
            // Record the caller along with the other callback(s) so it gets
            // notified about the initialization status.
            if (config != null) {
                // The listener is queued to be told later. A null listener is skipped, but the
                // call still returns true.
                addListener(config);
            }
            return true;
        } else if (state == configManagerState.NOT_INITIALIZED) {
            Logger.debug(
                    "yadsdk_log",
                    "RMXConfigurationManager: Not initialized. Triggering an initialization & recording the receiver for notification",
                    LogSensitivity.YAHOO_SENSITIVE);
            // A null configUrl keeps any URL set earlier, while context is replaced on every call
            // that reaches this branch.
            if (configUrl != null) {
                this.configUrl = configUrl;
            }
            // Storing the context to be used later on
            this.context = context;
            // The state moves to INITIALIZING before any work starts, so a later call made while
            // this fetch is pending takes the listener branch instead of starting a second fetch.
            state = configManagerState.INITIALIZING;
            Logger.debug("yadsdk_log",
                    "RMXConfigurationManager: Current state: " + state,
                    LogSensitivity.YAHOO_SENSITIVE);
            // This is an initialization. Let's load the system settings
            SettingsStore.getInstance().loadPreferences(context);
            // Preferences are loaded and the receiver is registered before the persisted check, so
            // both happen on the restore path and the fetch path.
            registerReceiver();
            // A persisted copy skips the network entirely. It is restored, the state becomes
            // INITIALIZED, and the caller is notified synchronously from inside this call.
            if (isPersisted()) {
                Logger.debug(
                        "yadsdk_log",
                        "RMXConfigurationManager: A persisted copy exists. Reusing the same...",
                        LogSensitivity.YAHOO_SENSITIVE);
                restorePersisted();
                state = configManagerState.INITIALIZED;
                Logger.debug("yadsdk_log",
                        "RMXConfigurationManager: Current state: " + state,
                        LogSensitivity.YAHOO_SENSITIVE);
                if (config != null) {
                    config.onStateChanged(true);
                }
            } else {
                Logger.debug(
                        "yadsdk_log",
                        "RMXConfigurationManager: No persisted copy exists. Fetching a new configuration...",
                        LogSensitivity.YAHOO_SENSITIVE);
                // The listener is added before submitFetchTask runs, so it is registered before
                // the task can finish.
                if (config != null) {
                    addListener(config);
                }
                // Fetch the configurations remotely.
                submitFetchTask();
            }
            return true;
        }
        // Reached only when the state matches none of the four values, for example when it is
        // null.
        return false;
    }
    
    @Override
    protected final void loadConfiguration() {
        // fetched records whether the built-in XML was stored and the thread was not interrupted.
        // It decides between finishFetch(false) and the remote paths below.
        boolean fetched = false;
        // Creating the RMX config and putting them in RMX map from the string
        // which is hard coded in SDK.
        StringBuilder b = new StringBuilder();
        // These built-in defaults are parsed into configMap so there are values even when no
        // remote settings arrive; remote maps written later overwrite matching keys.
        b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        b.append("<config>");
        b.append("<global>");
        b.append("<Name>RMXApp</Name>");
        b.append("<EnableAds>true</EnableAds>");
        b.append("<EnableCSCAds>false</EnableCSCAds>");
        b.append("<EnableEvents>true</EnableEvents>");
        b.append("<EnableNapmonBeapEvents>true</EnableNapmonBeapEvents>");
        b.append("<NapmonBeapHost>http://events.example</NapmonBeapHost>");
        b.append("<NapmonBeapPlugin>reg_rm</NapmonBeapPlugin>");
        b.append("<NapmonBeapVersion>1.0.0</NapmonBeapVersion>");
        b.append("<EnabledPreLoadedViews>false</EnabledPreLoadedViews>");
        b.append("<EnableBeaconEvents>true</EnableBeaconEvents>");
        b.append("</global>");
        b.append("</config>");
        if (fetchAndStore(b.toString(), configMap)) {
            fetched = true;
            // An interruption at this point still reaches finishFetch(false) below, unlike the
            // later interrupted returns, which skip finishing.
            if (Thread.currentThread().isInterrupted()) {
                Logger.warn(
                        "yadsdk_log",
                        "RMXConfigurationManager: The fetcher thread is interrupted by a shutdown while fetching configurations. Exiting gracefully...",
                        LogSensitivity.YAHOO_SENSITIVE);
                fetched = false;
            } else {
                // let's reset the status for a valid retry attempt
                if (state == configManagerState.INVALID) {
                    // An INVALID state is reset here so this fetch counts as a valid retry, and
                    // the check that follows then passes.
                    state = configManagerState.INITIALIZING;
                }
                if (state != configManagerState.INVALID) {
                    // mraid.js is fetched and stored as ymraid.js only when EnableAds reads true,
                    // ignoring case. A failed save is logged but does not clear fetched.
                    String enableAdsStatus = getConfig("EnableAds");
                    if ("true".equalsIgnoreCase(enableAdsStatus)) {
                        Logger.info(
                                "yadsdk_log",
                                "RMXConfigurationManager: The ADs are enabled, let's pull more configs!!!",
                                LogSensitivity.YAHOO_SENSITIVE);
                        // Fetch the mraid.js file
                        boolean fetchedMraid = fetchAndStore("mraid.js",
                                "ymraid.js");
                        // Check if we have the mraid file downloaded
                        if (!fetchedMraid) {
                            Logger.info(
                                    "yadsdk_log",
                                    "RMXConfigurationManager: The mraid file couldnot be saved!",
                                    LogSensitivity.YAHOO_SENSITIVE);
                        }
                    } else {
                        Logger.info(
                                "yadsdk_log",
                                "RMXConfigurationManager: The ADs are disabled, would not pull more configs!!!",
                                LogSensitivity.YAHOO_SENSITIVE);
                    }
                }
            }
        } else {
            Logger.error(
                    "yadsdk_log",
                    "RMXConfigurationManager: Unable to construct the URI for getting configurations!",
                    LogSensitivity.YAHOO_SENSITIVE);
        }
        // Four outcomes follow in order: static read failed or interrupted, no network, screen
        // locked, or the full remote fetch. Only the first passes false to finishFetch and skips
        // persisting.
        if (!fetched) {
            Logger.info(
                    "yadsdk_log",
                    "RMXConfigurationManager: Not able to read static config successfully!",
                    LogSensitivity.YAHOO_SENSITIVE);
            finishFetch(false);
        } else if (!deviceStatus.checkNetworkConnected(context)) {
            Logger.info(
                    "yadsdk_log",
                    "RMXConfigurationManager: Not fetching anything because of no network. Will retry once network is back...",
                    LogSensitivity.YAHOO_SENSITIVE);
            /*
             * The network is not available. Let's not traverse unnecessary
             * routes. We will retry once we have network
             */
            retryPending = true;
            // Offline: retryPending is set so the fetch can run again when the network returns.
            // The static defaults are then finished and persisted as they stand.
            finishFetch(true);
            persistConfiguration();
        } else if (deviceStatus.isScreenLocked()) {
            Logger.info(
                    "yadsdk_log",
                    "RMXConfigurationManager: Not fetching anything because phone is locked. Will retry once phone is unlocked...",
                    LogSensitivity.YAHOO_SENSITIVE);
            /*
             * Phone is Locked. Let's not traverse unnecessary routes. We will
             * retry once phone is unlocked
             */
            active = true;
            // Locked screen: active is set instead of retryPending, and the static defaults are
            // finished and persisted.
            finishFetch(true);
            persistConfiguration();
        } else {
            // Remote settings are parsed into separate maps first, so they reach configMap only
            // through putGlobalConfigs or mergeConfigs.
            final Map globalConfig = new HashMap();
            final Map appConfig = new HashMap();
            try {
                // The generic config file for all apps
                StringBuilder path = new StringBuilder();
                path.append("/yadsdk/v1/android/RMX");
                path.append("/Settings.xml");
                // The five-argument URI constructor takes scheme, authority, path, query and
                // fragment, and it quotes any illegal characters in the path.
                URI rmxConfigUri = new URI("http",
                        "settings.example", path.toString(), null,
                        null);
                Logger.debug(
                        "yadsdk_log",
                        "RMXConfigurationManager: Hitting the generic url : "
                                + rmxConfigUri.toString(),
                        LogSensitivity.YAHOO_SENSITIVE);
                // The global fetch gets no network check of its own, relying on the one made just
                // above.
                if (fetchAndParse(rmxConfigUri, globalConfig)) {
                    // If we have been interrupted, don't bother.
                    if (Thread.currentThread().isInterrupted()) {
                        Logger.warn(
                                "yadsdk_log",
                                "RMXConfigurationManager: The fetcher thread is interrupted by a shutdown while fetching configurations. Exiting gracefully...",
                                LogSensitivity.YAHOO_SENSITIVE);
                        // Returning here skips finishFetch and persistConfiguration for this
                        // attempt.
                        return;
                    }
                    // Getting the application package name
                    String packageName = context.getPackageName();
                    // With a null or empty package name, neither the merge nor putGlobalConfigs
                    // runs, so the global map fetched above is not written to configMap.
                    if (packageName != null && packageName.length() > 0) {
                        StringBuilder appSpecificPath = new StringBuilder();
                        appSpecificPath.append("/yadsdk/v1/android/RMX");
                        appSpecificPath.append("/");
                        // For example, a package named a.b gives the path
                        // /yadsdk/v1/android/RMX/a.b/Settings.xml.
                        appSpecificPath.append(packageName);
                        appSpecificPath.append("/Settings.xml");
                        URI appSpecificRmxConfigUri = new URI("http",
                                "settings.example",
                                appSpecificPath.toString(), null, null);
                        Logger.debug(
                                "yadsdk_log",
                                "RMXConfigurationManager: Hitting the app specific url : "
                                        + appSpecificRmxConfigUri.toString(),
                                LogSensitivity.YAHOO_SENSITIVE);
                        // The network is checked again before the second download. If it is down,
                        // only the global map is applied.
                        if (deviceStatus.checkNetworkConnected(context)) {
                            // Each of the three outcomes below wraps its write in its own try
                            // block, so a failed merge is logged without skipping finishFetch.
                            if (fetchAndParse(appSpecificRmxConfigUri, appConfig)) {
                                // If we have been interrupted, don't bother.
                                if (Thread.currentThread().isInterrupted()) {
                                    Logger.warn(
                                            "yadsdk_log",
                                            "RMXConfigurationManager: The fetcher thread is interrupted by a shutdown while fetching configurations. Exiting gracefully...",
                                            LogSensitivity.YAHOO_SENSITIVE);
                                    return;
                                }
                                /*
                                 * Merge any remote dynamic parameters with the
                                 * global configurations.
                                 */
                                try {
                                    // We got both Global and App configuration.
                                    // Let's merge them.
                                    this.mergeConfigs(globalConfig, appConfig);
                                } catch (Exception e) {
                                    Logger.error(
                                            "yadsdk_log",
                                            "RMXConfigurationManager: Not able to merge the RMX Global and App configuration pulled!",
                                            LogSensitivity.YAHOO_SENSITIVE, e);
                                }
                            } else {
                                /*
                                 * The App config couldn't be fetched. Only
                                 * global config could be fetched
                                 */
                                try {
                                    this.putGlobalConfigs(globalConfig);
                                } catch (Exception e) {
                                    Logger.error(
                                            "yadsdk_log",
                                            "RMXConfigurationManager: Not able to merge the RMX Global configuration pulled!",
                                            LogSensitivity.YAHOO_SENSITIVE, e);
                                }
                            }
                        } else {
                            /*
                             * Network is not present. Only Global config could
                             * be fetched. Period.
                             */
                            try {
                                this.putGlobalConfigs(globalConfig);
                            } catch (Exception e) {
                                Logger.error(
                                        "yadsdk_log",
                                        "RMXConfigurationManager: Not able to merge the RMX Global configuration pulled!",
                                        LogSensitivity.YAHOO_SENSITIVE, e);
                            }
                        }
                    }
                } else {
                    // A failed global fetch leaves configMap with the static defaults, and the app
                    // settings are not requested at all.
                    Logger.warn(
                            "yadsdk_log",
                            "RMXConfigurationManager: Unable to get a valid global configurations!",
                            LogSensitivity.YAHOO_SENSITIVE);
                    // retryPending is set only when the failure comes with no network; a failure
                    // while connected schedules no retry here.
                    if (!deviceStatus.checkNetworkConnected(context)) {
                        Logger.info(
                                "yadsdk_log",
                                "RMXConfigurationManager: Unable to fetch the configuration instance right now because of network unavailability. Will retry once network is back...",
                                LogSensitivity.YAHOO_SENSITIVE);
                        // We have been able to construct the URI. But could not
                        // fetch any instance.
                        retryPending = true;
                    }
                }
            } catch (Exception e) {
                // Catches URISyntaxException from the URI constructors and anything else thrown
                // during the downloads, so control still falls through to finishFetch.
                Logger.error(
                        "yadsdk_log",
                        "RMXConfigurationManager: Unable to construct the URI for getting global configurations!",
                        LogSensitivity.YAHOO_SENSITIVE, e);
            }
            // Reached after every remote attempt that is not interrupted, whether it succeeded or
            // failed, so finishFetch is passed true even when no remote settings were applied.
            finishFetch(true);
            persistConfiguration();
        }
    }
}
