/*
 * Contract for the cache singletons: clear() empties a cache and build() refills it.
 */
package com.dravivan.sdklib.cache;

interface Cache {

    void clear();

    void build();

}
