package com.google.firebase.database;

/** Stand-in for the Realtime Database's error (see FirebaseDatabase); the local tree never fails. */
public class DatabaseError {
}
