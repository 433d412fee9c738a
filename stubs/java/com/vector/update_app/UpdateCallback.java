// Stand-in for the update_app library's UpdateCallback (com.vector.update_app): the app parses the reply and hears the outcome.
package com.vector.update_app;

public class UpdateCallback {

    /** Turns the server's raw reply into an UpdateAppBean. */
    protected UpdateAppBean parseJson(String json) {
        return new UpdateAppBean();
    }

    /** A new version exists: shows the update dialog. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog(updateApp);
    }

    protected void noNewApp(String error) {
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }
}
