package comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import comm.navbar.cstmnav.R;

import java.io.IOException;

public class NavBarAnimation_Adapter extends RecyclerView.Adapter<NavBarAnimation_Adapter.ViewHolder> {
    /**
     * Receives the adapter position of each tapped row.
     */
    ClickListener_Emoji animation_pos;
    Context context;
    /**
     * File names relative to animation_gif, listed once in the constructor; a name's index in this
     * array is its adapter position.
     */
    String[] animation_assets;
    AssetManager assetManager;
    int length;
    /**
     * Same preferences file name as NavBarImage_Adapter uses, so both adapters read one file, each
     * under its own key.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    private SharedPreferences sharedPreferences;

    public NavBarAnimation_Adapter(Context context, ClickListener_Emoji animation_pos) {
        this.context = context;
        this.animation_pos = animation_pos;
        assetManager = context.getAssets();
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        try {
            // AssetManager.list returns bare names, so onBindViewHolder adds the folder prefix
            // back when building the URI.
            animation_assets = assetManager.list("animation_gif");
            for (int n = 0; n < animation_assets.length; n++) {
                Log.v("pathanimatin", "" + animation_assets[n]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Kept as a count field, while getItemCount reads the array length directly.
        length = animation_assets.length;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the file name's hash, so it follows the file rather than its position;
        // two names with equal hashes would share an id.
        String uniqueID = animation_assets[position];
        return uniqueID.hashCode();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.navbarlayout_animation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        try {
            Glide.with(context).load(Uri.parse("file:///android_asset/animation_gif/" + animation_assets[position])).into(viewHolder.animation_item);
            // highlight the animation stored as selected
            if (position == sharedPreferences.getInt("animation_pos", 0)) {
                // The Handler is created on the binding thread and runs the colour change there
                // after 100 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The holder may have been bound to another row in the meantime.
                        if (viewHolder.getLayoutPosition() != position) return;
                        viewHolder.animationitemholder.setBackgroundColor(context.getResources().getColor(R.color.gradstart));
                        Log.v("selected", "" + position);
                    }
                }, 100);
            } else {
                // Needed because a recycled holder may still carry the gradstart background from
                // the row it showed before.
                viewHolder.animationitemholder.setBackgroundColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return animation_assets.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView animation_item;
        LinearLayout animationitemholder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            animation_item = itemView.findViewById(R.id.animation_item);
            animationitemholder = itemView.findViewById(R.id.animationitemholder);
            animation_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the holder has no position, and that
                    // value is passed on as is.
                    animation_pos.clickpos(getAdapterPosition());
                    // Runs after the callback so that each rebind reads whatever animation_pos
                    // holds afterwards.
                    notifyDataSetChanged();
                }
            });

        }
    }
}
