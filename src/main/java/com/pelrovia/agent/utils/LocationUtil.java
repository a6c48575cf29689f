/*
 * Keeps the device's last network-based position in two public static strings that request signing
 * reads. requestLocation is the entry point: with both location permissions it registers a
 * listener on the network provider, and otherwise it asks for them, so requestLocation has to be
 * called again once they are granted. One listener and manager pair is held statically. Starting
 * again unregisters the old listener first, and stopLocationUpdates unregisters it without
 * clearing the stored coordinates.
 */
package com.pelrovia.agent.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationUtil {

    /**
     * Decimal text of the latest fix. It stays "0" until the first onLocationChanged and keeps the
     * last value after updates stop.
     */
    public static String latitude = "0";
    public static String longitude = "0";
    private static LocationManager locationManager;
    private static LocationListener locationListener;
    /**
     * Both fine and coarse location must be granted for hasPermissions to pass.
     */
    public final static String[] permissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    public static void requestLocation(Context context)
    {
        // The number 121 identifies this request in the permission result.
        if(EasyPermissions.hasPermissions(context,permissions))
            startLocationUpdates(context);
        else
            EasyPermissions.requestPermissions(context,"需要获取位置权限",121,permissions);
    }

    private static void startLocationUpdates(Context context)
    {
        // Unregisters the previous listener so that repeated calls never leave two listeners
        // writing the coordinates.
        if(locationListener!=null&&locationManager!=null)
            locationManager.removeUpdates(locationListener);
        //1.获取位置管理器
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        //2.创建位置监听器
        locationListener =new LocationListener() {
            //位置发生改变时调用
            @Override
            public void onLocationChanged(Location location) {
                //获取当前的位置信息
                Log.d("sfd",location.getAccuracy()+"");
                Log.d("sfd",location.getLatitude()+"");
                Log.d("sfd",location.getLongitude()+"");
                latitude = ""+location.getLatitude();
                longitude = ""+location.getLongitude();
            }
            //状态改变时调用
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
            @Override
            public void onProviderEnabled(String provider) {
            }
            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        //3.注册位置监听器
        // minTime：时间更新间隔  minDistance：位置变化间隔（单位是米），满足条件后更新
        try {
            // Updates arrive at most once every 60000 ms (one minute) and only after moving 1000
            // m. The catch also swallows a SecurityException raised when permission is missing.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 1000, locationListener);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static void stopLocationUpdates(Context context)
    {
        // Unregisters only while permissions are held. The fields stay set, so a later start
        // removes the same listener again.
        if(EasyPermissions.hasPermissions(context,permissions))
        {
            if(locationListener!=null&&locationManager!=null)
                locationManager.removeUpdates(locationListener);
        }
    }

}
