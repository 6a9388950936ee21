package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Cloud Storage for Firebase, which is not served here: files are kept in the app's
 * own files, under storage/ and the reference's path.
 */
public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(new File("storage"));
    }
}
