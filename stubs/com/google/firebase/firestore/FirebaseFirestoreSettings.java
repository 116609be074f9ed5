/*
 * Stand-in for the Firestore client's settings (see FirebaseFirestore): it only keeps them.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    final boolean persistenceEnabled;

    FirebaseFirestoreSettings(boolean persistenceEnabled) {
        this.persistenceEnabled = persistenceEnabled;
    }

    public static class Builder {
        private boolean persistenceEnabled = true;

        public Builder setPersistenceEnabled(boolean enabled) {
            persistenceEnabled = enabled;
            return this;
        }

        /**
         * Keeps only the persistence flag, unlike the real settings, which also carry host, SSL
         * and cache options.
         */
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(persistenceEnabled);
        }
    }
}
