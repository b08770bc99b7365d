// Stand-in for the Palmap Nagrand SDK: cached HTTP client for map data. It keeps nothing: the
// local stand-in reads map data from stubs/mapdata and never goes on the network.
package com.palmaplus.nagrand.io;

public class CacheAsyncHttpClient {

    public CacheAsyncHttpClient(String baseUrl) {
    }

    public void reset(FileCacheMethod cacheMethod) {
    }
}
