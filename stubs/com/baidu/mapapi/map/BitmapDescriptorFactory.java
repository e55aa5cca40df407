// Stand-in for the Baidu map SDK (not the real SDK): makes BitmapDescriptors.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        // Never reads or checks the resource, unlike the real factory, which decodes it.
        return new BitmapDescriptor(resourceId);
    }
}
