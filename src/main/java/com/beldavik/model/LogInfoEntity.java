/*
 * Holds one log action description as four String fields (code, description, level and name) with
 * plain getters and setters and no validation; all four stay null until set.
 */
package com.beldavik.model;

/**
 * 日志实体。
 */
public class LogInfoEntity {

    /**
     * actionCode is kept as a String, unlike the long code in LogBean, so matching the two needs a
     * conversion.
     */
    private String actionCode;

    private String actionDes;

    private String actionLevel;

    private String actionName;

    public String getActionCode() {
        return actionCode;
    }

    public String getActionDes() {
        return actionDes;
    }

    public String getActionLevel() {
        return actionLevel;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionDes(String actionDes) {
        this.actionDes = actionDes;
    }

    public void setActionLevel(String actionLevel) {
        this.actionLevel = actionLevel;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
