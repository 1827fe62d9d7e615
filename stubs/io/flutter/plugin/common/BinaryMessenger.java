// Stand-in for Flutter's embedding: the messenger channels register their handlers with, by name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers handler under the channel's name; null clears it. */
    void setMessageHandler(String channel, Object handler);
}
