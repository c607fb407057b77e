package com.alritix.reader.model;

/**
 * EventBus event; the text says what to refresh.
 */
public class RefreshLogin {
    private final String message;

    public RefreshLogin(String message) {
        this.message = message;
    }
}
