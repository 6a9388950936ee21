/*
 * Sets up the user's profile after sign-in. The name and photo come from the FirebaseUser, while
 * age and gender come from a single read of users/<currentUser>. Picking a new photo uploads it to
 * Firebase Storage and puts its download URL into image. Submitting needs a name, an age and a
 * gender. It then writes the profile map to users/<uid>, opens MainActivity, finishes, and updates
 * the auth profile's name and photo. The fields image and stringGender are shared by the radio
 * listener, the database callback, the upload callbacks and the submit handler, so whichever runs
 * last decides the submitted value.
 */
package com.galbeto.dateme.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galbeto.dateme.MainActivity;
import com.galbeto.dateme.R;
import com.galbeto.dateme.WorkSpace;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Kept as a field so onActivityResult can show the picked picture.
     */
    private CircleImageView circleImageView;
    /**
     * The photo URL sent on submit; it starts as the auth photo URL.
     */
    private String image;
    /**
     * Stays null until a radio button is checked or a stored gender loads; while it is null,
     * submit does nothing.
     */
    String stringGender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        circleImageView = findViewById(R.id.circleImageView);
          EditText editTextName = findViewById(R.id.editTextTextPersonName3);
          EditText editTextAge = findViewById(R.id.editTextTextPersonName2);
        Button button = findViewById(R.id.button3);

          // Subscribes to the FCM topic named by WorkSpace.currentUser, so messages sent to that
          // topic reach this device.
          FirebaseMessaging.getInstance().subscribeToTopic(WorkSpace.currentUser);

        FirebaseUser firebaseUser=FirebaseAuth.getInstance().getCurrentUser();

          editTextName.setText(firebaseUser.getDisplayName());
        Glide.with(this).load(firebaseUser.getPhotoUrl()).into(circleImageView);
          // getPhotoUrl must be non-null here, since toString is called on it.
          image=firebaseUser.getPhotoUrl().toString();




        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        // This runs before the listener is attached, so it does not set a gender.
        radioGroup.clearCheck();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the selection is cleared, checkedId is -1 and findViewById returns null, so
                // stringGender keeps its last value.
                RadioButton selectedRadioButton = group.findViewById(checkedId);
                if (selectedRadioButton != null) {
                    // The stored gender is the button's label text, and the load below compares it
                    // to "Male", "Female" and "TransGender", so the labels must match those
                    // strings.
                    stringGender = selectedRadioButton.getText().toString();
                }

            }
        });
          FloatingActionButton floatingActionButton = findViewById(R.id.circleImageView5);
          floatingActionButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent = new Intent();
                  intent.setType("image/*");
                  intent.setAction(Intent.ACTION_GET_CONTENT);
                  intent = Intent.createChooser(intent,"Select Image");
                  // onActivityResult checks neither this request code nor the result code; any
                  // returned intent with a data URI starts an upload.
                  startActivityForResult(intent,111);
              }
          });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=editTextName.getText().toString();
                String age=editTextAge.getText().toString();
                // If any field is empty or no gender is set, the click does nothing and shows no
                // message.
                if (name.isEmpty()||age.isEmpty()||stringGender==null){

                }else {

                    HashMap<String, String> userMap = new HashMap<>();
                    userMap.put("userKey", firebaseUser.getUid());
                    userMap.put("name", name);
                    userMap.put("image", image);
                    userMap.put("age", age);
                    userMap.put("gender", stringGender);

                    // setValue replaces the whole users/<uid> node with these five keys, and the
                    // write is not awaited before MainActivity opens.
                    FirebaseDatabase.getInstance().getReference().child("users").child(firebaseUser.getUid()).setValue(userMap);
                    Intent intent=new Intent(WelcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();

                    // Uri.parse needs a non-null image, and image is set to the auth photo URL in
                    // onCreate.
                    UserProfileChangeRequest profileChangeRequest = new UserProfileChangeRequest.Builder().setDisplayName(name).setPhotoUri(Uri.parse(image)).build();

                    // The profile update is started after finish and its result is not checked.
                    WorkSpace.mAuth.getCurrentUser().updateProfile(profileChangeRequest);

                }
            }
        });

          // Reads the stored profile once; missing keys leave the fields as they are, and a
          // cancelled read does nothing.
          WorkSpace.myRef.child("users").child(WorkSpace.currentUser).addListenerForSingleValueEvent(new ValueEventListener() {
              @Override
              public void onDataChange(@NonNull DataSnapshot snapshot) {
                  if (snapshot.child("age").getValue()!=null){
                      editTextAge.setText(snapshot.child("age").getValue().toString());
                  }
                  if (snapshot.child("gender").getValue()!=null) {

                      RadioButton radioButtonMale=findViewById(R.id.radioButton);
                      RadioButton radioButtonFeMale=findViewById(R.id.radioButton2);
                      RadioButton radioButtonTrans=findViewById(R.id.radioButton3);
                      // setChecked below also fires the group listener, which sets the same label
                      // text again.
                      stringGender=snapshot.child("gender").getValue().toString();

                      if (stringGender.equals("Male")){
                          radioButtonMale.setChecked(true);
                      }
                      if (stringGender.equals("Female")){
                          radioButtonFeMale.setChecked(true);
                      }
                      if (stringGender.equals("TransGender")){
                          radioButtonTrans.setChecked(true);
                      }
                  }
              }

              @Override
              public void onCancelled(@NonNull DatabaseError error) {

              }
          });
    }
      @Override
      protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
          super.onActivityResult(requestCode, resultCode, data);

          // The picked image is shown at once, before the upload finishes.
          if (data != null && data.getData()!=null){
              circleImageView.setImageURI(data.getData());

              final ProgressDialog progressDialog=new ProgressDialog(this);
              progressDialog.show();
              final StorageReference reference = FirebaseStorage.getInstance().getReference();

              // This overwrites the shared WorkSpace.pushKey with a fresh key that names the
              // stored file chats/<currentUser>/<pushKey>.jpg.
              WorkSpace.pushKey=WorkSpace.getPushKey();
              final StorageReference mainRef = reference.child("chats").child(WorkSpace.currentUser).child(WorkSpace.pushKey+".jpg");

              // The upload and the download-URL fetch run one after the other, each
              // asynchronously, with the dialog open until the second one finishes or either
              // fails.
              mainRef.putFile(data.getData()).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                  @Override
                  public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                      if (task.isSuccessful()){


                          mainRef.getDownloadUrl().addOnCompleteListener(new OnCompleteListener<Uri>() {
                              @Override
                              public void onComplete(@NonNull Task<Uri> task) {
                                  if (task.isSuccessful()){

                                      // Until this runs, submitting uses the previous image URL.
                                      // A failed upload or URL fetch keeps that URL, closes the
                                      // progress dialog and shows the error.
                                      image=task.getResult().toString();
                                      progressDialog.dismiss();
                                }else {
                                      progressDialog.dismiss();
                                      Toast.makeText(WelcomeActivity.this, String.valueOf(task.getException()), Toast.LENGTH_SHORT).show();
                                }
                              }
                          });
                      }else {
                          progressDialog.dismiss();
                          Toast.makeText(WelcomeActivity.this, String.valueOf(task.getException()), Toast.LENGTH_SHORT).show();
                      }
                  }
              });
          }

      }
}
