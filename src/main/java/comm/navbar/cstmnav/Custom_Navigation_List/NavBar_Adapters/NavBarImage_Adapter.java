/*
 * Shows the named images from the navbar_images asset folder, decoding each straight into its
 * ImageView. The row equal to the int under "image_pos" in the shared "Shared Pref Emoji"
 * preferences gets the gradstart background 100 ms after binding, while each other row is reset to
 * white. A tap reports its position through ClickListener_Emoji, records it in selectedPosition
 * and rebinds all rows, so the highlight is redrawn from whatever value preferences hold at that
 * point.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import comm.navbar.cstmnav.R;

import java.io.IOException;
import java.io.InputStream;

public class NavBarImage_Adapter extends RecyclerView.Adapter<NavBarImage_Adapter.MyViewHolder> {
    ClickListener_Emoji clickListener_emoji;
    AssetManager assetManager;
    /**
     * Shared across binds; each bind reopens it and closes it once decoding is done.
     */
    InputStream is;
    View view;
    Context context;
    /**
     * The caller's array is kept by reference, so changes to it show on the next rebind.
     */
    String[] image_path;
    /**
     * -1 until the first tap, then the last tapped position.
     */
    int selectedPosition = -1;
    /**
     * Same file as NavBarAnimation_Adapter, read here under the key "image_pos".
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    private SharedPreferences sharedPreferences;

    public NavBarImage_Adapter(Context context, String[] image_path, ClickListener_Emoji clickListener_emoji) {
        this.clickListener_emoji = clickListener_emoji;
        this.image_path = image_path;
        this.context = context;
        assetManager = context.getAssets();
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.navbarlayout_image_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        try {
            // Logs, on every bind, the row next to the stored index it is compared with.
            Log.v("firstwhich", position + "," + sharedPreferences.getInt("image_pos", 0));
            is = assetManager.open("navbar_images/" + image_path[position]);
            myViewHolder.image_item.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
            // highlight the image stored as selected
            if (position == sharedPreferences.getInt("image_pos", 0)) {
                // The delayed Runnable checks the holder's current position before colouring it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The holder may have been bound to another row in the meantime.
                        if (myViewHolder.getLayoutPosition() != position) return;
                        myViewHolder.imageitemholder.setBackgroundColor(context.getResources().getColor(R.color.gradstart));
                        Log.v("selected", "" + position);
                    }
                }, 100);

            } else {
                // Resets a recycled holder that may still carry the gradstart background.
                myViewHolder.imageitemholder.setBackgroundColor(Color.WHITE);

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return image_path.length;
    }

    /**
     * Rebinds every row so each one reads image_pos again and the highlight moves to the stored
     * row.
     */
    public void selectedReset(int position) {
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_item;
        public LinearLayout imageitemholder;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            image_item = itemView.findViewById(R.id.image_item);
            imageitemholder = itemView.findViewById(R.id.imageitemholder);

            image_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, so any value it stores is in place before the
                    // rebind below.
                    clickListener_emoji.clickpos(getAdapterPosition());
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                }
            });
        }
    }
}
