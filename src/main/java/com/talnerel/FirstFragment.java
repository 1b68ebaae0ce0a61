/*
 * Shows one image in an ImageView that fills the fragment. newInstance stores the URL in the
 * fragment's arguments, which survive recreation. onCreateView starts a worker thread that opens
 * the URL and decodes the stream into a bitmap, then posts the bitmap to the view, because only
 * the UI thread may change views. The view is returned at once, so the page stays blank until the
 * image arrives. A network error is logged and the page stays blank.
 */
package com.talnerel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import utils.Utility;

/**
 * One promo page: the image at its URL, loaded off the UI thread.
 */
public class FirstFragment extends Fragment {

    /**
     * The position argument is not stored; only the URL reaches the fragment.
     */
    public static FirstFragment newInstance(int position, String imageUrl) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ImageView imageView = new ImageView(getContext());
        // FIT_CENTER scales the whole image to fit inside the page, keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final String imageUrl = getArguments().getString("imageUrl");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Posting through the view runs the update on the UI thread, once the view's
                    // thread takes it.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // Only IOException is caught, so a failure to open or read the stream leaves
                    // the image empty and is logged with its URL.
                    Utility.log(imageUrl + " " + e);
                }
            }
        }).start();
        return imageView;
    }
}
