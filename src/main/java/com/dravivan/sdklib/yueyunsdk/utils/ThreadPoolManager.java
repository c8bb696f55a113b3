/*
 * Eagerly created process-wide singleton that runs Runnables on a shared five-thread pool, on a
 * shared single-thread executor, or on a fresh single-thread executor per call. The shared single
 * executor is rebuilt whenever it is found shut down. Each thread is named after its pool plus the
 * runnable's hash code. shutDownPool stops only the shared single executor, so the fixed pool
 * keeps running.
 */
package com.dravivan.sdklib.yueyunsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * @desc 线程管理类  
 */
public final class ThreadPoolManager {
    
    private static ThreadPoolManager ins = new ThreadPoolManager();
    
    private ExecutorService fixedService = null;
    
    private ExecutorService sigleService = null;
    
    private ThreadPoolManager() {
        
        sigleService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ThreadPoolManager_sigleService_" + runnable.hashCode()); 
                return thread; 
            }
        });
        
        fixedService = Executors.newFixedThreadPool(5, new ThreadFactory() {
            
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ThreadPoolManager_fixedService_" + runnable.hashCode()); 
                return thread; 
            }
        });
    }
    
    public static synchronized ThreadPoolManager getIns() {
        return ins;
    }
    
    public void executeInFixedPool(Runnable runnable) {
        fixedService.execute(runnable);
    }
    
    /**
     * Each call builds and returns a new executor that this class does not track, so the caller
     * must stop it, for example with shutdownNow(service).
     */
    public ExecutorService executeInNewSiglePool(Runnable runnable) {
        ExecutorService service = Executors.newSingleThreadExecutor(new ThreadFactory() {
            
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ThreadPoolManager_executeInNewSiglePool" + runnable.hashCode()); 
                return thread; 
            }
        });
        service.execute(runnable);
        return service;
    }
    
    public synchronized void executeInSiglePool(Runnable runnable) {
        // After shutDownPool the old executor would reject tasks, so a replacement is built first;
        // both methods are synchronized so the swap and the shutdown cannot interleave.
        if (sigleService.isShutdown()) {
            sigleService = Executors.newSingleThreadExecutor(new ThreadFactory() {
                
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "ThreadPoolManager_sigleService_" + runnable.hashCode()); 
                    return thread; 
                }
            });
        }
        sigleService.execute(runnable);
    }
    
    public synchronized void shutDownPool(){
        if (sigleService != null) {
            // shutdownNow interrupts the running task and drops queued ones; the next
            // executeInSiglePool call creates a replacement.
            sigleService.shutdownNow();
        }
    }
    
    public void shutdownNow(ExecutorService service) {
        if (service != null && !service.isShutdown()) {
            service.shutdownNow();
        }
    }
}
