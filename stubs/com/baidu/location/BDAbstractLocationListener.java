// Stand-in for the Baidu Location SDK (com.baidu.location), not served by Maven Central: only the members the app calls.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
