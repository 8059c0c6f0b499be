package com.talnodex.visit.entity;

/**
 * The step, in minutes, by which a day is cut into slices for time selection.
 */
public enum TimeParticle {
    PARTICLE_SIZE_5(5),
    PARTICLE_SIZE_15(15);

    private static final int MINUTES_OF_DAY = 24 * 60;

    private final int value;

    TimeParticle(int value) {
        this.value = value;
    }

    /** Minutes in one slice. */
    public int getValue() {
        return value;
    }

    public long getTimeMillis() {
        return value * 60000L;
    }

    /** Slices in a day. */
    public int getSliceCount() {
        return MINUTES_OF_DAY / value;
    }

    /** The particle for a step in minutes; steps other than 15 give 5. */
    public static TimeParticle genearateSize(int step) {
        return step == PARTICLE_SIZE_15.value ? PARTICLE_SIZE_15 : PARTICLE_SIZE_5;
    }

    public static String[] getHourSelecters(TimeParticle particle) {
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.valueOf(i);
        }
        return hours;
    }

    public static String[] getMinusSelecters(TimeParticle particle) {
        String[] minutes = new String[60 / particle.value];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.valueOf(i * particle.value);
        }
        return minutes;
    }

    public static int getSelectedHourByIndex(TimeParticle particle, int index) {
        return index;
    }

    public static int getSelectedMinisByIndex(TimeParticle particle, int index) {
        return index * particle.value;
    }

    public int getHourIndexInSelectors(int hour) {
        return hour;
    }

    public int getMinusIndexInSelectors(int minute) {
        return minute / value;
    }
}
