/*
 * Pairs a LogStatus with a long versionCode, where LogStatus keeps an int reportLog and a list of
 * strings named ruleOut as public fields.
 */
package com.beldavik.model;

import java.util.List;

public class LogSwitchBean {

    private LogStatus logStatus;
    private long      versionCode;

    public LogStatus getLogStatus() {
        return logStatus;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setLogStatus(LogStatus logStatus) {
        this.logStatus = logStatus;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * LogStatus is static, so it can be created without a LogSwitchBean, and logStatus stays null
     * until it is set.
     */
    public static class LogStatus {
        public int reportLog;
        public List<String> ruleOut;

    }
}
