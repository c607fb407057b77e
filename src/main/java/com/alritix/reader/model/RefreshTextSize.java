package com.alritix.reader.model;

/**
 * EventBus event; the text says what to refresh.
 */
public class RefreshTextSize {
    private final String message;

    public RefreshTextSize(String message) {
        this.message = message;
    }
}
