/*
 * Shows one building floor page in the CMP pager: the project address, building and floor names,
 * and the building image loaded by Glide with a placeholder. newInstance packs the texts and image
 * path into the arguments, onCreate reads them back, and onCreateView binds the views and fills
 * them. A static helper scales a bitmap to fit inside a target size, keeping its aspect ratio, and
 * centres it on a transparent canvas of exactly that size.
 */
package com.telrator.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telrator.R;
import com.telrator.controller.helper.TouchImageView;
import com.telrator.controller.model.CmpData;

import java.net.MalformedURLException;
import java.net.URISyntaxException;

/**
 * Class which holds ui related to cmp plan
 */
public class CMPPagerItemFragment extends Fragment {
    ImageView subsampleImageView;
    View rootView;
    private static final String KEY_POSITION = "position";
    TextView txt_ProjectAddress, txt_BuildingName, txt_FloorNo;
    TouchImageView img_Floor;
    private static String image1;
    private CmpData cmpData;
    private String buildingName;
    private String floorName, buildingImage, projectAddress;


    /**
     * Android restores the arguments when the fragment is recreated. pMapImage goes into a static
     * field shared by all instances instead, so each call overwrites the value the previous call
     * stored.
     */
    public static CMPPagerItemFragment newInstance(String buildingName, String floorName, String image, String projectAddress, String pMapImage) {
        CMPPagerItemFragment f = new CMPPagerItemFragment();
        Bundle b = new Bundle();
        b.putString("BUILDING_NAME", buildingName);
        b.putString("FLOOR_NAME", floorName);
        b.putString("BUILDING_IMAGE", image);
        b.putString("PROJECT_ADDRESS", projectAddress);
        image1 = pMapImage;
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances made through newInstance.
        buildingName = getArguments().getString("BUILDING_NAME");
        floorName = getArguments().getString("FLOOR_NAME");
        buildingImage = getArguments().getString("BUILDING_IMAGE");
        projectAddress = getArguments().getString("PROJECT_ADDRESS");


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cmp_list_item_fragment, container, false);
        initializeView();
        try {
            // The checked exceptions declared by setDataOnUi are only printed, and the view is
            // still returned.
            setDataOnUi();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void initializeView() {
        txt_ProjectAddress = rootView.findViewById(R.id.textViewProjectAddress);
        txt_BuildingName = rootView.findViewById(R.id.textViewBuildingName);
        txt_FloorNo = rootView.findViewById(R.id.textViewFloorNo);
        subsampleImageView = rootView.findViewById(R.id.subsampleImageView);
        img_Floor = rootView.findViewById(R.id.img_floor);
    }


    private void setDataOnUi() throws MalformedURLException, URISyntaxException {
        txt_ProjectAddress.setText(projectAddress);
        txt_BuildingName.setText(buildingName);
        txt_FloorNo.setText(floorName);

        // Glide loads the path or URL in buildingImage asynchronously and shows the default image
        // until it arrives; DiskCacheStrategy.ALL keeps both the original and the resized data on
        // disk.
        Glide.with(getActivity()).load(buildingImage).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(R.drawable.defaultimg).into(subsampleImageView);

    }

    public static Bitmap resizeAndPreserveRatio(Bitmap bitmap, int newWidth, int newHeight) {
        // A null bitmap or a non-positive target size returns the input unchanged.
        if (newHeight <= 0 || newWidth <= 0 || bitmap == null) {
            return bitmap;
        } else {
            final int sourceWidth = bitmap.getWidth();
            final int sourceHeight = bitmap.getHeight();
            final float widthFactor = newWidth / (float) sourceWidth;
            final float heightFactor = newHeight / (float) sourceHeight;
            // Both sides are first scaled by the width factor. For a 400x200 source and a 100x100
            // target the factor is 0.25, giving 100x50, which fits.
            int scaledWidth = (int) Math.floor(sourceWidth * widthFactor);
            int scaledHeight = (int) Math.floor(sourceHeight * widthFactor);

            // fall back to the height factor when the width factor overflows the target
            if (scaledWidth > newWidth || scaledHeight > newHeight) {
                // For a 200x400 source and a 100x100 target, the width factor gives 100x200, which
                // is too tall, so the height factor 0.25 gives 50x100.
                scaledWidth = (int) Math.floor(sourceWidth * heightFactor);
                scaledHeight = (int) Math.floor(sourceHeight * heightFactor);
            }

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
                    scaledHeight, true);

            // The staging bitmap has exactly the target size, and ARGB_8888 keeps an alpha channel
            // so the margins around the image stay transparent.
            Bitmap stagingBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(stagingBitmap);
            Paint transPaint = new Paint();
            transPaint.setColor(Color.TRANSPARENT);
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), transPaint);

            float ratioScaleBitmap = scaledWidth / (float) scaledHeight;
            float ratioStageBitmap = newWidth / (float) newHeight;
            // The image is centred along the axis that has slack: a ratio wider than the target
            // gets only a top margin, and a narrower one gets only a left margin. In the 100x50
            // case left is 0 and top is 25; in the 50x100 case left is 25 and top is 0.
            float left = ratioScaleBitmap >= ratioStageBitmap ? 0 : (newWidth - scaledWidth) / (float) 2;
            float top = ratioScaleBitmap < ratioStageBitmap ? 0 : (newHeight - scaledHeight) / (float) 2;

            canvas.drawBitmap(scaledBitmap, left, top, null);
            return stagingBitmap;
        }
    }

}
