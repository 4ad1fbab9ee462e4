/*
 * Supplies a view pager with one page per building entry, so the page count equals the list size.
 * Each page is a fragment built from that entry's building name, floor name, evacuation map image
 * and image, plus the one project address shared by every page.
 */
package com.telrator.controller.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrator.controller.model.webservice.BuildingDetails;
import com.telrator.view.fragment.CMPPagerItemFragment;

import java.util.ArrayList;

public class CMPPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BuildingDetails> buildingDetails;
    private Context ctxt = null;
    private String projectAddress;

    public CMPPagerAdapter(Context ctxt, FragmentManager mgr, ArrayList<BuildingDetails> buildingDetails, String address) {
        super(mgr);
        this.ctxt = ctxt;
        this.buildingDetails = buildingDetails;
        this.projectAddress = address;
    }

    public int getCount() {
        return this.buildingDetails.size();
    }

    /**
     * The pager calls this only when it needs to create a page's fragment, and the list is read at
     * that moment.
     */
    public Fragment getItem(int position) {
        return CMPPagerItemFragment.newInstance(this.buildingDetails.get(position).getBuilding_name(), this.buildingDetails.get(position).getFloor_name(), this.buildingDetails.get(position).getEvacuation_map_image(), this.projectAddress, this.buildingDetails.get(position).getImage());
    }
}
