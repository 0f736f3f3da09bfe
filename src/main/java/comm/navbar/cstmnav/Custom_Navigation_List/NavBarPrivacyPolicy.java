/*
 * Shows the bundled privacy-policy HTML asset in a WebView with JavaScript enabled, and sets up
 * the shared toolbar layout. That means a working back button, the "Privacy Policy" title, a
 * hidden overflow button and every feature toggle hidden. toggleButton runs on create and again on
 * back press, each time with all nine visibilities set to GONE.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import comm.navbar.cstmnav.R;

public class NavBarPrivacyPolicy extends AppCompatActivity {

    //init vars
    LinearLayout actionbackbtn;
    TextView toolbartitle;
    /**
     * Shorthand copies of the View visibility constants, passed as arguments to toggleButton.
     */
    int gone=View.GONE,visible=View.VISIBLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_privacy_policy);

        //init privacy-policy webview
        WebView privacywebview=findViewById(R.id.privacypolicyweb);
        //set settings
        privacywebview.getSettings().setJavaScriptEnabled(true);
        privacywebview.loadUrl("file:///android_asset/privacypolicy.html");

        //hide toggle buttons
        toggleButton(gone,gone,gone,gone,gone,gone, gone, gone, gone);
    }

    //method which contains the action-bar-buttons
    public void toggleButton(int main, int color, int imagetoggle, int gif, int gradient, int emoji,int battery,int visualization,int selectedapp) {

        // Each argument is a View visibility applied to the matching toolbar toggle. The signature
        // lists battery before visualization, but the body sets visualization first, so match
        // arguments by name rather than by position. The click listener is set again on every
        // call.
        actionbackbtn =  findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //on-backpressed method
                onBackPressed();
            }
        });

        toolbartitle =findViewById(R.id.toolbartitle);
        toolbartitle.setText("Privacy Policy");

        // The overflow button is hidden here no matter what arguments are passed.
        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);

        findViewById(R.id.maintoggle).setVisibility(main);
        findViewById(R.id.colortoggle).setVisibility(color);
        findViewById(R.id.imagetoggle).setVisibility(imagetoggle);
        findViewById(R.id.giftoggle).setVisibility(gif);
        findViewById(R.id.gradienttoggle).setVisibility(gradient);
        findViewById(R.id.visualizationtoggle).setVisibility(visualization);
        findViewById(R.id.batterytoggle).setVisibility(battery);
        findViewById(R.id.emojitoggle).setVisibility(emoji);
        findViewById(R.id.selectedapptoggle).setVisibility(selectedapp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        //hide the toggle-buttons
        toggleButton(gone,gone,gone,gone,gone,gone, gone, gone, gone);

        finish();
    }
}
