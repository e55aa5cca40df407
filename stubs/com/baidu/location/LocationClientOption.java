// Stand-in for the Baidu location SDK (not the real SDK): the options a LocationClient is given.
// The stand-in reports the same way whatever they are, so the setters have nothing to do.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /**
         * The real enum also holds Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }
}
