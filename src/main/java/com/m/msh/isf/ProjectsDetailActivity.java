/*
 * Shows one project's details. onCreate reads a serialized ProjectModel from the launching intent
 * under the "projects" key and puts its description into a justified text view. It then loads the
 * project image with Picasso, first only from the offline cache and, if that fails, with a second
 * request, both resized and center-cropped to 600x600. onResume sets the action bar title from the
 * same model, so it relies on onCreate having installed the toolbar as the support action bar and
 * filled projectModel first.
 */
package com.m.msh.isf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;

import com.codesgood.views.JustifiedTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ProjectsDetailActivity extends AppCompatActivity {
    ProjectModel projectModel;
    JustifiedTextView descriptionText;
    String image;
    String description;


    ImageView imageView;
    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().setTitle(projectModel.getTitle());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        descriptionText = findViewById(R.id.descriptionText);
        imageView = findViewById(R.id.projectImage);
        // The launching intent must carry a ProjectModel under "projects": the next line and
        // onResume use the model without a null check.
        projectModel = (ProjectModel) getIntent().getSerializableExtra("projects");
        descriptionText.setText(projectModel.getDescription());




        // try the offline cache first, then fall back to the network
        Picasso.with(getApplication().getApplicationContext()).load(projectModel.getImage()).networkPolicy(NetworkPolicy.OFFLINE)
                .resize(600,600)
                .centerCrop()
                .placeholder(R.drawable.isf_square_placeholder)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // Runs only when the cache-only attempt fails; this request sets no
                        // network policy, so Picasso may fetch the image over the network.
                        Picasso.with(getApplication().getApplicationContext()).load(projectModel.getImage())
                                .resize(600,600)
                                .centerCrop()
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        // Reached only when both the cache and the network attempt
                                        // fail; the failure is only logged.
                                        Log.v("Picasso","Could not fetch image");
                                    }
                                });
                    }
                });
    }
}
