/*
 * Defines five map levels, from country down to street, and an interface for objects that report
 * their current level.
 */
package com.talnodex.map.config;

public class MapLevel {
    public enum Level {
        COUNTRY,
        PROVINCE,
        CITY,
        DISTRICT,
        STREET
    }

    public interface LevelProvider {
        Level getLevel();
    }

}
