/*
 * Stand-in for the Facebook Android SDK's com.facebook.widget.FacebookDialog (the SDK is not
 * served and no outside service is reached): the share dialog presents at once; it keeps the
 * link content it was given (lastPresented) instead of posting it.
 */
package com.facebook.widget;

import android.app.Activity;
import android.os.Bundle;

/** A link share dialog that presents without a Facebook app and keeps what it shares. */
public class FacebookDialog {

    /** The content of the dialog presented last: link, name, description, caption, place, picture. */
    public static Bundle lastPresented;

    private final Bundle content;

    FacebookDialog(Bundle content) {
        this.content = content;
    }

    /** Presents the share: keeps its content and gives the call. */
    public PendingCall present() {
        lastPresented = content;
        return new PendingCall();
    }

    /** The outcome of a presented dialog. */
    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /** A dialog call waiting for its result. */
    public static class PendingCall {
    }

    /** Collects what a link share carries; build() gives the dialog. */
    public static class ShareDialogBuilder {
        private final Bundle content = new Bundle();

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setLink(String link) {
            content.putString("link", link);
            return this;
        }

        public ShareDialogBuilder setApplicationName(String applicationName) {
            content.putString("applicationName", applicationName);
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            content.putString("name", name);
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            content.putString("description", description);
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            content.putString("caption", caption);
            return this;
        }

        public ShareDialogBuilder setPlace(String place) {
            content.putString("place", place);
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            content.putString("picture", picture);
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(new Bundle(content));
        }
    }
}
