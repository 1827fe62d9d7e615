/*
 * Event for Dart, tagged JC_AUDIO_TYPE_CHANGE, saying whether the speaker is now the output.
 */
package com.zenrimex.jcmanager.jcinit.jcevent;

public class JCAudioTypeChangEvent extends JCEvent {
    public final boolean speaker;

    public JCAudioTypeChangEvent(boolean speaker) {
        eventType = "JC_AUDIO_TYPE_CHANGE";
        this.speaker = speaker;
    }
}
