/*
 * Mutable holder for one request's name, description, size, count, page and timestamp. It has
 * plain getters and setters and no validation. Integer constants for page size, mode and flag sit
 * alongside the fields. Unset ints read as 0, unset strings as null, and the timestamp as 0L.
 */
package com.dravivan.sdklib.friend.model;

public class RequestParam {
    /**
     * Page size of 30; the same chunk size appears as a literal in
     * FriendServiceImpl.reqUserBasicInfoBatch.
     */
    public static final int PAGE_SIZE = 30;
    /**
     * Mode and flag constants each use the values 1 and 2, so a raw int does not show which group
     * it belongs to.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_BATCH = 2;
    public static final int FLAG_NORMAL = 1;
    public static final int FLAG_RETRY = 2;


    private String description;

    private String name;
    private int size;
    private int count;
    private int page;
    private long timestamp;

    public void setDescription(String description) {
        this.description = description;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
