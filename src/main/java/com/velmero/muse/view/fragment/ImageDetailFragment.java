package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.velmero.muse.R;
import com.velmero.muse.utils.image.ImageLoader;

/**
 * One zoomable picture of the image viewer. It tells its VisibleListener when it becomes the page
 * the user sees, so the pager can drag that page.
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_URL = "url";

    private VisibleListener visibleListener;

    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_photo_view, container, false);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().load(getArguments() == null ? null : getArguments().getString(ARG_URL), photoView);
        return view;
    }

    /**
     * The pager may show this page before its view exists; it is reported once the view is there.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            notifyVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            notifyVisible();
        }
    }

    private void notifyVisible() {
        if (visibleListener != null) {
            visibleListener.onVisible();
        }
    }

    public interface VisibleListener {
        void onVisible();
    }
}
