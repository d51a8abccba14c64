package com.beldavik.pay.model;

/**
 * One selectable special request (e.g. non-smoking room) on the pay success page.
 */
public class CustomServiceItem {
    private String serviceName;
    private boolean checked;

    public CustomServiceItem(String serviceName, boolean checked) {
        this.serviceName = serviceName;
        this.checked = checked;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
