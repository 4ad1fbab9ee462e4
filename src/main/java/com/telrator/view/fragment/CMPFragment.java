/*
 * Shows a project's buildings as swipeable pages with dot tabs, first from the local database and
 * then, when the network is up, from the project detail web service. The project id and
 * coordinates come from the fragment arguments and drive both the database lookups and the request
 * body. On a successful reply the results go to the CMP table, the project's stored building rows
 * are cleared, and each building's evacuation map image is downloaded in the background, with its
 * row stored once the download succeeds. The pager is then rebuilt from the reply, and the empty
 * text is shown when there are no buildings to display.
 */
package com.telrator.view.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.google.android.material.tabs.TabLayout;
import com.telrator.R;
import com.telrator.controller.adapter.CMPPagerAdapter;
import com.telrator.controller.async.DownloadImageAsyncTask;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.helper.VolleyErrorHandler;
import com.telrator.controller.manager.DBManager;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.manager.VolleySingleton;
import com.telrator.controller.model.CmpData;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.BuildingDetails;
import com.telrator.controller.model.webservice.ProjectDetailsRequest;
import com.telrator.controller.model.webservice.ProjectDetailsResponse;
import com.telrator.controller.model.webservice.ProjectDetailsResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class CMPFragment extends Fragment {
    private ViewPager viewpagerCmp;
    private ArrayList<CmpData> cmpDatas = new ArrayList<>();
    private TextView textViewEmpty;
    private int projectId;
    private double currentLatitude, currentLongitude, project_lat, project_lng, project_distance;
    private BuildingDetails buildingDetails;
    private ArrayList<BuildingDetails> building_details;
    private View rootView;
    private int userType;
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cmp_fragment, container, false);
        // The arguments must be read first because projectId feeds the database lookup and the
        // request, and the views must be bound before any data is shown.
        handleDataFromBundle();
        initialize(rootView);
        registerEvent();
        setTypeFace();
        // Cached pages are shown at once; when online, the server reply later replaces the
        // adapter.
        setInitialDataFromDB();
        if (DeviceManager.isNetworkAvailable()) {

            getProjectDetailsCMP();
        } else {
            setInitialDataFromDB();

        }


        return rootView;
    }

    private void setInitialDataFromDB() {
        try {
            // A null list means nothing is cached for this project, and the pager stays as it is.
            ArrayList<ProjectDetailsResult> projectDetailsResults = DBManager.getCMPList(projectId);
            if (projectDetailsResults != null) {
                handleProjectDetailsFromDB(projectDetailsResults);

            }
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
    }

    private void handleDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Missing keys read as 0, so a bundle without PROJECT_ID looks up and requests
                // project 0.
                projectId = bundle.getInt("PROJECT_ID");
                currentLatitude = bundle.getDouble("LATITUDE");
                currentLongitude = bundle.getDouble("LONGITUDE");
                project_lat = bundle.getDouble("PROJECT_LATITUDE");
                project_lng = bundle.getDouble("PROJECT_LONGITUDE");
                project_distance = bundle.getDouble("PROJECT_DISTANCE");
                userType = bundle.getInt("USER_TYPE");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleProjectDetailsFromDB(ArrayList<ProjectDetailsResult> projectDetailsResults) throws SmartSaftyAlertException {
        try {
            // Buildings come from their own table, keyed by project, while the address comes from
            // the first cached CMP result.
            ArrayList<BuildingDetails> buildingDetailses = DBManager.getBuildingDetails(projectId);
            // An empty result list makes get(0) throw, and the catch below then finishes the host
            // activity.
            final String project_address = projectDetailsResults.get(0).getProject_address();
            if (buildingDetailses.size() > 0) {

                setViewPagerAdapter(buildingDetailses, project_address);
                textViewEmpty.setVisibility(View.GONE);

            } else {
                textViewEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
        }

    }

    private void initialize(View rootView) {
        viewpagerCmp = rootView.findViewById(R.id.viewpagerCmp);
        textViewEmpty = rootView.findViewById(R.id.textViewEmpty);
        TabLayout tabLayout = rootView.findViewById(R.id.tablayoutDots);
        // Passing true makes the dot tabs follow the adapter, so they update when
        // setViewPagerAdapter installs a new one later.
        tabLayout.setupWithViewPager(viewpagerCmp, true);

    }

    private void setViewPagerAdapter(ArrayList<BuildingDetails> buildingDetailses, String projectAddress) {
        // The offscreen limit equals the page count, so every building page is kept alive once it
        // is created; for three buildings the limit is three.
        viewpagerCmp.setOffscreenPageLimit(buildingDetailses.size());
        viewpagerCmp.setAdapter(new CMPPagerAdapter(getActivity(), getChildFragmentManager(), buildingDetailses, projectAddress));
    }

    private void setTypeFace() {
        Typeface regular = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/MyriadPro-Regular.otf");
        Typeface bold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/MyriadPro-Bold.otf");
        Typeface semiBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/MyriadPro-Medium-Bold.otf");
        // Only the semi-bold face is applied, and only to the empty-list text.
        textViewEmpty.setTypeface(semiBold);
    }

    /**
     * This method call ProjectDetails Webservice and get all details related to project.
     */
    private void getProjectDetailsCMP() {
        JSONObject jsonObject = null;
        ProjectDetailsRequest projectDetailsRequest = getProjectDetailsRequest();
        try {
            // If building the JSON fails, the error is printed and the request is still sent, with
            // a null body.
            jsonObject = ParseManager.prepareJsonRequest(projectDetailsRequest);
            Log.e("REQUEST:", "" + jsonObject);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        String url = "https://app.backend.example/index.php/api/projectdetail_cmp";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        Log.e("RESPONSE:", "" + jsonObject);
                        Log.d(">>>>cmpResponse", jsonObject.toString());
                        // The reply text is mapped onto ProjectDetailsResponse, and a null result
                        // leaves the screen unchanged.
                        ProjectDetailsResponse response = (ProjectDetailsResponse) ParseManager.prepareWebServiceResponseObject(ProjectDetailsResponse.class, jsonObject.
                                toString());
                        if (response != null) {
                            // Success is the string code "200"; any other code shows the empty
                            // text.
                            if (response.getResponse_code().equals("200")) {
                                ArrayList<ProjectDetailsResult> projectDetailsResults = response.getResult();
                                // The results are passed to the CMP table before the null and size
                                // check below.
                                DBManager.insertIntoCMPTable(projectDetailsResults, String.valueOf(projectId));

                                if (projectDetailsResults != null && projectDetailsResults.size() > 0) {
                                    handleProjectDetails(projectDetailsResults);
                                }
                            } else {
                                textViewEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        textViewEmpty.setVisibility(View.VISIBLE);
                    }
                } catch (SmartSaftyAlertException e) {
                    // A SmartSaftyAlertException from the parse or the insert is only printed,
                    // while any other exception shows the empty text.
                    e.printStackTrace();
                } catch (Exception e) {
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler();
                // Network and server errors only show a toast, and the cached pages already on
                // screen stay.
                Toast.makeText(rootView.getContext().getApplicationContext(), "" + volleyErrorHandler.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
            }
        });
        VolleySingleton.getInstance(getActivity()).addTorequestque(jsonObjectRequest);
    }

    /**
     * This method use the response result from service
     *
     * @param projectDetailsResponseList list of project details response.
     */
    private void handleProjectDetails(ArrayList<ProjectDetailsResult> projectDetailsResponseList) {
        try {
            // Old building rows are cleared first because rows are inserted again one by one as
            // each image download succeeds; a building whose download fails gets no row, so it is
            // missing from the offline view.
            DBManager.deleteAllBuildingDetailsData(projectId);//delete this project's old building details
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        // Only the first result's buildings and address are used.
        building_details = projectDetailsResponseList.get(0).getBuilding_details();
        // Downloads run in the background, so the pager below is built from the reply without
        // waiting for them.
        for (BuildingDetails details : building_details) {
            downloadCMPImages(details.getEvacuation_map_image(), details, projectDetailsResponseList);
        }

        final String project_address = projectDetailsResponseList.get(0).getProject_address();
        if (building_details.size() > 0) {
            setViewPagerAdapter(building_details, project_address);
            textViewEmpty.setVisibility(View.GONE);
        } else {
            textViewEmpty.setVisibility(View.VISIBLE);
        }


    }


    /**
     * This method use to create request for Project details service
     *
     * @return ProjectDetailsRequest.
     */
    private ProjectDetailsRequest getProjectDetailsRequest() {
        ProjectDetailsRequest projectDetailsRequest = new ProjectDetailsRequest();
        // Without saved user info, the request goes out with none of its fields set.
        UserDetails userDetails = SharePreference.getUserInfo(getActivity());

        if (userDetails != null) {
            // The app versions and platform are fixed values sent with each request.
            projectDetailsRequest.setApi_app_version("1.0");
            projectDetailsRequest.setBuild_app_version("1.0");

            projectDetailsRequest.setPlatform("android");
            projectDetailsRequest.setProject_id(projectId);
            projectDetailsRequest.setUser_id(userDetails.getUserId());
            projectDetailsRequest.setLat(currentLatitude);
            projectDetailsRequest.setLng(currentLongitude);
        }
        return projectDetailsRequest;
    }


    private void registerEvent() {
    }

    private void downloadCMPImages(String imagePath, final BuildingDetails buildingDetails, final ArrayList<ProjectDetailsResult> projectDetailsResponseList) {
        // Each download task is given the project id as text along with the image path.
        DownloadImageAsyncTask downloadImageAsyncTask = new DownloadImageAsyncTask(getActivity(), String.valueOf(projectId), new DownloadImageAsyncTask.DownloadImageListener() {
            @Override
            public void onSuccess(String downloadPath) {
                Log.e("Downloaded Image", "Path>>>" + downloadPath);
                try {

                    // The building row is stored only after its image is on the device, together
                    // with the local path the task reports.
                    DBManager.InsertIntoBuildingsTable(buildingDetails, projectId, downloadPath);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

            @Override
            public void onFail() {
                // A failed download is only logged, so that building gets no database row.
                Log.e("Downloaded Image", "Fail>>>");
            }
        });
        downloadImageAsyncTask.execute(imagePath);
    }

}
