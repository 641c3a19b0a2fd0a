/*
 * Stand-in for the Facebook Android SDK's com.facebook.widget.FacebookDialog (the SDK is not
 * served and no outside service is reached): the share dialog can never be presented, so
 * present() fails and callers take their fallback path.
 */
package com.facebook.widget;

import android.app.Activity;
import android.os.Bundle;

/** A share dialog that reports it cannot be shown. */
public class FacebookDialog {

    FacebookDialog() {
    }

    /** Always fails: there is no Facebook app here to show the dialog. */
    public PendingCall present() {
        throw new IllegalStateException("The Facebook share dialog cannot be presented here");
    }

    /** The outcome of a presented dialog. */
    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /** A dialog call waiting for its result. */
    public static class PendingCall {
    }

    /** Collects what a link share would carry; build() gives the dialog. */
    public static class ShareDialogBuilder {

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setApplicationName(String applicationName) {
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            return this;
        }

        public ShareDialogBuilder setPlace(String place) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
