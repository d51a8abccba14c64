/*
 * Holds one process-wide Config in a static field, so shared code can read build and feature flags
 * through getConfig. The value is written once through setConfig. Any read before that write
 * returns null.
 */
package com.beldavik.base.component;

public class BuildConfigProvider {
        private static Config sConfig;

        public static Config getConfig() {
            return sConfig;
        }

        public static void setConfig(Config config) {
            // A second set throws, so the first non-null config wins. A null argument leaves the
            // field null, which still allows a later set.
            if (sConfig != null) {
                throw new IllegalStateException("config already be set");
            }
            sConfig = config;
        }

        public interface Config {
            boolean isDebug();

            int getDebugScope();

            int getDefaultTheme();

            int getVersionCode();

            String getVersionName();

            int getVersionType();

            String getApplicationId();

            String getBuildType();

            String getVariant();

            String getFlavor();

            String getAppName();

            String getFrom();

            boolean isPreviewVersion();

            boolean isTest();

            boolean isEnablePreferSettings();

            boolean isEnableLive();

            boolean isEnableMine();

            boolean isEnableMoreAction();

            boolean isSupportLeVideoAccountSystem();

            boolean isEnableVideoDetail();

            boolean isEnableHistoryItem();
        }
    }
