/*
 * Drives the Soil_Info survey screen under Robolectric: each test builds the activity, sets fields
 * and spinner positions, clicks its buttons, then checks toasts, the Final.csv it keeps in app
 * storage, the GoogleService it starts and the records a local SurveyServer stores. Spinner
 * changes and Volley answers arrive as main-looper messages, so select and awaitToast idle the
 * looper before anything is checked. Activities built within one test share the app's storage.
 */
package com.lorvonor.swapnil.soil_survey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.opencsv.CSVReader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import surveyserver.SurveyServer;

@RunWith(RobolectricTestRunner.class)
public class SoilInfoTest {
    /**
     * The eight text fields, in the order fill writes its values; Save needs all of them filled
     * and clears all of them on success.
     */
    static final int[] FIELDS = {R.id.Timestamp, R.id.Latitude, R.id.Longitude, R.id.Farmer_name,
            R.id.Contact_number, R.id.Gat_no, R.id.Soil_depth, R.id.Yield};
    /**
     * A crop name containing commas, item 11 of the crop spinner; tests pick it to prove the CSV
     * keeps it as one column and the upload sends it whole.
     */
    static final String COMMA_CROP = "खरीप भाजीपाला (भेंडी, गावर, कारली ई.)";

    Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume, so the permission request and spinner fills done in
     * onCreate have happened before a test looks; each call builds a new activity over the same
     * storage.
     */
    Soil_Info open() {
        return Robolectric.buildActivity(Soil_Info.class).setup().get();
    }

    static Spinner spinner(Soil_Info screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * A selection reaches the screen's listener as a queued main-thread message, so idle must run
     * before the dependent spinners are read.
     */
    static void select(Soil_Info screen, int id, int position) {
        spinner(screen, id).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Soil_Info screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * values[i] goes into FIELDS[i]: Latitude 18.52, Longitude 73.85, Soil_depth 30 and Yield 12,
     * the numbers later found in the CSV and JSON.
     */
    static void fill(Soil_Info screen, String name) {
        String[] values = {"15-12-2026---10:00:00", "18.52", "73.85", name, "9876543210", "42", "30", "12"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    File csv(Soil_Info screen) {
        return new File(screen.getExternalFilesDir(null), "Final.csv");
    }

    @Test
    public void opensTheFormWithEveryListFilled() {
        Soil_Info screen = open();
        assertEquals("माती सर्वेक्षण", screen.getSupportActionBar().getTitle());
        for (int id : FIELDS) {
            assertTrue(screen.findViewById(id).isShown());
        }
        for (int id : new int[]{R.id.GPSbutton, R.id.Save, R.id.Submit}) {
            assertTrue(screen.findViewById(id).isShown());
        }
        int[] ids = {R.id.district_name, R.id.taluka_name, R.id.village_name, R.id.Soil_type, R.id.Crop_name,
                R.id.Landuse, R.id.Year, R.id.Watering_type, R.id.Watering};
        // Counts follow ids in order; the 7 talukas and 96 villages are those of the default first
        // district and its first taluka.
        int[] counts = {15, 7, 96, 4, 49, 5, 9, 3, 11};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(counts[i], spinner(screen, ids[i]).getCount());
        }
        assertEquals("अकोट 1", spinner(screen, R.id.village_name).getSelectedItem());
        // Position 0 of the soil list is a prompt, not a soil, and Landuse opens on position 1
        // rather than its first item.
        assertEquals("माती निवडा", spinner(screen, R.id.Soil_type).getItemAtPosition(0));
        assertEquals(1, spinner(screen, R.id.Landuse).getSelectedItemPosition());
    }

    @Test
    public void pickingADistrictRefillsItsTalukas() {
        Soil_Info screen = open();
        // Taluka counts per district position. The loop runs down from 14 so every select moves
        // the spinner, including the last return to 0, which would not fire the listener if 0 were
        // already selected.
        int[] talukas = {7, 14, 8, 9, 15, 8, 16, 9, 11, 13, 16, 10, 8, 6, 5};
        for (int i = talukas.length - 1; i >= 0; i--) {
            select(screen, R.id.district_name, i);
            assertEquals(talukas[i], spinner(screen, R.id.taluka_name).getCount());
        }
        select(screen, R.id.district_name, 9);
        assertEquals("खामगाव", spinner(screen, R.id.taluka_name).getItemAtPosition(0));
    }

    @Test
    public void pickingATalukaRefillsItsVillages() {
        Soil_Info screen = open();
        select(screen, R.id.district_name, 1);
        select(screen, R.id.taluka_name, 9);
        Spinner villages = spinner(screen, R.id.village_name);
        assertEquals(18, villages.getCount());
        assertEquals("धारणी 18", villages.getItemAtPosition(17));

        // कळंब is a taluka of both उस्मानाबाद and यवतमाळ, at the same position in each
        select(screen, R.id.district_name, 2);
        select(screen, R.id.taluka_name, 2);
        assertEquals(33, villages.getCount());
        // Moving to district 10 leaves the taluka spinner on position 2 with the same name, yet
        // the village count goes from 33 to 32, so villages follow the district as well as the
        // taluka.
        select(screen, R.id.district_name, 10);
        assertEquals("कळंब", spinner(screen, R.id.taluka_name).getSelectedItem());
        assertEquals(32, villages.getCount());
    }

    @Test
    public void eachSoilTypeToastsHowWaterFlowsInIt() {
        Soil_Info screen = open();
        String[] toasts = {"या मातीत पाणी त्वरीत वाहते", "या मातीत पाणी मध्यवर्ती वेगाने वाहते", "या मातीत पाणी अगदी कमी वेगाने वाहते"};
        for (int i = 0; i < toasts.length; i++) {
            select(screen, R.id.Soil_type, i + 1);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Cleared so the check below sees only what picking the position-0 prompt shows, which is
        // no toast.
        ShadowToast.reset();
        select(screen, R.id.Soil_type, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsWithPermissionFillsTheFixThroughGoogleService() {
        // Granted before the activity is built, so the GPS click starts the service instead of
        // toasting.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Soil_Info screen = open();
        screen.findViewById(R.id.GPSbutton).performClick();
        assertFalse(text(screen, R.id.Timestamp).isEmpty());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GoogleService.class.getName(), started.getComponent().getClassName());

        // Robolectric only records a started service; building it from that intent runs onCreate,
        // which registers it with the shadow LocationManager for the fix below.
        Robolectric.buildService(GoogleService.class, started).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        // The fix goes to the service, whose broadcast reaches the screen once the main looper is
        // idled; the fields then hold the coordinates as Double.toString wrote them.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18.52", text(screen, R.id.Latitude));
        assertEquals("73.85", text(screen, R.id.Longitude));
    }

    @Test
    public void gpsWithoutPermissionAsksForItAndToasts() {
        Soil_Info screen = open();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        screen.findViewById(R.id.GPSbutton).performClick();
        assertEquals("कृपया जीपीएस सक्षम करा", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        screen.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("कृपया परवानगी द्या", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveRefusesAnEmptyFieldAndAppendsFilledRows() throws Exception {
        Soil_Info screen = open();
        fill(screen, "राम");
        ((EditText) screen.findViewById(R.id.Yield)).setText("");
        screen.findViewById(R.id.Save).performClick();
        assertEquals("कृपया सर्व तपशील प्रविष्ट करा", ShadowToast.getTextOfLatestToast());
        assertFalse(csv(screen).exists());

        csv(screen).mkdirs(); // a folder in the file's place: the write fails
        fill(screen, "राम");
        screen.findViewById(R.id.Save).performClick();
        assertEquals("त्रुटी आली", ShadowToast.getTextOfLatestToast());
        // A failed write keeps the typed values for another try.
        assertEquals("राम", text(screen, R.id.Farmer_name));
        csv(screen).delete();

        select(screen, R.id.Crop_name, 11);
        fill(screen, "राम");
        screen.findViewById(R.id.Save).performClick();
        select(screen, R.id.Crop_name, 0);
        fill(screen, "श्याम");
        screen.findViewById(R.id.Save).performClick();
        for (int id : FIELDS) {
            assertEquals("", text(screen, id));
        }
        // Three rows: one header and one per successful save, so the header is written only when
        // the file is new. Columns 0, 3, 6 and 9 hold district, farmer name, crop and soil depth,
        // as in Data's field order.
        try (CSVReader reader = new CSVReader(new FileReader(csv(screen)))) {
            List<String[]> rows = reader.readAll();
            assertEquals(3, rows.size());
            assertEquals("District", rows.get(0)[0]);
            assertEquals(COMMA_CROP, rows.get(1)[6]);
            assertEquals("30", rows.get(1)[9]);
            assertEquals("श्याम", rows.get(2)[3]);
        }
    }

    @Test
    public void reopeningAfterASaveSelectsTheSavedPlace() {
        Soil_Info screen = open();
        select(screen, R.id.district_name, 1);
        select(screen, R.id.taluka_name, 9);
        select(screen, R.id.village_name, 17);
        fill(screen, "राम");
        screen.findViewById(R.id.Save).performClick();

        // A new activity in the same test sees what the save kept and sets district, then taluka,
        // then village from it, since each list is filled from the one before.
        Soil_Info again = open();
        assertEquals("अमरावती", spinner(again, R.id.district_name).getSelectedItem());
        assertEquals("धारणी", spinner(again, R.id.taluka_name).getSelectedItem());
        assertEquals("धारणी 18", spinner(again, R.id.village_name).getSelectedItem());
    }

    @Test
    public void submitSendsEverySavedRowAndDeletesTheFile() throws Exception {
        File store = File.createTempFile("received", ".jsonl");
        store.delete();
        HttpServer server = SurveyServer.start(0, store);
        try {
            Soil_Info screen = open();
            screen.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/soil_test.php";
            select(screen, R.id.Crop_name, 11);
            fill(screen, "राम");
            screen.findViewById(R.id.Save).performClick();
            fill(screen, "श्याम");
            screen.findViewById(R.id.Save).performClick();
            ((EditText) screen.findViewById(R.id.Farmer_name)).setText("सीता");

            screen.findViewById(R.id.Submit).performClick();
            awaitToast("यशस्वी");
            List<String> received = Files.readAllLines(store.toPath(), StandardCharsets.UTF_8);
            // One stored line per saved row, in save order; the CSV's text numbers went out as
            // JSON numbers, Soil_Depth 30 and Latitude 18.52 unquoted and adjacent as in Data's
            // field order.
            assertEquals(2, received.size());
            assertTrue(received.get(0).contains("\"Farmer_name\":\"राम\""));
            assertTrue(received.get(0).contains("\"Crop_name\":\"" + COMMA_CROP + "\""));
            assertTrue(received.get(1).contains("\"Soil_Depth\":30,\"Latitude\":18.52"));
            assertFalse(csv(screen).exists());
            assertEquals("", text(screen, R.id.Farmer_name));

            // With no file left, the missing-file toast shows at once, yet a success still follows
            // while the store stays at two lines, so that request carries no records.
            screen.findViewById(R.id.Submit).performClick();
            assertEquals("फाइल सापडली नाही अपवाद", ShadowToast.getTextOfLatestToast());
            awaitToast("यशस्वी");
            assertEquals(2, Files.readAllLines(store.toPath(), StandardCharsets.UTF_8).size());

            fill(screen, "राम");
            screen.findViewById(R.id.Save).performClick();
            // With the server stopped the connection fails; the error toast shows and the file
            // stays for a later submit.
            server.stop(0);
            screen.findViewById(R.id.Submit).performClick();
            awaitToast("त्रुटी आली");
            assertTrue(csv(screen).exists());

            // A server answering 403 counts as a failure too, and the file is again kept.
            HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            refusing.createContext("/", exchange -> { exchange.sendResponseHeaders(403, 0); exchange.close(); });
            refusing.start();
            screen.URL = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/api/soil_test.php";
            screen.findViewById(R.id.Submit).performClick();
            awaitToast("त्रुटी आली");
            refusing.stop(0);
            assertTrue(csv(screen).exists());
        } finally {
            server.stop(0);
            store.delete();
        }
    }

    @Test
    public void submitOfflineSendsNothingAndKeepsTheFields() {
        Soil_Info screen = open();
        fill(screen, "राम");
        screen.findViewById(R.id.Save).performClick();
        ((EditText) screen.findViewById(R.id.Farmer_name)).setText("सीता");
        // A null active network makes the screen see no connection: it toasts, keeps the file and
        // leaves even unsaved typing in place.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.Submit).performClick();
        assertEquals("कृपया इंटरनेट कनेक्शन चालू असल्याची बतावणी करा", ShadowToast.getTextOfLatestToast());
        assertTrue(csv(screen).exists());
        assertEquals("सीता", text(screen, R.id.Farmer_name));
    }

    /** Volley answers on the main looper: runs it until the toast shows, for ten seconds at most. */
    static void awaitToast(String toast) throws InterruptedException {
        // Cleared first so an older toast with the same text, such as the earlier success or
        // error, can't end the wait before this request answers.
        ShadowToast.reset();
        // Each pass sleeps so Volley's thread can work, then idles the main looper to deliver what
        // it posted; 500 passes of 20 ms make the limit.
        for (int i = 0; i < 500 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
