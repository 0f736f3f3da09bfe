/*
 * Lets the user choose a navigation bar background image, either one of the bundled images listed
 * from the "navbar_images" asset folder or a gallery photo cropped to the bar's shape, and turn
 * the image feature on or off. Every choice is saved in the "Shared Pref Emoji" preferences under
 * "Image", "image_pos" and "image_uri", then announced through sendToService as a "getting_data"
 * broadcast with which="ImageNavBar". A gallery pick runs as a chain: permission check, then
 * ACTION_PICK, then onActivityResult starts the cropper, then the crop result is stored. A bundled
 * pick writes its position and empties the uri, while a cropped pick writes the uri and sets the
 * position to -1. An adaptive banner ad is loaded above the content.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Image_on_Navigation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import comm.navbar.cstmnav.Custom_Navigation_List.NavBarRateUs_contain;
import comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters.ClickListener_Emoji;
import comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters.NavBarImage_Adapter;
import comm.navbar.cstmnav.Custom_Navigation_List.Permissions.PermissionFragment;
import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

import java.io.IOException;

public class NavBarImageOnNavigation extends AppCompatActivity implements View.OnClickListener{

    RecyclerView image_recyclerview;
    AssetManager assetManager;
    NavBarImage_Adapter navBarImage_adapter;
    /**
     * Shorthand visibility values passed to toggleButton, one per toolbar toggle.
     */
    int gone=View.GONE,visible=View.VISIBLE;
    LinearLayout  actionbackbtn;
    Context mContext;
    TextView toolbartitle;
    String[] imagepath;
    Button gallarybtn;
    /**
     * Permissions that PermissionFragment must obtain before the gallery picker opens.
     */
    String[] permissionStringForCreation = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * In-memory copy of the "Image" preference; sendToService writes it back each time it
     * broadcasts.
     */
    private Boolean isCheckedImage=false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private static final String SHARED_PREF = "Shared Pref Emoji";
    /**
     * Request code for the gallery pick, which onActivityResult uses to tell that result apart
     * from the cropper's CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private int GALLERY_CODE=777;
    View tutorialView;
    private ToggleButton imagetoggle;



    private FrameLayout adContainerView;
    private AdManagerAdView adView;



    /**
     * Must run after setContentView, because it looks up ad_view_container in the inflated layout.
     */
    private void loadBannerAds() {
        MobileAds.initialize(this);
        // Select Ad Container from xml
        adContainerView = findViewById(R.id.ad_view_container);
        // Create the ad view.
        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getString(R.string.ad_manager_banner));
        adContainerView.addView(adView);
        loadBanner();
    }

    private void loadBanner() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Offers the adaptive size and the standard BANNER size, so the ad server may fill either
        // one.
        adView.setAdSizes(adSize, AdSize.BANNER);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        // Converts the screen width from pixels to dp for the adaptive size, e.g. 1080 px at
        // density 3.0 gives 360.
        int adWidth = (int) (widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_image_on_navigation);
        loadBannerAds();



        mContext=getApplicationContext();

        // The preferences editor and the views are set up here, after the layout exists.
        initialization();
    }

    private void initialization() {

        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Of all the toolbar toggles, only imagetoggle is shown on this screen.
        toggleButton(gone,gone,visible,gone,gone,gone,gone,gone,gone);


        // Falls back to the field's initial false when the key has never been written.
        isCheckedImage=sharedPreferences.getBoolean("Image", isCheckedImage);

        image_recyclerview = findViewById(R.id.imagesbgrecycler);

        settingupRecyclerView();

        tutorialView=findViewById(R.id.tutorialView);
        gallarybtn=findViewById(R.id.gallarybtn);
        imagetoggle=findViewById(R.id.imagetoggle);
        // setChecked fires no OnClickListener, so restoring the saved state here sends no
        // broadcast.
        imagetoggle.setChecked(isCheckedImage);
        imagetoggle.setOnClickListener(this);

        gallarybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PermissionFragment permissionFragment = new PermissionFragment();
                // The gallery opens only from onSuccess; onFail does nothing, so a refused
                // permission leaves the screen unchanged.
                permissionFragment.CheckForPermission(permissionStringForCreation, "App Need You to Grant All the Permission.", new PermissionFragment.OnPermissionResult() {
                    @Override
                    public void onSuccess() {

                        int width= getWindowManager().getDefaultDisplay().getWidth();

                        int height= getWindowManager().getDefaultDisplay().getHeight();

                        float density= getResources().getDisplayMetrics().density ;

                     int heightmynav = getResources().getDimensionPixelSize(R.dimen.nav_bar_size) ;

                        // width, height and density are only used for this log. The float sum
                        // heightmynav+density is printed before the width, e.g. 126 and 3.0 give
                        // "129.0,1080".
                        Log.e("heightwidth",heightmynav+density+","+width );





                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(photoPickerIntent, GALLERY_CODE);

                    }

                    @Override
                    public void onFail() {

                    }
                }).show(getFragmentManager(), "dialog_fragment");
            }
        });

        // The tutorial hint is visible only while the image feature is off.
        if(isCheckedImage){
            tutorialView.setVisibility(View.GONE);
        }
        else{
            tutorialView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fills imagepath with the file names in the "navbar_images" asset folder and builds the list
     * on them. If listing throws, imagepath keeps its previous value (null on the first call) and
     * is passed to the adapter as it is.
     */
    private void settingupRecyclerView() {

          assetManager = getAssets();

        try {
            imagepath = assetManager.list("navbar_images");
            for (int i = 0; i < imagepath.length; i++) {
                Log.v("images", imagepath[i] + "/n");
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        navBarImage_adapter = new NavBarImage_Adapter(this, imagepath, new ClickListener_Emoji() {
            @Override
            public void clickpos(int position) {
                // Stores the tapped index and empties image_uri, the reverse of what a crop result
                // writes. commit writes these values before sendToService broadcasts.
                editor.putInt("image_pos",position);
                editor.putString("image_uri", "");
                editor.commit();
                 sendToService();
            }
        });


        image_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        image_recyclerview.setAdapter(navBarImage_adapter);


    }
    /**
     * Spotlights imagetoggle and, on a tap of the target, turns the feature on and broadcasts it.
     */
    private void showTapTargetView() {
        TapTargetView.showFor(

                this,


                TapTarget.forView(findViewById(R.id.imagetoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
                        .outerCircleColor(R.color.card_bg)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(25)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.gradstart)      // Specify the color of the title text
                        .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.gradstart)
                        .textColor(R.color.gradstart)      // Specify a color for both the title and description text
                        .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                        .dimColor(android.R.color.black )            // Dim behind the view with the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(40),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // setChecked does not reach onClick, so the flag and the broadcast are set
                        // here directly.
                        imagetoggle.setChecked(true);

                        isCheckedImage=true;

                        sendToService();
                    }
                });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled pick or crop changes nothing.
        if (resultCode == RESULT_OK) {

            if (requestCode == GALLERY_CODE) {

                Uri imageUrinew = data.getData();

                int width= getWindowManager().getDefaultDisplay().getWidth();
                float density= getResources().getDisplayMetrics().density ;
                int heightmynav = getResources().getDimensionPixelSize(R.dimen.nav_bar_size) ;


                    // Opens the cropper on the picked image with a ratio of screen width to (nav
                    // bar height + density), e.g. 1080 px wide with a 126 px bar at density 3.0
                    // gives 1080:129.
                    CropImage.activity(imageUrinew).setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                            .setFixAspectRatio(false).setAspectRatio(width,(int)(heightmynav+density)).

                            setTouchRadius(1.0f)
                            .start(this);



        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result=CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {


                    Uri resultUri = result.getUri();
                    Log.v("imageUri", resultUri + "");
                    // The cropped image's uri is stored as a string, and image_pos -1 marks that
                    // no bundled image is selected. The list is then redrawn and the change
                    // broadcast.
                    editor.putString("image_uri", resultUri + "");
                    editor.putInt("image_pos", -1);
                    editor.apply();
                    navBarImage_adapter.notifyDataSetChanged();
                    sendToService();

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imagetoggle:{

            // The toggle only takes effect when the device reports a navigation bar height above
            // 0. Otherwise it is forced off and an info dialog is shown.
            int navigationBarHeight = Utils.getNavigationBarHeight(NavBarImageOnNavigation.this);

            if(navigationBarHeight>0){

                // By the time onClick runs, the ToggleButton has already flipped its checked
                // state, so isChecked gives the new value.
                ToggleButton toggleButton = (ToggleButton) view;

                if(toggleButton.isChecked()){
                    isCheckedImage=true;
                    sendToService();
                    tutorialView.setVisibility(View.GONE);
                } else {
                    tutorialView.setVisibility(View.VISIBLE);
                    isCheckedImage=false;
                    sendToService();
                }
            }
            else{
                tutorialView.setVisibility(View.VISIBLE);
                imagetoggle.setChecked(false);

                Utils.infoDialog(NavBarImageOnNavigation.this);
            }
            }
        }
    }

    /**
     * Saves the flag before broadcasting, so a receiver that reads the preferences sees the new
     * value. apply also flushes any other pending edits on the shared editor.
     */
    private void sendToService() {
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "ImageNavBar");
        editor.putBoolean("Image", isCheckedImage);
        editor.apply();
        sendBroadcast(intent);
    }



    /**
     * Wires the back button and the title, hides the three-dots menu, and applies each argument as
     * the visibility of the toggle of the same name.
     */
    public void toggleButton(int maintg, int colorg, int imageg, int giftg, int gradientg, int emojig, int batteryg,int visualizelg, int selectedg) {


         actionbackbtn=findViewById(R.id.actionbackbtn);
         actionbackbtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 onBackPressed();
             }
         });


        toolbartitle = findViewById(R.id.toolbartitle);

        toolbartitle.setText("Select an Image");

        findViewById(R.id.threedotsmainscreen).setVisibility(gone);

        findViewById(R.id.maintoggle).setVisibility(maintg);
        findViewById(R.id.colortoggle).setVisibility(colorg);
        findViewById(R.id.imagetoggle).setVisibility(imageg);
        findViewById(R.id.giftoggle).setVisibility(giftg);
        findViewById(R.id.gradienttoggle).setVisibility(gradientg);
        findViewById(R.id.visualizationtoggle).setVisibility(visualizelg);
        findViewById(R.id.batterytoggle).setVisibility(batteryg);
        findViewById(R.id.emojitoggle).setVisibility(emojig);
        findViewById(R.id.selectedapptoggle).setVisibility(selectedg);

    }


    @Override
    public void onBackPressed() {
                // The activity finishes only when apprateus returns false, and only then is every
                // toolbar toggle hidden.
                if (!new  NavBarRateUs_contain(this).apprateus()) {
                    super.onBackPressed();
                    finish();
                    toggleButton(gone,gone,gone,gone,gone,gone,gone,gone,gone);
                }
                Log.v("onbackpressed","onbackpressed");
    }
}
