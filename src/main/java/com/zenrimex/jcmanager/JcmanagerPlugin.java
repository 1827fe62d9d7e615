/*
 * Bridges Flutter and a native calling layer. On attach it stores the application context,
 * registers itself as the listener of the JCManager singleton, opens one method channel and one
 * event channel, and starts the WebRTC audio SDK with a log interceptor. Method calls from Dart
 * go, with the stored context, to JCMethodChannel. JCManager events go back through JCEventChannel
 * using the sink that Dart supplied when it started listening. That sink is the only state shared
 * between the two directions: onListen sets it, and onCancel and detach clear it.
 */
package com.zenrimex.jcmanager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jason.webrtc.WebRTCAudioApi;
import com.jason.webrtc.core.util.logging.Log;
import com.zenrimex.jcmanager.fluttermethod.JCEventChannel;
import com.zenrimex.jcmanager.fluttermethod.JCMethodChannel;
import com.zenrimex.jcmanager.jcinit.JCManager;
import com.zenrimex.jcmanager.jcinit.jcevent.JCEvent;
import com.zenrimex.jcmanager.utils.LogUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** JcmanagerPlugin */
public class JcmanagerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, JCManager.EventChangeListener {
  private Context mContext;

  /**
   * Both channel names must equal, character for character, the names the Dart side opens, or
   * calls and events never meet.
   */
  private static final String METHOD_CHANNEL = "zenrimex.com.io/jcmanager";
  private static final String EVENT_CHANNEL = "zenrimex.com.io/jcevent";

  private MethodChannel methodChannel;
  private EventChannel eventChannel;
  /**
   * Null until Dart starts listening and again after it cancels or the engine detaches; events sent
   * meanwhile are dropped with an error log.
   */
  private EventChannel.EventSink eventSink;

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // mContext is assigned in onAttachedToEngine before this handler is registered, so a routed
    // call carries the application context.
    JCMethodChannel.onMethodCall(call, result, mContext);
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink eventSink) {
    this.eventSink = eventSink;
  }

  @Override
  public void onCancel(Object arguments) {
    this.eventSink = null;
  }

  @Override
  public void onEventTypeChange(JCEvent event) {
    JCEventChannel.onSendEvent(eventSink, event);
  }

  /**
   * On attached to engine.
   *
   * @param flutterPluginBinding the flutter plugin binding
   */
  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    mContext = flutterPluginBinding.getApplicationContext();
    JCManager.getInstance().setEventChangeListener(this);

    methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), METHOD_CHANNEL);
    eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), EVENT_CHANNEL);

    methodChannel.setMethodCallHandler(this);
    eventChannel.setStreamHandler(this);

    // The SDK is initialised only after both channels are wired, with the log interceptor below
    // installed right after it.
    WebRTCAudioApi.Companion.initSDK((Application) mContext.getApplicationContext());
    WebRTCAudioApi.Companion.initLogInterceptor(new Log.LogInterceptor() {
      @Override
      public void log(Log.LogLevel logLevel, String message, Throwable throwable) {
        // Levels other than WARN and ERROR are logged at info with the raw message, which may be
        // null, and the throwable is ignored.
        if (logLevel != Log.LogLevel.WARN && logLevel != Log.LogLevel.ERROR) {
          LogUtil.i("JCAudio", message);
        } else {
          // The message and the throwable's message are joined with a colon only when both exist.
          // For example, message "timeout" with a throwable whose message is "io" gives
          // "timeout:io", while a null message gives just "io".
          String logStr = "";
          if (message != null) {
            logStr += message;
          }
          if (throwable != null) {
            if (!TextUtils.isEmpty(logStr)) {
              logStr += ":";
            }
            logStr += throwable.getMessage();
          }
          LogUtil.e("JCAudio", logStr);
        }
      }
    });
  }

  /**
   * On detached from engine.
   *
   * @param binding the binding
   */
  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Removing both handlers stops the engine routing further calls or listen requests here.
    // Clearing the sink makes later events log an error instead of being sent.
    methodChannel.setMethodCallHandler(null);
    eventChannel.setStreamHandler(null);
    eventSink = null;
  }
}
