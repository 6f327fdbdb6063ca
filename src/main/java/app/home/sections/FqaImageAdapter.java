/*
 * Shows a row of image thumbnails from a list of strings, where the string "addPIc" marks an
 * add-image tile and every other string is loaded as an image URL. setImages swaps in a new list
 * and redraws all cells. Each bound cell reports taps to the one OnImageClickListener, passing the
 * view that was tapped and the cell position. The caller tells an add tap (the image view) from a
 * remove tap (the close button) by that view. The listener has to be set before any tap, because
 * the handlers call it without a check.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;

import java.util.ArrayList;

import util.ImageLoader;

public class FqaImageAdapter extends RecyclerView.Adapter<FqaImageAdapter.ImageViewHolder> {

    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> pendingImages = new ArrayList<>();
    int lastIndex = -1;
    int lastPosition = -1;
    private OnImageClickListener clickListener;
    Context context;


    public FqaImageAdapter(Context context) {
        this.context = context;
    }

    public interface OnImageClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each branch also clears the listener and visibility of the view it doesn't use. A
        // recycled holder may still carry the other branch's handler, and without this a URL cell
        // could keep an add handler.
        String url = imageUrls.get(position);
        if (url.equals("addPIc")){
            ImageLoader.instance.load(holder.image, R.drawable.icon_pic_uploading,4,0);
            holder.closeButton.setVisibility(View.GONE);
            holder.closeButton.setOnClickListener(null);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the value captured at bind time. It stays correct because
                    // setImages redraws every cell whenever the list changes.
                    clickListener.onItemClick(holder.image, position);
                }
            });
        }else {
            holder.image.setOnClickListener(null);
            holder.closeButton.setVisibility(View.VISIBLE);
            ImageLoader.instance.load(holder.image, url, 4,0);
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(holder.closeButton, position);
                }
            });

        }


    }


    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated with no parent, so the root layout params in the item XML are not
        // applied inside the RecyclerView.
        View view = View.inflate(context, R.layout.item_fqa_img, null);

        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // This always yields size(), since a size is never negative. An empty list shows no cells.
        return imageUrls.size() > 0 ? imageUrls.size() : 0;
    }



    public void setImages(ArrayList<String> imageUrls) {
        // The adapter keeps the caller's list object, not a copy. Later changes the caller makes
        // to it appear only after a notify call.
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener listener){
        this.clickListener = listener;
    }



    public class ImageViewHolder extends RecyclerView.ViewHolder {


        ImageView image;
        TextView closeButton;


        public ImageViewHolder(@NonNull View view) {
            super(view);




            image = view.findViewById(R.id.fqa_img_cont);
            closeButton = view.findViewById(R.id.fqa_img_close);
        }

    }
}
