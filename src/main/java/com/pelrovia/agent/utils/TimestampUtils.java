/*
 * Keeps an offset between the device clock and the server clock so that getServerTime can return
 * server time. Creating the singleton fetches the server timestamp once. startTimeService creates
 * the singleton and starts a service whose receiver fetches the timestamp again whenever the
 * device time is changed. Until a fetch completes, or if the singleton is never created, the
 * offset stays 0 and getServerTime returns the local clock.
 */
package com.pelrovia.agent.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pelrovia.agent.model.config.common.Timestamp;
import com.pelrovia.agent.service.CommonConfigService;

public class TimestampUtils {
    private static class SingletonHolder {
        private static final TimestampUtils instance = new TimestampUtils();
    }

    public static TimestampUtils getInstance() {
        return SingletonHolder.instance;
    }

    private Intent serviceIntent;
    private TimestampUtils()
    {
        syncTime();
    }

    public static void startTimeService(Context context)
    {
        TimestampUtils timestampUtils = getInstance();
        // The intent is built once and reused, so repeated calls send their start requests to the
        // same service.
        if(timestampUtils.serviceIntent == null)
            timestampUtils.serviceIntent = new Intent(context,TimeService.class);
        context.startService(timestampUtils.serviceIntent);
    }

    private static class TimeChangedReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("TimeChangedReceiver","onReceiveTimeChanged");
            syncTime();
        }
    }

    public static class TimeService extends Service
    {

        @Override
        public void onCreate() {
            super.onCreate();
            Log.i("TimeService","TimeService created");
            TimeChangedReceiver receiver = new TimeChangedReceiver();
            // ACTION_TIME_CHANGED fires when the clock is set manually, which would otherwise
            // leave the stored offset wrong.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
            registerReceiver(receiver,intentFilter);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Local time minus server time, in milliseconds. It is written from the fetch callback and
     * read by getServerTime.
     */
    private static  long offset = 0;

    private static void syncTime()
    {
        CommonConfigService.getSyncTimestamp(new RetrofitManager.APIServiceSubscriber() {
            @Override
            public void onNext(Object o) {
                onTimestamp((Timestamp)o);
            }
            public void onTimestamp(Timestamp timestamp)
            {
                super.onNext(timestamp);
                long syncTime = Long.parseLong(timestamp.timestamp);
                long localTime = System.currentTimeMillis();
                // The server value is taken as milliseconds. A local time of 1,000,500 and a
                // server time of 1,000,000 give an offset of 500, and a later local reading of
                // 2,000,500 then yields 2,000,000.
                offset = localTime - syncTime;
                Log.i("TimestampUtils","time synced,offset="+offset);
            }
        });
    }

    public static long getServerTime()
    {
        long localTime = System.currentTimeMillis();
        return localTime - offset;
    }

}
