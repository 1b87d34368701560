// Stand-in for the AMap location SDK (a device service, not to be had here): the client's
// settings, not acted on: the stand-in reports one fix whatever they say.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }
}
