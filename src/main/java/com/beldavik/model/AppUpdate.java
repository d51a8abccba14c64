/*
 * Plain fields describing an available app version and its download link.
 */
package com.beldavik.model;

public class AppUpdate {

    public String downloadURL;
    public int forceUpdate;
    public int innerVersionNumber;
    public String showVersionNumber;
    public String versionTitle;
    public String versionDescription;

}
