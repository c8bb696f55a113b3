package com.dravivan.sdklib.dispatch;

/**
 * A status change (status) for one module (mid), queued for the login thread.
 */
public class StatusEvent {

    /**
     * Both fields start at 0 and are filled only through the setters.
     */
    private int mid;
    private int status;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
