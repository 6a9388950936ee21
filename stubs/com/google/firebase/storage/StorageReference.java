package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for a Cloud Storage location (see FirebaseStorage). */
public class StorageReference {
    private final File path;

    StorageReference(File path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(path, pathString));
    }

    private static Context context() {
        return FirebaseApp.getInstance().getApplicationContext();
    }

    private File stored() {
        return new File(context().getFilesDir(), path.getPath());
    }

    /** Copies the bytes behind uri, read through the ContentResolver, to this location. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        // Copies on the calling thread and returns a finished task; Firebase uploads in the
        // background.
        File file = stored();
        try (InputStream in = context().getContentResolver().openInputStream(uri)) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** A local URI of the stored copy; fails where nothing is stored. */
    public Task<Uri> getDownloadUrl() {
        File file = stored();
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException(path.getPath()));
        }
        // A file URI, where Firebase gives an HTTPS one.
        return Tasks.forResult(Uri.fromFile(file));
    }
}
