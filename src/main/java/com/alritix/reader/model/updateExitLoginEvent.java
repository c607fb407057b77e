package com.alritix.reader.model;

/**
 * EventBus event; the text says what to refresh.
 */
public class updateExitLoginEvent {
    private final String message;

    public updateExitLoginEvent(String message) {
        this.message = message;
    }
}
