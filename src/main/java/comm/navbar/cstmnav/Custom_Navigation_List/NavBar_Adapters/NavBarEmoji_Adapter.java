/*
 * Lists the images in the smiley_stickers asset folder, decoding each from an asset stream into a
 * Bitmap that Glide then shows. The row count and every row's image come from the file names the
 * constructor reads once. A tap reports the row's adapter position through ClickListener_Emoji,
 * and selected records a position and rebinds all rows.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import comm.navbar.cstmnav.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NavBarEmoji_Adapter extends RecyclerView.Adapter<NavBarEmoji_Adapter.MyViewHolder> {

    Context context;
    ClickListener_Emoji clickListener_emoji;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    List<NavBarEmoji_Model> list;
    AssetManager assetManager;
    /**
     * Names relative to smiley_stickers; the index in this array is the row position.
     */
    String[] emojies;
    int length;
    int selected_emoji;

    public NavBarEmoji_Adapter(Context context, List<NavBarEmoji_Model> list, ClickListener_Emoji clickListener_emoji) {
        this.clickListener_emoji = clickListener_emoji;
        this.context = context;
        assetManager = context.getAssets();
        try {
            emojies = assetManager.list("smiley_stickers");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // getItemCount returns this count, fixed when the adapter is built.
        length = emojies.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView emoji;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            emoji = itemView.findViewById(R.id.itememoji);

            emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is -1 if the holder has no adapter position at the time of the
                    // tap.
                    clickListener_emoji.clickpos(getAdapterPosition());
                }
            });


        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        view = LayoutInflater.from(context).inflate(R.layout.layout_emoji_recyclerview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        try {
            // A file named smile.png is opened as smiley_stickers/smile.png.
            InputStream is = assetManager.open("smiley_stickers/" + emojies[position]);
            // The bitmap is decoded on the binding thread before Glide receives it.
            Glide.with(context).load(BitmapFactory.decodeStream(is)).into(holder.emoji);
            // Closed only after decoding has read the whole stream.
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return length;
    }

    /**
     * Records the chosen position and makes every row rebind.
     */
    public void selected(int pos) {
        this.selected_emoji = pos;
        notifyDataSetChanged();
    }
}
