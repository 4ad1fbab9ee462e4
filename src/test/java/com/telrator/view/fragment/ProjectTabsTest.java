/*
 * Checks the project-details screen's tabs under Robolectric: floor plans in a pager, emergency
 * centres by kind, emergency contacts and the emergency protocol. Each test opens a project with
 * helpers from ProjectTest, clicks a tab's view, and polls with waitUntil until the asynchronous
 * load has drawn its rows. It then compares the shown texts, the centre colour of the images and
 * the intents the rows start against the test data. Offline cases call goOffline and build a new
 * activity from the same intent, so the list can come only from the store. Before every test an
 * activity is registered for dialling, texting and mailing, so the app's intents find a handler.
 */
package com.telrator.view.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrator.R;
import com.telrator.controller.helper.TouchImageView;
import com.telrator.controller.manager.DBManager;
import com.telrator.controller.model.webservice.EmergencyContactResult;
import com.telrator.view.ProjectTest;
import com.telrator.view.activity.MainActivity;
import com.telrator.view.activity.ProjectDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import host.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectTabsTest extends ProjectTest {

    /**
     * Runs before each test so that the tel:, smsto: and mailto: intents the rows fire resolve to
     * an activity in the shadow package manager; started() then reads which intent the app sent.
     */
    @Before
    public void phoneApps() {
        app("tel", Intent.ACTION_DIAL, "dialer");
        app("smsto", Intent.ACTION_SENDTO, "messages");
        app("mailto", Intent.ACTION_SENDTO, "mail");
    }

    /**
     * Registers com.phone.<name>/com.phone.<name>.Main with a filter for the action and scheme.
     * For example, app("tel", ACTION_DIAL, "dialer") makes com.phone.dialer.Main take DIAL intents
     * on tel: URIs, and addActivityIfNotPresent keeps a repeated name from adding the component
     * twice.
     */
    private void app(String scheme, String action, String name) {
        ComponentName component = new ComponentName("com.phone." + name, "com.phone." + name + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        // CATEGORY_DEFAULT is needed because startActivity treats an implicit intent as carrying
        // that category, and a filter without it does not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The string form of the texts found in the view, which is what the assertions compare, e.g.
     * "[1 Quay Street, Tower A, Ground floor]" for a plan page.
     */
    private String shown(View view) {
        return texts(view).toString();
    }

    /** The action and data of the next activity started. */
    private String started() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
        // checked against its own intent, and a click that started nothing gives null. The data
        // keeps the app's spacing, e.g. "android.intent.action.DIAL tel: +2125550101".
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getData();
    }

    /**
     * The index counts the list's attached child views, that is the rows laid out on screen, not
     * adapter positions.
     */
    private static View row(View list, int index) {
        return ((ViewGroup) list).getChildAt(index);
    }

    /** Opens the contacts tab and waits for the list the server sent, which replaces the stored one shown first. */
    private static RecyclerView contactsFromTheServer(ProjectDetailsActivity activity) throws Exception {
        // Holds the adapter each tab carries at the moment it is attached to content_frame, which
        // is the one filled from the store.
        List<RecyclerView.Adapter<?>> stored = new ArrayList<>();
        ((ViewGroup) activity.findViewById(R.id.content_frame)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View tab) {
                // Every view added to content_frame while this listener is set must contain the
                // contacts list, or this line throws, so the listener is set just before the
                // contacts tab is clicked.
                stored.add(((RecyclerView) tab.findViewById(R.id.recyclerviewEmergencyContact)).getAdapter());
            }

            @Override
            public void onChildViewRemoved(View parent, View tab) {
            }
        });
        activity.findViewById(R.id.linearlayoutEmergencyContact).performClick();
        waitUntil(() -> !stored.isEmpty());
        RecyclerView list = activity.findViewById(R.id.recyclerviewEmergencyContact);
        // The server's reply installs a new adapter, so a different adapter with at least one row
        // means the list now comes from the server; waiting only for rows could pass on the stored
        // list. The list is looked up once, so this relies on the tab's view staying attached.
        waitUntil(() -> list.getAdapter() != stored.get(0) && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void plansShowEachFloorWithItsStoredMapThatZoomsWithAPinch() throws Exception {
        ProjectDetailsActivity activity = openProject(2, "15550100002", "Harbour Tower");
        ViewPager pager = activity.findViewById(R.id.viewpagerCmp);
        // Waits until the pager has both floors and getBuildingDetails(1) returns two entries, the
        // second of which has its evacuation map already saved as a non-empty file, so the plans
        // are checked only after the map download has landed.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && DBManager.getBuildingDetails(1).size() == 2
                && new File(DBManager.getBuildingDetails(1).get(1).getEvacuation_map_image()).length() > 0);

        ImageView plan = null;
        // Each entry pairs a floor name with the server path of its plan image. With two pages and
        // ViewPager's default of one page kept on each side, both pages are children; page becomes
        // the last child whose texts contain the floor name, and if none matches it stays null and
        // the next line fails.
        for (String[] floor : new String[][]{{"Ground floor", "/images/plan1.png"}, {"Level 12", "/images/plan2.png"}}) {
            View page = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                page = texts(pager.getChildAt(i)).contains(floor[0]) ? pager.getChildAt(i) : page;
            }
            assertEquals("[1 Quay Street, Tower A, " + floor[0] + "]", shown(page));
            plan = page.findViewById(R.id.subsampleImageView);
            // A final copy of plan, since the lambda cannot capture the reassigned variable.
            ImageView view = plan;
            waitUntil(() -> shows(view, floor[1]));
        }
        // After the loop, plan refers to the second floor's view, which is the one pinched below.
        assertTrue(plan instanceof TouchImageView);
        // getValues fills the 3x3 matrix row by row, so index 0 is the horizontal scale. The pinch
        // below triples the finger span, and the test wants the scale to more than double.
        float[] before = new float[9], after = new float[9];
        plan.getImageMatrix().getValues(before);
        pinch(plan);
        plan.getImageMatrix().getValues(after);
        assertTrue(after[0] + " > " + before[0], after[0] > before[0] * 2);
    }

    /** Whether the view shows the server's image at the path, a plain colour taken from the path's CRC-32. */
    private static boolean shows(ImageView view, String path) {
        // Anything but a BitmapDrawable, including no drawable yet, gives false, so waitUntil
        // keeps polling while the image loads.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        CRC32 crc = new CRC32();
        crc.update(path.getBytes());
        // The CRC-32 shifted right by 8 leaves three bytes: red, green and blue. For example, a
        // CRC of 0xA1B2C3D4 expects 0xA1B2C3.
        int expected = (int) (crc.getValue() >> 8), pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The loop compares blue, green and red of the centre pixel, each within 4, and never
        // looks at alpha. For example, the pixel 0xFFA2B1C3 matches 0xA1B2C3 with differences 0, 1
        // and 1.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((expected >> shift & 0xff) - (pixel >> shift & 0xff)) > 4) {
                return false;
            }
        }
        return true;
    }

    /** Two fingers move apart across the view. */
    private static void pinch(View view) {
        // The first finger goes down 100 px left of centre and the second 100 px right of it at
        // step 0. Both then move 20 px outward per step for 10 more steps and end 300 px each
        // side, so the span grows from 200 to 600 px. Events are 20 ms apart, from t+20 to t+220.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 100, cy, 0));
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = cx - 100 - step * 20;
            coords[1].x = cx + 100 + step * 20;
            coords[0].y = coords[1].y = cy;
            // At step 0 the action is ACTION_POINTER_DOWN with pointer index 1 in its index bits,
            // which announces the second finger; every later step is a move of both fingers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // The arguments after the coordinates are meta state, button state, x and y precision
            // of 1, device id, edge flags, source and flags, all the rest 0.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 + step * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void centresListTheProjectsHospitalsClinicsFireAndPoliceStationsAlsoOffline() throws Exception {
        ProjectDetailsActivity activity = openProject(2, "15550100002", "Harbour Tower");
        activity.findViewById(R.id.linearlayoutEmergencyCenter).performClick();
        waitUntil(() -> activity.findViewById(R.id.recyclerviewEmergencyCenter) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerviewEmergencyCenter)).getChildCount() == 2);
        View list = activity.findViewById(R.id.recyclerviewEmergencyCenter);
        assertTrue(shown(list), shown(list).contains("Downtown General Hospital") && shown(list).contains("Heights Medical Center"));
        // The first hospital row's call button must dial its number, and its map button must start
        // VIEW with a geo URI of latitude and longitude and the street as a URL-encoded query.
        row(list, 0).findViewById(R.id.imgviewCall).performClick();
        assertEquals("android.intent.action.DIAL tel: +2125550101", started());
        row(list, 0).findViewById(R.id.imgviewMap).performClick();
        assertEquals("android.intent.action.VIEW geo:40.7099,-74.0053?q=170%20William%20Street", started());

        // tabs and firsts pair by index: each tab is clicked in turn, and the test waits for its
        // expected first entry in the centres container.
        int[] tabs = {R.id.linearLayoutClinic, R.id.linearLayoutFirestation, R.id.linearLayoutPoliceStation};
        String[] firsts = {"Battery Park Urgent Care", "Engine 10 Ladder 10", "1st Precinct"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            String first = firsts[i];
            waitUntil(() -> shown(activity.findViewById(R.id.container_emergencycenter)).contains(first));
        }
        // After the loop the police-station tab is the one shown, so row 0 is the first police
        // station and the number dialled is its own.
        row(activity.findViewById(R.id.recyclerviewEmergencyCenter), 0).findViewById(R.id.imgviewCall).performClick();
        assertEquals("android.intent.action.DIAL tel: +2125550401", started());

        // without network the list comes from the store
        goOffline();
        // setup() takes the new activity through create, start and resume after goOffline, so its
        // centres list loads afresh without the network.
        ProjectDetailsActivity offline = Robolectric.buildActivity(ProjectDetailsActivity.class, activity.getIntent()).setup().get();
        offline.findViewById(R.id.linearlayoutEmergencyCenter).performClick();
        waitUntil(() -> shown(offline.findViewById(R.id.content_frame)).contains("Heights Medical Center"));
    }

    @Test
    public void anEmptyCentreListShowsItsEmptyText() throws Exception {
        ProjectDetailsActivity activity = openProject(1, "15550100001", "Riverside School");
        activity.findViewById(R.id.linearlayoutEmergencyCenter).performClick();
        // The hospital tab shows an entry first, so the screen has loaded; the fire-station tab
        // must then show the fire_data_not_available string in place of rows.
        waitUntil(() -> shown(activity.findViewById(R.id.content_frame)).contains("Lakeshore Memorial Hospital"));
        activity.findViewById(R.id.linearLayoutFirestation).performClick();
        waitUntil(() -> shown(activity.findViewById(R.id.content_frame)).contains(activity.getString(R.string.fire_data_not_available)));
    }

    @Test
    public void contactsShowPhotoNameRoleAndNumberAndCallTextMailOrEnlarge() throws Exception {
        ProjectDetailsActivity activity = openProject(2, "15550100002", "Harbour Tower");
        activity.findViewById(R.id.linearlayoutEmergencyContact).performClick();
        waitUntil(() -> activity.findViewById(R.id.recyclerviewEmergencyContact) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerviewEmergencyContact)).getChildCount() == 2);
        View alice = row(activity.findViewById(R.id.recyclerviewEmergencyContact), 0);
        // Row texts come in order: designation, name, the number formatted for display, then the
        // three button labels. The intents below use the raw number "+15550100001".
        assertEquals("[Site Manager, Alice Adams, +1 (555) 010-0001, Call, SMS, Mail]", shown(alice));
        ImageView photo = alice.findViewById(R.id.circleImageViewContact);
        waitUntil(() -> shows(photo, "/images/contact1.png"));

        alice.findViewById(R.id.imgeviewCall).performClick();
        assertEquals("android.intent.action.DIAL tel: +15550100001", started());
        alice.findViewById(R.id.imgeviewSms).performClick();
        assertEquals("android.intent.action.SENDTO smsto: +15550100001", started());
        alice.findViewById(R.id.imgeviewMail).performClick();
        assertEquals("android.intent.action.SENDTO mailto:alice@site.example", started());
        // Clicking the photo shows a dialog whose content frame holds the enlarged ImageView as
        // its first child; the cast fails if that child is anything else.
        photo.performClick();
        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large.isShowing());
        ImageView image = (ImageView) ((ViewGroup) large.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil(() -> shows(image, "/images/contact1.png"));
    }

    @Test
    public void leavingTheCentresTakesTheirListAlong() throws Exception {
        ProjectDetailsActivity activity = openProject(2, "15550100002", "Harbour Tower");
        activity.findViewById(R.id.linearlayoutEmergencyCenter).performClick();
        waitUntil(() -> shown(activity.findViewById(R.id.content_frame)).contains("Downtown General Hospital"));
        activity.findViewById(R.id.linearlayoutEmergencyContact).performClick();
        waitUntil(() -> shown(activity.findViewById(R.id.content_frame)).contains("Alice Adams"));

        // getFragments lists the fragments added to the manager, and none may be a
        // HospitalFragment, so switching to contacts must remove the centres fragment rather than
        // just cover it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment.toString(), fragment instanceof HospitalFragment);
        }
    }

    @Test
    public void aContactWithAShortNumberShowsTheNumberAsItIs() throws Exception {
        ProjectDetailsActivity activity = openProject(2, "15550100002", "Harbour Tower");
        EmergencyContactResult guard = new EmergencyContactResult();
        guard.setProject_id(1);
        guard.setUser_id(9);
        guard.setFirst_name("Gate");
        guard.setLast_name("Guard");
        guard.setDesignation("Security");
        guard.setContact_no("911");
        // The contact with the three-digit number is written straight into the store. Going
        // offline before the click makes the tab show stored contacts, and the row must show 911
        // unformatted.
        DBManager.insertIntoEmergencyContactsTable(new ArrayList<>(Arrays.asList(guard)));

        goOffline();
        activity.findViewById(R.id.linearlayoutEmergencyContact).performClick();
        waitUntil(() -> shown(activity.findViewById(R.id.content_frame)).contains("Gate Guard"));
        assertTrue(shown(activity.findViewById(R.id.content_frame)).contains("Security, Gate Guard, 911, Call, SMS, Mail"));
    }

    @Test
    public void anotherProjectsContactsStayStoredForOfflineUse() throws Exception {
        MainActivity main = home(1, "15550100001");
        ProjectDetailsActivity harbour = open(main, "Harbour Tower");
        // Harbour Tower's two contacts arrive from the server. Riverside School's contacts are
        // loaded next, and the offline Harbour Tower activity must still show Alice Adams, so
        // storing one project's contacts keeps another's.
        assertEquals(2, contactsFromTheServer(harbour).getChildCount());
        assertTrue(shown(contactsFromTheServer(open(main, "Riverside School"))).contains("Frank Foster"));

        goOffline();
        ProjectDetailsActivity offline = Robolectric.buildActivity(ProjectDetailsActivity.class, harbour.getIntent()).setup().get();
        offline.findViewById(R.id.linearlayoutEmergencyContact).performClick();
        waitUntil(() -> shown(offline.findViewById(R.id.content_frame)).contains("Alice Adams"));
    }

    @Test
    public void aProtocolRequestFailingAfterTheTabWasLeftOnlyTellsSo() throws Exception {
        ProjectDetailsActivity activity = openProject(2, "15550100002", "Harbour Tower");
        // Keeps what Backend.start() returns so the finally block can restore the property.
        String backend = Backend.start();
        // ServerSocket(0) binds a free port and never calls accept, yet the system still completes
        // connections into its backlog. The protocol request therefore connects and then waits for
        // a reply until it times out, rather than failing at once.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(Backend.PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            // Clears earlier toasts so the toast awaited below can only come from this request.
            ShadowToast.reset();
            activity.findViewById(R.id.linearlayoutEmergencyProtocol).performClick();
            waitUntil(() -> activity.findViewById(R.id.lv_emergencyprotocol) != null);
            activity.findViewById(R.id.linearlayoutEmergencyContact).performClick();
            // The protocol list must be gone before the request times out, so the failure arrives
            // after its tab was left, and the test then expects only the time-out toast.
            waitUntil(() -> activity.findViewById(R.id.lv_emergencyprotocol) == null);

            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Connection TimeOut! Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(Backend.PROPERTY, backend);
        }
    }

    @Test
    public void protocolShowsTheStepsAndRecommendedClinicsToCallOrFind() throws Exception {
        ProjectDetailsActivity activity = openProject(2, "15550100002", "Harbour Tower");
        activity.findViewById(R.id.linearlayoutEmergencyProtocol).performClick();
        // The protocol list must show three steps, and the recommended-clinic list beside it a
        // single row with name, address and its Map and Call buttons.
        waitUntil(() -> activity.findViewById(R.id.lv_emergencyprotocol) != null
                && ((ListView) activity.findViewById(R.id.lv_emergencyprotocol)).getChildCount() == 3);
        String steps = shown(activity.findViewById(R.id.lv_emergencyprotocol));
        assertTrue(steps, steps.startsWith("[Stop work, Make plant and tools safe") && steps.contains("Assemble"));
        ListView clinics = activity.findViewById(R.id.lv_recommendedclinic);
        assertEquals("[Battery Park Urgent Care, 77 Battery Place, Map, Call]", shown(clinics));
        row(clinics, 0).findViewById(R.id.imgviewCall).performClick();
        assertEquals("android.intent.action.DIAL tel: +2125550201", started());
        row(clinics, 0).findViewById(R.id.imgviewMap).performClick();
        assertEquals("android.intent.action.VIEW geo:40.7075,-74.015?q=77%20Battery%20Place", started());
    }
}
