// Stand-in for the Palmap Nagrand SDK: cached HTTP client for map data. Holds its settings only; the
// local stand-in reads map data from stubs/mapdata and never goes on the network.
package com.palmaplus.nagrand.io;

public class CacheAsyncHttpClient {
    private final String mBaseUrl;
    private FileCacheMethod mCacheMethod;

    public CacheAsyncHttpClient(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void reset(FileCacheMethod cacheMethod) {
        mCacheMethod = cacheMethod;
    }
}
