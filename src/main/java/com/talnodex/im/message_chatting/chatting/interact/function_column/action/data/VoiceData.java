/*
 * Immutable holder for a recorded voice clip's file path and duration, built through create;
 * neither value is checked, so a null path or a negative duration passes through unchanged.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.data;

public class VoiceData {
    private String voicePath;
    private int duration;

    private VoiceData() {
    }

    public static VoiceData create(String voicePath, int duration) {
        VoiceData voiceData = new VoiceData();
        voiceData.voicePath = voicePath;
        voiceData.duration = duration;
        return voiceData;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "VoiceData{" +
                "voicePath='" + voicePath + '\'' +
                ", duration=" + duration +
                '}';
    }
}
