package com.talnodex.im.model.event;

/**
 * Posted on the EventBus when the contacts change: build() for contacts added, updated, activated
 * or stopped, buildDeleted() for a contact removed, and the concern marks for a colleague followed
 * or no longer followed.
 */
public class ImContactEvent {

    private boolean changed;
    private boolean removed;

    public ImContactEvent build() {
        changed = true;
        return this;
    }

    public ImContactEvent buildDeleted() {
        removed = true;
        return this;
    }

    public void markConcerned() {
        changed = true;
    }

    public void markUnconcerned() {
        changed = true;
    }

    public boolean isContactChanged() {
        return changed;
    }

    public boolean isContactAdded() {
        return changed;
    }

    public boolean isContactUpdated() {
        return changed;
    }

    public boolean isContactActivated() {
        return changed;
    }

    public boolean isContactStopped() {
        return changed;
    }

    public boolean isContactRemoved() {
        return removed;
    }

    public boolean isContactDeleted() {
        return removed;
    }
}
