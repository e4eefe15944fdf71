// Stand-in for the Mob SMS SDK's cn.smssdk.EventHandler, which no registry serves: the callback
// SMSSDK answers through; subclasses override afterEvent.
package cn.smssdk;

public class EventHandler {

    /**
     * Called once a request has been handled. result is SMSSDK.RESULT_COMPLETE or
     * SMSSDK.RESULT_ERROR; on an error data is a Throwable whose message is JSON with "status"
     * and "detail".
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
