/*
 * Uses the platform job scheduler to check, on each job run, whether the core service is running,
 * and starts it for a logged-in user if not. A start command schedules a persisted periodic job.
 * onStopJob schedules another one. onStartJob throttles the real check to once per minute of
 * uptime and always reports its work finished.
 */
package com.dravivan.sdklib.yueyunsdk.android;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;

import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.utils.ServiceHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class YueyunService extends JobService {
    /**
     * Post-incremented each time a JobInfo is built, so the first job gets id 0 and the next id 1.
     * The counter restarts with each new service instance.
     */
    private int jobId = 0;
    /**
     * Starts at 0 and uses uptime, which does not advance during deep sleep.
     */
    private long lastTime;
    private static final long JOB_INTERVAL_MILLIS = 60000;

    public JobInfo getJobInfo() {
        JobInfo.Builder builder = new JobInfo.Builder(jobId++,
                new ComponentName(this, YueyunService.class));   // 任务id，提交给系统的任务都要有一个id
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);    // 设置任务运行哪种网络下
        builder.setPersisted(true);   // 重启设备后是否继续执行该任务
        builder.setRequiresCharging(false);    // 是否充电的时候才执行该任务
        builder.setRequiresDeviceIdle(false); // 是否设备空闲的时候才执行该任务
        // The scheduler may raise this short period to its own minimum, so runs can be much
        // further apart than one second.
        builder.setPeriodic(1000); //设置任务运行最少的间隔时间，因为在5.0以上就算时间间隔为1s，系统也不会按照我们想象那样一秒执行一次JobService
        // 创建JobInfo对象，传给系统，这样系统就会按照我们的设置调度JobService
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YLog.d("onCreate()");
    }

    @Override
    public void onDestroy() {
        YLog.d("onDestroy()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YLog.d("onStartCommand() intent:"+intent.toString()+" flags:"+flags+" startId:"+startId);
        scheduleJob(getJobInfo());
        // The service is not recreated if killed; the scheduled job carries the periodic work
        // instead.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        long nowTime = SystemClock.uptimeMillis();
        // Example: with the last check at uptime 100000 and now 130000, the difference of 30000 is
        // below 60000, so the job ends without checking. The very first check passes once uptime
        // reaches 60000.
        if (nowTime - lastTime < JOB_INTERVAL_MILLIS) {
            return false;  //false: 该JobService已执行完毕
        }
        lastTime = nowTime;

        // onStartJob()方法在主线程，因此不要在这里写耗时操作，如果要耗时操作，则该方法要返回true，然后另开线程去执行耗时操作
        // 完成后调用jobFinished()方法关闭该JobService
        boolean isCoreServiceWork = ServiceHelper.isCoreServiceRunning(this);
        YLog.d("onStartJob() isCoreServiceWork:"+isCoreServiceWork);
        // The core service is started only if it is not running and the user is logged in; the
        // toast and log appear only in debug builds.
        if(!isCoreServiceWork && YueyunClient.isLoginStatus(this)) {
            ServiceHelper.startCoreService(this);
            if(YueyunConfigs.IS_DEBUG) {
                Toast.makeText(this, "CoreService start", Toast.LENGTH_SHORT).show();
                YLog.d("onStartJob() -- CoreService start");
            }
        }
        // Returning false tells the scheduler that all work was done synchronously, so jobFinished
        // is not needed.
        return false;  //false: 该JobService已执行完毕
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // 任务因为某些条件不满足，而无法继续执行时会执行该方法，比如用户关闭网络时，导致不能访问网络了，就会回调该方法
        // 该方法中再次提交该任务，让任务重新进入待执行队列
        scheduleJob(getJobInfo());
        return true;  //希望此工作稍后重新安排
    }

    /**
     * 添加任务，交给系统的JobScheduler调度
     */
    public void scheduleJob(JobInfo info) {
        JobScheduler js = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling with an id already pending replaces that job, and a new id adds another one.
        js.schedule(info);
    }
}
