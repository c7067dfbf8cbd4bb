package watermarkui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.Layout2;
import app.ids.ViewIds;
import app.watermark2.PhotoListPresenter;

import com.velvera.collabpdf.camera.PhotoItem;
import com.velvera.collabpdf.camera.PhotoPagerActivity;

import java.util.ArrayList;

/**
 * One full-screen page a photo. The list is the activity's own, so removals there only need a
 * notify call.
 */
public final class PhotoPagerAdapter extends RecyclerView.Adapter<PhotoPagerAdapter.PageHolder> {
    /** Pages are decoded down to about this many pixels a side. */
    public static final int PAGE_SIZE = 1600;

    public final PhotoPagerActivity activity;
    public final ArrayList<PhotoItem> photos;

    public PhotoPagerAdapter(PhotoPagerActivity activity, ArrayList<PhotoItem> photos) {
        this.activity = activity;
        // A missing extra gives an empty pager rather than a crash.
        this.photos = photos != null ? photos : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(Layout2.item_photo_pager, parent, false);
        return new PageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        holder.photoView.setImageBitmap(PhotoListPresenter.decodeSampled(photos.get(position).getPath(), PAGE_SIZE));
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        public PageHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(ViewIds.photoView);
        }
    }
}
