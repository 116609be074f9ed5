/*
 * Stand-in for a Firestore collection (see FirebaseFirestore): a query over every document
 * directly under its path.
 */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(db, path + "/" + documentId);
    }
}
