// Stand-in for the Baidu Map SDK (com.baidu.mapapi.CoordType), written from its callers.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
