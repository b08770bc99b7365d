// Stand-in for the Palmap Nagrand SDK: file cache location for the map HTTP client.
package com.palmaplus.nagrand.io;

public class FileCacheMethod {

    public FileCacheMethod(String path) {
    }
}
