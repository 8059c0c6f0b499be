/*
 * Maps an integer locator type to a concrete Locator, logs which one is about to start, and passes
 * the same type number to its constructor.
 */
package com.talnodex.location.locators;

import com.talnodex.log.Logs;

public class LocatorFactory {

    public static Locator createLocator(int locatorType) {
        Locator locator = null;
        // Only codes 0, 1, 2, 4 and 6 are handled; any other code, such as 3 or 5, leaves locator
        // null, and that null is returned.
        switch (locatorType) {
            case 0: {
                Logs.info("LocationOnceClient", "准备启动GPS定位");
                locator = new GpsLocator(0);
            }
            break;
            case 1: {
                Logs.info("LocationOnceClient", "准备启动百度网络定位");
                locator = new BaiduLocator(1);
            }
            break;
            case 6: {
                Logs.info("LocationOnceClient", "准备启动高德网络定位");
                locator = new AmapLocator(6);
            }
            break;
            case 2: {
                Logs.info("LocationOnceClient", "准备启动原生网络定位");
                locator = new NetworkLocator(2);
            }
            break;
            case 4: {
                Logs.info("LocationOnceClient", "准备启动原生网络定位Google定位");
                locator = new GoogleLocator(4);
            }

            break;
        }

        return locator;
    }

}
