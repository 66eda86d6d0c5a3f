package com.crashlytics.android.answers;

/** Stand-in for Answers' CustomEvent: a named event. */
public class CustomEvent {

    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return eventName;
    }
}
