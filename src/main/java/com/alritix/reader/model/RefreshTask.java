package com.alritix.reader.model;

/**
 * EventBus event; the text says what to refresh.
 */
public class RefreshTask {
    private final String message;

    public RefreshTask(String message) {
        this.message = message;
    }
}
