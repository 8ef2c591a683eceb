/*
 * Sends two analytics events through IMLogService: imsdk_frontier_ws_connect for each connect
 * outcome WSMessageManager reports, and imsdk_frontier_ws_state on a repeating main-thread timer.
 * The first connect report sets enableAutoSend and schedules autoReportRunnable. Each run reads
 * the manager's lastError and isWsConnected, reports, then reschedules itself. reset removes
 * pending runs, and the manager's logOut also clears enableAutoSend so the next connect report
 * restarts the cycle.
 */
package com.bytedance.im.ws.report;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.ws.BIMWSService;
import com.bytedance.im.ws.WSMessageManager;
import com.bytedance.im.ws.util.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WSReporter {

  private final static String TAG = "imsdk [WSReporter]";

  /**
   * Bound to the main looper, so autoReportRunnable runs on the main thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  private IMLogService logService;
  private Application application;
  private IMAccessor imAccessor;
  private WSMessageManager wsMessageManager;

  public WSReporter(Application application, IMAccessor imAccessor,WSMessageManager wsMessageManager) {
    logService = imAccessor.getLogService();
    this.application = application;
    this.imAccessor = imAccessor;
    this.wsMessageManager = wsMessageManager;
  }

  /**
   * connectEvent is written as is_success, with 0 for success and 1 for failure as the manager
   * passes it. The auto-send start below runs even if building the JSON failed.
   */
  public void reportWsConnect(int errCode, String errMsg, String url,
                              long duration, int retryTimes, int connectEvent, ConnectionState lastState, int netErrCode) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("url", url);
      jsonObject.put("is_success", connectEvent);
      jsonObject.put("net_error", netErrCode);
      jsonObject.put("error_msg", errMsg);
      jsonObject.put("error_code", errCode);
      jsonObject.put("retry_times", retryTimes);
      jsonObject.put("total_duration", duration);
      // before_state is the numeric code from convertConnectEvent.
      jsonObject.put("before_state", convertConnectEvent(lastState));
      jsonObject.put("is_background", imAccessor.isBackground());
      jsonObject.put("net_type", NetUtils.getNetWorkType(application));
      jsonObject.put("is_network_available", isNetworkAvailable(application));

      logService.onEvent("imsdk_frontier_ws_connect", jsonObject);
    } catch (JSONException e) {
      logService.log(Log.INFO,TAG,"reportWsConnect  failed e:" + e + " stack:" + Log.getStackTraceString(e));
    }
    if (!enableAutoSend) {
      logService.log(Log.VERBOSE, TAG, "start report state: " + enableAutoSend);
      enableAutoSend = true;
      startWsStateRepeatReporter();
    } else {
      logService.log(Log.VERBOSE, TAG, "report state stated");
    }
  }

  public void reportWsState(boolean isConnected, int errCode,
                            String url, String errMsg, int netError) {
    logService.log(Log.VERBOSE, TAG, "reportWsState");
    // is_connected is 0 when connected and 1 otherwise.
    int state = isConnected ? 0 : 1;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("url", url);
      jsonObject.put("error_msg", errMsg);
      jsonObject.put("net_error", netError);
      jsonObject.put("is_connected", state);
      jsonObject.put("error_code", errCode);
      jsonObject.put("is_background", imAccessor.isBackground());
      jsonObject.put("net_type", NetUtils.getNetWorkType(application));
      jsonObject.put("is_network_available", isNetworkAvailable(application));

      logService.onEvent("imsdk_frontier_ws_state", jsonObject);
    } catch (Exception e) {
      logService.log(Log.INFO,TAG,"reportWsState failed e:" + e + " stack:" + Log.getStackTraceString(e));
    }
  }

  private static int convertConnectEvent(ConnectionState lastState) {
    int event;
    /**
     * 0:CONNECT_INIT
     * 1:CONNECT_CONNECT
     * 2:CONNECT_ERROR
     * 3:CONNECT_CLOSE
     * 4:CONNECT_SUCCESS
     */
    switch (lastState) {
      case CONNECTION_UNKNOWN:
        event = 0;
        break;
      case CONNECTING:
        event = 1;
        break;
      case CONNECT_FAILED:
        event = 2;
        break;
      case CONNECT_CLOSED:
        event = 3;
        break;
      case CONNECTED:
        event = 4;
        break;
      // Any state other than the five listed maps to 6.
      default:
        event = 6;
    }
    return event;
  }


  /**
   * Written from reportWsConnect and WSMessageManager.logOut; startWsStateRepeatReporter reads it
   * to decide whether to schedule another run.
   */
  public volatile boolean enableAutoSend = false;

  /**
   * Before any failure, a default WSError (codes -1, empty strings) is reported. Each run reposts
   * itself, so the chain continues until reset removes it or enableAutoSend is false.
   */
  public Runnable autoReportRunnable = new Runnable() {
    @Override
    public void run() {
      WSMessageManager.WSError wSError = wsMessageManager.lastError;
      if (wsMessageManager.lastError == null) {
        wSError = new WSMessageManager.WSError();
      }
      reportWsState(wsMessageManager.isWsConnected(),
              wSError.code, wSError.url, wSError.errorMsg, wSError.netError);
      startWsStateRepeatReporter();
    }
  };

  /**
   * An interval below 15000 ms is replaced by the default and written back to the shared static,
   * so later calls also use the default.
   */
  public void startWsStateRepeatReporter() {
    logService.log(Log.VERBOSE, TAG, "report TrackWSStateInterval : " + BIMWSService.TrackWSStateInterval);
    if (!enableAutoSend) {
      logService.log(Log.VERBOSE, TAG, "not enable");
      return;
    }
    if (BIMWSService.TrackWSStateInterval < 15000L) {
      logService.log(Log.VERBOSE, TAG, "interval change to default: " + BIMWSService.DEFAULT_AUTO_REPORT_INTERVAL_MS);
      BIMWSService.TrackWSStateInterval = BIMWSService.DEFAULT_AUTO_REPORT_INTERVAL_MS;
    }
    try {
      handler.postDelayed(autoReportRunnable, BIMWSService.TrackWSStateInterval);
    } catch (Exception e) {
      logService.log(Log.VERBOSE, TAG, e.getMessage() + "");
    }

  }

  /**
   * Removes only queued runs of autoReportRunnable; enableAutoSend is left unchanged.
   */
  public void reset() {
    if (null != handler) {
      handler.removeCallbacks(autoReportRunnable);
    }
  }

  /**
   * 是否有网络
   */
  private boolean isNetworkAvailable(Context context) {

    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkinfo = cm.getActiveNetworkInfo();
      if (networkinfo == null || !networkinfo.isConnected()) {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }
}
