package com.talnodex.serverstate;

/**
 * The parts of the server state banner: the view that shows the state, and the presenter that
 * keeps the listening views.
 */
public interface ServerStateController {

    interface ServerStateView {
        void onStateChanged(ServerStateNotifier.UiState state);
    }

    interface Presenter {
        void addListener(ServerStateView view);

        void removeListener(ServerStateView view);
    }

    interface ServerStatePresenter extends Presenter {
    }
}
