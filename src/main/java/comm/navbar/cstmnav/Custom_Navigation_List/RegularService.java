/*
 * Draws a custom navigation bar as an overlay window and restyles it from the "Shared Pref Emoji"
 * preferences. The overlay uses the WindowManager that SublimeNavBarService publishes statically;
 * when it is not there yet, the service broadcasts REC_INIT_WINDOW_MANAGER_ACCESSIBILITY and
 * builds the bar later, when REC_INIT_WINDOW_MANAGER arrives. addNavView inflates the bar and
 * wires back, home and recents to the shared BtnAction, with a vibration first. It then applies
 * the stored background (color, image, gif, gradient or white), the emojis, the battery indicator
 * and the button tint. Receivers update the battery level, hide or show the bar for the lock
 * screen, and re-apply whichever setting the "which" extra names. onDestroy unregisters everything
 * and removes the view, and it restarts the service when MainCheck is set.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;

import comm.navbar.cstmnav.Custom_Navigation_List.Emoji_on_Navigation.Emojis_Margin_Model;
import comm.navbar.cstmnav.Custom_Navigation_List.Gradient_on_Navigation.SomeGradientDrawable;
import comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters.NavBarEmoji_Model;
import comm.navbar.cstmnav.Custom_Navigation_List.Selected_App_NavBar.NavBarSelected_App_Model;
import comm.navbar.cstmnav.Custom_Navigation_List.util.Utils_constant;
import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RegularService extends Service {

    /**
     * Copied from SublimeNavBarService.mWindowManager; while it is null the bar cannot be added,
     * and the lock-screen and settings receivers test it before touching the views.
     */
    public WindowManager mWindowManager;
    /**
     * Circular battery indicator, shown for battery styles 1 to 3, with the style number passed to
     * setStyle.
     */
    CircleProgressBar line_progress;
    private Boolean isLocked = false;
    /**
     * Button and emoji slot views, filled from the inflated layout in addNavView, so they stay
     * null until the bar is built.
     */
    private ImageView back_btn, home_btn, backImageBtn, homeImageBtn, recent_btn, recentImageBtn, firstemoji, secondemoji, thirdemoji;
    private TextClock navtextclock;
     /**
      * Plain progress-bar battery indicator, shown only for battery style 0.
      */
     ProgressBar pbattery;
     /**
      * batteryTxt shows the level as text, for example "57%", and is shown for battery style 4.
      */
     private TextView batteryTxt, tvAppName;
    /**
     * Bottom layer of the bar; its drawn image or its background color decides the tint given to
     * the soft buttons.
     */
    private ImageView ivImage;
    /**
     * Inflated bar view; it is null until addNavView gets past the window-manager check, and the
     * null tests in onCreate and windowManagerRestartReceiver rely on this to avoid building the
     * bar twice.
     */
    private View mNavBarView;
    FrameLayout mframe;
    /**
     * Layouts for the three emoji slots (start, center and end), created by setupEmojiParams;
     * inside addNavView a local WindowManager params shadows the first, hence the this.params
     * references there.
     */
    FrameLayout.LayoutParams params,params_1,params_2;


    /**
     * editor is created once in onCreate and shared by setToggle; the same file is read for every
     * style choice.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public static final String SHARED_PREF = "Shared Pref Emoji";
    SomeGradientDrawable someGradientDrawable;
    NavBarSelected_App_Model navBarSelected_app_model;
    Emojis_Margin_Model emojis_margin_model;
    NavBarEmoji_Model navBarEmoji_model;
    /**
     * Starts as white, but addNavView overwrites it with R.color.color_red before it is used as
     * the fallback for "isCheckedColorvalue".
     */
    private int nav_bar_color = Color.WHITE;
    AssetManager assetManager;
    List<NavBarEmoji_Model> emojies;
    /**
     * File names under the smiley_stickers assets, listed by initasset; the stored "emojione",
     * "emojitwo" and "emojithree" values are indexes into this array.
     */
    String[] emojiiesfromasset;
    /**
     * File names under navbar_images and animation_gif; the stored "image_pos" and "animation_pos"
     * values index into them, and the arrays stay null if listing the assets throws.
     */
    String[] image_path,animation_gif;
    /**
     * Battery display choice: 0 means the progress bar, 1 to 3 the circular bar in that style, and
     * 4 the percentage text (the default).
     */
    int selected_battery_style;
    InputStream is;
    /**
     * Taken from SublimeNavBarService in addNavView; every button press is forwarded to it.
     */
    BtnAction btnAction;
    int isChecked;
    protected int selectedColor;
    GradientDrawable gradientDrawable;
    /**
     * Gradient settings passed to GradientDrawable, where shapetype follows its type constants: 0
     * for linear, 1 for radial and 2 for sweep.
     */
    int colorOne,colortwo,colorthree,shapetype;
    /**
     * Created empty in addNavView; the EmojiNavBar handler takes the model-margin branch only when
     * it holds entries.
     */
    List<Integer> list;
    Vibrator vibrator;
    /**
     * An empty string means no user-picked image, so the bundled asset at "image_pos" is used
     * instead.
     */
    String image_uri ="";


    /**
     * Preferences and the asset listings have to be ready before addNavView, because it reads
     * both.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initializingImages();
        initasset();
        Log.v("servicehere", "oncreate");

        // The restart receiver is registered only alongside this first build attempt, so a bar
        // that could not be added yet can be completed when the accessibility service answers.
        if (mNavBarView == null) {
            addNavView();
            IntentFilter windowManagerFilter = new IntentFilter();
            windowManagerFilter.addAction(Utils_constant.REC_INIT_WINDOW_MANAGER);
            registerAppReceiver(windowManagerRestartReceiver, windowManagerFilter);
        }

        // The battery broadcast is sticky, so registering here delivers the current level at once;
        // if the bar is not built yet, that receiver asks the accessibility service for its window
        // manager again.
        bcastInit();

    }

    /**
     * Lists the bundled background images and gifs; on an IOException the stack trace is printed
     * and the arrays stay null.
     */
    private void initializingImages() {
        assetManager = getAssets();
        try {
            image_path = assetManager.list("navbar_images");
            animation_gif = assetManager.list("animation_gif");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The battery receiver uses plain registerReceiver because its broadcast comes from the
     * system; the three receivers for the app's own actions go through registerAppReceiver.
     */
    private void bcastInit() {
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentFilter gettingDataFilter = new IntentFilter();
        gettingDataFilter.addAction("getting_data");
        registerAppReceiver(broadcastReceiverColor, gettingDataFilter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Utils_constant.LOCK_SCREEN_MANAGER);
        registerAppReceiver(handleLockScreenReceiver, intentFilter);
    }

    /**
     * From API 33 (TIRAMISU) an export flag is passed, and RECEIVER_NOT_EXPORTED keeps other apps
     * from delivering these actions; older versions use the two-argument call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }



    /**
     * Builds the bar only when a window manager is available, then applies every stored setting in
     * a fixed order: icons, window, background, emojis, battery, icon placement and tint. It reads
     * sharedPreferences and the asset arrays, so onCreate must initialise them first.
     */
    private void addNavView() {

        nav_bar_color = getResources().getColor(R.color.color_red);
        if (Utils.IS_AT_LEAST_MARSHMALLOW) {
            Settings.canDrawOverlays(this);
        }

        // TYPE_ACCESSIBILITY_OVERLAY windows need an accessibility service's window manager, so
        // the one published by SublimeNavBarService is used rather than this service's own.
        mWindowManager = SublimeNavBarService.mWindowManager;

        if (mWindowManager == null) {
            // Returns with mNavBarView still null, so the REC_INIT_WINDOW_MANAGER reply can run
            // this method again.
            sendBroadcast(new Intent(Utils_constant.REC_INIT_WINDOW_MANAGER_ACCESSIBILITY));
            return;
        }

        //give the height of nav view here as defined in view_nav_bar
        int nav_size = getResources().getDimensionPixelSize(R.dimen._40sdp);
        // The view is inflated without a parent because the window manager becomes its parent in
        // addView.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        mNavBarView = inflater.inflate(R.layout.view_nav_bar, null, false);
        btnAction = SublimeNavBarService.btnAction;
        batteryTxt =  mNavBarView.findViewById(R.id.batteryTxt);
        navtextclock =  mNavBarView.findViewById(R.id.navtextclock);
        tvAppName =  mNavBarView.findViewById(R.id.tv_app_name);
        mframe=mNavBarView.findViewById(R.id.mframe);
        mframe.setVisibility(View.VISIBLE);
        ivImage = mNavBarView.findViewById(R.id.iv_image);
        back_btn = mNavBarView.findViewById(R.id.back_btn);
        home_btn = mNavBarView.findViewById(R.id.home_btn);
        recent_btn = mNavBarView.findViewById(R.id.recent_btn);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        // With PREF_SWITCH_KEYS on, the left button sends recents instead of back, which matches
        // the icon swap done further down.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int vibration_mode = get_vibration_pattern();
                vibrate_preview(vibration_mode);
                if (sharedPreferences.getBoolean(Utils_constant.PREF_SWITCH_KEYS, false)) {
                    btnAction.recentPressed();
                } else {
                    btnAction.backPressed();
                }

            }
        });

        // Home is not affected by the swap setting; it only vibrates and forwards the press.
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vibration_mode = get_vibration_pattern();
                vibrate_preview(vibration_mode);
                btnAction.homePressed();
            }
        });


        // The mirror of the back handler: with the swap on, the right button sends back.
        recent_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int vibration_mode = get_vibration_pattern();
                vibrate_preview(vibration_mode);
                if (sharedPreferences.getBoolean(Utils_constant.PREF_SWITCH_KEYS, false)) {
                    btnAction.backPressed();
                } else {
                    btnAction.recentPressed();
                }

            }
        });

        firstemoji = mNavBarView.findViewById(R.id.emojionenav);
        secondemoji = mNavBarView.findViewById(R.id.emojitwonav);
        thirdemoji = mNavBarView.findViewById(R.id.emojithreenav);
        pbattery = mNavBarView.findViewById(R.id.batterystatus);
        line_progress = mNavBarView.findViewById(R.id.line_progress);
        // Must run before the emoji block below, which sets margins on these layout objects.
        setupEmojiParams();
        list = new ArrayList<>();

        // The swap setting moves the icons too: "icon_back" is drawn on recent_btn and "icon_task"
        // on back_btn, so each button shows the action it performs.
        if (sharedPreferences.getBoolean(Utils_constant.PREF_SWITCH_KEYS, false)) {

            Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_back", "file:///android_asset/Icons/5/back.png")).into(recent_btn);
            Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_home", "file:///android_asset/Icons/5/home.png")).into(home_btn);
            Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_task", "file:///android_asset/Icons/5/task.png")).into(back_btn);

        } else {

            Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_back", "file:///android_asset/Icons/5/back.png")).into(back_btn);
            Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_home", "file:///android_asset/Icons/5/home.png")).into(home_btn);
            Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_task", "file:///android_asset/Icons/5/task.png")).into(recent_btn);
        }

        // In portrait the bar is a full-width strip of height nav_size at the bottom; y of
        // -nav_size moves it down by its own height, which FLAG_LAYOUT_NO_LIMITS allows. In
        // landscape it is a column nav_size wide at the end edge, moved out by -nav_size in x. For
        // a nav_size of 100 px, portrait gives a 100 px tall strip with y = -100.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //portrait layout
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = nav_size;
            params.x = 0;
            params.y = -nav_size;
            params.gravity = Gravity.BOTTOM;
        } else {
            //layout changed to landscape
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = nav_size;
            params.x = -nav_size;
            params.y = 0;
            params.gravity = Gravity.END;

        }
        // FLAG_NOT_FOCUSABLE leaves key input with the app below, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the bar reach the windows behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                params.format = PixelFormat.TRANSLUCENT;
            }
            params.format = PixelFormat.TRANSLUCENT;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.format = PixelFormat.TRANSLUCENT;
        }

        Log.v("manufac", Build.MANUFACTURER + "," + Build.BRAND + "," + Build.DEVICE);
        Build.MANUFACTURER.equals("Xiaomi");

        //add the view with layout params on window manager
        if (mWindowManager != null) {
            // After this the view has a window token, which tryRemovingNavView checks before
            // removing it.
            mWindowManager.addView(mNavBarView, params);
        }


        // The first flag set among Color, Image, Gif and Gradient wins; setToggle rewrites all
        // four so that only the winner stays true, and with none set the background is white.
        if (sharedPreferences.getBoolean("Color", false)) {
            RegularService.this.setToggle(sharedPreferences.getBoolean("Color", false), false, false, false);
            // A stored color of 0 counts as unset, so the background is left as it is and the
            // error is logged.
            nav_bar_color = sharedPreferences.getInt("isCheckedColorvalue", nav_bar_color);
            if (nav_bar_color != 0) {
                ivImage.setImageResource(0);
                ivImage.setBackgroundColor(nav_bar_color);
            } else {
                Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
            }

        } else if (sharedPreferences.getBoolean("Image", false)) {
            RegularService.this.setToggle(false, sharedPreferences.getBoolean("Image", false), false, false);
            // A picked image URI is loaded by Glide with center-crop; otherwise the asset at
            // "image_pos" is decoded, and only a stored negative position reaches the log branch.
            image_uri = sharedPreferences.getString("image_uri",image_uri);
            if(!image_uri.equals("")){
                Glide.with(getApplicationContext()).load(image_uri)
                        .centerCrop()
                        .into(ivImage);
            }else if (sharedPreferences.getInt("image_pos",0)>= 0) {
                try {

                    ivImage.setImageBitmap(BitmapFactory.decodeStream(assetManager.open("navbar_images/" + image_path[sharedPreferences.getInt("image_pos", 0)])));


                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
            }

        } else if (sharedPreferences.getBoolean("Gif", false)) {
            RegularService.this.setToggle(false, false, sharedPreferences.getBoolean("Gif", false), false);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/animation_gif/" + animation_gif[sharedPreferences.getInt("animation_pos", 0)])).into(ivImage);
            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");

        } else if (sharedPreferences.getBoolean("Gradient", false)) {
            RegularService.this.setToggle(false, false, false, sharedPreferences.getBoolean("Gradient", false));
            // Each of the three colors falls back to its own default; setGradientRadius only
            // affects the radial type, and the white view background shows through any
            // transparency.
            colorOne = sharedPreferences.getInt("colorone", 0xf5f44336);
            colortwo = sharedPreferences.getInt("colortwo", 0xf5a52aa4);
            colorthree = sharedPreferences.getInt("colorthree", 0xf55249b4);
            shapetype = sharedPreferences.getInt("shapetype", 0);
            gradientDrawable = new GradientDrawable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
            }
            gradientDrawable.setGradientType(shapetype);
            gradientDrawable.setGradientRadius(300f);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            ivImage.setImageDrawable(gradientDrawable);
            mNavBarView.setBackgroundColor(getResources().getColor(R.color.white));

        } else {
            ivImage.setImageResource(0);
            ivImage.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // Margins come from the last Emojis_Margin_Model received when both models are set, and
        // from the stored "margin_start"/"margin_end" otherwise; each slot's sticker index
        // defaults to 1. Below API 17 neither margins nor stickers are set, but the slots are
        // still shown.
        if (sharedPreferences.getBoolean("EmojiCheck", false)) {

            try {
                if (emojis_margin_model != null &&   navBarEmoji_model!= null) {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    this.params.setMarginStart(emojis_margin_model.getMargin_start());
                    params_2.setMarginEnd(emojis_margin_model.getMargin_end());

                    // Each sticker is decoded from its asset stream into a Bitmap, and Glide puts
                    // that bitmap into the slot.
                    Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(firstemoji);
                    Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(secondemoji);
                    Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(thirdemoji);
                    }

                } else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    this.params.setMarginStart(sharedPreferences.getInt("margin_start", 0));
                    params_2.setMarginEnd(sharedPreferences.getInt("margin_end", 0));

                    Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(firstemoji);
                    Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(secondemoji);
                    Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(thirdemoji);
                }}
            } catch (IOException e) {
                e.printStackTrace();
            }

            firstemoji.setVisibility(View.VISIBLE);
            secondemoji.setVisibility(View.VISIBLE);
            thirdemoji.setVisibility(View.VISIBLE);

            // Setting the layout params after the margins change requests a new layout, so the new
            // margins take effect.
            firstemoji.setLayoutParams(this.params);
            secondemoji.setLayoutParams(params_1);
            thirdemoji.setLayoutParams( params_2);
        } else {
            firstemoji.setVisibility(View.GONE);
            secondemoji.setVisibility(View.GONE);
            thirdemoji.setVisibility(View.GONE);
        }


        // With Battery off, all three indicators are hidden; a style outside 0 to 4 leaves each
        // one at its layout visibility.
        if (sharedPreferences.getBoolean("Battery", false)) {
            selected_battery_style=sharedPreferences.getInt("selectedbattery",4);
            if(selected_battery_style==0){
                batteryTxt.setVisibility(View.GONE);
                line_progress.setVisibility(View.GONE);
                pbattery.setVisibility(View.VISIBLE);
            }else if (selected_battery_style==1 || selected_battery_style==2||selected_battery_style==3){

                batteryTxt.setVisibility(View.GONE);
                pbattery.setVisibility(View.GONE);
                line_progress.setVisibility(View.VISIBLE);
                line_progress.setStyle(selected_battery_style);

            }else if (selected_battery_style==4){
                batteryTxt.setVisibility(View.VISIBLE);
                pbattery.setVisibility(View.GONE);
                line_progress.setVisibility(View.GONE);
            }

        } else {
            batteryTxt.setVisibility(View.GONE);
            line_progress.setVisibility(View.GONE);
            pbattery.setVisibility(View.GONE);
        }


        //set icons as per the swapped button setting
        Util_OverLay.navigationPosition(sharedPreferences.getBoolean(Utils_constant.PREF_SWITCH_KEYS, false), getApplicationContext(), mNavBarView.findViewById(R.id.back_btn), mNavBarView.findViewById(R.id.recent_btn),sharedPreferences.getString("icon_back","file:///android_asset/Icons/0/back.png"),sharedPreferences.getString("icon_task","file:///android_asset/Icons/0/task.png"));


        //change color icons
        if( ivImage.getBackground() != null) {
            // The buttons are tinted to the background color; this background exists only when a
            // branch above set a color.
            int bgColor = ((ColorDrawable) ivImage.getBackground()).getColor();
            Util_OverLay.changeSoftButtonColor(bgColor, back_btn, recent_btn, home_btn);
        }
    }


    /**
     * Turns the stored strength into the duration constant that vibrate_preview passes on: level 2
     * gives medium, 3 (the default) gives strong, and any other level, such as 1, gives low. It
     * returns 0 when vibration is disabled.
     */
    public int get_vibration_pattern() {
        int vibration_mode = 0;
        boolean vibration_enabled = sharedPreferences.getBoolean(Utils_constant.PREF_VIBRATE_ENABLED, true);
        int vibration_level = sharedPreferences.getInt(Utils_constant.PREF_VIBRATE_KEY, 3);

        if (vibration_enabled) {
            switch (vibration_level) {
                case 2:
                    vibration_mode = Utils_constant.MEDIUM_VIBRATION_PATTERN;
                    break;
                case 3:
                    vibration_mode = Utils_constant.STRONG_VIBRATION_PATTERN;
                    break;
                default:
                    vibration_mode = Utils_constant.LOW_VIBRATION_PATTERN;
                    break;
            }
        }
        return vibration_mode;
    }

    /**
     * Re-checks the enable preference, so the 0 that get_vibration_pattern returns when vibration
     * is disabled never reaches createOneShot, which rejects durations that are not positive. The
     * value is used as milliseconds on both API paths.
     */
    public void vibrate_preview(int vibration_mode) {

        if (vibrator != null) {
            boolean vibration_enabled=sharedPreferences.getBoolean(Utils_constant.PREF_VIBRATE_ENABLED, true);
            if (vibration_enabled){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(vibration_mode, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {

                    //deprecated in API 26
                    vibrator.vibrate(vibration_mode);
                }
            }
        }
    }


    /**
     * Builds three new 120 x 120 px layouts at start, center and end, all vertically centered;
     * because the objects are new on each call, margins from an earlier build are not carried
     * over.
     */
    private void setupEmojiParams() {
        params = new FrameLayout.LayoutParams(120,120);
        params.gravity=Gravity.START|Gravity.CENTER_VERTICAL;
        params_1 = new FrameLayout.LayoutParams(120,120);
        params_1.gravity=Gravity.CENTER;
        params_2 = new FrameLayout.LayoutParams(120,120);
        params_2.gravity=Gravity.END|Gravity.CENTER_VERTICAL;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent is not
     * read, so the null intent of a restart does no harm.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("servicehere", "onstart");
        return START_STICKY;
    }



    /**
     * Both branches unregister the four receivers and remove the bar, but in a different order.
     * With MainCheck set the service starts itself again; without it, it asks to stop. The first
     * exception in either block ends the remaining steps of that block, and the exception is
     * logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sharedPreferences.getBoolean("MainCheck", false)) {
            try {
                unregisterReceiver(mBatInfoReceiver);
                unregisterReceiver(broadcastReceiverColor);
                unregisterReceiver(windowManagerRestartReceiver);
                unregisterReceiver(handleLockScreenReceiver);
                tryRemovingNavView();
                startService(new Intent(this, RegularService.class));
                Log.v("serdestroy", "destroyon");
            } catch (Exception e) {
                Log.e("App_Exception", "" + e);
            }
        } else {
            try {
                unregisterReceiver(mBatInfoReceiver);
                unregisterReceiver(broadcastReceiverColor);
                unregisterReceiver(windowManagerRestartReceiver);
                unregisterReceiver(handleLockScreenReceiver);
                stopService(new Intent(this, RegularService.class));
                tryRemovingNavView();


                Log.v("serdestroy", "destroyoff");
            } catch (Exception e) {
                Log.e("App_Exception", "" + e);
            }
        }
    }


    /**
     * Starts the service again when the app's task is swiped away, so the bar survives the task
     * being cleared.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        startService(new Intent(this, RegularService.class));

    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /*Battery Progress Update*/
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The level is written to all three indicators whichever is visible, so switching
            // style later shows the current value at once; for example, 57 gives "57%".
            int level = intent.getIntExtra("level", 0);
            if(batteryTxt!=null && line_progress!=null && pbattery!=null){

                batteryTxt.setText(String.valueOf(level) + "%");
                line_progress.setProgress(level);
                pbattery.setProgress(level);

            }else{
                // Missing views mean the bar was never built, so the accessibility service is
                // asked again for its window manager.
                sendBroadcast(new Intent(Utils_constant.REC_INIT_WINDOW_MANAGER_ACCESSIBILITY));
            }

        }
    };

    /**
     * Registered in onCreate for REC_INIT_WINDOW_MANAGER, which answers the request sent when no
     * window manager was found.
     */
    BroadcastReceiver windowManagerRestartReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Re-reads the static window manager published by the accessibility service, then
            // builds the bar, unless an earlier answer already built it.
            if (mNavBarView == null) {
                mWindowManager=SublimeNavBarService.mWindowManager;
                addNavView();
            }
        }
    };


    /**
     * It first tries to build the bar if no window manager has been taken yet, then reads the
     * SCREEN_INTENT extra. SCREEN_OFF hides the bar and SCREEN_PRESENT shows it again.
     */
    BroadcastReceiver handleLockScreenReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(mWindowManager==null){
                mWindowManager=SublimeNavBarService.mWindowManager;
                addNavView();
            }

            Log.i("lockstatus",""+intent.getExtras().getString(Utils_constant.SCREEN_OFF));

            if(intent.getExtras().getString(Utils_constant.SCREEN_INTENT).equals(Utils_constant.SCREEN_OFF)){
                if(mNavBarView!=null){
                    // Hiding with GONE keeps the window attached, so showing it again needs no new
                    // addView.
                    mNavBarView.setVisibility(View.GONE);
                }

            }else if(intent.getExtras().getString(Utils_constant.SCREEN_INTENT).equals(Utils_constant.SCREEN_PRESENT)){
                if(mNavBarView!=null)
                    mNavBarView.setVisibility(View.VISIBLE);
            }



        }
    };



    /*Broadcast Receiver*/
    private BroadcastReceiver broadcastReceiverColor = new BroadcastReceiver() {

        // Dispatches on the "which" extra and re-applies only the setting it names, reading values
        // the sender already stored in the preferences. Afterwards "maintoggle" is checked on its
        // own, and the buttons are recoloured.
        @Override
        public void onReceive(Context context, Intent intent) {

            // Without a window manager the views were never built, so it asks the accessibility
            // service and ignores this update.
            if(mWindowManager==null){
                sendBroadcast(new Intent(Utils_constant.REC_INIT_WINDOW_MANAGER_ACCESSIBILITY));
                return;

            }

            if (intent.getStringExtra("which").equals("ColorNavBar")) {

                if(intent.getStringExtra("which")!=null){
                    if (sharedPreferences.getBoolean("Color", false)) {
                        RegularService.this.setToggle(sharedPreferences.getBoolean("Color", false), false, false, false);

                        // Unlike at start-up, the buttons are tinted here right away from the
                        // chosen color.
                        RegularService.this.nav_bar_color = sharedPreferences.getInt("isCheckedColorvalue", nav_bar_color);
                        if (RegularService.this.nav_bar_color != 0) {
                            ivImage.setImageResource(0);
                            ivImage.setBackgroundColor(nav_bar_color);
                            Util_OverLay.changeSoftButtonColor(nav_bar_color, back_btn, recent_btn, home_btn);
                        } else {
                            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                        }

                    } else {
                        ivImage.setImageResource(0);
                        ivImage.setBackgroundColor(RegularService.this.getResources().getColor(R.color.white));
                    }

                }


            } else if (intent.getStringExtra("which").equals("ImageNavBar")) {


                if (sharedPreferences.getBoolean("Image", false)) {
                    RegularService.this.setToggle(false, sharedPreferences.getBoolean("Image", false), false, false);
                    // Same choice as in addNavView: a picked URI first, otherwise the asset at
                    // "image_pos".
                    image_uri = sharedPreferences.getString("image_uri",image_uri);
                    if(!image_uri.equals("")){
                        Glide.with(getApplicationContext()).load(image_uri)
                                .centerCrop()
                                .into(ivImage);
                    }else if (sharedPreferences.getInt("image_pos",0)>= 0) {
                        try {

                            ivImage.setImageBitmap(BitmapFactory.decodeStream(assetManager.open("navbar_images/" + image_path[sharedPreferences.getInt("image_pos", 0)])));
                            // The same asset is decoded a second time so that its dominant color
                            // can tint the buttons.
                            Util_OverLay.changeSoftButtonColor(Util_OverLay.getDominantColor(BitmapFactory.decodeStream(assetManager.open("navbar_images/" + image_path[sharedPreferences.getInt("image_pos", 0)]))), back_btn,  recent_btn, home_btn);


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                    }

                } else {
                    ivImage.setImageResource(0);
                    ivImage.setBackgroundColor(RegularService.this.getResources().getColor(R.color.white));
                }


            } else if (intent.getStringExtra("which").equals("GifNavBar")) {

                if (sharedPreferences.getBoolean("Gif", false)) {
                    RegularService.this.setToggle(false, false, sharedPreferences.getBoolean("Gif", false), false);
                    // A negative "animation_pos" clears the layer to white instead of loading a
                    // gif.
                    if (sharedPreferences.getInt("animation_pos",0)>= 0) {
                        try {
                            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/animation_gif/" + animation_gif[sharedPreferences.getInt("animation_pos", 0)])).into(ivImage);

                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        ivImage.setImageResource(0);
                        ivImage.setBackgroundColor(RegularService.this.getResources().getColor(R.color.white));

                        Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                    }

                } else {
                    ivImage.setImageResource(0);
                    ivImage.setBackgroundColor(RegularService.this.getResources().getColor(R.color.white));
                }


            } else if (intent.getStringExtra("which").equals("GradientNavBar")) {

                // The image and white background are cleared first; colors come from the
                // SomeGradientDrawable in the "gradient" extra when present, and from the stored
                // values otherwise.
                if (sharedPreferences.getBoolean("Gradient", false)) {
                    ivImage.setImageResource(0);
                    ivImage.setBackgroundColor(RegularService.this.getResources().getColor(R.color.white));
                    RegularService.this.setToggle(false, false, false, sharedPreferences.getBoolean("Gradient", false));
                    someGradientDrawable= (SomeGradientDrawable) intent.getSerializableExtra("gradient");

                    if(someGradientDrawable!=null){
                        colorOne=someGradientDrawable.getColorone();
                        colortwo=someGradientDrawable.getColortwo();
                        colorthree=someGradientDrawable.getColorthree();
                        shapetype=someGradientDrawable.getShapetype();
                    }else {
                        colorOne = sharedPreferences.getInt("colorone", 0xf5f44336);
                        colortwo = sharedPreferences.getInt("colortwo", 0xf5a52aa4);
                        colorthree = sharedPreferences.getInt("colorthree", 0xf55249b4);
                        shapetype = sharedPreferences.getInt("shapetype", 0);
                    }
                    gradientDrawable = new GradientDrawable();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
                    }
                    gradientDrawable.setGradientType(shapetype);
                    gradientDrawable.setGradientRadius(300f);
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    ivImage.setImageDrawable(gradientDrawable);
                    mNavBarView.setBackgroundColor(getResources().getColor(R.color.white));

                } else {
                    ivImage.setImageResource(0);
                    ivImage.setBackgroundColor(RegularService.this.getResources().getColor(R.color.white));
                }


            } else if (intent.getStringExtra("which").equals("EmojiNavBar")) {

                // The received margin model is kept in the field, so a later rebuild in addNavView
                // also uses it.
                emojis_margin_model = (Emojis_Margin_Model) intent.getSerializableExtra("selectedemoji");
                if (sharedPreferences.getBoolean("EmojiCheck", false)) {

                    try {

                        if (emojis_margin_model != null &&   navBarEmoji_model!= null && list.size()>0) {

                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){

                                RegularService.this.params.setMarginStart(emojis_margin_model.getMargin_start());
                                params_2.setMarginEnd(emojis_margin_model.getMargin_end());
                                Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(firstemoji);
                                Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(secondemoji);
                                Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(thirdemoji);

                            }


                        } else {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                                RegularService.this.params.setMarginStart(sharedPreferences.getInt("margin_start", 0));
                                params_2.setMarginEnd(sharedPreferences.getInt("margin_end", 0));
                                Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(firstemoji);
                                Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(secondemoji);
                                Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(thirdemoji);
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    firstemoji.setVisibility(View.VISIBLE);
                    secondemoji.setVisibility(View.VISIBLE);
                    thirdemoji.setVisibility(View.VISIBLE);

                    firstemoji.setLayoutParams(params);
                    secondemoji.setLayoutParams(params_1);
                    thirdemoji.setLayoutParams( params_2);
                } else {
                    firstemoji.setVisibility(View.GONE);
                    secondemoji.setVisibility(View.GONE);
                    thirdemoji.setVisibility(View.GONE);

                }
            } else if (intent.getStringExtra("which").equals("BatteryNavBar")) {
                // Same style mapping as in addNavView, but the style is read before the Battery
                // flag is checked.
                selected_battery_style=sharedPreferences.getInt("selectedbattery",4);
                if (sharedPreferences.getBoolean("Battery", false)) {
                    if(selected_battery_style==0){
                        batteryTxt.setVisibility(View.GONE);
                        line_progress.setVisibility(View.GONE);
                        pbattery.setVisibility(View.VISIBLE);
                    }else if (selected_battery_style==1 || selected_battery_style==2||selected_battery_style==3){

                        batteryTxt.setVisibility(View.GONE);
                        pbattery.setVisibility(View.GONE);
                        line_progress.setVisibility(View.VISIBLE);
                        line_progress.setStyle(selected_battery_style);

                    }else if (selected_battery_style==4){
                        batteryTxt.setVisibility(View.VISIBLE);
                        pbattery.setVisibility(View.GONE);
                        line_progress.setVisibility(View.GONE);
                    }
                } else {
                    batteryTxt.setVisibility(View.GONE);
                    line_progress.setVisibility(View.GONE);
                    pbattery.setVisibility(View.GONE);
                }


            } else if (intent.getStringExtra("which").equals("SelectedAppNavBar")) {
                // Acts only while Color mode is on: the color is stored per app under the package
                // name plus "color", for example "com.example.app" gives the key
                // "com.example.appcolor". An empty package falls back to "isCheckedColorvalue".
                if (sharedPreferences.getBoolean("SelectedApp", false)) {
                    if(sharedPreferences.getBoolean("Color", false)){
                        String curr_package=sharedPreferences.getString("curr_package","");
                        Log.e("selectedapp","curr_package "+curr_package);
                        if(curr_package!=null){
                            if (!curr_package.isEmpty()) {
                                ivImage.setImageResource(0);
                                ivImage.setBackgroundColor(sharedPreferences.getInt(curr_package+"color",nav_bar_color));
                            } else {
                                if(ivImage!=null)
                                    ivImage.setBackgroundColor(sharedPreferences.getInt("isCheckedColorvalue",nav_bar_color));
                                Log.i("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                            }
                        }
                    }

                }
            } else if (intent.getStringExtra("which").equals("ThemeIcon")) {

                // Reloads the icon set with the same swap rule as at start-up, falling back to the
                // Icons/0 defaults.
                if (sharedPreferences.getBoolean(Utils_constant.PREF_SWITCH_KEYS, false)) {

                    Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_back", "file:///android_asset/Icons/0/back.png")).into(recent_btn);
                    Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_home", "file:///android_asset/Icons/0/home.png")).into(home_btn);
                    Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_task", "file:///android_asset/Icons/0/task.png")).into(back_btn);
                } else {
                    Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_back", "file:///android_asset/Icons/0/back.png")).into(back_btn);
                    Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_home", "file:///android_asset/Icons/0/home.png")).into(home_btn);
                    Glide.with(mNavBarView.getContext()).load(sharedPreferences.getString("icon_task", "file:///android_asset/Icons/0/task.png")).into(recent_btn);
                }
            } else {

                // Any other "which" value, "maintoggle" included, re-applies the button placement
                // for the swap setting.
                if(ivImage!=null){
                    //set icons as per the swapped button setting
                    Util_OverLay.navigationPosition(sharedPreferences.getBoolean(Utils_constant.PREF_SWITCH_KEYS, false), getApplicationContext(), mNavBarView.findViewById(R.id.back_btn), mNavBarView.findViewById(R.id.recent_btn),sharedPreferences.getString("icon_back","file:///android_asset/Icons/0/back.png"),sharedPreferences.getString("icon_task","file:///android_asset/Icons/0/task.png"));
                }
                Log.v("errorintask","ErrorInTask");
            }

            // Turning MainCheck off stops this service; onDestroy then sees MainCheck off and does
            // not restart it.
            if (intent.getStringExtra("which").equals("maintoggle")) {
                Log.v("servicestart", "servicestartif");
                if (sharedPreferences.getBoolean("MainCheck", false)) {
                    Log.v("servicestart", "servicestart");
                } else {
                    Log.v("servicestart", "servicestop");
                    RegularService.this.stopService(new Intent(getApplicationContext(), RegularService.class));
                }
            }


            // Button tint comes from the dominant color of what ivImage draws when a bitmap can be
            // made from it, then from a plain background color, and black otherwise.
            if(ivImage != null){
                //change color icons
                if(Util_OverLay.convertImageViewToBitmap(ivImage) !=null) {
                    Util_OverLay.changeSoftButtonColor(Util_OverLay.getDominantColor(Util_OverLay.convertImageViewToBitmap(ivImage)), back_btn, recent_btn, home_btn);
                }else if( ivImage.getBackground() != null) {
                    int bg_color = ((ColorDrawable) ivImage.getBackground()).getColor();
                    Util_OverLay.changeSoftButtonColor(bg_color, back_btn, recent_btn, home_btn);
                }else{
                    Util_OverLay.changeSoftButtonColor(context.getResources().getColor(R.color.black),back_btn, recent_btn, home_btn);
                }
            }

        }
    };

    /**
     * Writes all four background flags together, so one call leaves a single mode on; for example,
     * (true, false, false, false) leaves only Color true. apply() saves in the background.
     */
    private void setToggle(Boolean ColorCheck, Boolean ImageCheck, Boolean GifCheck, Boolean GradientCheck) {
        editor.putBoolean("Color", ColorCheck);
        editor.putBoolean("Image", ImageCheck);
        editor.putBoolean("Gif", GifCheck);
        editor.putBoolean("Gradient", GradientCheck);
        editor.apply();
    }



    /**
     * Lists the sticker files; on an IOException emojiiesfromasset stays null.
     */
    private void initasset() {
        assetManager = getAssets();
        try {

            emojiiesfromasset = assetManager.list("smiley_stickers");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * A view has a window token only while it is attached, so this check avoids removeView on a
     * bar that was never added or is already gone.
     */
    private void tryRemovingNavView() {

        if (mNavBarView != null && mNavBarView.getWindowToken() != null) {
            Log.v("navview","removeview");
            mWindowManager.removeView(mNavBarView);

        }
    }

}
