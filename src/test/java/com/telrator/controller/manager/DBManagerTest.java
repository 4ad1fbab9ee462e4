package com.telrator.controller.manager;

import android.graphics.Bitmap;

import com.telrator.JobTest;
import com.telrator.controller.database.TelraTorAlertDatabase;
import com.telrator.controller.model.webservice.BuildingDetails;
import com.telrator.controller.model.webservice.ClinicData;
import com.telrator.controller.model.webservice.EmergencyContactResult;
import com.telrator.controller.model.webservice.FireStationData;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.controller.model.webservice.HospitalData;
import com.telrator.controller.model.webservice.PoliceStationData;
import com.telrator.controller.model.webservice.ProjectDetailsResult;
import com.telrator.controller.model.webservice.ProtocolDetails;
import com.telrator.controller.model.webservice.RecommandedClinic;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DBManagerTest extends JobTest {

    private static GetProjectResult project(int id, String name, int alertraised) {
        GetProjectResult project = new GetProjectResult();
        project.setProject_id(id);
        project.setProject_name(name);
        project.setProject_address("1 Main St");
        project.setLat(40.5);
        project.setLng(-73.25);
        project.setAlertraised(alertraised);
        project.setRole(2);
        project.setDistance_in_miles(1.5);
        return project;
    }

    @Test
    public void projectListIsStoredUpdatedAndPrunedOfDeactivatedProjects() throws Exception {
        DBManager.insertIntoProjectList(new ArrayList<>(Arrays.asList(project(1, "Tower", 0), project(2, "Depot", 0))));
        DBManager.insertIntoProjectList(new ArrayList<>(Arrays.asList(project(1, "Tower B", 1))));

        ArrayList<GetProjectResult> stored = DBManager.getProjectList();
        assertEquals(2, stored.size());
        GetProjectResult tower = DBManager.getProjectList("1").get(0);
        assertEquals("Tower B", tower.getProject_name());
        assertEquals(1, tower.getAlertraised());
        assertEquals(40.5, tower.getLat(), 0);
        assertEquals(2, DBManager.getRoleByProjectID("1"));

        DBManager.DeleteDeactivatedProject(new ArrayList<>(Arrays.asList(project(2, "Depot", 0))));
        stored = DBManager.getProjectList();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getProject_id());
        assertNull(DBManager.getProjectDetailsByProjectID("1"));
    }

    @Test
    public void syncFlagIsSetPerProjectAndSurvivesUpdates() throws Exception {
        DBManager.insertIntoProjectList(new ArrayList<>(Arrays.asList(project(3, "Mill", 0), project(4, "Yard", 0))));
        assertFalse(DBManager.getSyncStatusOfProjectList("3"));

        DBManager.changeSyncStatusForProjectTables("3");
        DBManager.insertIntoProjectList(new ArrayList<>(Arrays.asList(project(3, "Mill", 1))));

        assertTrue(DBManager.getSyncStatusOfProjectList("3"));
        assertFalse(DBManager.getSyncStatusOfProjectList("4"));
    }

    @Test
    public void emergencyCentreTablesRoundTripPerProject() throws Exception {
        HospitalData hospital = new HospitalData();
        hospital.setId(11);
        hospital.setName("General");
        hospital.setAddress("2 Elm St");
        hospital.setContact_no("5550100");
        hospital.setIs_recommended(1);
        hospital.setLat("40.1");
        hospital.setLng("-73.9");
        hospital.setDistance(3);
        ClinicData clinic = new ClinicData();
        clinic.setId(12);
        clinic.setName("Walk-in");
        FireStationData fireStation = new FireStationData();
        fireStation.setId(13);
        fireStation.setName("Engine 7");
        PoliceStationData policeStation = new PoliceStationData();
        policeStation.setId(14);
        policeStation.setName("Precinct 5");

        DBManager.insertEmergencyCenterHospitalData(new ArrayList<>(Arrays.asList(hospital)), 5, 1);
        DBManager.insertEmergencyCenterClinicData(new ArrayList<>(Arrays.asList(clinic)), 5, 1);
        DBManager.insertEmergencyCenterFireStationData(new ArrayList<>(Arrays.asList(fireStation)), 5, 1);
        DBManager.insertEmergencyCenterPoliceStationData(new ArrayList<>(Arrays.asList(policeStation)), 5, 1);

        HospitalData storedHospital = DBManager.getEmergencyCenterHospitalData("5").get(0);
        assertEquals("General", storedHospital.getName());
        assertEquals("5550100", storedHospital.getContact_no());
        assertEquals(1, storedHospital.getIs_recommended());
        assertEquals("40.1", storedHospital.getLat());
        assertEquals(3, storedHospital.getDistance(), 0);
        assertEquals("Walk-in", DBManager.getEmergencyCenterClinicData("5").get(0).getName());
        assertEquals("Engine 7", DBManager.getEmergencyCenterFireStationData("5").get(0).getName());
        assertEquals("Precinct 5", DBManager.getEmergencyCenterPoliceStationData("5").get(0).getName());
        assertTrue(DBManager.getEmergencyCenterHospitalData("6").isEmpty());

        DBManager.deleteAllHospitalData(5);
        assertTrue(DBManager.getEmergencyCenterHospitalData("5").isEmpty());
        assertEquals(1, DBManager.getEmergencyCenterClinicData("5").size());
    }

    @Test
    public void emergencyContactsRoundTripPerProject() throws Exception {
        EmergencyContactResult contact = new EmergencyContactResult();
        contact.setUser_id(21);
        contact.setFirst_name("Ana");
        contact.setLast_name("Ruiz");
        contact.setDesignation("Safety officer");
        contact.setContact_no("15550101234");
        contact.setContact_email("ana@example.com");
        contact.setProject_id(7);
        contact.setUpdated_at("2020-03-05 14:07:00");
        contact.setUpdated_by("9");
        EmergencyContactResult other = new EmergencyContactResult();
        other.setUser_id(22);
        other.setProject_id(8);
        DBManager.insertIntoEmergencyContactsTable(new ArrayList<>(Arrays.asList(contact, other)));

        ArrayList<EmergencyContactResult> stored = DBManager.getEmergencyContacts(7);
        assertEquals(1, stored.size());
        assertEquals("Ana", stored.get(0).getFirst_name());
        assertEquals("ana@example.com", stored.get(0).getContact_email());
        assertEquals("2020-03-05 14:07:00", stored.get(0).getUpdated_at());
        assertEquals("9", stored.get(0).getUpdated_by());
    }

    @Test
    public void protocolsAndRecommendedClinicsRoundTripPerProject() throws Exception {
        ProtocolDetails protocol = new ProtocolDetails();
        protocol.setItem_name("Evacuate");
        protocol.setItem_details("Use the north stairs");
        RecommandedClinic clinic = new RecommandedClinic();
        clinic.setClinic_id(31);
        clinic.setClinic_name("Care Point");
        clinic.setClinic_contact_no("5550199");
        clinic.setLat(40.25);
        DBManager.insertIntoEmergencyProtocolList(new ArrayList<>(Arrays.asList(protocol)), "9");
        DBManager.insertIntoEmergencyProtocolClinicsList(new ArrayList<>(Arrays.asList(clinic)), "9");

        ArrayList<ProtocolDetails> protocols = DBManager.getEmergencyProtocol(9);
        assertEquals("Use the north stairs", protocols.get(0).getItem_details());
        assertTrue(DBManager.getEmergencyProtocol(10).isEmpty());
        ArrayList<RecommandedClinic> clinics = DBManager.getEmergencyProtocolClinics(9);
        assertEquals("Care Point", clinics.get(0).getClinic_name());
        assertEquals(40.25, clinics.get(0).getLat(), 0);
    }

    @Test
    public void cmpAndBuildingsRoundTripPerProject() throws Exception {
        ProjectDetailsResult cmp = new ProjectDetailsResult();
        cmp.setId(41);
        cmp.setProject_name("Tower");
        cmp.setProject_address("1 Main St");
        cmp.setIsenable(true);
        DBManager.insertIntoCMPTable(new ArrayList<>(Arrays.asList(cmp)), "12");
        BuildingDetails building = new BuildingDetails();
        building.setBuilding_id(51);
        building.setBuilding_name("North");
        building.setFloor_name("Ground");
        DBManager.InsertIntoBuildingsTable(building, 12, "/maps/north.png");

        ProjectDetailsResult storedCmp = DBManager.getCMPList(12).get(0);
        assertEquals("1 Main St", storedCmp.getProject_address());
        assertTrue(storedCmp.isenable());
        assertFalse(storedCmp.is_alarmed());
        BuildingDetails storedBuilding = DBManager.getBuildingDetails(12).get(0);
        assertEquals("Ground", storedBuilding.getFloor_name());
        assertEquals("/maps/north.png", storedBuilding.getEvacuation_map_image());
        assertEquals(1, DBManager.GetBuildingDetailsCount(12));

        DBManager.deleteProjectBuildingData(new ArrayList<>(Arrays.asList(12)));
        assertEquals(0, DBManager.GetBuildingDetailsCount(12));
    }

    private static BuildingDetails building(int id, String floor, String map) {
        BuildingDetails building = new BuildingDetails();
        building.setBuilding_id(id);
        building.setBuilding_name("Tower A");
        building.setFloor_name(floor);
        building.setEvacuation_map_image(Backend.start() + map);
        return building;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buildingsAreStoredWithTheirDownloadedMaps() throws Exception {
        DBManager.insertIntoBuildingTable(new ArrayList<>(Arrays.asList(building(1, "Ground floor", "/images/plan1.png"),
                building(2, "Level 12", "/images/plan2.png"))), "12");

        waitUntil(() -> DBManager.GetBuildingDetailsCount(12) == 2);
        BuildingDetails stored = DBManager.getBuildingDetails(12).get(1);
        assertEquals("Level 12", stored.getFloor_name());
        Bitmap map = DBManager.GetImageFromUrl.convertBack(stored.getEvacuation_map_image());
        assertEquals(160, map.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBuildingWhoseMapIsMissingIsLeftOutAndTheNextIsStored() throws Exception {
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            DBManager.insertIntoBuildingTable(new ArrayList<>(Arrays.asList(building(1, "Ground floor", "/images/gone.png"),
                    building(2, "Level 12", "/images/plan2.png"))), "12");

            waitUntil(() -> DBManager.GetBuildingDetailsCount(12) == 1);
            assertEquals("Level 12", DBManager.getBuildingDetails(12).get(0).getFloor_name());
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void updatingAHospitalForOneProjectLeavesItsEntryForAnother() throws Exception {
        HospitalData hospital = new HospitalData();
        hospital.setId(11);
        hospital.setName("General");
        DBManager.insertEmergencyCenterHospitalData(new ArrayList<>(Arrays.asList(hospital)), 5, 1);
        DBManager.insertEmergencyCenterHospitalData(new ArrayList<>(Arrays.asList(hospital)), 6, 1);

        hospital.setName("General Hospital");
        TelraTorAlertDatabase database = TelraTorAlertDatabase.getInstance();
        assertEquals(1, DBManager.UpdateHospitalData(hospital, database.openDatabase(), "5", 1));
        database.closeDatabase();

        assertEquals("General Hospital", DBManager.getEmergencyCenterHospitalData("5").get(0).getName());
        assertEquals("General", DBManager.getEmergencyCenterHospitalData("6").get(0).getName());
    }

    @Test
    public void updatingARecommendedClinicForOneProjectLeavesItListedForAnother() throws Exception {
        RecommandedClinic clinic = new RecommandedClinic();
        clinic.setClinic_id(31);
        clinic.setClinic_name("Care Point");
        DBManager.insertIntoEmergencyProtocolClinicsList(new ArrayList<>(Arrays.asList(clinic)), "9");
        DBManager.insertIntoEmergencyProtocolClinicsList(new ArrayList<>(Arrays.asList(clinic)), "10");

        clinic.setClinic_contact_no("5550199");
        TelraTorAlertDatabase database = TelraTorAlertDatabase.getInstance();
        assertEquals(1, DBManager.UpdateRecommendedClinic(clinic, database.openDatabase(), "9"));
        database.closeDatabase();

        assertEquals("5550199", DBManager.getEmergencyProtocolClinics(9).get(0).getClinic_contact_no());
        assertEquals(1, DBManager.getEmergencyProtocolClinics(10).size());
    }
}
