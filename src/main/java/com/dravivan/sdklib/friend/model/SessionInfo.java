/*
 * Mutable holder for one session's type, id, token, count, content, timestamp, name and state,
 * with plain getters and setters and no validation. Constants define a default page size and the
 * numeric codes for state and type. No setter checks that state or sessionType is one of those
 * codes.
 */
package com.dravivan.sdklib.friend.model;

public class SessionInfo {
    /**
     * Default page size of 40, which differs from RequestParam.PAGE_SIZE of 30.
     */
    public static final int DEFAULT_PAGE_SIZE = 40;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_CLOSED = 2;
    public static final int TYPE_PRIVATE = 1;
    public static final int TYPE_GROUP = 2;

    private int sessionType;
    /**
     * Backs getSessionId and setSessionId; it is stored apart from sessionType, which has its own
     * accessors, so the two can hold different values.
     */
    private int type;
    private String token;
    private int count;
    private String content;
    private long timestamp;
    private String sessionName;
    private int state;

    public int getSessionType() {
        return sessionType;
    }

    public int getSessionId() {
        return type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSessionName() {
        return sessionName;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setSessionId(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
