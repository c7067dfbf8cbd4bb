package app.watermark2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.handlers.MultiClickListener;
import app.ids.Layout2;
import app.ids.ViewIds;

import com.velvera.collabpdf.camera.PhotoItem;
import com.velvera.collabpdf.camera.PhotoListActivity;

import java.util.ArrayList;

/**
 * Grid adapter over the host's own photo list; a tap opens the photo pager at that photo.
 */
public final class PhotoListPresenter extends RecyclerView.Adapter<PhotoListPresenter.PhotoHolder> {
    /** Thumbnails are decoded down to about this many pixels a side. */
    public static final int THUMB_SIZE = 400;

    public final PhotoListActivity activity;
    public final ArrayList<PhotoItem> items;

    public PhotoListPresenter(PhotoListActivity activity, ArrayList<PhotoItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Decodes the file at a power-of-two sample that keeps both sides at or above size; null when
     * the file is missing or unreadable.
     */
    public static Bitmap decodeSampled(String path, int size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(Layout2.item_photo, parent, false);
        return new PhotoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        PhotoItem item = items.get(position);
        // A missing file (still to be downloaded) shows an empty cell.
        holder.photoView.setImageBitmap(decodeSampled(item.getPath(), THUMB_SIZE));
        holder.itemView.setOnClickListener(new MultiClickListener(3, this, item));
    }

    public static final class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        public PhotoHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(ViewIds.photoView);
        }
    }
}
