/*
 * Cache singleton whose clear() and build() do nothing; CacheFacade.clearAll still calls it, which
 * only creates the instance on first use.
 */
package com.dravivan.sdklib.cache;

public class EmptyCache implements Cache {

    private static EmptyCache instance;

    private EmptyCache(){

    }

    public static EmptyCache getInstance(){
        if(instance ==null){
            synchronized (EmptyCache.class){
                if(instance ==null){
                    instance = new EmptyCache();
                }
            }
        }
        return instance;
    }
    @Override
    public void clear() {

    }

    @Override
    public void build() {

    }
}
